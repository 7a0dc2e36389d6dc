/*
 * Checks InterfaceCounterParsers merging logical and hardware counters by interface name, and
 * ResourceParsers joining the tag groups of show_interface_all into one resource per interface.
 */
package com.garterel.paloalto.networks.parser

import com.garterel.paloalto.networks.definition.resource.InterfaceDefinition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class InterfaceParsersTest {

    private fun response(result: String) = "<response status=\"success\"><result>$result</result></response>"

    /**
     * Logical entries sit under nested ifnet with ibytes 10; hardware has e1 with ibytes 20 and
     * port rx-bytes 30, and e2 with ibytes 40.
     */
    private fun counters(vararg logicalNames: String) = response(
        "<ifnet><ifnet>" + logicalNames.joinToString("") { "<entry><name>$it</name><ibytes>10</ibytes></entry>" } + "</ifnet></ifnet>" +
                "<hw><entry><name>e1</name><ibytes>20</ibytes><port><rx-bytes>30</rx-bytes></port></entry>" +
                "<entry><name>e2</name><ibytes>40</ibytes></entry></hw>"
    )

    /**
     * Reduces each interface's metrics to their types so only metric names are compared.
     */
    private fun types(metricsByName: Map<String, Set<com.garterel.exuno.result.IMetric>>) =
        metricsByName.mapValues { entry -> entry.value.map { it.type }.toSet() }

    @Test
    fun `merges hardware counters into the logical interface of the same name`() {
        // e1 gets logical, hardware and port metrics, while e2 has no logical entry and keeps only
        // the hardware one.
        val metrics = InterfaceCounterParsers.parseInterfaceCounterMetrics(counters("e1"), InterfaceDefinition.DEFINITION)

        assertEquals(mapOf(
            "e1" to setOf("logical_received_throughput", "hw_received_throughput", "physical_port_received_throughput"),
            "e2" to setOf("hw_received_throughput")
        ), types(metrics))
    }

    @Test
    fun `stops the logical counters at a duplicate name and keeps the rest`() {
        // The second e1 ends the logical counters, so e3 is never reached and absent, while e1
        // still holds its three metrics.
        val metrics = InterfaceCounterParsers.parseInterfaceCounterMetrics(counters("e1", "e1", "e3"), InterfaceDefinition.DEFINITION)

        assertEquals(setOf("e1", "e2"), metrics.keys)
        assertEquals(3, metrics.getValue("e1").size)
    }

    /**
     * Shares both its name and its id of 16 with the ifnet entry in the next test.
     */
    private val hardware = "<hw><entry><name>ethernet1/1</name><mac>00:1b:17:00:01:10</mac><id>16</id></entry></hw>"

    @Test
    fun `joins the entries of several tag groups by the matcher`() {
        val xml = response("<ifnet><entry><name>ethernet1/1</name><zone>trust</zone><id>16</id></entry></ifnet>$hardware")

        // mac comes from the hw group and zone from ifnet, so the single resource shows the two
        // groups were joined.
        val resource = ResourceParsers.parseStandardMultipleResource(xml, "show_interface_all", InterfaceDefinition.DEFINITION).single()
        assertEquals(listOf("00:1b:17:00:01:10", "trust", "16"), listOf("mac", "zone", "id").map { resource.getMetric(it).stringValue })
    }

    @Test
    fun `skips a tag group that is not there`() {
        // Only the hw group is present; the missing ifnet group is passed over and one resource
        // still results.
        val resources = ResourceParsers.parseStandardMultipleResource(response(hardware), "show_interface_all", InterfaceDefinition.DEFINITION)

        assertEquals("ethernet1/1", resources.single().getMetric("name").stringValue)
    }
}
