/*
 * Parses fan resources out of the environmentals endpoint result and names them by the fan
 * definition; the power rail creator reads the same result.
 */
package com.garterel.paloalto.networks.resource_creators

import com.garterel.exuno.result.IResource
import com.garterel.paloalto.networks.Endpoints
import com.garterel.paloalto.networks.definition.resource.FanDefinition
import com.garterel.paloalto.networks.helpers.ResourceUtils
import com.garterel.paloalto.networks.parser.EnvironmentalParser

object FanResourceCreator {

    private val DEFINITION = FanDefinition.DEFINITION

    fun createResources(endpointResults: Map<String, String>): Collection<IResource> {

        // A missing environmentals result yields an empty set rather than an error.
        val result = endpointResults[Endpoints.ENVIRONMENTALS.key] ?: return setOf()
        val resources = EnvironmentalParser.parseFans(result)
        ResourceUtils.addResourceNames(resources, DEFINITION)

        return resources
    }
}
