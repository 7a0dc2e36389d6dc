/*
 * Checks three configuration parsers: RoutingParser picking forwarding-table metrics by router
 * type, DeviceParser reading the time zone with a fallback to UTC, and VsysParser naming each vsys
 * and collecting its imported interfaces and virtual routers.
 */
package com.garterel.paloalto.networks.parser

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.util.TimeZone

class ConfigParsersTest {

    private fun response(result: String) = "<response status=\"success\"><result>$result</result></response>"

    @Test
    fun `reads the router type of each fib entry`() {
        // Builds one fib entry with a max of 100 and 5 entries; only the type decides which metric
        // names it yields.
        fun fib(vr: String, type: String) = "<entry><vr>$vr</vr><type>$type</type><max>100</max><nentries>5</nentries></entry>"
        // Type 0 should give the IPv4 metrics and type 1 the IPv6 ones, while 7 matches neither,
        // so router 'odd' keeps only its name.
        val routers = RoutingParser.parseVirtualRoutersFib(response("<fibs>${fib("v4", "0")}${fib("v6", "1")}${fib("odd", "7")}</fibs>"))

        // Reduces each router's metrics to their types, so the assertion checks which metrics a
        // type selects, not their values.
        val metricTypes = routers.keys.associate { router -> router.name to router.metrics.map { it.type }.toSet() }
        assertEquals(mapOf(
            "v4" to setOf("name", "max_forwarding_table_entries_ipv4", "num_entries_ipv4"),
            "v6" to setOf("name", "max_forwarding_table_entries_ipv6", "num_entries_ipv6"),
            "odd" to setOf("name")
        ), metricTypes)
    }

    @Test
    fun `falls back to UTC when the time zone cannot be read`() {
        fun devices(system: String) = response("<devices><entry><deviceconfig><system>$system</system></deviceconfig></entry></devices>")

        // A readable timezone gives its own id; a system without one, or input that is not a
        // devices response at all such as the bare string 'UTC', falls back to UTC.
        assertEquals("Asia/Tokyo", DeviceParser.getTimeZone(devices("<timezone>Asia/Tokyo</timezone>")).id)
        assertEquals(TimeZone.getTimeZone("UTC"), DeviceParser.getTimeZone(devices("<hostname>fw</hostname>")))
        assertEquals(TimeZone.getTimeZone("UTC"), DeviceParser.getTimeZone("UTC"))
    }

    @Test
    fun `names a vsys by its display name or else its name, with its members`() {
        // vsys1 has a display name and members, while vsys2 has a blank display name and an empty
        // network element.
        val xml = response("<devices><entry><vsys>" +
                "<entry name=\"vsys1\"><display-name>Corporate</display-name><import><network>" +
                "<interface><member>e1</member><member>e2</member></interface><virtual-router><member>vr1</member></virtual-router>" +
                "</network></import></entry>" +
                "<entry name=\"vsys2\"><display-name> </display-name><import><network/></import></entry>" +
                "</vsys></entry></devices>")

        // Keys the result by display_name, so vsys2 showing up under its name attribute shows that
        // a blank display name is not used.
        val vsysList = VsysParser.parse(xml).entries.associate { (vsys, members) ->
            vsys.getMetric("display_name").stringValue to members
        }
        // An empty network still yields both member sets, empty rather than absent.
        assertEquals(mapOf(
            "Corporate" to mapOf("interface" to setOf("e1", "e2"), "virtual_router" to setOf("vr1")),
            "vsys2" to mapOf("interface" to setOf<String>(), "virtual_router" to setOf())
        ), vsysList)
    }
}
