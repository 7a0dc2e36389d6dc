package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.common.KeyNotSpecifiedException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IMetric
import com.garterel.paloalto.networks.Endpoints
import com.garterel.paloalto.networks.definition.resource.VirtualRouterDefinition
import com.garterel.paloalto.networks.helpers.MetricUtils
import com.garterel.paloalto.networks.helpers.ParserUtils
import org.w3c.dom.Element

/**
 * Logic to parse the API response of the virtual router fib endpoint.
 */
object RoutingParser {

    /**
     * There is only one resource associated with virtual routers. This is that definition.
     */
    val VIRTUAL_ROUTER_DEFINITION = VirtualRouterDefinition.DEFINITION

    /**
     * Given the 'show routing fib' endpoint response parse out the metrics for each virtual router.
     *
     * @param xmlResponse response from the 'show routing fib' endpoint.
     */
    @Throws(ExUnoException::class)
    fun parseVirtualRoutersFib(xmlResponse: String): Map<ExUnoResource, Set<String>> {
        val result = ParserUtils.xmlToResultElement(xmlResponse)
        // Metrics are grouped by their "endpoint" metadata. Only definitions tagged with the fib
        // endpoint key are used, and an empty group is an error.
        val metricDefinitions = MetricUtils.metricsByMetadataKey("endpoint", VIRTUAL_ROUTER_DEFINITION)[Endpoints.SHOW_ROUTING_FIB.key]
                ?: throw ExUnoException(
                        "Cannot create a resource with no associated metrics at 'show routing fib' endpoint.")

        val fibs = ParserUtils.getAndVerifySingleElement(result, "fibs")
        val entries = fibs.getElementsByTagName("entry")

        // An empty fib list is an error here, while ThreatParser returns an empty map for no log
        // entries.
        if (entries.length < 1) {
            throw ExUnoException(
                    "Did not return any entries for virtual routers.")
        }
        val resourceToMetricMap = mutableMapOf<String, MutableSet<IMetric>>()
        val resourceToInterfacesMap = mutableMapOf<String, MutableSet<String>>()
        (0 until entries.length).map { entries.item(it) as Element }.forEach {
            parseEntry(it, metricDefinitions, resourceToMetricMap, resourceToInterfacesMap)
        }

        return mapResourcesAndInterfaces(resourceToMetricMap, resourceToInterfacesMap)
    }

    /**
     * Handles parsing of a single virtual router response entry from the fib endpoint.
     *
     * @param entry The document element containing the response data.
     * @param metricDefinitions Set of metrics defined for the virtual router resource. Pay attention to the endpoint
     * metadata flag.
     * @param resourceToMetricMap A map of virtual router names to metrics. Updated by side effects to include any metrics for
     * this entry.
     * @param resourceToInterfacesMap A map of virtual router names to interface names. This function updates this as a
     * side effect with any interfaces on this entry.
     */
    @Throws(ExUnoException::class)
    private fun parseEntry(entry: Element,
                           metricDefinitions: Set<IMetricDefinition>,
                           resourceToMetricMap: MutableMap<String, MutableSet<IMetric>>,
                           resourceToInterfacesMap: MutableMap<String, MutableSet<String>>) {
        // getElementsByTagName searches all descendants, so nested interface entries also reach
        // this function. Entries with no "vr" child are skipped, and so are their interfaces.
        val resourceName = entry.getElementsByTagName("vr").item(0)?.textContent ?: return
        // Entries that share a router name add to one set, so a router listed several times
        // becomes one resource.
        if (resourceToMetricMap[resourceName] == null) {
            resourceToMetricMap[resourceName] = mutableSetOf()
        }
        if (resourceToInterfacesMap[resourceName] == null) {
            resourceToInterfacesMap[resourceName] = mutableSetOf()
        }

        // The name metric is added before the type check, so a router with a missing or unknown
        // type still becomes a resource with only its name and no interfaces.
        resourceToMetricMap[resourceName]!!.add(VIRTUAL_ROUTER_DEFINITION.toMetric("name", resourceName))
        val ipType = getIpType(entry) ?: return
        resourceToMetricMap[resourceName]!!.addAll(getMetricsForEntry(entry, metricDefinitions, ipType))
        mapInterfaces(entry, resourceName, resourceToInterfacesMap)
    }

    /**
     * Gets the type of virtual router. This impacts the set (ipv6 or ipv4) of route statistics returned by the API.
     * If the type is missing or unknown this returns null; an unknown type is logged as a warning.
     *
     * @param entry The XML element that contains the route.
     */
    private fun getIpType(entry: Element): String? {
        val entryTypeString = entry.getElementsByTagName("type").item(0)?.textContent ?: return null
        // "ipv4" and "ipv6" must match the "router_type" metadata values on the metric
        // definitions, or no metrics are collected.
        return when (entryTypeString) {
            "0" -> {
                "ipv4"
            }
            "1" -> {
                "ipv6"
            }
            else -> {
                ExUnoLogger.warn("Cannot parse unknown router type $entryTypeString")
                null
            }
        }
    }

    /**
     * Parses out the metrics from a single API route entry.
     *
     * @param entry The XML element from the API response associated with the route entry.
     * @param metricDefinitions All metric definitions in the virtual router resource.
     * @param ipType "ipv4" or "ipv6". Only metrics defined for this router type are returned.
     */
    private fun getMetricsForEntry(entry: Element, metricDefinitions: Set<IMetricDefinition>, ipType: String): Set<IMetric> {
        val metrics = mutableSetOf<IMetric>()
        metricDefinitions.forEach nextMetric@{
            // Metrics without a router type, or with a router type other than ipType, are skipped. The value is looked
            // up by the metric's "xml_key" metadata.
            val defRouterType = it.getMetadata("router_type") ?: return@nextMetric
            // A definition is kept only when its router type is present and equal to ipType.
            if (defRouterType != ipType) {
                return@nextMetric
            }
            val metricValue = entry.getElementsByTagName(it.getMetadata("xml_key")).item(0)?.textContent ?: return@nextMetric
            // A value that createSafeMetric cannot turn into a metric returns null, and that
            // metric is dropped without failing the entry.
            val metric = MetricUtils.createSafeMetric(metricValue, it) ?: return@nextMetric
            metrics.add(metric)
        }
        return metrics
    }

    /**
     * Adds interfaces to the resourceToInterfacesMap if there are any
     *
     * @param entry XML document representing the API response for a virtual router.
     * @param resourceName Name of the virtual router.
     * @param resourceToInterfacesMap Map of virtual routers to interface names.
     */
    private fun mapInterfaces(entry: Element, resourceName: String, resourceToInterfacesMap: MutableMap<String, MutableSet<String>>) {
        val ifEntries = entry.getElementsByTagName("entry")

        // If there are no entries we have no interfaces to map.
        if (ifEntries.length < 1) {
            return
        }

        val interfaces = (0 until ifEntries.length).map { ifEntries.item(it) as Element }.mapNotNull {
            // Route entries without an "interface" child are dropped. Because the set removes
            // duplicates, one interface used by several routes is listed once.
            it.getElementsByTagName("interface").item(0)?.textContent ?: return@mapNotNull null
        }

        interfaces.forEach {
            // parseEntry creates this set before calling here, so the lookup is never null.
            resourceToInterfacesMap[resourceName]!!.add(it)
        }
    }

    /**
     * Maps virtual router names to ExUnoResource instances along with their interfaces.
     *
     * @param resourceToMetricMap Map of virtual router names to metrics.
     * @param resourceToInterfacesMap Map of virtual router names to interface names.
     */
    @Throws(KeyNotSpecifiedException::class)
    private fun mapResourcesAndInterfaces(resourceToMetricMap: Map<String, Set<IMetric>>, resourceToInterfacesMap: Map<String, Set<String>>): Map<ExUnoResource, Set<String>> {
        val resultMap = mutableMapOf<ExUnoResource, Set<String>>()
        resourceToMetricMap.forEach { (resourceName, metrics) ->
            val interfaces = resourceToInterfacesMap[resourceName] ?: setOf()
            resultMap[VIRTUAL_ROUTER_DEFINITION.toResource(resourceName, metrics)] = interfaces
        }
        return resultMap
    }
}
