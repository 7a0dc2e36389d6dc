/*
 * Declares the thermal sensor resource with the same builder chain and the same metadata keys as
 * the power rail definition. It has a key group of name and slot, then an alarm string and three
 * float temperature readings in Celsius, then one warning event. It reads the same XML elements as
 * the power rail, except for the current reading, which comes from DegreesC instead of Volts.
 */
package com.garterel.paloalto.networks.definition.resource

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.EventDefinition
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.paloalto.networks.Endpoints

/**
 * Thermal sensor resource. It mirrors the power rail layout: identity fields and readings all come
 * from the environmentals endpoint.
 */
object ThermalSensorDefinition {

    /**
     * This resource type string is used by DEFINITION and has to stay above it. An object's
     * properties initialize in declaration order, so a non-const val read earlier would be null.
     */
    val TYPE = "thermal_sensor"

    /**
     * The metric ids differ from the power rail ones: minimum_temperature and maximum_temperature
     * rather than the min_ and max_ forms used there. Any lookup by id therefore needs the thermal
     * names, even though both resources read the XML elements min and max. Only the current
     * temperature is tagged KPI, and the two bounds are marked asProperty. The event id
     * thermal_alarm_warn is likewise separate from power_rail_alarm_warn.
     */
    val DEFINITION = ResourceDefinition(
        resourceType = TYPE,
        description = "Thermal Sensor"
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
            label = "Minimum Temperature",
            id = "minimum_temperature"
        )
            .asFloat()
            .asProperty()
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.CELSIUS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.ENVIRONMENTALS.key,
                    "xml_key" to "min"
                )
            ),
        MetricDefinition(
            label = "Maximum Temperature",
            id = "maximum_temperature"
        )
            .asFloat()
            .asProperty()
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.CELSIUS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.ENVIRONMENTALS.key,
                    "xml_key" to "max"
                )
            ),
        MetricDefinition(
            label = "Temperature",
            id = "temperature"
        )
            .asFloat()
            .withTag("KPI")
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.CELSIUS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.ENVIRONMENTALS.key,
                    "xml_key" to "DegreesC"
                )
            )
    ).withEventDefinitions(
        EventDefinition(
            id = "thermal_alarm_warn",
            message = "Thermal Alarm: Warning"
        ).asWarning()
    )
}
