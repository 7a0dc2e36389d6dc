/*
 * Declares the resource definition for the vsys resource type: a key name and a display name from
 * the devices endpoint, five application-aggregate metrics from the running application statistics
 * endpoint, and three threat events at info, warning and critical severity. Every metric's
 * metadata has an endpoint entry. The five statistics metrics also have a parser_key value:
 * sessions, bytes, packets, threats or app_changed.
 */
package com.garterel.paloalto.networks.definition.resource

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.EventDefinition
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.paloalto.networks.Constants
import com.garterel.paloalto.networks.Endpoints

object VsysDefinition  {

    /**
     * Type identifier that the resource definition below is built with.
     */
    val TYPE = "vsys"

    /**
     * Metrics are added in two withMetricDefinitions calls: the first holds only the key metric
     * name, and the second holds the rest. The throughput and packet_throughput metrics share the
     * display name Throughput and differ in type identifier and units, bytes versus packets. Both
     * are counters, while sessions, threats and app_changes are integers. Only throughput has the
     * KPI tag, and only display_name has the metric_as_name metadata flag.
     */
    val DEFINITION = ResourceDefinition(TYPE, "VSYS")
            .withMetricDefinitions(
                MetricDefinition("name", "Name")
                    .asString()
                    .asKey()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf("endpoint" to Endpoints.DEVICES.key))
            ).withMetricDefinitions(
                MetricDefinition("display_name", "Display Name")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf("endpoint" to Endpoints.DEVICES.key, "metric_as_name" to "true")),

                MetricDefinition("sessions", "Sessions")
                    .asInteger()
                    .withCategory(Constants.APPLICATION_AGGREGATES)
                    .withUnits(ExUnoUnit.SESSIONS)
                    .withMetadata(mapOf("endpoint" to Endpoints.SHOW_RUNNING_APPLICATION_STATISTICS.key, "parser_key" to "sessions")),

                MetricDefinition("throughput", "Throughput")
                    .asCounter()
                    .withTag("KPI")
                    .withCategory(Constants.APPLICATION_AGGREGATES)
                    .withUnits(ExUnoUnit.BYTES)
                    .withMetadata(mapOf("endpoint" to Endpoints.SHOW_RUNNING_APPLICATION_STATISTICS.key, "parser_key" to "bytes")),

                MetricDefinition("packet_throughput", "Throughput")
                    .asCounter()
                    .withCategory(Constants.APPLICATION_AGGREGATES)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf("endpoint" to Endpoints.SHOW_RUNNING_APPLICATION_STATISTICS.key, "parser_key" to "packets")),

                MetricDefinition("threats", "Threats")
                    .asInteger()
                    .withCategory(Constants.APPLICATION_AGGREGATES)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf("endpoint" to Endpoints.SHOW_RUNNING_APPLICATION_STATISTICS.key, "parser_key" to "threats")),

                MetricDefinition("app_changes", "Changes")
                    .asInteger()
                    .withCategory(Constants.APPLICATION_AGGREGATES)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf("endpoint" to Endpoints.SHOW_RUNNING_APPLICATION_STATISTICS.key, "parser_key" to "app_changed"))

            ).withEventDefinitions(
                EventDefinition(Constants.THREAT_INFO, "Threat: Info").asInfo(),
                EventDefinition(Constants.THREAT_WARNING, "Threat: Warning").asWarning(),
                EventDefinition(Constants.THREAT_CRITICAL, "Threat: Critical").asCritical()
            )
}
