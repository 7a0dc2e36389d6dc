/*
 * Turns the environmentals endpoint result into thermal sensor resources, parsing the sensors and
 * then naming them by the thermal sensor definition.
 */
package com.garterel.paloalto.networks.resource_creators

import com.garterel.exuno.result.IResource
import com.garterel.paloalto.networks.Endpoints
import com.garterel.paloalto.networks.definition.resource.ThermalSensorDefinition
import com.garterel.paloalto.networks.helpers.ResourceUtils
import com.garterel.paloalto.networks.parser.EnvironmentalParser

object ThermalSensorResourceCreator {

    private val DEFINITION = ThermalSensorDefinition.DEFINITION

    fun createResources(endpointResults: Map<String, String>): Collection<IResource> {

        // With no environmentals result, an empty set is returned instead of an error.
        val result = endpointResults[Endpoints.ENVIRONMENTALS.key] ?: return setOf()
        val resources = EnvironmentalParser.parseThermalSensors(result)
        // The result of this call is not used, so the parsed collection itself is what gets
        // returned.
        ResourceUtils.addResourceNames(resources, DEFINITION)

        return resources
    }
}
