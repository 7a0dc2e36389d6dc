/*
 * Turns per-vsys application statistics into named resources and returns them in a map keyed by
 * vsys name. A vsys name whose result is missing from the endpoint results gets no entry at all.
 */
package com.garterel.paloalto.networks.resource_creators

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.result.IResource
import com.garterel.paloalto.networks.Endpoints
import com.garterel.paloalto.networks.definition.resource.ApplicationDefinition
import com.garterel.paloalto.networks.helpers.ResourceUtils
import com.garterel.paloalto.networks.parser.ApplicationParser

object ApplicationResourceCreator {

    private val DEFINITION = ApplicationDefinition.DEFINITION

    @Throws(ExUnoException::class)
    fun createResources(
        vsysNames: Collection<String>,
        endpointResults: Map<String, String>
    ): Map<String, Collection<IResource>> {

        val resourceMap = mutableMapOf<String, Collection<IResource>>()

        vsysNames.forEach {

            // Results are stored per vsys, so for vsys "vsys1" the lookup key is the statistics
            // endpoint key followed by "_vsys1".
            val result = endpointResults[Endpoints.SHOW_RUNNING_APPLICATION_STATISTICS.key + "_$it"] ?: return@forEach
            val resources = ApplicationParser.parseApplicationStatistics(it, result)
            ResourceUtils.addResourceNames(resources, DEFINITION)

            resourceMap[it] = resources
        }

        return resourceMap
    }

}
