/*
 * Describes the fan resource type, whose metrics all come from the ENVIRONMENTALS endpoint, with
 * each metric's xml_key naming the element that holds its value. Both name, read from description,
 * and slot are marked as keys, and name also supplies the display name through metric_as_name.
 * Alarm is a string filed under STATUS. Speed is the KPI in rotations per minute, and min_speed,
 * in the same unit, is marked as a property. A single warning-level event, fan_alarm_warn, is
 * declared for this type.
 */
package com.garterel.paloalto.networks.definition.resource

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.EventDefinition
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.paloalto.networks.Endpoints

/**
 * Kept as an object so the definition is built once and reused by the collection definition.
 */
object FanDefinition {

    /**
     * Declared before DEFINITION because DEFINITION reads it during initialisation. The collection
     * definition pairs the firewall type with this one.
     */
    val TYPE = "fan"

    /**
     * Resource definition for Palo Alto Networks fans (slots)
     */
    val DEFINITION = ResourceDefinition(TYPE, "Fan")
        .withMetricDefinitions(
            MetricDefinition("name", "Name")
                .asString()
                .asKey()
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.UNITLESS)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.ENVIRONMENTALS.key,
                    "xml_key" to "description",
                    "metric_as_name" to "true"
                )),
            MetricDefinition("slot", "Slot")
                .asString()
                .asKey()
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.UNITLESS)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.ENVIRONMENTALS.key,
                    "xml_key" to "slot"
                ))
        )
        .withMetricDefinitions(
            MetricDefinition("alarm", "Alarm")
                .asString()
                .withCategory(ExUnoCategory.STATUS)
                .withUnits(ExUnoUnit.UNITLESS)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.ENVIRONMENTALS.key,
                    "xml_key" to "alarm"
                )),
            MetricDefinition("speed", "Speed")
                .asInteger()
                .withTag("KPI")
                .withCategory(ExUnoCategory.PERFORMANCE)
                .withUnits(ExUnoUnit.ROTATIONS_PER_MINUTE)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.ENVIRONMENTALS.key,
                    "xml_key" to "RPMs"

                )),
            MetricDefinition("min_speed", "Minimum Speed")
                .asInteger()
                .asProperty()
                .withCategory(ExUnoCategory.PERFORMANCE)
                .withUnits(ExUnoUnit.ROTATIONS_PER_MINUTE)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.ENVIRONMENTALS.key,
                    "xml_key" to "min"
                ))
        )
        .withEventDefinitions(
            EventDefinition("fan_alarm_warn","Fan Alarm: Warning").asWarning()
        )


}
