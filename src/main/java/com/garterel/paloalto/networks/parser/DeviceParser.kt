package com.garterel.paloalto.networks.parser

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.paloalto.networks.helpers.ParserUtils
import java.util.TimeZone
import org.w3c.dom.Element

/**
 * Parses the device data for Palo Alto
 */
object DeviceParser {

    /**
     * @return the [TimeZone] from the [xmlResponse].  This will default to UTC if it can't be parsed out
     */
    fun getTimeZone(xmlResponse: String): TimeZone {
        try {
            val result = ParserUtils.xmlToResultElement(xmlResponse)
            // A missing entry element makes this cast fail, and the catch below turns that into
            // UTC.
            val entry = result.getElementsByTagName("entry").item(0) as Element

            val deviceConfig = ParserUtils.getAndVerifySingleElement(entry, "deviceconfig")
            val system = ParserUtils.getAndVerifySingleElement(deviceConfig, "system")

            val tzStr = system.getElementsByTagName("timezone").item(0)?.textContent ?: run{
                ExUnoLogger.warn("Could not parse time zone. Using UTC.")
                return TimeZone.getTimeZone("UTC")
            }

            // TimeZone.getTimeZone returns GMT for an unrecognised zone ID rather than throwing.
            return TimeZone.getTimeZone(tzStr)
        }
        catch (e: Exception) {
            ExUnoLogger.warn("Could not parse time zone. Using UTC.")
            ExUnoLogger.debug(e.message, e)
            return TimeZone.getTimeZone("UTC")
        }
    }

}
