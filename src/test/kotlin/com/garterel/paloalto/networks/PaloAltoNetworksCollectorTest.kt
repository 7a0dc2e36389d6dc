/*
 * Collects once from a StandInFirewall before any test runs, then checks that shared result from
 * several sides. The tests cover the resource names in order and chosen read or calculated
 * metrics, the exact relationship set, and the events at the default minimum severity. They also
 * check that the result fits COLLECTION_DEFINITION. No test changes result, so the tests don't
 * depend on their order.
 */
package com.garterel.paloalto.networks

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.IResource
import com.garterel.paloalto.networks.definition.PaloAltoCollectionDefinition.COLLECTION_DEFINITION
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class PaloAltoNetworksCollectorTest {

    private val firewall = StandInFirewall()
    private lateinit var result: ExUnoCollectionResult

    @BeforeAll
    fun collect() {
        // A failed or slow collection throws here, within the 30-second wait, and every test in
        // the class fails.
        result = await(PaloAltoNetworksCollector.collect(firewall.vertx, firewall.connectionInfo()))
    }

    @AfterAll
    fun stop() = firewall.close()

    /**
     * single throws when no resource matches or when more than one does. For that reason it can't
     * be used for "web-browsing", which appears once per vsys.
     */
    private fun resource(type: String, name: String) = result.getResourcesOfType(type).single { it.name == name }

    private fun value(type: String, name: String, metric: String) = resource(type, name).getMetric(metric)?.stringValue

    private fun label(resource: IResource) = "${resource.type} ${resource.name}"

    @Test
    fun `collects every resource type with read and calculated metrics`() {
        // groupBy keeps the order of result.resources, so the lists below check order and
        // duplicates as well as membership.
        val names = result.resources.groupBy({ it.type }, { it.name })
        assertEquals(listOf("pa-fw01"), names["firewall"])
        assertEquals(listOf("ethernet1/1", "ethernet1/2", "ethernet1/3", "ethernet1/4"), names["interface"])
        assertEquals(listOf("web-browsing", "ssl", "dns", "web-browsing", "ntp"), names["application"])
        assertEquals(listOf("default", "guest"), names["virtual_router"])
        assertEquals(listOf("to-backup-isp", "lab-bypass", "guest-web"), names["policy_based_forwarding_table_rule"])
        assertEquals(listOf("Fan #1 RPM", "Fan #2 RPM"), names["fan"])
        assertEquals(listOf("Temperature near CPU", "Temperature at board"), names["thermal_sensor"])
        assertEquals(listOf("Power: 1.0V", "Power: 3.3V"), names["power_rail"])
        assertEquals(listOf("Corporate", "vsys2"), names["vsys"])

        assertEquals("001801000123", value("firewall", "pa-fw01", "serial"))
        // The value is compared as the Double's full text, unrounded, so the floating-point error
        // of the calculation is part of the expected string.
        assertEquals("9.799999999999997", value("firewall", "pa-fw01", "cpu_busy"))
        assertEquals("guest", value("interface", "ethernet1/3", "zone"))
        assertEquals("913346120", value("interface", "ethernet1/3", "hw_received_throughput"))
        // The same interface carries different hardware and logical counters, so the two metrics
        // are read separately.
        assertEquals("812346120", value("interface", "ethernet1/3", "logical_received_throughput"))
        assertEquals("0.16", value("virtual_router", "default", "ipv4_table_utilization"))
        assertEquals("0.4", value("virtual_router", "guest", "ipv4_table_utilization"))
        assertEquals("1446", value("vsys", "Corporate", "sessions"))
        assertEquals("41.5", value("thermal_sensor", "Temperature near CPU", "temperature"))
        assertEquals("Down", value("policy_based_forwarding_table_rule", "to-backup-isp", "next_hop_state"))
    }

    @Test
    fun `relates the resources as the data allows`() {
        val relationships = result.relationships.map { "${label(it.parent)} -> ${label(it.child)}" }.toSet()

        // Every resource except firewall, application and policy-based forwarding rule is expected
        // to be a child of the firewall.
        val firewallChildren = result.resources.filter { it.type !in setOf("firewall", "application", "policy_based_forwarding_table_rule") }
        assertTrue(relationships.containsAll(firewallChildren.map { "firewall pa-fw01 -> ${label(it)}" }))
        assertEquals(setOf(
            "interface ethernet1/1 -> policy_based_forwarding_table_rule to-backup-isp",
            "interface ethernet1/2 -> policy_based_forwarding_table_rule lab-bypass",
            "interface ethernet1/3 -> policy_based_forwarding_table_rule guest-web",
            "virtual_router default -> interface ethernet1/1",
            "virtual_router default -> interface ethernet1/2",
            "virtual_router guest -> interface ethernet1/3",
            "vsys Corporate -> interface ethernet1/1",
            "vsys Corporate -> interface ethernet1/2",
            "vsys Corporate -> virtual_router default",
            "vsys vsys2 -> interface ethernet1/3",
            "vsys vsys2 -> virtual_router guest",
            "vsys Corporate -> application web-browsing",
            "vsys Corporate -> application ssl",
            "vsys Corporate -> application dns",
            "vsys vsys2 -> application web-browsing",
            "vsys vsys2 -> application ntp",
            "vsys Corporate -> policy_based_forwarding_table_rule to-backup-isp",
            "vsys Corporate -> policy_based_forwarding_table_rule lab-bypass",
            "vsys vsys2 -> policy_based_forwarding_table_rule guest-web"
        ), relationships.filterNot { it.startsWith("firewall ") }.toSet())
        // relationships was turned into a set above, so this count, firewall edges plus the 19
        // listed, also catches duplicates and anything unlisted.
        assertEquals(firewallChildren.size + 19, result.relationships.size)
    }

    @Test
    fun `raises the events at or above the minimum severity`() {
        // The list follows resource order, then event order within each resource, so the assertion
        // checks sequence too.
        val events = result.resources.flatMap { resource -> resource.events.map { "${label(resource)}: ${it.type} ${it.severity}" } }

        // Only events at Warning or above appear, because the default minimum severity is Warning.
        assertEquals(listOf(
            "firewall pa-fw01: threat_critical CRITICAL",
            "firewall pa-fw01: high_availability_failover WARNING",
            "application web-browsing: threat_critical CRITICAL",
            "policy_based_forwarding_table_rule to-backup-isp: next_hop_state_event WARNING",
            "fan Fan #2 RPM: fan_alarm_warn WARNING",
            "vsys vsys2: threat_warning WARNING"
        ), events)
        // single() also requires that this rule has exactly one event.
        assertEquals(
            "Next Hop is in 'Down' state instead of expected 'UP' for an active rule.",
            resource("policy_based_forwarding_table_rule", "to-backup-isp").events.single().message
        )
    }

    @Test
    fun `holds only the resource types and relationship pairs the collection definition lists`() {
        val types = COLLECTION_DEFINITION.resourceDefinitions.map { it.type }.toSet()
        assertTrue(result.resources.all { it.type in types })

        val vsys = resource("vsys", "Corporate")
        val application = resource("application", "dns")
        // The definition allows vsys to application, but application to vsys throws, so the
        // direction of a pair matters.
        assertEquals(application, COLLECTION_DEFINITION.toRelationship(vsys, application).child)
        assertThrows(ExUnoException::class.java) { COLLECTION_DEFINITION.toRelationship(application, vsys) }
    }

    @Test
    fun `tags every fan, thermal sensor and power rail metric with the environmentals endpoint it is read from`() {
        val hardware = COLLECTION_DEFINITION.resourceDefinitions.filter { it.type in setOf("fan", "thermal_sensor", "power_rail") }
        // There must be exactly three hardware definitions, and every one of their metrics must
        // have endpoint metadata equal to the environmentals key. A missing entry would add null
        // to the set and fail the check.
        assertEquals(3, hardware.size)
        assertEquals(setOf(Endpoints.ENVIRONMENTALS.key), hardware.flatMap { it.metricDefinitions }.map { it.getMetadata("endpoint") }.toSet())
    }
}
