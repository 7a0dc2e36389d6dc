/*
 * Checks how ApplicationParser reads the text table of an application statistics response: a
 * header with reordered columns is refused, malformed rows are dropped, reading stops at the Total
 * row, and the vsys totals come from that Total row.
 */
package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.ExUnoException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class ApplicationParserTest {

    private val header = "App (report-as)   sessions   packets   bytes   app changed   threats"

    /**
     * Puts the header, a dashed rule and the rows in CDATA inside a successful response, the shape
     * both parser methods are given here.
     */
    private fun statistics(header: String, vararg rows: String) =
        "<response status=\"success\"><result><![CDATA[\n$header\n-------\n${rows.joinToString("\n")}\n]]></result></response>"

    @Test
    fun `refuses a header whose columns moved`() {
        // The packets and bytes columns are swapped, so the parser must throw rather than read one
        // as the other.
        val moved = statistics("App (report-as)   sessions   bytes   packets   app changed   threats", "dns 1 2 3 0 0")

        assertThrows(ExUnoException::class.java) { ApplicationParser.parseApplicationStatistics("vsys1", moved) }
    }

    @Test
    fun `drops a malformed row and stops at the Total row`() {
        // 'ms rdp' splits into seven fields instead of six and is dropped, and 'ntp' comes after
        // Total and is never read, leaving only web-browsing.
        val xml = statistics(header, "web-browsing 12 340 51200 0 1", "ms rdp 5 6 7 0 0", "Total 17 346 51207 0 1", "ntp 1 2 3 0 0")

        val application = ApplicationParser.parseApplicationStatistics("vsys1", xml).single()
        assertEquals("web-browsing", application.getMetric("name").stringValue)
        assertEquals("vsys1", application.getMetric("vsys").stringValue)
        assertEquals(51200, application.getMetric("throughput").intValue)
    }

    @Test
    fun `reads the vsys totals from the Total row and refuses a table without one`() {
        val totals = ApplicationParser.parseVsysTotalAppStatus(statistics(header, "dns 1 2 3 0 0", "Total 17 346 51207 2 1"))
            .associate { it.type to it.stringValue }

        assertEquals(mapOf("sessions" to "17", "packet_throughput" to "346", "throughput" to "51207", "app_changes" to "2", "threats" to "1"), totals)
        // With no Total row there are no totals to read, so this throws.
        assertThrows(ExUnoException::class.java) { ApplicationParser.parseVsysTotalAppStatus(statistics(header, "dns 1 2 3 0 0")) }
    }
}
