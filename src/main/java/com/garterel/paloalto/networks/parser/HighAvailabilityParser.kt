/*
 * Builds high availability metrics for the firewall from an XML response. Definitions are grouped
 * by their xml_object metadata, and most of the keys below also serve as XML tag names. The
 * enabled flag is read first; when it is false, the enabled metric alone is returned. Otherwise
 * the group element is parsed in order: its own fields, then local-info with an optional
 * active-passive child, then peer-info. An ExUnoException from any step except active-passive
 * propagates out of parse, so a missing required section fails the whole call.
 */
package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.IMetric
import com.garterel.paloalto.networks.definition.resource.FirewallDefinition
import com.garterel.paloalto.networks.helpers.MetricUtils
import com.garterel.paloalto.networks.helpers.ParserUtils
import org.w3c.dom.Element

object HighAvailabilityParser {

    /**
     * TOP_LEVEL_KEY is used only as an xml_object value; the other keys are both xml_object values
     * and the tag names of the sections they describe.
     */
    const val TOP_LEVEL_KEY = "top_level"
    const val GROUP_KEY = "group"
    const val PEER_INFO_KEY = "peer-info"
    const val LOCAL_INFO_KEY = "local-info"
    const val ACTIVE_PASSIVE_KEY = "active-passive"

    private val RESOURCE_DEFINITION = FirewallDefinition.DEFINITION

    @Throws(ExUnoException::class)
    fun parse(xmlResponse: String): Set<IMetric> {
        val metrics = mutableSetOf<IMetric>()

        val result = ParserUtils.xmlToResultElement(xmlResponse)
        // Each key is an xml_object value such as top_level, group, local-info, peer-info or
        // active-passive, mapped to the definitions read from that section.
        val metricsByMetadataMap = MetricUtils.metricsByMetadataKey("xml_object", RESOURCE_DEFINITION)

        /**
         * Sample response:
         * ```
         *    <result>
         *      <enabled>no</enabled>
         *    </result>
         */
        val enabledMetric = getEnabledMetric(result, metricsByMetadataMap)
        // The enabled metric is added before the check, so a disabled result is still reported.
        metrics.add(enabledMetric)
        /**
         * If high availability is not enabled there is no need to continue parsing.
         */
        if (!enabledMetric.booleanValue) {
            return metrics
        }

        /**
         * Sample Response (Active/Passive)
         *  <result>
         *      <group>
         *          <local-info>
         *              <state-version>266</state-version>
         *              <plugin-version>8</plugin-version>
         *              <app-compat-version>7917-4270</app-compat-version>
         *              <av-version>1796-2710</av-version>
         *              <content-version>7917-4270</content-version>
         *              <state>passive</state>
         *              <batch-error-retry-interval>10000</batch-error-retry-interval>
         *              <mode>Active-Passive</mode>
         *              <fail-reason>vpn: 20 (Non Functional Loop), </fail-reason>
         *              <local-state>non-functional</local-state>
         *              <peer-state>suspended</peer-state>
         *              <goal-state>suspended</goal-state>
         *              <link-state>engine-down</link-state>
         *              <peer-link-state>suspended</peer-link-state>
         *          </local-info>
         *          <peer-info>
         *              <state-version>266</state-version>
         *              <plugin-version>8</plugin-version>
         *              <app-compat-version>7917-4270</app-compat-version>
         *              <av-version>1796-2710</av-version>
         *              <content-version>7917-4270</content-version>
         *              <state>suspended</state>
         *              <batch-error-retry-interval>10000</batch-error-retry-interval>
         *              <mode>Active-Passive</mode>
         *              <local-state>suspended</local-state>
         *              <peer-state>non-functional</peer-state>
         *              <goal-state>suspended</goal-state>
         *              <link-state>suspended</link-state>
         *              <peer-link-state>engine-down</peer-link-state>
         *          </peer-info>
         *      </group>
         *  </result>
         */
        val groupElement = ParserUtils.getAndVerifySingleElement(result, GROUP_KEY)
        metrics.addAll(parseGroupMetrics(groupElement, metricsByMetadataMap))

        return metrics
    }

    /**
     * Throws when top_level definitions are present but number other than one. The single
     * definition's xml_key metadata names the tag whose first occurrence under result supplies the
     * text, such as no in the sample, and createMetric turns that text into the enabled metric. A
     * missing tag throws, since nothing further can be decided without knowing whether high
     * availability is on.
     */
    @Throws(ExUnoException::class)
    private fun getEnabledMetric(result: Element, metricsByMetadataMap: Map<String, Set<IMetricDefinition>>): IMetric {
        if (metricsByMetadataMap[TOP_LEVEL_KEY] != null && metricsByMetadataMap[TOP_LEVEL_KEY]!!.size != 1) {
            throw ExUnoException("Expected 1 top level metric definition for high availability.")
        }

        val enabledDefinition = metricsByMetadataMap[TOP_LEVEL_KEY]!!.first()
        val enableKey = enabledDefinition.getMetadata("xml_key")
        val enabledText = result.getElementsByTagName(enableKey).item(0)?.textContent
                ?: throw ExUnoException("Cannot determine whether high availability is enabled or disabled.")

        return MetricUtils.createMetric(enabledText, enabledDefinition)
    }

    /**
     * Fails when no group definitions exist, then collects the group's own fields, the local-info
     * section and the peer-info section into one set.
     */
    @Throws(ExUnoException::class)
    private fun parseGroupMetrics(groupElement: Element,
                                  metricsByMetadataMap: Map<String, Set<IMetricDefinition>>): Set<IMetric> {
        val metrics = mutableSetOf<IMetric>()

        val groupDefinitions = metricsByMetadataMap[GROUP_KEY]
                ?: throw ExUnoException("No group definitions defined.")

        /**
         * Parses the top level metrics of a group.
         */
        metrics.addAll(ParserUtils.reconcileDefinitions(groupElement, groupDefinitions, "xml_key"))

        metrics.addAll(parseLocalInfo(groupElement, metricsByMetadataMap))

        metrics.addAll(parseDefsWithKey(groupElement, metricsByMetadataMap, PEER_INFO_KEY))

        return metrics
    }

    /**
     * Failures in the local-info section itself propagate. The nested active-passive section is
     * looked up under local-info, and its ExUnoException is only logged, so a response without it
     * still yields the local-info metrics.
     */
    @Throws(ExUnoException::class)
    private fun parseLocalInfo(groupElement: Element,
                               metricsByMetadataMap: Map<String, Set<IMetricDefinition>>): Set<IMetric> {
        val metrics = mutableSetOf<IMetric>()

        metrics.addAll(parseDefsWithKey(groupElement, metricsByMetadataMap, LOCAL_INFO_KEY))

        val localInfo = ParserUtils.getAndVerifySingleElement(groupElement, LOCAL_INFO_KEY)
        try {
            metrics.addAll(parseDefsWithKey(localInfo, metricsByMetadataMap, ACTIVE_PASSIVE_KEY))
        } catch (e: ExUnoException) {
            /**
             * The local-info section does not always contain active-passive data.
             */
            ExUnoLogger.warn(e.message)
            ExUnoLogger.debug(e.message, e)
        }

        return metrics
    }

    /**
     * Finds the child section named xmlKey and pairs it with the definitions whose xml_object
     * equals that same key. They are reconciled by their xml_key metadata, and a section with no
     * definitions throws.
     */
    @Throws(ExUnoException::class)
    private fun parseDefsWithKey(element: Element,
                                 metricsByMetadataMap: Map<String, Set<IMetricDefinition>>,
                                 xmlKey: String): Set<IMetric> {
        val infoElement = ParserUtils.getAndVerifySingleElement(element, xmlKey)
        val infoDefinitions = metricsByMetadataMap[xmlKey]
                ?: throw ExUnoException("No $xmlKey definitions defined.")

        return ParserUtils.reconcileDefinitions(infoElement, infoDefinitions, "xml_key")
    }
}
