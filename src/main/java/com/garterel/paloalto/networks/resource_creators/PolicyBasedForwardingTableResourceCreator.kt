/*
 * Parses the policy based forwarding rules for each vsys from that vsys's own result, found under
 * the endpoint key plus "_" and the vsys name. It names each rule and returns the rules keyed by
 * vsys name. A vsys name without a stored result is left out of the map.
 */
package com.garterel.paloalto.networks.resource_creators

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.result.ExUnoResource
import com.garterel.paloalto.networks.Endpoints
import com.garterel.paloalto.networks.definition.resource.PolicyBasedForwardingTableRuleDefinition
import com.garterel.paloalto.networks.helpers.ResourceUtils
import com.garterel.paloalto.networks.parser.ResourceParsers

object PolicyBasedForwardingTableResourceCreator {

    private val DEFINITION = PolicyBasedForwardingTableRuleDefinition.DEFINITION

    @Throws(ExUnoException::class)
    fun createResources(
        vsysNames: Collection<String>,
        endpointResults: Map<String, String>
    ): Map<String, Collection<ExUnoResource>> {

        val resourceMap = mutableMapOf<String, Collection<ExUnoResource>>()

        vsysNames.forEach {

            val result = endpointResults[Endpoints.SHOW_PBF_RULE_ALL.key + "_$it"] ?: return@forEach
            val resources = ResourceParsers.parseStandardMultipleResource(
                result, Endpoints.SHOW_PBF_RULE_ALL.key, DEFINITION)

            // Each rule is named one at a time with addResourceName, whereas the other creators
            // call addResourceNames on the whole collection.
            resources.forEach { r ->
                ResourceUtils.addResourceName(r, DEFINITION)
            }

            resourceMap[it] = resources
        }
        return resourceMap
    }
}
