/*
 * Turns the resources already collected in an ExUnoCollectionResult into events attached to those
 * resources, keeping only events at or above a configured minimum severity. addEvents reads two
 * connection settings and then runs four passes in a fixed order: policy-based forwarding rules,
 * threat log entries, high-availability checks on the firewall, and fan, power rail and thermal
 * alarms. Each pass reads string metrics, builds an event through a resource definition's toEvent
 * and hands it to addIfMinSeverity. The high-availability pass always calls getFirewallResource,
 * which throws unless there is exactly one firewall, so in that case the environmental pass never
 * runs.
 */
package com.garterel.paloalto.networks.helpers

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IResource
import com.garterel.exuno.result.IResourceEvent
import com.garterel.paloalto.networks.Endpoints
import com.garterel.paloalto.networks.definition.resource.ApplicationDefinition
import com.garterel.paloalto.networks.definition.resource.FanDefinition
import com.garterel.paloalto.networks.definition.resource.FirewallDefinition
import com.garterel.paloalto.networks.definition.resource.PolicyBasedForwardingTableRuleDefinition
import com.garterel.paloalto.networks.definition.resource.PowerRailDefinition
import com.garterel.paloalto.networks.definition.resource.ThermalSensorDefinition
import com.garterel.paloalto.networks.definition.resource.VsysDefinition
import com.garterel.paloalto.networks.parser.DeviceParser
import com.garterel.paloalto.networks.parser.ThreatParser
import java.util.TimeZone

object EventCreator {
    /**
     * Together with EVENT_METRIC, picks out the firewall metrics that the high-availability
     * compatibility check compares.
     */
    const val HA_COMPATIBILITY_METRIC = "ha_compatibility_metric"
    const val EVENT_METRIC = "event_metric"


    @Throws(ExUnoException::class)
    fun addEvents(
            collectionResult: ExUnoCollectionResult,
            result: Map<String, String>,
            connectionInfo: ConnectionInfo
    ) {
        // A non-numeric setting makes toInt throw NumberFormatException before any event is added.
        val eventAliveHours = connectionInfo["threat_event_alive_hours"].toInt()
        // Passed on unchanged; findEventThreshold turns it into a number for each event.
        val minimumSeverity = connectionInfo["minimum_event_severity"]

        // The passes share no state, but an exception from the threat or high-availability pass
        // stops every pass after it.
        addPolicyBasedForwardingEvents(collectionResult, minimumSeverity)
        addThreatEvents(collectionResult, result, eventAliveHours, minimumSeverity)
        addHighAvailabilityEvents(collectionResult, minimumSeverity)
        addEnvironmentalAlarmEvents(collectionResult, minimumSeverity)
    }

    private fun addEnvironmentalAlarmEvents(collectionResult: ExUnoCollectionResult, minimumSeverity: String) {
        addEnvironmentalAlarmEventsForType(
                collectionResult.getResourcesOfType(FanDefinition.TYPE),
                FanDefinition.DEFINITION,
                "fan_alarm_warn",
                minimumSeverity
        )

        addEnvironmentalAlarmEventsForType(
                collectionResult.getResourcesOfType(PowerRailDefinition.TYPE),
                PowerRailDefinition.DEFINITION,
                "power_rail_alarm_warn",
                minimumSeverity
        )

        addEnvironmentalAlarmEventsForType(
                collectionResult.getResourcesOfType(ThermalSensorDefinition.TYPE),
                ThermalSensorDefinition.DEFINITION,
                "thermal_alarm_warn",
                minimumSeverity
        )
    }

    /**
     * Only the text "true", in any case, counts as an alarm; a missing alarm metric or any other
     * value adds nothing. The cast requires each resource to be an ExUnoResource so events can be
     * added to it.
     */
    private fun addEnvironmentalAlarmEventsForType(resources: Collection<IResource>,
                                                   definition: IResourceDefinition,
                                                   alarmKey: String,
                                                   minimumSeverity: String) {
        resources.forEach { resource ->
            if (resource.hasMetric("alarm")) {
                val alarmString = resource.getMetric("alarm").stringValue.toLowerCase()
                if (alarmString == "true") {
                    val mutableResource = resource as ExUnoResource
                    val event = definition.toEvent(alarmKey, "${mutableResource.name} raised an alarm")
                    mutableResource.addIfMinSeverity(event, minimumSeverity)
                }
            }
        }
    }

    private fun addHighAvailabilityEvents(collectionResult: ExUnoCollectionResult, minimumSeverity: String) {
        val firewallDefinition = FirewallDefinition.DEFINITION
        val firewall = getFirewallResource(collectionResult)

        addFailoverEvent(firewall, minimumSeverity)

        // If no metric group is stored under HA_COMPATIBILITY_METRIC, the compatibility check is
        // skipped, but the failover check above has already run.
        val compatibilityMetrics = MetricUtils.metricsByMetadataKey(EVENT_METRIC, firewallDefinition)[HA_COMPATIBILITY_METRIC]
                ?: return
        compatibilityMetrics.forEach { metricDefinition ->
            if (firewall.hasMetric(metricDefinition.type)) {
                val metricValue = firewall.getMetric(metricDefinition.type).stringValue
                // Any value other than "match", in any case, raises an event. For example,
                // "Mismatch" gives the message "<typeLabel> Mismatch".
                if (metricValue.toLowerCase() != "match") {
                    val eventMessage = "${metricDefinition.typeLabel} $metricValue"
                    val event = firewallDefinition.toEvent("high_availability_compatibility_info", eventMessage)
                    firewall.addIfMinSeverity(event, minimumSeverity)
                }
            }
        }
    }

    @Throws(ExUnoException::class)
    private fun addFailoverEvent(firewall: ExUnoResource, minimumSeverity: String) {
        // A failover event needs preemption on, both priorities present, a mode of exactly
        // "Active-Passive" and a known state. Any missing metric ends the check without an event.
        if (firewall.hasMetric("high_availability_preemptive")) {
            if (firewall.getMetricBooleanValue("high_availability_preemptive")) {
                val priority = firewall.getMetric("high_availability_priority")?.intValue ?: return
                val peerPriority = firewall.getMetric("high_availability_peer_priority")?.intValue ?: return
                val haMode = firewall.getMetric("high_availability_mode")?.stringValue

                if (haMode == "Active-Passive") {
                    // The state is compared to "active" case-sensitively, so any other value
                    // counts as not active.
                    val active = firewall.getMetric("high_availability_state")?.stringValue?.let { state ->
                        state == "active"
                    } ?: return
                    if (!active && isHighestPriority(priority, peerPriority)) {
                        val errorMessage = "Highest priority firewall failed over to peer."
                        val event = FirewallDefinition.DEFINITION.toEvent("high_availability_failover", errorMessage)
                        firewall.addIfMinSeverity(event, minimumSeverity)
                    }
                }
            }
        }
    }

    /**
     * A lower number means a higher priority. Priority 50 against a peer's 100 returns true, so a
     * passive firewall at 50 raises a failover event. Equal priorities return false.
     */
    private fun isHighestPriority(priority: Int, peerPriority: Int): Boolean {
        return priority < peerPriority
    }

    private fun addPolicyBasedForwardingEvents(collectionResult: ExUnoCollectionResult, minimumSeverity: String) {
        // Rules missing either metric are skipped. A rule with state "Active" and next hop "down"
        // raises an event quoting "down"; an inactive rule never does.
        collectionResult.getResourcesOfType(PolicyBasedForwardingTableRuleDefinition.TYPE)
                .filter { pbfr -> pbfr.hasMetric("state") && pbfr.hasMetric("next_hop_state") }
                .forEach { pbfr ->
                    val state = pbfr.getMetric("state").stringValue
                    val nextHopState = pbfr.getMetric("next_hop_state").stringValue

                    if (state.toLowerCase() == "active" && nextHopState.toLowerCase() != "up") {
                        val eventMessage = "Next Hop is in '${nextHopState}' state instead of expected 'UP' for an active rule."
                        val event = PolicyBasedForwardingTableRuleDefinition.DEFINITION.toEvent("next_hop_state_event", eventMessage)
                        (pbfr as ExUnoResource).addIfMinSeverity(event, minimumSeverity)
                    }
                }
    }

    @Throws(ExUnoException::class)
    private fun addThreatEvents(collectionResult: ExUnoCollectionResult,
                                resultMap: Map<String, String>,
                                eventAliveHours: Int,
                                minimumSeverity: String) {
        // With no threat log in the results, this pass adds nothing and does not look up the
        // firewall.
        val threatEventLog = resultMap[Endpoints.THREATS.key] ?: return
        val timezone = getTimezone(resultMap)
        // Returns, for each application name, a map from vsys name to that pair's events;
        // eventAliveHours and the device timezone are handed on to the parser.
        val eventsByApp = ThreatParser.parseThreats(threatEventLog, timezone, eventAliveHours)

        // Firewall and vsys resources by name, used as fallbacks for events
        val firewall = getFirewallResource(collectionResult)
        val vsysMap = getResourceOfTypeByName(collectionResult, VsysDefinition.TYPE)

        // Each app and vsys pair picks one owner for its events: the single application whose name
        // and vsys metrics both match; otherwise, when none or several match, the vsys resource of
        // that name; and failing that, the firewall.
        eventsByApp.forEach { (appName, vsysEvents) ->
            vsysEvents.forEach { (vsys, events) ->

                // Search for all apps with app name and vsys
                val eventResource = collectionResult.getResourcesOfType(ApplicationDefinition.TYPE)
                        .filter { resource ->
                            resource.getMetric("name").stringValue == appName &&
                                    resource.getMetric("vsys").stringValue == vsys
                        }
                        .let { applications ->
                            // Only one app should exist with the given app name and vsys
                            if (applications.size == 1) {
                                applications.first() as ExUnoResource
                            } else {
                                // May have a vsys resource with given name
                                vsysMap[vsys] ?: firewall
                            }
                        }
                events.forEach { event ->
                    eventResource.addIfMinSeverity(event, minimumSeverity)
                }
            }
        }
    }

    private fun getTimezone(resultMap: Map<String, String>): TimeZone {
        // When there is no devices response, the string "UTC" is passed in its place, and the
        // result then depends on how DeviceParser.getTimeZone parses that input.
        val devicesInfoResults = resultMap[Endpoints.DEVICES.key] ?: "UTC"
        return DeviceParser.getTimeZone(devicesInfoResults)
    }

    @Throws(ExUnoException::class)
    private fun getFirewallResource(collectionResult: ExUnoCollectionResult): ExUnoResource {
        val firewallResources = collectionResult.getResourcesOfType(FirewallDefinition.TYPE)

        // Zero or several firewalls both throw, because events that find no application or vsys
        // owner fall back to this one resource.
        if (firewallResources.size != 1) {
            throw ExUnoException("Expected 1 firewall resource but found ${firewallResources.size}")
        }

        return firewallResources[0] as ExUnoResource
    }

    /**
     * Keys each resource by its name metric. associateBy keeps the last resource when two share a
     * name.
     */
    private fun getResourceOfTypeByName(collectionResult: ExUnoCollectionResult, type: String) =
            collectionResult.getResourcesOfType(type)
                    .map { resource ->
                        val name = resource.getMetric("name").stringValue
                        name to resource as ExUnoResource
                    }.associateBy(
                            { it.first }, { it.second }
                    )

    /**
     * The threshold is worked out again for every event. An event is kept when its severity's
     * toInt() is at least that threshold; otherwise it is only logged at debug level and dropped.
     */
    private fun ExUnoResource.addIfMinSeverity(event: IResourceEvent, minimumSeverity: String) {
        val eventSeverityThreshold = findEventThreshold(minimumSeverity)
        if (event.severity.toInt() >= eventSeverityThreshold) {
            this.addEvent(event)
        } else {
            ExUnoLogger.debug("Filtered out event ${event.severity} ${event.typeLabel}: ${event.message} for resource $name due to severity filter for alerts less than $minimumSeverity")
        }
    }

    /**
     * Only the exact, case-sensitive strings "Info", "Warning" and "Critical" set a threshold. Any
     * other setting, such as "warning", gives 0, so every event whose severity number is 0 or more
     * passes.
     */
    private fun findEventThreshold(minimumSeverity: String): Int {
        return when (minimumSeverity) {
            "Info" -> IResourceEvent.Severity.INFO.toInt()
            "Warning" -> IResourceEvent.Severity.WARNING.toInt()
            "Critical" -> IResourceEvent.Severity.CRITICAL.toInt()
            else -> 0
        }
    }
}
