package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IMetric
import com.garterel.paloalto.networks.definition.resource.ApplicationDefinition
import com.garterel.paloalto.networks.definition.resource.VsysDefinition
import com.garterel.paloalto.networks.helpers.MetricUtils
import com.garterel.paloalto.networks.helpers.ParserUtils

/**
 * Parses out application data from Palo Alto
 */
object ApplicationParser {

    /**
     * Name of the application
     */
    const val APP_NAME = "appName"

    /**
     * Number of sessions
     */
    const val SESSIONS = "sessions"

    /**
     * Number of packets
     */
    const val PACKETS = "packets"

    /**
     * Number of bytes
     */
    const val BYTES = "bytes"

    /**
     * Application changes
     */
    const val APP_CHANGED = "app_changed"

    /**
     * Number of threats
     */
    const val THREATS = "threats"

    /**
     * Order of the fields we are expecting
     */
    private val INDEX_ORDER = listOf(
            APP_NAME,
            SESSIONS,
            PACKETS,
            BYTES,
            APP_CHANGED,
            THREATS
    )

    /**
     * Parses out application statistics from [xmlResponse].
     * Can establish their vsys with [vsysName] if applicable
     * @return The collection of applications or none if non are found. This will be empty if the system has none configured.
     * @throws ExUnoException If the header order of the response changes
     */
    @Throws(ExUnoException::class)
    fun parseApplicationStatistics(vsysName: String, xmlResponse: String): Collection<ExUnoResource> {

        val result = ParserUtils.xmlToResultElement(xmlResponse)
        val responseText = result.textContent

        val definition = ApplicationDefinition.DEFINITION
        // A null text content returns an empty set rather than an error.
        val appLines = responseText?.split("\n") ?: return emptySet()

        val resources = mutableSetOf<ExUnoResource>()
        var foundLabels = false

        val metricByMetadatum = MetricUtils.metricByMetadataKey("parser_key", definition)

        for (line: String in appLines) {

            when {
                 line.trim().startsWith("App (report-as)") -> { //Verify the indexes
                     // Throws if the columns moved, before any row is mapped through INDEX_ORDER.
                     checkOrder(line)
                     foundLabels = true
                     continue
                 }
                 !foundLabels -> continue //Skip everything before the header line
                 line.trim().startsWith("Total ") -> break //We have reached the final line
                 line.trim().startsWith("---") -> continue //This is a table delimiter
            }

            // A malformed row is logged and dropped so the other applications are still returned.
            // An order error from checkOrder is not caught here and ends the parse.
            try {
                resources.add(createResourceFromLine(vsysName, line, metricByMetadatum))
            }
            catch (e: ExUnoException) {
                ExUnoLogger.warn(e.message)
                ExUnoLogger.debug(e.message, e)
            }
        }

        return resources
    }

    /**
     * [xmlResponse] is parsed out to fetch the vsys application statistics
     * @return The metrics discovered.  This collection will be empty if the system has none configured.
     * @throws ExUnoException If the expected fields cannot be found or parsed
     */
    @Throws(ExUnoException::class)
    fun parseVsysTotalAppStatus(xmlResponse: String): Collection<IMetric> {

        val result = ParserUtils.xmlToResultElement(xmlResponse)
        val responseText = result.textContent ?: return emptySet()

        val definition = VsysDefinition.DEFINITION
        val appLines = responseText.split("\n")

        var checkedIndex = false

        val metricByMetadatum = MetricUtils.metricByMetadataKey("parser_key", definition)

        for (line: String in appLines) {

            if (line.trim().startsWith("App (report-as)")) {
                checkOrder(line)
                checkedIndex = true
                continue
            }
            else if (!checkedIndex) {
                continue
            }

            if (line.trim().startsWith("Total ")) {
                // The total row is parsed like an application row, so "Total" takes the APP_NAME
                // slot and the five numbers follow it.
                return getMetricsFromLine(line, metricByMetadatum)
            }

        }

        // Reached when no header line is found, or when no Total line follows it.
        throw ExUnoException("Could not find total line for vsys application rollups")
    }

    /**
     * Parses out the resource information from [line]
     * @throws ExUnoException If the parsing fails
     */
    @Throws(ExUnoException::class)
    private fun createResourceFromLine(vsysName: String, line: String, metricByMetadatum: Map<String, IMetricDefinition>): ExUnoResource
    {
        val definition = ApplicationDefinition.DEFINITION

        val resourceMetrics = mutableSetOf<IMetric>()

        resourceMetrics.addAll(getMetricsFromLine(line, metricByMetadatum))
        // Table rows carry no vsys column, so the vsys name is attached to every application here.
        resourceMetrics.add(definition.toMetric("vsys", vsysName))

        return definition.toResource(resourceMetrics)
    }

    /**
     * Splits an application table line into its metrics
     * @throws ExUnoException If the parsing fails
     */
    @Throws(ExUnoException::class)
    private fun getMetricsFromLine(line: String, metricByMetadatum: Map<String, IMetricDefinition>): Collection<IMetric> {
        val metrics = mutableSetOf<IMetric>()

        // Runs of padding spaces collapse to one, so aligned columns give one token each: "
        // web-browsing   12  340  51200  0  1" becomes web-browsing, 12, 340, 51200, 0, 1.
        val metricDatas = line.trim().replace("\\s+".toRegex(), " ").split(" ")

        // Exactly six tokens are required, one per INDEX_ORDER entry. A blank line or an
        // application name containing a space fails here.
        if (metricDatas.size != 6) {
            throw ExUnoException("Unknown format. Cannot parse application line $line")
        }

        for ((index, metricDatum) in metricDatas.withIndex()) {
            val metricType = INDEX_ORDER[index]
            // Columns whose key has no definition, and values for which createSafeMetric returns
            // null, are left out without error.
            val metricDefinition = metricByMetadatum[metricType] ?: continue
            val metric = MetricUtils.createSafeMetric(metricDatum, metricDefinition) ?: continue

            metrics.add(metric)
        }

        return metrics
    }

    /**
     * Checks the order of the app stats
     * @throws ExUnoException If the order changes
     */
    @Throws(ExUnoException::class)
    private fun checkOrder(baseString: String) {
        val appIndex = baseString.indexOf("App (report-as)")
        // Only the relative order is checked. A field missing from the header gives -1 from
        // indexOf, which is below the earlier index and throws.
        val sessionsIndex = getAndCheckIndex(baseString, SESSIONS, appIndex)
        val packetsIndex = getAndCheckIndex(baseString, PACKETS, sessionsIndex)
        val bytesIndex = getAndCheckIndex(baseString, BYTES, packetsIndex)
        // The header spells this column with a space, while its metric key is "app_changed".
        val changedIndex = getAndCheckIndex(baseString, "app changed", bytesIndex)
        getAndCheckIndex(baseString, THREATS, changedIndex)
    }

    /**
     * Gets and verifies the index of the [fieldName].  Compares the index of [fieldName] to [previousIndex] to verify they are not out of order.
     * @throws ExUnoException If the parsing fails
     */
    @Throws(ExUnoException::class)
    private fun getAndCheckIndex(baseString: String, fieldName: String, previousIndex: Int): Int {
        val fieldIndex = baseString.indexOf(fieldName)

        if (fieldIndex < previousIndex) {
            throw ExUnoException("Invalid index order - cannot parse Application")
        }
        return fieldIndex
    }
}
