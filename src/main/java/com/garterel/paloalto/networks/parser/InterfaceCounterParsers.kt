/*
 * Turns one counter XML response into metric sets keyed by interface name, using the resource's
 * metric definitions grouped by their counter_type metadata. The public entry point runs the
 * logical ifnet pass first and then the hardware pass, and both write into one shared mutable map.
 * Each pass catches and logs its own ExUnoException, so a failure in one still lets the other run.
 * Logical entries must have unique names, while a hardware entry whose name is already present
 * adds its metrics to the existing set, so an interface seen in both passes ends up with one
 * merged set. Per-port metrics are folded into each hardware entry's set.
 */
package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.IMetric
import com.garterel.paloalto.networks.helpers.MetricUtils
import com.garterel.paloalto.networks.helpers.ParserUtils
import org.w3c.dom.Element

object InterfaceCounterParsers {

    /**
     * Parses interface counter xml.
     */
    fun parseInterfaceCounterMetrics(xmlResponse: String, resourceDefinition: IResourceDefinition): Map<String, Set<IMetric>> {
        val result = ParserUtils.xmlToResultElement(xmlResponse)
        val metricsByName: MutableMap<String, MutableSet<IMetric>> = mutableMapOf()
        // Groups definitions by their counter_type metadata value; the only keys read below are
        // counter_tree_ifnet, counter_tree_hw and counter_tree_hw_port.
        val metadataMapByName = MetricUtils.metricsByMetadataKey("counter_type", resourceDefinition)

        // Pull the logical interfaces for other related counter metrics.
        safeParseIfnet(
                result,
                metadataMapByName,
                metricsByName
        )

        // Must run after the ifnet pass, so that a hardware entry with a name the ifnet pass
        // already stored is merged into that set instead of replacing it.
        safeParseHardware(
                result,
                metadataMapByName,
                metricsByName)

        // If both sections yield nothing or both passes fail, the result is an empty map rather
        // than an error.
        return metricsByName
    }

    private fun safeParseIfnet(
            result: Element,
            metadataMapByName: Map<String, Set<IMetricDefinition>>,
            metricsByName: MutableMap<String, MutableSet<IMetric>>
    ) {
        // A missing or empty group skips the logical pass without any error.
        val ifDefinitions = metadataMapByName["counter_tree_ifnet"]

        // An ExUnoException ends only this pass; entries stored before it, for example before a
        // duplicate name, stay in the map.
        try {
            // If there are definitions available create them.
            if (ifDefinitions?.isNotEmpty() == true) {
                parseLogicalInterfaces(result, ifDefinitions, metricsByName)
            }
        } catch (e: ExUnoException) {
            ExUnoLogger.warn(e.message)
            ExUnoLogger.debug(e.message, e)
        }
    }

    private fun safeParseHardware(result: Element, metadataMapByName: Map<String, Set<IMetricDefinition>>, metricsByName: MutableMap<String, MutableSet<IMetric>>) {
        val hwDefinitions = metadataMapByName["counter_tree_hw"]
        // Port definitions are optional and passed on as possibly null; they are only used when
        // hardware definitions exist.
        val hwPortDefinitions = metadataMapByName["counter_tree_hw_port"]

        try {
            // If there are definitions available create them.
            if (hwDefinitions?.isNotEmpty() == true) {
                parsePhysicalInterfaces(result, hwDefinitions, hwPortDefinitions, metricsByName)
            }
        } catch (e: ExUnoException) {
            ExUnoLogger.warn(e.message)
            ExUnoLogger.debug(e.message, e)
        }
    }

    @Throws(ExUnoException::class)
    private fun parseLogicalInterfaces(
            result: Element,
            ifDefinitions: Collection<IMetricDefinition>,
            metricsByName: MutableMap<String, MutableSet<IMetric>>
    ) {
        // Takes the first ifnet element in document order; the entries live under a second ifnet
        // nested inside it, fetched through getAndVerifySingleElement.
        val entries = result.getElementsByTagName("ifnet")

        if (entries.length < 1) {
            throw ExUnoException("Returned ${entries.length} keys for xml response tag 'ifnet' when 1 or more were expected. Cannot parse unexpected format.")
        }

        val firstLayerIfNet = entries.item(0) as Element
        val secondLayerIfNet = ParserUtils.getAndVerifySingleElement(firstLayerIfNet, "ifnet")
        val ifNetEntries = secondLayerIfNet.getElementsByTagName("entry")

        for (i in 0 until ifNetEntries.length) {
            val element = ifNetEntries.item(i) as Element
            // Definitions are matched to this entry's children by their counter_name metadata.
            val metrics = ParserUtils.reconcileDefinitions(element, ifDefinitions, "counter_name")
            // getElementsByTagName searches all descendants, so the first name element anywhere
            // under the entry is used; an entry with no name element is skipped silently, while a
            // blank name only logs a warning.
            val matcher = element.getElementsByTagName("name").item(0)?.textContent

            if (matcher == null) {
                continue
            }

            if (matcher.isBlank()) {
                ExUnoLogger.warn("Matcher not found. Could not create ifnet counter metrics.")
            } else {
                // This scenario shouldn't actually ever happen, but better to be safe then filter down the line.
                if (metricsByName.containsKey(matcher)) {
                    // Throwing here ends the whole ifnet loop, so later entries are not parsed.
                    throw ExUnoException("Duplicate counter metrics found for $matcher")
                } else {
                    metricsByName[matcher] = metrics
                }
            }
        }
    }

    private fun parsePhysicalInterfaces(
            result: Element,
            hwDefinitions: Collection<IMetricDefinition>,
            hwPortDefinitions: Collection<IMetricDefinition>?,
            metricsByName: MutableMap<String, MutableSet<IMetric>>
    ) {
        // The hardware section is read directly from the result element rather than through a
        // nested wrapper as in the ifnet pass.
        val hw = ParserUtils.getAndVerifySingleElement(result, "hw")
        val hwEntries = hw.getElementsByTagName("entry")

        for (i in 0 until hwEntries.length) {
            val element = hwEntries.item(i) as Element
            val matcher = element.getElementsByTagName("name").item(0)?.textContent

            if (matcher == null) {
                continue
            }

            if (matcher.isBlank()) {
                ExUnoLogger.warn("Matcher not found. Could not create hw counter metrics.")
            } else {
                // Unlike the ifnet pass, metrics are reconciled only once the entry has a usable
                // name.
                val metrics = ParserUtils.reconcileDefinitions(element, hwDefinitions, "counter_name")

                // Port failures are logged inside safeParsePort and leave the hardware metrics for
                // this entry intact.
                safeParsePort(element, hwPortDefinitions, metrics)

                // This scenario shouldn't actually ever happen, but better to be safe then filter down the line.
                if (metricsByName.containsKey(matcher)) {
                    // The existing set, for example one stored by the ifnet pass for the same
                    // interface name, is changed in place rather than replaced.
                    metricsByName[matcher]?.addAll(metrics)
                } else {
                    metricsByName[matcher] = metrics
                }
            }
        }
    }

    private fun safeParsePort(element: Element, hwPortDefinitions: Collection<IMetricDefinition>?, metrics: MutableSet<IMetric>) {
        try {
            if (hwPortDefinitions?.isNotEmpty() == true) {
                // Adds the port metrics to the same set the caller then stores in the map, so port
                // counters sit alongside the hardware counters for that interface.
                metrics.addAll(parsePort(element, hwPortDefinitions))
            }
        } catch (e: ExUnoException) {
            ExUnoLogger.warn(e.message)
            ExUnoLogger.debug(e.message, e)
        }
    }

    @Throws(ExUnoException::class)
    private fun parsePort(element: Element, hwPortDefinitions: Collection<IMetricDefinition>): MutableSet<IMetric> {
        // A single interface entry must hold exactly one port. Anything else is an
        // unexpected api response and not a scenario we can adequately handle.
        val portEntries = element.getElementsByTagName("port")

        // The search covers all descendants, so a nested port inside another port also counts,
        // giving a length of 2 and an exception.
        if (portEntries.length != 1) {
            throw ExUnoException("Wrong number of entries for single interface entry. Cannot parse port data. Found ${portEntries.length}")
        }

        val portEntry = portEntries.item(0) as Element
        return ParserUtils.reconcileDefinitions(portEntry, hwPortDefinitions, "counter_name")
    }
}
