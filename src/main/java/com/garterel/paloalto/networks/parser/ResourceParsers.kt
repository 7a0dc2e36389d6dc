/*
 * Builds ExUno resources from XML responses, choosing metric definitions by their endpoint
 * metadata and the tag groups returned by ParserUtils.getTagGroups. The single-resource path reads
 * one element per tag group and fails if nothing is collected. The multiple-resource path reads
 * every entry under each tag group and groups the results into resources by a matcher value. Both
 * rely on reconcileStandardDefinitions, which keeps only definitions whose xml_object metadata
 * names the current tag group.
 */
package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IMetric
import com.garterel.paloalto.networks.helpers.MetricUtils
import com.garterel.paloalto.networks.helpers.ParserUtils
import org.w3c.dom.Element

object ResourceParsers {

    /**
     * Parses standard single resource xml.
     */
    @Throws(ExUnoException::class)
    fun parseStandardSingleResource(xmlResponse: String, endpoint: String, resourceDefinition: IResourceDefinition): ExUnoResource {
        val result = ParserUtils.xmlToResultElement(xmlResponse)
        val metrics: MutableList<IMetric> = mutableListOf()
        val metricDefinitions = MetricUtils.metricsByMetadataKey("endpoint", resourceDefinition)[endpoint]
                ?: kotlin.run {
                    throw ExUnoException("Cannot create a resource with no associated metrics at $endpoint endpoint.")
                }
        val tagGroups = ParserUtils.getTagGroups(resourceDefinition, endpoint)

        for (xmlTagGroup in tagGroups) {
            // A failure here throws out of the method, so one bad group aborts the whole resource,
            // unlike in the multiple-resource path.
            val element = ParserUtils.getAndVerifySingleElement(result, xmlTagGroup)

            metrics.addAll(metricDefinitions.reconcileStandardDefinitions(element, endpoint, xmlTagGroup))
        }

        // Definitions whose tags are absent are skipped silently, so this check is the only signal
        // that the response matched nothing.
        if (metrics.size == 0) {
            throw ExUnoException("No metrics collected for resource ${resourceDefinition.type}")
        }

        return resourceDefinition.toResource(metrics)
    }

    /**
     * Creates an ExUno resource from XML Responses that provide multiple entries for a single endpoint.
     */
    @Throws(ExUnoException::class)
    fun parseStandardMultipleResource(xmlResponse: String, endpoint: String, resourceDefinition: IResourceDefinition): Collection<ExUnoResource> {
        val resourcesByMatcher: MutableMap<String, ExUnoResource> = mutableMapOf()
        val result = ParserUtils.xmlToResultElement(xmlResponse)
        val metricDefinitions = MetricUtils.metricsByMetadataKey("endpoint", resourceDefinition)[endpoint]
                ?: kotlin.run {
                    throw ExUnoException("Cannot create a resource with no associated metrics at $endpoint endpoint.")
                }
        val tagGroups = ParserUtils.getTagGroups(resourceDefinition, endpoint)
        // With a single tag group there is nothing to join across, so no matcher is needed and
        // each entry becomes its own resource.
        val matcher: IMetricDefinition? = if (tagGroups.size > 1) {
            resourceDefinition.getMatcher()
        } else {
            null
        }

        for (xmlTagGroup in tagGroups) {
            // Errors are caught per tag group: a failing group is logged and skipped, while
            // resources built from other groups are still returned.
            try {
                val element = ParserUtils.getAndVerifySingleElement(result, xmlTagGroup)
                val entries = element.getElementsByTagName("entry")

                if (entries.length < 1) {
                    throw ExUnoException("Did not return any entries for $xmlTagGroup metrics.")
                }

                for (i in 0 until entries.length) {
                    val entry = entries.item(i) as Element
                    val metrics = metricDefinitions.reconcileStandardDefinitions(entry, endpoint, xmlTagGroup)
                    val matcherValue = if (matcher != null) {
                        val matcherResult = entry.getElementsByTagName(matcher.getMetadata("xml_key")).item(0)?.textContent
                                ?: throw ExUnoException("Could not find matcher for resource ${resourceDefinition.type}.")

                        // If the matcher value cannot become a metric, continue drops the whole
                        // entry, including the metrics just reconciled for it.
                        val matcherMetric = MetricUtils.createSafeMetric(matcherResult, matcher)

                        if (matcherMetric != null) {
                            metrics.add(matcherMetric)
                        } else {
                            continue
                        }

                        matcherResult
                    } else {
                        "SINGLE_XML"
                    }

                    // For example, with tag groups A and B both holding an entry whose matcher
                    // value is eth1, the A entry creates the resource and the B entry adds its
                    // metrics to it.
                    if (resourcesByMatcher.contains(matcherValue)) {
                        resourcesByMatcher[matcherValue]?.addMetrics(metrics)
                    } else {
                        // Create a resource here.
                        val resource = resourceDefinition.toResource(metrics)
                        // SINGLE_XML is not stored as a key here; the new resource's uniqueId
                        // replaces it, so entries that share that placeholder are still kept
                        // apart.
                        val resourceKey = if (matcherValue == "SINGLE_XML") resource.uniqueId else matcherValue
                        resourcesByMatcher[resourceKey] = resource
                    }
                }
            } catch (e: ExUnoException) {
                // Safely handle if there is a bad response of some kind.
                ExUnoLogger.warn(e.message)
                ExUnoLogger.debug(e.message, e)
            }
        }

        return resourcesByMatcher.values
    }

    private fun Collection<IMetricDefinition>.reconcileStandardDefinitions(entry: Element, endpoint: String, xmlTagGroup: String): MutableSet<IMetric> {
        val metrics: MutableSet<IMetric> = mutableSetOf()

        reconcileMetrics@ for (metricDefinition in this) {
            // Definitions for other tag groups, or with no xml_object, are ignored, so one
            // definition list can serve several groups.
            if (metricDefinition.getMetadata("xml_object") != null && metricDefinition.getMetadata("xml_object") == xmlTagGroup) {
                // Uses the first descendant carrying the xml_key tag; a missing tag or a value
                // that createSafeMetric rejects skips only that definition.
                val metricValue = entry.getElementsByTagName(metricDefinition.getMetadata("xml_key")).item(0)?.textContent
                        ?: continue@reconcileMetrics

                metrics += MetricUtils.createSafeMetric(metricValue, metricDefinition) ?: continue@reconcileMetrics
            }
        }

        return metrics
    }

    @Throws(ExUnoException::class)
    private fun IResourceDefinition.getMatcher(): IMetricDefinition {
        var definition: IMetricDefinition? = null
        var numFound = 0

        for (metricDefinition in metricDefinitions) {
            val isMatcher = metricDefinition.getMetadata("match_entries_key")

            // Only values that toBoolean reads as true count, and it ignores case, so "TRUE"
            // counts while "yes" does not.
            if (!isMatcher.isNullOrBlank() && isMatcher.toBoolean()) {
                definition = metricDefinition
                numFound++
            }
        }

        // Zero or several flagged definitions throw, so the non-null assertion below is reached
        // only after exactly one assignment.
        if (numFound != 1) {
            throw ExUnoException("Could not find definition matcher for mult-entry resource array. Required 1 but found $numFound.")
        }

        return definition!!
    }
}
