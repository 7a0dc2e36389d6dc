/*
 * Describes the policy-based forwarding rule resource, with every metric read from the
 * SHOW_PBF_RULE_ALL endpoint. Each metric's metadata names the entries object together with an
 * xml_key for the field inside it. Only id is a key, so rules are identified by id. Unlike the
 * application and fan definitions, name here is a property, though it still supplies the display
 * name through metric_as_name. Next hop, state, egress and action are string properties under
 * DETAILS. Next_hop_state is the only value not marked as a property and is filed under STATUS.
 * One warning-level event, next_hop_state_event, is declared for this type.
 */
package com.garterel.paloalto.networks.definition.resource

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.EventDefinition
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.paloalto.networks.Endpoints

/**
 * Object holder so the definition is created once and shared with the collection definition.
 */
object PolicyBasedForwardingTableRuleDefinition {

    /**
     * Must precede DEFINITION, which reads it while the object initialises. The collection
     * definition uses it as the second type in pairs with interface and with vsys.
     */
    val TYPE = "policy_based_forwarding_table_rule"

    /**
     * Defines a Resource (Group) for PBF (Policy based forwarding) rules
     */
    val DEFINITION = ResourceDefinition(TYPE, "Policy Based Forwarding Table Rule")
        .withMetricDefinitions(
            MetricDefinition("id", "Id")
                .asString()
                .asKey()
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.UNITLESS)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.SHOW_PBF_RULE_ALL.key,
                    "xml_object" to "entries",
                    "xml_key" to "id"
                ))
        )
        .withMetricDefinitions(
            MetricDefinition("name", "Name")
                .asString()
                .asProperty()
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.UNITLESS)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.SHOW_PBF_RULE_ALL.key,
                    "xml_key" to "name",
                    "xml_object" to "entries",
                    "metric_as_name" to "true"
                )),
            MetricDefinition("next_hop", "Next Hop")
                .asString()
                .asProperty()
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.UNITLESS)
                .withMetadata(
                    mapOf(
                    "endpoint" to Endpoints.SHOW_PBF_RULE_ALL.key,
                    "xml_object" to "entries",
                    "xml_key" to "nexthop"
                )),
            MetricDefinition("state", "State")
                .asString()
                .asProperty()
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.UNITLESS)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.SHOW_PBF_RULE_ALL.key,
                    "xml_object" to "entries",
                    "xml_key" to "state"
                )),
            MetricDefinition("next_hop_state", "Next Hop State")
                .asString()
                .withCategory(ExUnoCategory.STATUS)
                .withUnits(ExUnoUnit.UNITLESS)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.SHOW_PBF_RULE_ALL.key,
                    "xml_object" to "entries",
                    "xml_key" to "nh_state"
                )),
            MetricDefinition("egress", "Egress")
                .asString()
                .asProperty()
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.UNITLESS)
                .withMetadata(mapOf(
                    "endpoint" to Endpoints.SHOW_PBF_RULE_ALL.key,
                    "xml_object" to "entries",
                    "xml_key" to "egress"
                )),
            MetricDefinition("action", "Action")
                .asString()
                .asProperty()
                .withCategory(ExUnoCategory.DETAILS)
                .withUnits(ExUnoUnit.UNITLESS)
                .withMetadata(
                    mapOf(
                    "endpoint" to Endpoints.SHOW_PBF_RULE_ALL.key,
                    "xml_object" to "entries",
                    "xml_key" to "action"
                ))

        )
        .withEventDefinitions(
            EventDefinition("next_hop_state_event", "Next Hop State Event")
                .asWarning()
        )


}
