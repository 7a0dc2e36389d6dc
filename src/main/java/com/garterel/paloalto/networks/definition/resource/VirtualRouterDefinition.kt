/*
 * Declares the virtual router resource, whose values all come directly or indirectly from the
 * routing FIB endpoint. The single key metric, the router name read from the vr element, is
 * attached first. It is followed by six integer counters split between IPv4 and IPv6, and two
 * percentage metrics that are not read from XML but derived from other metrics in this same
 * definition. Unlike the power rail and thermal sensor definitions, this one declares no events.
 */
package com.garterel.paloalto.networks.definition.resource

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.paloalto.networks.Endpoints

/**
 * Only the name is marked asKey here; there is no slot metric as on the environmental resources.
 */
object VirtualRouterDefinition {

    /**
     * Must be declared before DEFINITION, which reads it during object initialization; a plain val
     * used ahead of its initializer would be null.
     */
    val TYPE = "virtual_router"

    /**
     * The counters reuse the XML elements max, nentries and ecmp for both address families, so
     * router_type is the only metadata entry that separates each IPv4 metric from its IPv6 twin.
     * The two utilization metrics have no endpoint: calculated_metric names the operation, and
     * numerator and denominator hold metric ids. Those ids must exactly match the ids above, so
     * renaming num_entries_ipv4 or max_forwarding_table_entries_ipv4 breaks the reference. Going
     * by the descriptions, 1500 IPv4 entries against a max of 6000 gives 25 percent.
     */
    val DEFINITION = ResourceDefinition(
        resourceType = TYPE,
        description = "Virtual Router"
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
                    "endpoint" to Endpoints.SHOW_ROUTING_FIB.key,
                    "xml_key" to "vr",
                    "metric_as_name" to "true"
                )
            )
    ).withMetricDefinitions(
        MetricDefinition(
            label = "Maximum Forwarding Table Entries IPv4",
            id = "max_forwarding_table_entries_ipv4"
        )
            .asInteger()
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.UNITLESS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.SHOW_ROUTING_FIB.key,
                    "router_type" to "ipv4",
                    "xml_key" to "max"
                )
            ),
        MetricDefinition(
            label = "Number of Forwarding Table Entries IPv4",
            id = "num_entries_ipv4"
        )
            .asInteger()
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.UNITLESS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.SHOW_ROUTING_FIB.key,
                    "router_type" to "ipv4",
                    "xml_key" to "nentries"
                )
            ),
        MetricDefinition(
            label = "Maximum Forwarding Table Entries IPv6",
            id = "max_forwarding_table_entries_ipv6"
        )
            .asInteger()
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.UNITLESS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.SHOW_ROUTING_FIB.key,
                    "router_type" to "ipv6",
                    "xml_key" to "max"
                )
            ),
        MetricDefinition(
            label = "Number of Forwarding Table Entries IPv6",
            id = "num_entries_ipv6"
        )
            .asInteger()
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.UNITLESS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.SHOW_ROUTING_FIB.key,
                    "router_type" to "ipv6",
                    "xml_key" to "nentries"
                )
            ),
        MetricDefinition(
            label = "Equal-Cost Multi-Path Routing Entries IPv4",
            id = "equal_cost_multi_path_routing_ipv4"
        )
            .asInteger()
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.UNITLESS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.SHOW_ROUTING_FIB.key,
                    "router_type" to "ipv4",
                    "xml_key" to "ecmp"
                )
            ),
        MetricDefinition(
            label = "Equal-Cost Multi-Path Routing Entries IPv6",
            id = "equal_cost_multi_path_routing_ipv6"
        )
            .asInteger()
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.UNITLESS)
            .withMetadata(
                mapOf(
                    "endpoint" to Endpoints.SHOW_ROUTING_FIB.key,
                    "router_type" to "ipv6",
                    "xml_key" to "ecmp"
                )
            ),
        MetricDefinition(
            label = "Forwarding Table Entries IPv4 Utilization",
            id = "ipv4_table_utilization"
        )
            .asFloat()
            .withTag("KPI")
            .withDescription("Number of IPv4 forwarding table entries as a percent of max")
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.PERCENT)
            .withMetadata(
                mapOf(
                    "calculated_metric" to "percent",
                    "numerator" to "num_entries_ipv4",
                    "denominator" to "max_forwarding_table_entries_ipv4"
                )
            ),
        MetricDefinition(
            label = "Forwarding Table Entries IPv6 Utilization",
            id = "ipv6_table_utilization"
        )
            .asFloat()
            .withTag("KPI")
            .withDescription("Number of IPv6 forwarding table entries as a percent of max")
            .withCategory(ExUnoCategory.DETAILS)
            .withUnits(ExUnoUnit.PERCENT)
            .withMetadata(
                mapOf(
                    "calculated_metric" to "percent",
                    "numerator" to "num_entries_ipv6",
                    "denominator" to "max_forwarding_table_entries_ipv6"
                )
            )
    )
}
