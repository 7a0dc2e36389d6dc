/*
 * Collects interface resources across all vsys into one set, merges entries that share a unique
 * id, and then attaches counter metrics and names. For each vsys, the result stored under the
 * interface endpoint key plus "_" and the vsys name is parsed. An interface already in the set
 * receives only the metric types it lacks. If attaching counters fails with an ExUnoException, the
 * error is logged rather than thrown, and names are still added.
 */
package com.garterel.paloalto.networks.resource_creators

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IResource
import com.garterel.paloalto.networks.Endpoints
import com.garterel.paloalto.networks.definition.resource.InterfaceDefinition
import com.garterel.paloalto.networks.helpers.ResourceUtils
import com.garterel.paloalto.networks.parser.InterfaceCounterParsers
import com.garterel.paloalto.networks.parser.ResourceParsers

object InterfaceResourceCreator {

    private val DEFINITION = InterfaceDefinition.DEFINITION

    @Throws(ExUnoException::class)
    fun createResources(
        vsysNames: Collection<String>,
        endpointResults: Map<String, String>
    ): Collection<IResource> {

        val resources = mutableSetOf<ExUnoResource>()

        vsysNames.forEach {

            val result = endpointResults[Endpoints.SHOW_INTERFACE_ALL.key + "_$it"] ?: return@forEach

            val vsysResult = ResourceParsers.parseStandardMultipleResource(
                result, Endpoints.SHOW_INTERFACE_ALL.key, DEFINITION)

            // Only add interfaces that are not already contained in the resource set. If exactly one resource
            // with the same unique key exists, the metrics it lacks are copied onto it instead.
            vsysResult.forEach {
                // Example: if vsys1 and vsys2 both report ethernet1/1, the vsys2 copy is not added
                // and only contributes metric types that the vsys1 copy lacks.
                val matchingResources = resources.filter { r -> it.uniqueId == r.uniqueId }

                if (matchingResources.isEmpty()) {
                    resources.add(it)
                } else if (matchingResources.size == 1) {
                    val existingResource = matchingResources.first()

                    // Metrics already present by type on the existing resource are kept, so the
                    // vsys processed first wins when values conflict.
                    it.metrics.filterNot { m ->
                        existingResource.hasMetric(m.type)
                    }.forEach { m ->
                        existingResource.addMetric(m)
                    }
                } else {
                    ExUnoLogger.error("Found duplicate resources with key ${it.uniqueId}")
                }
            }
        }

        try {
            addCounterMetrics(endpointResults, resources)
        } catch (e: ExUnoException) {
            ExUnoLogger.warn(e.message)
            ExUnoLogger.debug(e.message, e)
        }
        ResourceUtils.addResourceNames(resources, DEFINITION)

        return resources
    }

    private fun addCounterMetrics(
        endpointResults: Map<String, String>,
        resources: Collection<ExUnoResource>
    ) {
        // A missing counter result leaves every interface without counter metrics.
        val counterResult = endpointResults[Endpoints.SHOW_COUNTER_INTERFACE_ALL.key] ?: return
        val resultsMap = InterfaceCounterParsers.parseInterfaceCounterMetrics(counterResult, DEFINITION)

        resources.forEach {
            // Counters are matched by the string value of the interface's "name" metric, and an
            // interface without that metric is skipped.
            val rawName = it.getMetric("name")?.stringValue ?: return@forEach
            // ha1/ha2 counters may be keyed with a "dedicated-" prefix
            val newMetrics = resultsMap[rawName] ?: when (rawName) {
                "ha1", "ha2" -> { resultsMap["dedicated-$rawName"] ?: return@forEach }
                else -> return@forEach
            }
            // Example: an interface named "ha1" with no "ha1" counter entry takes the
            // "dedicated-ha1" entry instead. Any other unmatched name is skipped.
            it.addMetrics(newMetrics)
        }
    }
}
