/*
 * Checks ThreatParser.parseThreats, which turns log entries into threat events grouped by app and
 * then by vsys, covering severity mapping, the age cutoff, the undefined fallbacks and reading
 * receive times in the firewall's time zone. Most receive times are set relative to now, so the
 * age checks hold whenever the tests run.
 */
package com.garterel.paloalto.networks.parser

import com.garterel.paloalto.networks.Constants
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.TimeZone

class ThreatParserTest {

    private val utc = TimeZone.getTimeZone("UTC")

    /**
     * Formats a moment the given minutes before now in the log's yyyy/MM/dd HH:mm:ss form, in UTC
     * to match the zone passed to the parser.
     */
    private fun minutesAgo(minutes: Long) =
        SimpleDateFormat("yyyy/MM/dd HH:mm:ss").apply { timeZone = utc }.format(Date(System.currentTimeMillis() - minutes * 60_000))

    private fun log(vararg entries: String) =
        "<response status=\"success\"><result><log><logs>${entries.joinToString("")}</logs></log></result></response>"

    private fun entry(receiveTime: String, fields: String) = "<entry><receive_time>$receiveTime</receive_time>$fields</entry>"

    @Test
    fun `maps each severity to a threat event type`() {
        val severities = listOf("medium", "low", "informational", "info", "high", "critical", "unknown")
        // Each entry uses its severity as its app, so the result map is keyed by severity.
        val xml = log(*severities.map { entry(minutesAgo(5), "<app>$it</app><vsys>vsys1</vsys><severity>$it</severity>") }.toTypedArray())

        val types = ThreatParser.parseThreats(xml, utc).mapValues { it.value.getValue("vsys1").single().type }
        // medium and any unrecognized severity become warnings, low and both info spellings become
        // info, and high and critical become critical.
        assertEquals(mapOf(
            "medium" to Constants.THREAT_WARNING, "low" to Constants.THREAT_INFO, "informational" to Constants.THREAT_INFO,
            "info" to Constants.THREAT_INFO, "high" to Constants.THREAT_CRITICAL, "critical" to Constants.THREAT_CRITICAL,
            "unknown" to Constants.THREAT_WARNING
        ), types)
    }

    @Test
    fun `drops threats older than the alive hours unless none are given`() {
        val xml = log(entry(minutesAgo(30), "<app>recent</app>"), entry(minutesAgo(180), "<app>old</app>"))

        // With one alive hour the 180-minute entry is dropped and the 30-minute one kept; with no
        // hours given both stay.
        assertEquals(setOf("recent"), ThreatParser.parseThreats(xml, utc, 1).keys)
        assertEquals(setOf("recent", "old"), ThreatParser.parseThreats(xml, utc).keys)
    }

    @Test
    fun `groups a threat without app or vsys under undefined and fills in its message`() {
        val xml = log(entry(minutesAgo(5), "<severity>high</severity>"))

        // With no app or vsys, both grouping keys are 'undefined'.
        val event = ThreatParser.parseThreats(xml, utc).getValue("undefined").getValue("undefined").single()
        // Every missing field in the message text reads undefined as well.
        assertEquals("Undefined threat detected on application undefined with log id undefined. This threat was detected from undefined to undefined.", event.message)
    }

    @Test
    fun `stamps a threat with its 24-hour receive time in the firewall's time zone`() {
        // The HH pattern reads 21:15 as an evening time, not as a 12-hour clock value.
        val xml = log(entry("2026/01/05 12:30:00", "<app>web</app>"), entry("2026/01/05 21:15:00", "<app>dns</app>"))

        val stamps = ThreatParser.parseThreats(xml, TimeZone.getTimeZone("America/Chicago"))
            .mapValues { it.value.getValue("undefined").single().timestamp.toInstant() }
        // Chicago is six hours behind UTC at this time of year, so 12:30 becomes 18:30 UTC and
        // 21:15 crosses midnight to 03:15 UTC the next day.
        assertEquals(mapOf("web" to Instant.parse("2026-01-05T18:30:00Z"), "dns" to Instant.parse("2026-01-06T03:15:00Z")), stamps)
    }
}
