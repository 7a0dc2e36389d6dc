package com.garterel.paloalto.networks.helpers

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.result.ExUnoResource

object ResourceUtils {
    /**
     * Sets the name value for a collection of resources from the metric marked as the name
     * metric in the definition. If the definition has no such metric, does nothing.
     *
     * @param resources: the resources to add the names to
     * @param definition: the resource definition
     */
    fun addResourceNames(resources: Collection<ExUnoResource>, definition: IResourceDefinition) {
        val nameDefinition = findNameMetricDefinition(definition) ?: return

        resources.forEach {
            // Resources lacking the name metric keep whatever name they already had.
            if (!it.hasMetric(nameDefinition.type)) return@forEach
            it.name = it.getMetric(nameDefinition.type).stringValue
        }
    }

    fun addResourceName(resource: ExUnoResource, definition: IResourceDefinition) {
        val nameDefinition = findNameMetricDefinition(definition) ?: return

        // This applies the same rules as addResourceNames to a single resource.
        if (!resource.hasMetric(nameDefinition.type)) return

        resource.name = resource.getMetric(nameDefinition.type).stringValue
    }

    private fun findNameMetricDefinition(definition: IResourceDefinition): IMetricDefinition? {
        var expectedMetric: IMetricDefinition? = null
        var numFound = 0

        definition.metricDefinitions.forEach {
            if (it.getMetadata("metric_as_name") == null) return@forEach

            // The match is case-insensitive, so "TRUE" counts; any other value leaves the metric
            // unmarked.
            if (it.getMetadata("metric_as_name").toLowerCase() == "true") {
                expectedMetric = it
                numFound++
            }
        }

        // This is checked after the whole scan, so two marked metrics always throw, even though
        // expectedMetric holds the last one found.
        if (numFound > 1) {
            throw ExUnoException("There can only be one defined name per ExUnoResource. Found $numFound.")
        }

        return expectedMetric
    }
}
