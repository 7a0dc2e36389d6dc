/*
 * Describes the application resource type: two string key metrics, name and vsys, then five value
 * metrics and three threat events. Every metric except vsys carries metadata naming the
 * SHOW_RUNNING_APPLICATION_STATISTICS endpoint and a parser_key for the field that holds its
 * value. Vsys has no metadata at all. Name is flagged metric_as_name, marking it as the source of
 * the resource's display name. Throughput and packet_throughput share the label "Throughput" and
 * are told apart only by their ids and their units, bytes versus packets. The three event ids come
 * from Constants rather than literals, at info, warning and critical levels.
 */
package com.garterel.paloalto.networks.definition.resource

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.EventDefinition
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.paloalto.networks.Constants
import com.garterel.paloalto.networks.Endpoints

/**
 * Held in an object so DEFINITION is built once and shared by every reader, including the
 * collection definition.
 */
object ApplicationDefinition {

    /**
     * Must stay above DEFINITION, which reads it while the object initialises. The collection
     * definition pairs this type with vsys.
     */
    val TYPE = "application"

    /**
     * Resource definition for Palo Alto Networks applications
     */
    val DEFINITION = ResourceDefinition(TYPE, "Application")
        .withMetricDefinitions(
            MetricDefinition("name", "Name")
                .asString()
                .asKey()
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.UNITLESS)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.SHOW_RUNNING_APPLICATION_STATISTICS.key,
                    "parser_key" to "appName",
                    "metric_as_name" to "true"
                )),
            MetricDefinition("vsys", "VSYS")
                .asString()
                .asKey()
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.UNITLESS)
        )
        .withMetricDefinitions(
            MetricDefinition("sessions", "Sessions")
                .asInteger()
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.SESSIONS)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.SHOW_RUNNING_APPLICATION_STATISTICS.key,
                    "parser_key" to "sessions"
                )),
            MetricDefinition("throughput", "Throughput")
                .asCounter()
                .withTag("KPI")
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.BYTES)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.SHOW_RUNNING_APPLICATION_STATISTICS.key,
                    "parser_key" to "bytes"
                )),
            MetricDefinition("packet_throughput", "Throughput")
                .asCounter()
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.PACKETS)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.SHOW_RUNNING_APPLICATION_STATISTICS.key,
                    "parser_key" to "packets"
                )),
            MetricDefinition("threats", "Threats")
                .asInteger()
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.UNITLESS)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.SHOW_RUNNING_APPLICATION_STATISTICS.key,
                    "parser_key" to "threats"
                )),
            MetricDefinition("app_changes", "Changes")
                .asInteger()
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.UNITLESS)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.SHOW_RUNNING_APPLICATION_STATISTICS.key,
                    "parser_key" to "app_changed"
                ))
        )
        .withEventDefinitions(
            EventDefinition(Constants.THREAT_INFO, "Threat: Info")
                .asInfo(),
            EventDefinition(Constants.THREAT_WARNING, "Threat: Warning")
                .asWarning(),
            EventDefinition(Constants.THREAT_CRITICAL, "Threat: Critical")
                .asCritical()
        )


}
