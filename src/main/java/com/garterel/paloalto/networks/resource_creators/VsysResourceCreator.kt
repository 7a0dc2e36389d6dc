package com.garterel.paloalto.networks.resource_creators

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.paloalto.networks.Endpoints
import com.garterel.paloalto.networks.definition.resource.VsysDefinition
import com.garterel.paloalto.networks.helpers.ResourceUtils
import com.garterel.paloalto.networks.parser.ApplicationParser
import com.garterel.paloalto.networks.parser.VsysParser

object VsysResourceCreator {

    private val DEFINITION = VsysDefinition.DEFINITION

    /**
     * Creates the vsys with their application totals, each mapped to the names of its interfaces
     * and virtual routers by resource type. A missing devices result gives an empty map.
     */
    @Throws(ExUnoException::class)
    fun createResources(endpointResults: Map<String, String>): Map<ExUnoResource, Map<String, Collection<String>>> {

        val result = endpointResults[Endpoints.DEVICES.key] ?: return mapOf()
        val resources = VsysParser.parse(result)

        resources.keys.forEach {
            // Totals are read from the vsys's own application statistics. A vsys without them, or
            // whose totals cannot be parsed, is kept without totals.
            val vsysName = it.getMetric("name").stringValue
            val appResult = endpointResults[Endpoints.SHOW_RUNNING_APPLICATION_STATISTICS.key + "_$vsysName"] ?: return@forEach
            try {
                it.addMetrics(ApplicationParser.parseVsysTotalAppStatus(appResult))
            } catch (e: ExUnoException) {
                ExUnoLogger.warn(e.message)
                ExUnoLogger.debug(e.message, e)
            }
        }
        ResourceUtils.addResourceNames(resources.keys, DEFINITION)

        return resources
    }
}
