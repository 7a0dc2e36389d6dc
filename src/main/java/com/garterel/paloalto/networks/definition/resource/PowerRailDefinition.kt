/*
 * Declares the power rail resource as one definition built by chaining builder calls on
 * ResourceDefinition. Two metric groups are attached: first the string key fields, then the alarm
 * and voltage readings, and after them a single warning event. Every metric has a metadata map
 * that names the endpoint key and the XML element it is read from. Those map values, not the
 * labels, are what tie each metric to device data.
 */
package com.garterel.paloalto.networks.definition.resource

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.EventDefinition
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.paloalto.networks.Endpoints

/**
 * Power rail resource. Its identity fields and its readings all come from the environmentals
 * endpoint.
 */
object PowerRailDefinition {

    /**
     * This resource type string is passed into DEFINITION below. It must stay above DEFINITION
     * because an object's properties initialize top to bottom, and a plain val read before its
     * initializer has run would still be null.
     */
    val TYPE = "power_rail"

    /**
     * Name and slot are the two metrics marked asKey, and only name carries metric_as_name.
     * Minimum and maximum voltage are marked asProperty, while voltage itself is tagged KPI. Each
     * of the three is a float in volts, read from the XML elements min, max and Volts. Alarm stays
     * a string under the STATUS category. Nothing here links it to the power_rail_alarm_warn
     * event, which is only declared as a warning.
     */
    val DEFINITION = ResourceDefinition(
        resourceType = TYPE,
        description = "Power Rail"
    ).withMetricDefinitions(
        MetricDefinition(
            label = "Name",
            id = "name"
        )
            .asString()
            .asKey()
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.UNITLESS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.ENVIRONMENTALS.key,
                    "xml_key" to "description",
                    "metric_as_name" to "true"
                )
            ),
        MetricDefinition(
            label = "Slot",
            id = "slot"
        )
            .asString()
            .asKey()
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.UNITLESS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.ENVIRONMENTALS.key,
                    "xml_key" to "slot"
                )
            )
    ).withMetricDefinitions(
        MetricDefinition(
            label = "Alarm",
            id = "alarm"
        )
            .asString()
            .withCategory(ExUnoCategory.STATUS)
            .withUnits(ExUnoUnit.UNITLESS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.ENVIRONMENTALS.key,
                    "xml_key" to "alarm"
                )
            ),
        MetricDefinition(
            label = "Minimum Voltage",
            id = "min_voltage"
        )
            .asFloat()
            .asProperty()
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.VOLTS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.ENVIRONMENTALS.key,
                    "xml_key" to "min"
                )
            ),
        MetricDefinition(
            label = "Maximum Voltage",
            id = "max_voltage"
        )
            .asFloat()
            .asProperty()
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.VOLTS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.ENVIRONMENTALS.key,
                    "xml_key" to "max"
                )
            ),
        MetricDefinition(
            label = "Voltage",
            id = "voltage"
        )
            .asFloat()
            .withTag("KPI")
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.VOLTS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.ENVIRONMENTALS.key,
                    "xml_key" to "Volts"
                )
            )
    ).withEventDefinitions(
        EventDefinition(
            id = "power_rail_alarm_warn",
            message = "Power Rail Alarm: Warning"
        ).asWarning()
    )
}
