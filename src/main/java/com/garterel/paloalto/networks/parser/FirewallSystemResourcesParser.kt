/*
 * Extracts numeric system resource metrics from the text of a firewall's system resources
 * response, laid out like a top summary header: users and load averages, task counts, CPU
 * percentages, and memory and swap in kilobytes. The XML is reduced to the text of its result
 * element, and each pattern in REGEXES is searched once in that text. For every pattern that
 * matches, every firewall definition carrying regex_key metadata is tried against that match.
 * getMetric keeps only the definitions whose key names a group in that pattern. No state is kept
 * between calls.
 */
package com.garterel.paloalto.networks.parser

import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.IMetric
import com.garterel.paloalto.networks.definition.resource.FirewallDefinition
import com.garterel.paloalto.networks.helpers.MetricUtils
import com.garterel.paloalto.networks.helpers.ParserUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

object FirewallSystemResourcesParser {

    /**
     * Each constant is the name of a regex capture group and must equal the regex_key metadata of
     * the definition it feeds; Java group names allow only letters and digits, which these keep.
     */
    const val USERS = "users"
    const val AVERAGE_LOAD_1_MIN = "averageLoadOverLastMinute"
    const val AVERAGE_LOAD_5_MIN = "averageLoadOverLastFiveMinutes"
    const val AVERAGE_LOAD_15_MIN = "averageLoadOverLastFifteenMinutes"
    const val TOTAL_TASKS = "totalTasks"
    const val RUNNING_TASKS = "runningTasks"
    const val SLEEPING_TASKS = "sleepingTasks"
    const val STOPPED_TASKS = "stoppedTasks"
    const val ZOMBIE_TASKS = "zombieTasks"

    const val CPU_USER_SPACE_PROCESSES = "cpuUserSpaceProcesses"
    const val CPU_SYSTEM = "cpuSystem"
    const val CPU_NICED_USER_SPACE_PROCESSES = "cpuNicedUserSpaceProcesses"
    const val CPU_IDLE = "cpuIdle"
    const val CPU_WAIT = "cpuWait"
    const val CPU_HARDWARE_INTERRUPTS = "cpuHardwareInterrupts"
    const val CPU_SOFTWARE_INTERRUPTS = "cpuSoftwareInterrupts"
    const val CPU_STOLEN = "cpuStolen"

    const val TOTAL_MEMORY = "totalMemory"
    const val USED_MEMORY = "usedMemory"
    const val FREE_MEMORY = "freeMemory"
    const val BUFFER_MEMORY = "bufferMemory"

    const val SWAP_TOTAL = "swapTotal"
    const val SWAP_USED = "swapUsed"
    const val SWAP_FREE = "swapFree"
    const val SWAP_CACHED = "swapCached"

    /**
     * FLOAT_REGEX accepts forms such as 0.15, 12 or .5; neither pattern allows a sign or an
     * exponent.
     */
    const val INT_REGEX = "[0-9]*"
    const val FLOAT_REGEX = "[0-9]*\\.?[0-9]*"

    private val DEFINITION = FirewallDefinition.DEFINITION

    /**
     * Each pattern is tried independently, in list order. For example, "load average: 0.15, 0.20,
     * 0.25" fills the three load groups with 0.15, 0.20 and 0.25, and both "3 users," and "1
     * user," fill users.
     */
    private val REGEXES = listOf(
        Pattern.compile("(?<$USERS>$INT_REGEX)(\\s+users?,)"),
        Pattern.compile("load\\s+average:\\s+" +
                "(?<$AVERAGE_LOAD_1_MIN>$FLOAT_REGEX),\\s+" +
                "(?<$AVERAGE_LOAD_5_MIN>$FLOAT_REGEX),\\s+" +
                "(?<$AVERAGE_LOAD_15_MIN>$FLOAT_REGEX)"),
        Pattern.compile("(Tasks:\\s+)" +
                "(?<$TOTAL_TASKS>$INT_REGEX)\\s+total,\\s+" +
                "(?<$RUNNING_TASKS>$INT_REGEX)\\s+running,\\s+" +
                "(?<$SLEEPING_TASKS>$INT_REGEX)\\s+sleeping,\\s+" +
                "(?<$STOPPED_TASKS>$INT_REGEX)\\s+stopped,\\s+" +
                "(?<$ZOMBIE_TASKS>$INT_REGEX)\\s+zombie"),
        Pattern.compile("(Cpu\\(s\\):\\s+)" +
                "(?<$CPU_USER_SPACE_PROCESSES>$FLOAT_REGEX)%us,\\s+" +
                "(?<$CPU_SYSTEM>$FLOAT_REGEX)%sy,\\s+" +
                "(?<$CPU_NICED_USER_SPACE_PROCESSES>$FLOAT_REGEX)%ni,\\s+" +
                "(?<$CPU_IDLE>$FLOAT_REGEX)%id,\\s+" +
                "(?<$CPU_WAIT>$FLOAT_REGEX)%wa,\\s+" +
                "(?<$CPU_HARDWARE_INTERRUPTS>$FLOAT_REGEX)%hi,\\s+" +
                "(?<$CPU_SOFTWARE_INTERRUPTS>$FLOAT_REGEX)%si,\\s+" +
                "(?<$CPU_STOLEN>$FLOAT_REGEX)%st"),
        Pattern.compile("(Mem:\\s+)" +
                "(?<$TOTAL_MEMORY>$INT_REGEX)k\\s+total,\\s+" +
                "(?<$USED_MEMORY>$INT_REGEX)k\\s+used,\\s+" +
                "(?<$FREE_MEMORY>$INT_REGEX)k\\s+free,\\s+" +
                "(?<$BUFFER_MEMORY>$INT_REGEX)k\\s+buffers"),
        Pattern.compile("(Swap:\\s+)" +
                "(?<$SWAP_TOTAL>$INT_REGEX)k\\s+total,\\s+" +
                "(?<$SWAP_USED>$INT_REGEX)k\\s+used,\\s+" +
                "(?<$SWAP_FREE>$INT_REGEX)k\\s+free,\\s+" +
                "(?<$SWAP_CACHED>$INT_REGEX)k\\s+cached"))

    /**
     * Returns an empty set when the result element has no text; a pattern that finds no match adds
     * nothing, so the set holds metrics only for the lines that were present.
     */
    fun parseSystemResourceMetrics(xmlResponse: String): Set<IMetric> {
        val metrics = mutableSetOf<IMetric>()

        val systemResponse = ParserUtils.xmlToResultElement(xmlResponse)
        val systemResponseString = systemResponse.textContent ?: return metrics
        // Maps each regex_key value to its definition; the same map is reused for every pattern.
        val definitions = MetricUtils.metricByMetadataKey("regex_key", DEFINITION)

        REGEXES.forEach {
            val matcher = it.matcher(systemResponseString)
            // find() takes only the first occurrence, so a repeated line later in the text is
            // ignored.
            if (matcher.find()) {
                // Definitions are not filtered by pattern; for keys that belong to another
                // pattern, getMetric returns null and they are skipped here.
                definitions.forEach {
                    val metric = getMetric(matcher, it.key, it.value)
                    metric?.let {
                        metrics += it
                    }
                }
            }
        }
        return metrics
    }

    /**
     * Reads one named group from a successful match and passes its trimmed text to
     * MetricUtils.createSafeMetric. Matcher.group throws IllegalArgumentException when the pattern
     * has no group of that name, which is the normal case for keys of other patterns. That
     * exception is therefore logged at info and null is returned, rather than failing the parse; a
     * null group also yields null.
     */
    private fun getMetric(matcher: Matcher, regexKey: String, definition: IMetricDefinition): IMetric? {
        val metricValue = try {
            matcher.group(regexKey)?.trim() ?: return null
        } catch (e: IllegalArgumentException) {
            ExUnoLogger.info("Could not parse resource regex for key $regexKey")
            ExUnoLogger.debug(e.message, e)
            return null
        }

        return MetricUtils.createSafeMetric(metricValue, definition)
    }
}
