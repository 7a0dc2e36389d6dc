/*
 * Tests MetricUtils parsing, the calculated firewall metrics from CalculatedMetrics, and the
 * ResourceUtils rule against two name metrics.
 */
package com.garterel.paloalto.networks.helpers

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.paloalto.networks.definition.resource.FirewallDefinition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class MetricHelpersTest {

    private val firewall = FirewallDefinition.DEFINITION

    private fun metric(type: String, value: String) = MetricUtils.createMetric(value, firewall.getMetricDefinition(type))

    @Test
    fun `turns text into booleans and integers, and blanks or bad values into nothing`() {
        val isDhcp = firewall.getMetricDefinition("is_dhcp")
        val activeSessions = firewall.getMetricDefinition("active_sessions")

        // Booleans accept yes or true in any case and map "no" to false. A value such as "1" gives
        // null, not an exception.
        assertEquals(listOf(true, true, false), listOf("Yes", "TRUE", "no").map { MetricUtils.createSafeMetric(it, isDhcp)!!.booleanValue })
        assertNull(MetricUtils.createSafeMetric("1", isDhcp))
        // Integers must parse exactly: "4.2" and a blank string give null.
        assertEquals(42, MetricUtils.createSafeMetric("42", activeSessions)!!.intValue)
        assertNull(MetricUtils.createSafeMetric("4.2", activeSessions))
        assertNull(MetricUtils.createSafeMetric("  ", activeSessions))
    }

    @Test
    fun `calculates percentages, zero for a zero denominator, and subtractions from a static value`() {
        // The expected values follow from these inputs: memory is 50/200 = 25.0%, sessions are 0/0
        // = 0.0, and cpu_busy is 100 − 90.5 = 9.5.
        val resource = firewall.toResource(listOf(
            metric("serial", "001"), metric("used_memory", "50"), metric("total_memory", "200"),
            metric("active_sessions", "0"), metric("maximum_supported_sessions", "0"), metric("cpu_idle", "90.5")
        ))

        CalculatedMetrics.createCalculatedMetrics(resource, firewall)

        assertEquals(25.0, resource.getMetric("memory_utilization").doubleValue)
        assertEquals(0.0, resource.getMetric("session_utilization").doubleValue)
        assertEquals(9.5, resource.getMetric("cpu_busy").doubleValue)
        // No swap inputs were given, so no swap metric is created.
        assertNull(resource.getMetric("swap_utilization"))
    }

    @Test
    fun `refuses a definition with two name metrics`() {
        // "true" and "TRUE" both mark a name metric. With two marked metrics the definition is
        // refused, even though the resource only has a value for name.
        val definition = ResourceDefinition("switch", "Switch").withMetricDefinitions(
            MetricDefinition("name", "Name").asKey().withMetadata(mapOf("metric_as_name" to "true")),
            MetricDefinition("alias", "Alias").withMetadata(mapOf("metric_as_name" to "TRUE"))
        )
        val resource = definition.toResource(listOf(definition.toMetric("name", "sw1")))

        assertThrows(ExUnoException::class.java) { ResourceUtils.addResourceName(resource, definition) }
    }
}
