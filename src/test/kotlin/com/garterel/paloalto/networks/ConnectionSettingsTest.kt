/*
 * Checks CONNECTION_INFO_DEFINITION. Host, username and password alone are enough, and the other
 * values come from defaults. A value outside a field's checks throws InvalidValueException.
 */
package com.garterel.paloalto.networks

import com.garterel.exuno.common.InvalidValueException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class ConnectionSettingsTest {

    private val required = mapOf("host" to "fw01.example.com", "username" to "admin", "password" to "secret")

    @Test
    fun `fills in the defaults`() {
        val connectionInfo = CONNECTION_INFO_DEFINITION.toConnectionInfo(required)

        assertEquals("443", connectionInfo["port"])
        assertEquals("No Verify", connectionInfo["ssl_config"])
        assertEquals("30", connectionInfo["connection_timeout"])
        assertEquals("Warning", connectionInfo["minimum_event_severity"])
        assertEquals("24", connectionInfo["threat_event_alive_hours"])
    }

    @Test
    fun `accepts each host form and refuses values outside the declared checks`() {
        // Short names, fully qualified names, IPv4 and IPv6 are each accepted and kept exactly as
        // given.
        listOf("fw01", "fw01.example.com", "192.0.2.10", "2001:db8::10").forEach {
            assertEquals(it, CONNECTION_INFO_DEFINITION.toConnectionInfo(required + ("host" to it))["host"])
        }
        // Each pair replaces one valid value, so a throw points to that one field. The pair's text
        // becomes the assertion message, and an empty password counts as refused.
        listOf(
            "host" to "fw_01!", "port" to "0", "connection_timeout" to "0", "threat_event_alive_hours" to "0",
            "minimum_event_severity" to "Debug", "ssl_config" to "TLS", "password" to ""
        ).forEach {
            assertThrows(InvalidValueException::class.java, { CONNECTION_INFO_DEFINITION.toConnectionInfo(required + it) }, it.toString())
        }
    }
}
