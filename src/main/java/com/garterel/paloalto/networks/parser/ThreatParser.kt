package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.IResourceEvent
import com.garterel.paloalto.networks.Constants
import com.garterel.paloalto.networks.definition.resource.ApplicationDefinition
import com.garterel.paloalto.networks.helpers.ParserUtils
import org.w3c.dom.Element
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Logic to parse the API response of the logs endpoint.
 */
object ThreatParser {

    /**
     * Parses threats into a map of application to a map of vsys to resource events. Entries without a parseable
     * receive_time, or older than eventAliveHours (in hours, if given), are skipped. Other missing elements fall back
     * to default values.
     */
    @Throws(ExUnoException::class)
    fun parseThreats(xmlResponse: String, timeZone: TimeZone, eventAliveHours: Int? = null): Map<String, Map<String, Set<IResourceEvent>>> {
        val result = ParserUtils.xmlToResultElement(xmlResponse)
        val log = ParserUtils.getAndVerifySingleElement(result, "log")
        val logs = ParserUtils.getAndVerifySingleElement(log, "logs")
        val entries = logs.getElementsByTagName("entry")

        if (entries.length < 1) {
            return mapOf()
        }

        val eventMap = mutableMapOf<String, MutableMap<String, MutableSet<IResourceEvent>>>()

        for (i in 0 until entries.length) {
            val entry = entries.item(i) as Element
            // Entries with no receive time, or with one that does not parse or is too old, are
            // skipped before app and vsys are read.
            val event = createEvent(entry, timeZone, eventAliveHours) ?: continue
            val app = entry.getAndLogElement("app") ?: "undefined"
            val vsys = entry.getAndLogElement("vsys") ?: "undefined"
            // Grouping is by app and then vsys. Missing values share the "undefined" bucket.
            eventMap.getOrPut(app, { mutableMapOf() })
                .getOrPut(vsys, { mutableSetOf() })
                .add(event)
        }

        return eventMap
    }

    private val DEFINITION = ApplicationDefinition.DEFINITION

    /**
     * Creates an ExUnoEvent from a threat log.
     */
    @Throws(ExUnoException::class)
    private fun createEvent(entry: Element, timeZone: TimeZone, eventAliveHours: Int?): IResourceEvent? {
        val receivedTimeString = entry.getAndLogElement("receive_time") ?: return null
        val date = timeToTimestamp(receivedTimeString, timeZone) ?: return null

        if (!isEventAlive(date, eventAliveHours))
            return null

        val eventType = severityToExUno(entry.getAndLogElement("severity"))
        val message = createEventMessage(entry)
        // The timestamp is the log's receive time, not the parse time.
        return DEFINITION.toEvent(eventType, message).withTimestamp(date)
    }

    /**
     * Determines if the current execution time is beyond (in hours, if defined) the time epoch for this event.
     */
    private fun  isEventAlive(eventDate: Date, eventAliveHours: Int?): Boolean {
        // Null disables the age filter. Zero keeps only events whose time is still in the future.
        if (eventAliveHours == null) {
            return true
        }

        val currentTime = Date().time
        val eventTime = eventDate.time
        val difference = currentTime - eventTime
        // One hour is 3.6E6 ms. For example, 24 hours allows up to 86,400,000 ms, and a
        // 25-hour-old event is dropped. A receive time in the future gives a negative difference
        // and always counts as alive.
        val acceptableTolerance = 3.6E6 * eventAliveHours
        return difference < acceptableTolerance
    }

    /**
     * Creates an event message from the parsed fields.
     */
    private fun createEventMessage(entry: Element): String {
        val logIdResult = entry.getAttribute("logid")
        // getAttribute returns an empty string when the attribute is absent, so both cases become
        // "undefined".
        val logId = if (logIdResult.isNullOrBlank()) "undefined" else logIdResult
        val subtype = entry.getAndLogElement("subtype") ?: ""
        val src = entry.getAndLogElement("src") ?: "undefined"
        val dst = entry.getAndLogElement("dst") ?: "undefined"
        val app = entry.getAndLogElement("app") ?: "undefined"
        val from = entry.getAndLogElement("from") ?: ""
        val to = entry.getAndLogElement("to") ?: ""
        val message = entry.getAndLogElement("threatid") ?: "Undefined threat"
        val direction = entry.getAndLogElement("direction") ?: ""
        val rawMessage = "$message detected on application $app with log id $logId. This $subtype $direction threat was detected from $from $src to $to $dst."
        // Missing subtype, direction, from or to fields leave runs of spaces, such as "This
        // threat". These are collapsed into one space.
        return rawMessage.replace("\\s+".toRegex(), " ")
    }

    /**
     * Attempts to get an element with the given tag name. If found returns the text content, if it cannot be found
     * logs that that the element could not be found.
     */
    private fun Element.getAndLogElement(tagName: String): String? {
        val value = this.getElementsByTagName(tagName).item(0)?.textContent
        if (value == null) {
            ExUnoLogger.debug("Could not get element $tagName from threat")
        }
        return value
    }

    /**
     * Converts a time string from the PAN event logs to a timestamp. Returns null if it cannot parse the timestamp. This
     * function will log any errors.
     */
    private fun timeToTimestamp(timeString: String, timeZone: TimeZone?): Date? {
        return try {
            // A new formatter is built on each call because SimpleDateFormat keeps mutable state
            // and is not thread-safe. "HH" is the 24-hour field that receive_time uses.
            val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            if (timeZone != null) {
                formatter.timeZone = timeZone
            }
            formatter.parse(timeString)
        } catch (e: ParseException) {
            ExUnoLogger.warn(e.message)
            ExUnoLogger.debug(e.message, e)
            null
        }
    }

    /**
     * Maps a PAN threat severity to an ExUno event type. Unknown severities are logged and treated as WARNING.
     */
    private fun severityToExUno(severity: String?): String {
        return when {
            // equals on a null String? is false, so a missing severity falls through to WARNING.
            severity.equals("medium") -> Constants.THREAT_WARNING
            severity.equals("info") || severity.equals("informational") || severity.equals("low") -> Constants.THREAT_INFO
            severity.equals("high") || severity.equals("critical") -> Constants.THREAT_CRITICAL
            else -> {
                ExUnoLogger.warn("Could not parse unknown severity $severity. Setting to WARNING.")
                Constants.THREAT_WARNING
            }
        }
    }
}
