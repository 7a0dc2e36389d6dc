/*
 * Checks the firewall-level parsers: VersionParser mapping sw-version, GlobalCounterParsers
 * choosing counter names by version, HighAvailabilityParser stopping early or skipping missing
 * sections, and FirewallSystemResourcesParser reading top output. Each parser gets a minimal
 * successful response built by response, and most results are compared as type-to-string maps
 * through values.
 */
package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.result.IMetric
import com.garterel.paloalto.networks.Constants.SoftwareVersion
import com.garterel.paloalto.networks.definition.resource.FirewallDefinition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class FirewallParsersTest {

    private fun response(result: String) = "<response status=\"success\"><result>$result</result></response>"

    /**
     * Flattens metrics to type and string value; if two metrics shared a type, associate would
     * keep only the last.
     */
    private fun values(metrics: Collection<IMetric>) = metrics.associate { it.type to it.stringValue }

    @Test
    fun `reads the software version as 7_1, 8 or, for any other, 8`() {
        // Puts the version in the show_system_info entry of the map the parser reads.
        fun version(number: String) = VersionParser.parseVersion(mapOf("show_system_info" to response("<system><sw-version>$number</sw-version></system>")))

        assertEquals(SoftwareVersion.VERSION_7_1, version("7.1.9"))
        assertEquals(SoftwareVersion.VERSION_8, version("8.0.2"))
        // 10.1.3 lands in the 8 bucket too, and an empty map with no system info also gives 8.
        assertEquals(SoftwareVersion.VERSION_8, version("10.1.3"))
        assertEquals(SoftwareVersion.VERSION_8, VersionParser.parseVersion(mapOf()))
    }

    @Test
    fun `reads the 7_1 counter names on 7_1 alone and refuses counters without entries`() {
        // A pkt_sent counter with value 500 and rate 7, which 7.1 names sent_throughput and
        // sent_throughput_rate.
        val xml = response("<global><counters><entry><name>pkt_sent</name><value>500</value><rate>7</rate></entry></counters></global>")

        assertEquals(mapOf("sent_throughput" to "500", "sent_throughput_rate" to "7"),
            values(GlobalCounterParsers.parseGlobalCounterMetrics(xml, FirewallDefinition.DEFINITION, SoftwareVersion.VERSION_7_1)))
        // Under 8 the same counter matches no name, giving an empty result rather than an error.
        assertEquals(mapOf<String, String>(),
            values(GlobalCounterParsers.parseGlobalCounterMetrics(xml, FirewallDefinition.DEFINITION, SoftwareVersion.VERSION_8)))
        // Counters with no entry at all throw, unlike counters whose entries match nothing.
        assertThrows(ExUnoException::class.java) {
            GlobalCounterParsers.parseGlobalCounterMetrics(response("<global><counters/></global>"), FirewallDefinition.DEFINITION, SoftwareVersion.VERSION_8)
        }
    }

    @Test
    fun `stops at high availability that is disabled`() {
        // With enabled set to no, the parser returns only the enabled flag as false.
        assertEquals(mapOf("high_availability_enabled" to "false"), values(HighAvailabilityParser.parse(response("<enabled>no</enabled>"))))
    }

    @Test
    fun `keeps the local and peer metrics when active-passive is missing`() {
        // The group has no active-passive section, yet the mode, local state and priority, and
        // peer priority are all still read.
        val xml = response("<enabled>yes</enabled><group><mode>Active-Active</mode>" +
                "<local-info><state>active-primary</state><priority>20</priority></local-info>" +
                "<peer-info><priority>30</priority></peer-info></group>")

        assertEquals(mapOf(
            "high_availability_enabled" to "true", "high_availability_mode" to "Active-Active", "high_availability_state" to "active-primary",
            "high_availability_priority" to "20", "high_availability_peer_priority" to "30"
        ), values(HighAvailabilityParser.parse(xml)))
    }

    @Test
    fun `reads a value from each line of the system resources`() {
        // top output in CDATA; each metric checked below comes from a different line.
        val xml = response("<![CDATA[top - 02:00:01 up 3 days,  3:12,  2 users,  load average: 0.52, 0.41, 0.38\n" +
                "Tasks: 142 total,   2 running, 139 sleeping,   0 stopped,   1 zombie\n" +
                "Cpu(s):  6.3%us,  2.1%sy,  0.4%ni, 90.2%id,  0.8%wa,  0.0%hi,  0.2%si,  0.0%st\n" +
                "Mem:   4040572k total,  3232458k used,   808114k free,    41220k buffers\n" +
                "Swap:  2008084k total,   502021k used,  1506063k free,   903708k cached]]>")

        val metrics = values(FirewallSystemResourcesParser.parseSystemResourceMetrics(xml))
        // users 2 from the first line, 0.41 as the middle of the three load averages, 1 zombie
        // from Tasks, 90.2 idle from Cpu(s), 3232458 used from Mem and 903708 cached from Swap.
        assertEquals(listOf("2", "0.41", "1", "90.2", "3232458", "903708"),
            listOf("users", "average_load_five_minutes", "zombie_tasks", "cpu_idle", "used_memory", "swap_cached").map { metrics[it] })
    }
}
