package com.garterel.paloalto.networks.resource_creators

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.result.ExUnoResource
import com.garterel.paloalto.networks.Endpoints
import com.garterel.paloalto.networks.definition.resource.VirtualRouterDefinition
import com.garterel.paloalto.networks.helpers.CalculatedMetrics
import com.garterel.paloalto.networks.helpers.ResourceUtils
import com.garterel.paloalto.networks.parser.RoutingParser

object VirtualRouterResourceCreator {

    private val DEFINITION = VirtualRouterDefinition.DEFINITION

    /**
     * Creates the virtual routers with their table utilisation, each mapped to the names of the
     * interfaces its routes use. A missing routing result gives an empty map.
     */
    @Throws(ExUnoException::class)
    fun createResources(endpointResults: Map<String, String>): Map<ExUnoResource, Set<String>> {

        val result = endpointResults[Endpoints.SHOW_ROUTING_FIB.key] ?: return mapOf()
        val resources = RoutingParser.parseVirtualRoutersFib(result)
        resources.keys.forEach { CalculatedMetrics.createCalculatedMetrics(it, DEFINITION) }
        ResourceUtils.addResourceNames(resources.keys, DEFINITION)

        return resources
    }
}
