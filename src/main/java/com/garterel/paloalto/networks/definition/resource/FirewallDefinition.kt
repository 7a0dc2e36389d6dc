/*
 * Builds, once and at object initialisation, the monitoring schema for a firewall resource: every
 * metric it can report and every event it can raise. Each MetricDefinition pairs a key and label
 * with a value type, a category, units and a metadata map. For read metrics, the metadata names
 * the Endpoints entry that supplies the raw value and how to find it there: by xml_object plus
 * xml_key, by regex_key, or by counter_name with a counter_type of value or rate. Metrics with no
 * endpoint carry calculated_metric metadata instead, and that metadata names other metric keys
 * from this same definition as operands.
 */
package com.garterel.paloalto.networks.definition.resource

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.EventDefinition
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.paloalto.networks.Constants
import com.garterel.paloalto.networks.Endpoints

/**
 * Singleton whose only members are the two vals TYPE and DEFINITION, so callers read them directly
 * and never construct anything. The COUNTERS metrics come in pairs that share a counter_name: an
 * asCounter metric with counter_type value and an asInteger metric with counter_type rate, as with
 * received_throughput and received_throughput_rate over pkt_recv. A new counter should follow the
 * same pairing. The two sent_throughput metrics also carry an alternate counter_name_71 entry.
 * Each of the seven HA compatibility metrics carries event_metric ha_compatibility_metric.
 */
object FirewallDefinition
{
    // Resource type key, passed as the first argument of the ResourceDefinition below. Object
    // properties initialise in declaration order, so this val must stay above DEFINITION. If it
    // were moved below, the constructor would receive it before it was set.
    val TYPE = "firewall"
    // The builder chain runs once, when the object is first accessed. serial is the only metric
    // marked asKey. ip_address, ipv6_address and the two HA management IP metrics are marked as
    // external identifiers, and the two peer IP metrics use asExternalReferenceToCompanion.
    // Percent metrics relate a numerator to a denominator: for example, 500 active_sessions
    // against 1000 maximum_supported_sessions gives a session_utilization of 50. cpu_busy
    // subtracts cpu_idle from the static value 100, so an idle of 87.5 gives 12.5. Renaming a
    // metric key means updating every numerator, denominator or take_away that names it.
    val DEFINITION = ResourceDefinition(TYPE, "Next Generation Firewall")
            .withMetricDefinitions(
                    MetricDefinition("serial", "Serial Number").asString().asKey()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "serial"
                            )))
            .withMetricDefinitions(
                    MetricDefinition("hostname", "Hostname").asString().asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "metric_as_name" to "true",
                                    "xml_object" to "system",
                                    "xml_key" to "hostname"
                            )),
                    MetricDefinition("ip_address", "IP Address").asString()
                            .asExternalIdentifier()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "ip-address",
                                    "vsphere_key" to "guest.net"
                            )),
                    MetricDefinition("netmask", "Netmask").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "netmask"
                            )),
                    MetricDefinition("default_gateway", "Default Gateway").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "default-gateway"
                            )),
                    MetricDefinition("is_dhcp", "Is DHCP").asBoolean().asProperty()
                            .withDescription("Whether or not firewall uses Dynamic Host Configuration Protocol")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "is-dhcp"
                            )),
                    MetricDefinition("ipv6_address", "IPv6 Address").asString()
                            .asExternalIdentifier()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "ipv6-address",
                                    "vsphere_key" to "guest.net"
                            )),
                    MetricDefinition("ipv6_link_local_address", "IPv6 Link Local Address").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "ipv6-link-local-address"
                            )),
                    MetricDefinition("ipv6_default_gateway", "IPv6 Default Gateway").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "ipv6-default-gateway"
                            )),
                    MetricDefinition("mac_address", "MAC Address").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "mac-address"
                            )),
                    MetricDefinition("device_name", "Device Name").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "devicename"
                            )),
                    MetricDefinition("family", "Family").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "family"
                            )),
                    MetricDefinition("model", "Model").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "model"
                            )),
                    MetricDefinition("vm_uuid", "VM UUID").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "vm-uuid"
                            )),
                    MetricDefinition("vm_mode", "VM Mode").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "vm-mode"
                            )),
                    MetricDefinition("software_version", "Software Version").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "sw-version"
                            )),
                    MetricDefinition("app_version", "App Version").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "app-version"
                            )),
                    MetricDefinition("av_version", "AV Version").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "av-version"
                            )),
                    MetricDefinition("threat_version", "Threat Version").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "threat-version"
                            )),
                    MetricDefinition("wf_private_version", "WildFire Private Version").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "wf-private-version"
                            )),
                    MetricDefinition("wildfire_version", "WildFire Version").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "wildfire-version"
                            )),
                    MetricDefinition("url_filtering_version", "URL Filtering Version").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "url-filtering-version"
                            )),
                    MetricDefinition("global_protect_datafile_version", "Global Protect Datafile Version").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "global-protect-datafile-version"
                            )),
                    MetricDefinition("global_protect_clientless_vpn_version", "Global Protect Clientless VPN Version").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "global-protect-clientless-vpn-version"
                            )),
                    MetricDefinition("logdb_version", "Log Database Version").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "logdb-version"
                            )),
                    MetricDefinition("platform_family", "Platform Family").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "platform-family"
                            )),
                    MetricDefinition("vpn_disable_mode", "VPN Disable Mode").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "vpn-disable-mode"
                            )),
                    MetricDefinition("multi_vsys", "Multi-VSYS").asString()
                            .asProperty()
                            .withDescription("Multi Virtual Systems")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "multi-vsys"
                            )),
                    MetricDefinition("operational_mode", "Operational Mode").asString()
                            .asProperty()
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_INFO.key,
                                    "xml_object" to "system",
                                    "xml_key" to "operational-mode"
                            )),
                    MetricDefinition("received_throughput", "Received Throughput").asCounter()
                            .withDescription("Received Throughput")
                            .withTag("KPI")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.COUNTERS.key,
                                    "counter_type" to "value",
                                    "counter_name" to "pkt_recv"
                            )),
                    MetricDefinition("received_throughput_rate", "Received Throughput Rate").asInteger()
                            .withTag("KPI")
                            .withDescription("Received Throughput")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS_PER_SECOND)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.COUNTERS.key,
                                    "counter_type" to "rate",
                                    "counter_name" to "pkt_recv"
                            )),
                    MetricDefinition("sent_throughput", "Sent Throughput").asCounter()
                            .withTag("KPI")
                            .withDescription("Sent Throughput to host")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.COUNTERS.key,
                                    "counter_type" to "value",
                                    "counter_name" to "pkt_sent_host",
                                    "counter_name_71" to "pkt_sent"
                            )),
                    MetricDefinition("sent_throughput_rate", "Sent Throughput Rate").asInteger()
                            .withTag("KPI")
                            .withDescription("Sent Throughput to host")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS_PER_SECOND)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.COUNTERS.key,
                                    "counter_type" to "rate",
                                    "counter_name" to "pkt_sent_host",
                                    "counter_name_71" to "pkt_sent"
                            )),
                    MetricDefinition("received_from_control_plane", "Received From Control Plane").asCounter()
                            .withDescription("Received From Control Plane")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.COUNTERS.key,
                                    "counter_type" to "value",
                                    "counter_name" to "flow_host_pkt_rcv"
                            )),
                    MetricDefinition("received_from_control_plane_rate", "Received from Control Plane").asInteger()
                            .withDescription("Received from Control Plane")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS_PER_SECOND)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.COUNTERS.key,
                                    "counter_type" to "rate",
                                    "counter_name" to "flow_host_pkt_rcv"
                            )),
                    MetricDefinition("transmitted_to_control_plane", "Transmitted to Control Plane").asCounter()
                            .withDescription("Transmitted to Control Plane")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.COUNTERS.key,
                                    "counter_type" to "value",
                                    "counter_name" to "flow_host_pkt_xmt"
                            )),
                    MetricDefinition("transmitted_to_control_plane_rate", "Transmitted to Control Plane Rate").asInteger()
                            .withDescription("Transmitted to Control Plane")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS_PER_SECOND)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.COUNTERS.key,
                                    "counter_type" to "rate",
                                    "counter_name" to "flow_host_pkt_xmt"
                            )),
                    MetricDefinition("dropped", "Dropped").asCounter()
                            .withTag("KPI")
                            .withDescription("Packets dropped: decapuslation error from control plane")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.COUNTERS.key,
                                    "counter_type" to "value",
                                    "counter_name" to "flow_host_decap_err"
                            )),
                    MetricDefinition("dropped_rate","Dropped Rate").asInteger()
                            .withTag("KPI")
                            .withDescription("Packets dropped: decapuslation error from control plane")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.PACKETS_PER_SECOND)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.COUNTERS.key,
                                    "counter_type" to "rate",
                                    "counter_name" to "flow_host_decap_err"
                            )),
                    MetricDefinition("ssl_hsm_events_received", "SSL HSM Events Received").asCounter()
                            .withDescription("The number of HSM up/down events received")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.COUNTERS.key,
                                    "counter_type" to "value",
                                    "counter_name" to "ssl_hsm_up_down_event_rcv"
                            )),
                    MetricDefinition("ssl_hsm_events_received_rate", "SSL HSM Events Received Rate").asInteger()
                            .withDescription("The number of HSM up/down events received")
                            .withCategory(ExUnoCategory.NETWORK)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.COUNTERS.key,
                                    "counter_type" to "rate",
                                    "counter_name" to "ssl_hsm_up_down_event_rcv"
                            )),
                    MetricDefinition("maximum_supported_sessions", "Maximum Supported").asInteger()
                            .asProperty()
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.SESSIONS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SESSION_INFO.key,
                                    "xml_key" to "num-max"
                            )),
                    MetricDefinition("active_sessions", "Total Active").asInteger()
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.SESSIONS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SESSION_INFO.key,
                                    "xml_key" to "num-active"
                            )),
                    MetricDefinition("active_tcp", "Active TCP").asInteger()
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.SESSIONS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SESSION_INFO.key,
                                    "xml_key" to "num-tcp"
                            )),
                    MetricDefinition("active_upd", "Active UDP").asInteger()
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.SESSIONS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SESSION_INFO.key,
                                    "xml_key" to "num-udp"
                            )),
                    MetricDefinition("active_icmp", "Active ICMP").asInteger()
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.SESSIONS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SESSION_INFO.key,
                                    "xml_key" to "num-icmp"
                            )),
                    MetricDefinition("active_bcast", "Active BCAST").asInteger()
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.SESSIONS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SESSION_INFO.key,
                                    "xml_key" to "num-bcast"
                            )),
                    MetricDefinition("active_mcast", "Active MCAST").asInteger()
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.SESSIONS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SESSION_INFO.key,
                                    "xml_key" to "num-mcast"
                            )),
                    MetricDefinition("active_predict", "Active Predict").asInteger()
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.SESSIONS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SESSION_INFO.key,
                                    "xml_key" to "num-predict"
                            )),
                    MetricDefinition("session_throughput", "Throughput").asInteger()
                            .withTag("KPI")
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.KIBIBYTES_PER_SECOND)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SESSION_INFO.key,
                                    "xml_key" to "kbps"
                            )),
                    MetricDefinition("connection_establish_rate", "Connection Establish Rate").asInteger()
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.CONNECTIONS_PER_SECOND)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SESSION_INFO.key,
                                    "xml_key" to "cps"
                            )),
                    MetricDefinition("session_utilization", "Session Utilization").asFloat()
                            .withTag("KPI")
                            .withDescription("Active sessions as a percent of maximum supported sessions")
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "calculated_metric" to "percent",
                                    "numerator" to "active_sessions",
                                    "denominator" to "maximum_supported_sessions"
                            )),
                    MetricDefinition("sessions_tcp", "Active Sessions that are TCP").asFloat()
                            .withDescription("Active TCP sessions as a percent of active sessions")
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "calculated_metric" to "percent",
                                    "numerator" to "active_tcp",
                                    "denominator" to "active_sessions"
                            )),
                    MetricDefinition("sessions_udp", "Active Sessions that are UDP").asFloat()
                            .withDescription("Active UDP sessions as a percent of active sessions")
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "calculated_metric" to "percent",
                                    "numerator" to "active_upd",
                                    "denominator" to "active_sessions"
                            )),
                    MetricDefinition("sessions_icmp", "Active Sessions that are ICMP").asFloat()
                            .withDescription("Active ICMP sessions as a percent of active sessions")
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "calculated_metric" to "percent",
                                    "numerator" to "active_icmp",
                                    "denominator" to "active_sessions"
                            )),
                    MetricDefinition("sessions_bcast", "Active Sessions that are BCAST").asFloat()
                            .withDescription("Active BCAST sessions as a percent of active sessions")
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "calculated_metric" to "percent",
                                    "numerator" to "active_bcast",
                                    "denominator" to "active_sessions"
                            )),
                    MetricDefinition("sessions_mcast", "Active Sessions that are MCAST").asFloat()
                            .withDescription("Active MCAST sessions as a percent of active sessions")
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "calculated_metric" to "percent",
                                    "numerator" to "active_mcast",
                                    "denominator" to "active_sessions"
                            )),
                    MetricDefinition("sessions_predict", "Active Sessions that are Predict").asFloat()
                            .withDescription("Active predict sessions as a percent of active sessions")
                            .withCategory(Constants.SESSION_CATEGORY)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "calculated_metric" to "percent",
                                    "numerator" to "active_predict",
                                    "denominator" to "active_sessions"
                            )),
                    MetricDefinition("users", "Users").asInteger()
                            .withDescription("Number of users")
                            .withCategory(ExUnoCategory.DETAILS)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "users"
                            )),
                    MetricDefinition("average_load_one_minute", "Average Load 1 Minute").asFloat()
                            .withTag("KPI")
                            .withDescription("Average load over the last minute")
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "averageLoadOverLastMinute"
                            )),
                    MetricDefinition("average_load_five_minutes", "Average Load 5 Minute").asFloat()
                            .withTag("KPI")
                            .withDescription("Average load over the last 5 minutes")
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "averageLoadOverLastFiveMinutes"
                            )),
                    MetricDefinition("average_load_fifteen_minutes", "Average Load 15 Minute").asFloat()
                            .withTag("KPI")
                            .withDescription("Average load over the last 15 minutes")
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "averageLoadOverLastFifteenMinutes"
                            )),
                    MetricDefinition("total_tasks", "Total Tasks").asInteger()
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "totalTasks"
                            )),
                    MetricDefinition("running_tasks", "Running Tasks").asInteger()
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "runningTasks"
                            )),
                    MetricDefinition("sleeping_tasks", "Sleeping Tasks").asInteger()
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "sleepingTasks"
                            )),
                    MetricDefinition("stopped_tasks", "Stopped Tasks").asInteger()
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "stoppedTasks"
                            )),
                    MetricDefinition("zombie_tasks", "Zombie Tasks").asInteger()
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "zombieTasks"
                            )),
                    MetricDefinition("cpu_user_space_processes", "User Processes").asFloat()
                            .withDescription("Percentage of CPU processing time spent running user space processes such as shells, web servers, and applications.")
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "cpuUserSpaceProcesses"
                            )),
                    MetricDefinition("cpu_system", "Kernel Processes").asFloat()
                            .withDescription("Percentage of CPU processing time spent running process handled by the kernel.")
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "cpuSystem"
                            )),
                    MetricDefinition("cpu_user_space_processes_niced", "Niced User Processes").asFloat()
                            .withDescription("Percentage of CPU processing time spent running user space processes that have been niced.")
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "cpuNicedUserSpaceProcesses"
                            )),
                    MetricDefinition("cpu_idle", "Idle").asFloat()
                            .withDescription("Percentage of CPU processing time spent idle.")
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "cpuIdle"
                            )),
                    MetricDefinition("cpu_wait", "Wait").asFloat()
                            .withDescription("Percentage of CPU processing time spent waiting for an I/O operation to complete.")
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "cpuWait"
                            )),
                    MetricDefinition("cpu_hardware_interrupts", "Hardware Interrupts").asFloat()
                            .withDescription("Percentage of CPU processing time spent servicing hardware interrupts.")
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "cpuHardwareInterrupts"
                            )),
                    MetricDefinition("cpu_software_interrupts", "Software Interrupts").asFloat()
                            .withDescription("Percentage of CPU processing time spent servicing software interrupts.")
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "cpuSoftwareInterrupts"
                            )),
                    MetricDefinition("cpu_stolen", "Stolen").asFloat()
                            .withDescription("Percentage of CPU processing time spent waiting for the hypervisor to service another CPU.")
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "cpuStolen"
                            )),
                    MetricDefinition("total_memory", "Total Memory").asInteger()
                            .withCategory(ExUnoCategory.MEMORY)
                            .withUnits(ExUnoUnit.KIBIBYTES)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "totalMemory"
                            )),
                    MetricDefinition("used_memory", "Used Memory").asInteger()
                            .withCategory(ExUnoCategory.MEMORY)
                            .withUnits(ExUnoUnit.KIBIBYTES)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "usedMemory"
                            )),
                    MetricDefinition("free_memory", "Free Memory").asInteger()
                            .withCategory(ExUnoCategory.MEMORY)
                            .withUnits(ExUnoUnit.KIBIBYTES)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "freeMemory"
                            )),
                    MetricDefinition("buffer_memory", "Buffer Memory").asInteger()
                            .withCategory(ExUnoCategory.MEMORY)
                            .withUnits(ExUnoUnit.KIBIBYTES)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "bufferMemory"
                            )),
                    MetricDefinition("swap_total", "Swap Total Memory").asInteger()
                            .withCategory(ExUnoCategory.MEMORY)
                            .withUnits(ExUnoUnit.KIBIBYTES)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "swapTotal"
                            )),
                    MetricDefinition("swap_used", "Swap Used Memory").asInteger()
                            .withCategory(ExUnoCategory.MEMORY)
                            .withUnits(ExUnoUnit.KIBIBYTES)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "swapUsed"
                            )),
                    MetricDefinition("swap_free", "Swap Free Memory").asInteger()
                            .withCategory(ExUnoCategory.MEMORY)
                            .withUnits(ExUnoUnit.KIBIBYTES)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "swapFree"
                            )),
                    MetricDefinition("swap_cached", "Swap Cached Memory").asInteger()
                            .withCategory(ExUnoCategory.MEMORY)
                            .withUnits(ExUnoUnit.KIBIBYTES)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_SYSTEM_RESOURCES.key,
                                    "regex_key" to "swapCached"
                            )),
                    MetricDefinition("memory_utilization", "Memory Utilization").asFloat()
                            .withTag("KPI")
                            .withCategory(ExUnoCategory.MEMORY)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "calculated_metric" to "percent",
                                    "numerator" to "used_memory",
                                    "denominator" to "total_memory"
                            )),
                    MetricDefinition("swap_utilization", "Swap Utilization").asFloat()
                            .withTag("KPI")
                            .withCategory(ExUnoCategory.MEMORY)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "calculated_metric" to "percent",
                                    "numerator" to "swap_used",
                                    "denominator" to "swap_total"
                            )),
                    MetricDefinition("cpu_busy", "CPU Busy").asFloat()
                            .withTag("KPI")
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "calculated_metric" to "subtraction",
                                    "take_away_from" to "static_value",
                                    "static_value" to "100",
                                    "take_away" to "cpu_idle"
                            )),
                    MetricDefinition("management_plane_cpu_utilization", "Management Plane CPU Utilization").asInteger()
                            .withTag("KPI")
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.STATUS_TYPE.key,
                                    "xml_key" to "mp-cpu-utilization"
                            )),
                    MetricDefinition("data_plane_cpu_utilization", "Data Plane CPU Utilization").asInteger()
                            .withTag("KPI")
                            .withCategory(ExUnoCategory.CPU)
                            .withUnits(ExUnoUnit.PERCENT)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.STATUS_TYPE.key,
                                    "xml_key" to "dp-cpu-utilization"
                            )),
                    MetricDefinition("high_availability_enabled", "Enabled").asBoolean()
                            .asProperty()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "top_level",
                                    "xml_key" to "enabled"
                            )),
                    MetricDefinition("high_availability_mode", "Mode").asString()
                            .asProperty()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "group",
                                    "xml_key" to "mode"
                            )),
                    MetricDefinition("high_availability_port1", "Control Link Port").asString()
                            .asProperty()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "ha1-port"
                            )),
                    MetricDefinition("high_availability_port2", "Data Link Port").asString()
                            .asProperty()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "ha2-port"
                            )),
                    MetricDefinition("high_availability_priority", "Priority").asInteger()
                            .asProperty()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "priority"
                            )),
                    MetricDefinition("high_availability_peer_priority", "Peer Priority").asInteger()
                            .asProperty()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "peer-info",
                                    "xml_key" to "priority"
                            )),
                    MetricDefinition("high_availability_state", "State").asString()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "state"
                            )),
                    MetricDefinition("high_availability_state_duration", "State Duration").asInteger()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.SECONDS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "state-duration"
                            )),
                    MetricDefinition("high_availability_preemptive", "Preemptive").asBoolean()
                            .asProperty()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "preemptive"
                            )),
                    MetricDefinition("high_availability_passive_link_state", "Passive Link State").asString()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "active-passive",
                                    "xml_key" to "passive-link-state"
                            )),
                    MetricDefinition("high_availability_software_version_compatibility", "Software Version Compatibility").asString()
                            .asProperty()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "build-compat",
                                    "event_metric" to "ha_compatibility_metric"
                            )),
                    MetricDefinition("high_availability_app_compatibility", "Application Content Compatibility").asString()
                            .asProperty()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "app-compat",
                                    "event_metric" to "ha_compatibility_metric"
                            )),
                    MetricDefinition("high_availability_anti_virus_compatibility", "Anti-Virus Compatibility").asString()
                            .asProperty()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "av-compat",
                                    "event_metric" to "ha_compatibility_metric"
                            )),
                    MetricDefinition("high_availability_threat_compatibility", "Threat Content Compatibility").asString()
                            .asProperty()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "threat-compat",
                                    "event_metric" to "ha_compatibility_metric"
                            )),
                    MetricDefinition("high_availability_vpn_compatibility", "VPN Client Software Compatibility").asString()
                            .asProperty()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "vpnclient-compat",
                                    "event_metric" to "ha_compatibility_metric"
                            )),
                    MetricDefinition("high_availability_global_protect_compatibility", "Global Protect Client Software Compatibility").asString()
                            .asProperty()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "gpclient-compat",
                                    "event_metric" to "ha_compatibility_metric"
                            )),
                    MetricDefinition("high_availability_url_compatibility", "URL Compatibility").asString()
                            .asProperty()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "url-compat",
                                    "event_metric" to "ha_compatibility_metric"
                            )),
                    MetricDefinition("high_availability_management_ip", "Management IP").asString()
                            .asProperty()
                            .asExternalIdentifier()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "mgmt-ip"
                            )),
                    MetricDefinition("high_availability_management_ipv6", "Management IPv6").asString()
                            .asProperty()
                            .asExternalIdentifier()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "local-info",
                                    "xml_key" to "mgmt-ipv6"
                            )),
                    MetricDefinition("high_availability_peer_ip", "Peer IP").asString()
                            .asProperty()
                            .asExternalReferenceToCompanion()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "peer-info",
                                    "xml_key" to "mgmt-ip"
                            )),
                    MetricDefinition("high_availability_peer_ipv6", "Peer IPv6").asString()
                            .asProperty()
                            .asExternalReferenceToCompanion()
                            .withCategory(Constants.HA_CATEGORY)
                            .withUnits(ExUnoUnit.UNITLESS)
                            .withMetadata(mapOf(
                                    "endpoint" to Endpoints.SHOW_HIGH_AVAILABILITY.key,
                                    "xml_object" to "peer-info",
                                    "xml_key" to "mgmt-ipv6"
                            ))
            )
            .withEventDefinitions(
                    EventDefinition(Constants.THREAT_INFO, "Threat: Info").asInfo(),
                    EventDefinition(Constants.THREAT_WARNING, "Threat: Warning").asWarning(),
                    EventDefinition(Constants.THREAT_CRITICAL, "Threat: Critical").asCritical(),
                    EventDefinition("high_availability_compatibility_info", "High Availability Compatibility: Info").asInfo(),
                    EventDefinition("high_availability_failover", "High Availability Failover: Warning").asWarning()
            )
}
