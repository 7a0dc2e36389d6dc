/*
 * Reads one XML response into a flat list of metrics. It takes the resource's metric definitions
 * whose endpoint metadata equals the given endpoint and matches them against the response element
 * by their xml_key metadata.
 */
package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.result.IMetric
import com.garterel.paloalto.networks.helpers.MetricUtils
import com.garterel.paloalto.networks.helpers.ParserUtils

object MetricParsers {

    /**
     * Parses metrics that are not nested in entries.
     */
    @Throws(ExUnoException::class)
    fun parseNonNestedMetrics(xmlResponse: String, endpoint: String, resourceDefinition: IResourceDefinition, responseKey: String = "result"): Collection<IMetric> {
        // responseKey is passed on to xmlToResultElement and defaults to "result".
        val result = ParserUtils.xmlToResultElement(xmlResponse, responseKey)
        val metrics: MutableList<IMetric> = mutableListOf()

        // A missing definition group throws rather than returning an empty list, so callers must
        // handle the ExUnoException.
        val metricDefinitions = MetricUtils.metricsByMetadataKey("endpoint", resourceDefinition)[endpoint]
                ?: kotlin.run {
                    throw ExUnoException("Cannot create a collect metrics with no associated metrics definitions at $endpoint endpoint.")
                }

        metrics.addAll(ParserUtils.reconcileDefinitions(result, metricDefinitions, "xml_key"))
        return metrics
    }
}
