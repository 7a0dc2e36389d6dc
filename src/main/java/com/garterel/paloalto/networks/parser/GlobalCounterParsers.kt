/*
 * Turns a global counter XML response into metrics by walking from result to global to counters,
 * then to every entry element under counters. Counter names are mapped to definitions for the
 * given resource and software version. Each entry is looked up by its name, and each matching
 * definition reads either the entry's value or its rate, as chosen by its counter_type metadata.
 * Metrics accumulate in one set that is passed down through the private helpers.
 */
package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.common.InvalidValueException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoMetric
import com.garterel.paloalto.networks.Constants
import com.garterel.paloalto.networks.helpers.MetricUtils
import com.garterel.paloalto.networks.helpers.ParserUtils
import org.w3c.dom.Element

object GlobalCounterParsers {

    @Throws(ExUnoException::class)
    fun parseGlobalCounterMetrics(xmlResponse: String,
                                  resourceDefinition: IResourceDefinition,
                                  version: Constants.SoftwareVersion): Set<ExUnoMetric> {
        val result = ParserUtils.xmlToResultElement(xmlResponse)
        val metricSet = mutableSetOf<ExUnoMetric>()
        val metadataMapByName = MetricUtils.counterNameMetrics(resourceDefinition, version)

        val global = ParserUtils.getAndVerifySingleElement(result, "global")
        val counters = ParserUtils.getAndVerifySingleElement(global, "counters")
        val counterList = counters.getElementsByTagName("entry")
        // An empty counters list is treated as a failed response rather than an empty result.
        if (counterList.length < 1) {
            throw ExUnoException("Did not return any entries for counter metrics.")
        }

        (0 until counterList.length).map { counterList.item(it) as Element }
                .forEach {entry ->
                    parseGlobalCounterEntry(entry, metadataMapByName, metricSet)
                }

        return metricSet
    }

    /**
     * Entries whose name has no definitions are skipped. One name can feed several definitions,
     * for example one reading value and another reading rate.
     */
    private fun parseGlobalCounterEntry(entry: Element, metadataMapByName: Map<String, Set<IMetricDefinition>>, metricSet: MutableSet<ExUnoMetric>) {
        val metricName = entry.getElementsByTagName("name").item(0).textContent ?: return
        val metricDefinitions = metadataMapByName[metricName] ?: return

        metricDefinitions.forEach {
            parseGlobalCounterValue(entry, it, metricSet)
        }
    }

    /**
     * The counter_type, either value or rate, is also the tag name read from the entry, so a rate
     * definition and an entry holding rate 5 yield a metric built from 5. Definitions without
     * counter_type are skipped silently, and other types are logged as errors. An
     * InvalidValueException from createMetric is only logged as a warning, so the remaining
     * counters are still parsed.
     */
    private fun parseGlobalCounterValue(entry: Element, metricDefinition: IMetricDefinition, metricSet: MutableSet<ExUnoMetric>) {
        val counterType = metricDefinition.getMetadata("counter_type") ?: return

        try {
            if (counterType != "value" && counterType != "rate") {
                ExUnoLogger.error("Found unexpected counter type $counterType in metric definition.")
            } else {
                // A missing value or rate element skips only this definition.
                val metricValue = entry.getElementsByTagName(counterType)?.item(0)?.textContent ?: return
                metricSet.add(MetricUtils.createMetric(metricValue, metricDefinition))
            }
        } catch (e: InvalidValueException) {
            ExUnoLogger.warn(e.message)
            ExUnoLogger.debug(e.message, e)
        }
    }
}
