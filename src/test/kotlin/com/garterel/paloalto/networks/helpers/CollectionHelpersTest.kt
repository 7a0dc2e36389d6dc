/*
 * Tests RelationshipUtils and EventCreator on resources built by hand rather than collected.
 * Firewalls are built from FirewallDefinition through MetricUtils, and the fan from FanDefinition.
 * events runs EventCreator.addEvents on a collection holding one firewall, with an empty endpoint
 * map and a chosen minimum severity, and returns that firewall's events as "type: message".
 */
package com.garterel.paloalto.networks.helpers

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ExUnoResource
import com.garterel.paloalto.networks.CONNECTION_INFO_DEFINITION
import com.garterel.paloalto.networks.definition.resource.FanDefinition
import com.garterel.paloalto.networks.definition.resource.FirewallDefinition
import org.junit.jupiter.api.Assertions.assertDoesNotThrow
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class CollectionHelpersTest {

    /**
     * Increments on each firewall so that two firewalls in one collection get different serials.
     */
    private var serial = 0

    private fun firewall(vararg values: Pair<String, String>): ExUnoResource =
        FirewallDefinition.DEFINITION.toResource((listOf("serial" to "${serial++}") + values).map { (type, value) ->
            MetricUtils.createMetric(value, FirewallDefinition.DEFINITION.getMetricDefinition(type))
        })

    private fun fan() = FanDefinition.DEFINITION.toResource(listOf(
        FanDefinition.DEFINITION.toMetric("name", "Fan #1"), FanDefinition.DEFINITION.toMetric("slot", "1")
    ))

    private fun collection(vararg resources: ExUnoResource) = ExUnoCollectionResult().apply { addResources(resources.toList()) }

    /**
     * With an empty endpoint map, every event comes from the firewall's own metrics.
     */
    private fun events(firewall: ExUnoResource, minimumSeverity: String): List<String> {
        val connectionInfo = CONNECTION_INFO_DEFINITION.toConnectionInfo(mapOf(
            "host" to "fw01", "username" to "admin", "password" to "secret", "minimum_event_severity" to minimumSeverity
        ))
        EventCreator.addEvents(collection(firewall), mapOf(), connectionInfo)
        return firewall.events.map { "${it.type}: ${it.message}" }
    }

    /**
     * The peer priority is fixed at 100 and the mode is Active-Passive, so only the state, own
     * priority and preemptive flag vary.
     */
    private fun highAvailability(state: String, priority: String, preemptive: String = "yes") = firewall(
        "high_availability_preemptive" to preemptive, "high_availability_mode" to "Active-Passive",
        "high_availability_state" to state, "high_availability_priority" to priority, "high_availability_peer_priority" to "100"
    )

    @Test
    fun `needs exactly one firewall to relate resources to it`() {
        // No firewall with a fan throws, and two firewalls with a fan throw. Two firewalls with
        // nothing else pass, so the rule only applies when other resources need a parent.
        assertThrows(ExUnoException::class.java) { RelationshipUtils.makeStandardRelationships(collection(fan())) }
        assertThrows(ExUnoException::class.java) { RelationshipUtils.makeStandardRelationships(collection(firewall(), firewall(), fan())) }
        assertDoesNotThrow { RelationshipUtils.makeStandardRelationships(collection(firewall(), firewall())) }
    }

    @Test
    fun `raises a failover only for a preemptive passive firewall that outranks its peer`() {
        // Passive, preemptive and priority 10 against the peer's 100 raises a failover, so the
        // lower number ranks higher.
        assertEquals(listOf("high_availability_failover: Highest priority firewall failed over to peer."), events(highAvailability("passive", "10"), "Warning"))
        // Equal priorities of 100 and 100 raise nothing, and so do the active state and preemptive
        // "no".
        assertEquals(listOf<String>(), events(highAvailability("passive", "100"), "Warning"))
        assertEquals(listOf<String>(), events(highAvailability("active", "10"), "Warning"))
        assertEquals(listOf<String>(), events(highAvailability("passive", "10", preemptive = "no"), "Warning"))
    }

    @Test
    fun `raises compatibility events for mismatches at or above the minimum severity`() {
        // Only the application content is a mismatch, so at most one compatibility event can
        // appear.
        fun compatibility() = firewall("high_availability_app_compatibility" to "Mismatch", "high_availability_anti_virus_compatibility" to "MATCH")

        // The compatibility event is Info level. It shows at Info and is filtered out at Warning.
        assertEquals(listOf("high_availability_compatibility_info: Application Content Compatibility Mismatch"), events(compatibility(), "Info"))
        assertEquals(listOf<String>(), events(compatibility(), "Warning"))
        // The failover event is Warning level, so a Critical minimum drops it.
        assertEquals(listOf<String>(), events(highAvailability("passive", "10"), "Critical"))
    }
}
