/*
 * Declares the interface resource type as a fixed catalogue of 49 metric definitions and gathers
 * them into DEFINITION. Each private factory starts a new MetricDefinition from an id and a
 * display name, then chains builder calls that set the value kind (string, integer or counter),
 * the role (key or property), the category, the units and, for some, a tag and a description. Each
 * factory then attaches a metadata map. That map names one of two endpoint keys:
 * SHOW_INTERFACE_ALL for the MAC key and the descriptive properties, located by xml_object and
 * xml_key, or SHOW_COUNTER_INTERFACE_ALL for counters, located by counter_name and counter_type.
 * The object holds no state beyond TYPE and DEFINITION.
 */
package com.garterel.paloalto.networks.definition.resource

import com.garterel.exuno.common.ExUnoCategory
import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.MetricDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.paloalto.networks.Constants
import com.garterel.paloalto.networks.Endpoints

/**
 * As a Kotlin object, its properties are initialised once, on first access. Each private factory
 * is called exactly once, while DEFINITION is built, so a factory added here has no effect until
 * it is also listed there. DEFINITION has two groups: the MAC key alone, then 48 further
 * definitions in the same order as the factories below.
 */
object InterfaceDefinition {

    /**
     * This is the type identifier handed to ResourceDefinition. It is kept apart from the display
     * name "Interface" in DEFINITION, so changing one leaves the other as it is.
     */
    val TYPE = "interface"

    // The key metric is registered first, then the properties and counters.
    val DEFINITION = ResourceDefinition(TYPE, "Interface")
            .withMetricDefinitions(
                    mac())
            .withMetricDefinitions(
                    name(),
                    duplex(),
                    type(),
                    state(),
                    mode(),
                    ratedSpeed(),
                    id(),
                    zone(),
                    forwarding(),
                    ipv6Address(),
                    tag(),
                    ipAddress(),
                    hardwareSentThroughput(),
                    hardwarePacketsDropped(),
                    hardwareReceivedPackets(),
                    hardwareSentPackets(),
                    hardwareErrorsReceived(),
                    hardwareReceivedThroughput(),
                    physicalPortSentUnicast(),
                    physicalPortSentMulticast(),
                    physicalPortSentBroadcast(),
                    physicalPortSentThroughput(),
                    physicalPortReceivedUnicast(),
                    physicalPortReceivedMulticast(),
                    physicalPortReceivedBroadcast(),
                    physicalPortReceivedThroughput(),
                    logicalIcmpFragmentation(),
                    logicalForwardingErrors(),
                    logicalErrors(),
                    logicalMacSpoof(),
                    logicalPingOfDeath(),
                    logicalFlowStateDropped(),
                    logicalIpSpoof(),
                    logicalTeardrop(),
                    logicalReceivedThroughput(),
                    logicalNoArp(),
                    logicalNoRoute(),
                    logicalNoNeighbor(),
                    logicalNoMac(),
                    logicalLayer2Encapsulated(),
                    logicalLayer2Decapsulated(),
                    logicalZoneChanges(),
                    logicalSentThroughput(),
                    logicalLand(),
                    logicalNeighborInfoPending(),
                    logicalPacketsReceived(),
                    logicalPacketsSent(),
                    logicalPacketsDropped())

    /**
     * This is the only one of the 49 definitions marked asKey; every other non-counter definition
     * uses asProperty. Its value comes from the mac field of the hw object in the
     * SHOW_INTERFACE_ALL data. That is the same object that supplies name, duplex, type, state,
     * mode and rated_speed.
     */
    private fun mac(): MetricDefinition =
            MetricDefinition("mac", "MAC Address")
                    .asString()
                    .asKey()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_INTERFACE_ALL.key,
                            "xml_object" to "hw",
                            "xml_key" to "mac"))

    /**
     * This is the only definition whose metadata carries metric_as_name set to "true". Apart from
     * that extra entry, its metadata has the same shape as the other hw properties: endpoint
     * SHOW_INTERFACE_ALL, xml_object hw, xml_key name.
     */
    private fun name(): MetricDefinition =
            MetricDefinition("name", "Name")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_INTERFACE_ALL.key,
                            "metric_as_name" to "true",
                            "xml_object" to "hw",
                            "xml_key" to "name"))

    /**
     * A string property read from the duplex field of the hw object. Its id, display name and
     * xml_key all use the same word, so renaming one of them does not rename the others.
     */
    private fun duplex(): MetricDefinition =
            MetricDefinition("duplex", "Duplex")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_INTERFACE_ALL.key,
                            "xml_object" to "hw",
                            "xml_key" to "duplex"))

    /**
     * This is the only property declared asInteger rather than asString, although its category,
     * units and hw lookup match the neighbouring string properties. A change of value kind here
     * changes only this one definition.
     */
    private fun type(): MetricDefinition =
            MetricDefinition("type", "Type")
                    .asInteger()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_INTERFACE_ALL.key,
                            "xml_object" to "hw",
                            "xml_key" to "type"))

    /**
     * This is the only property placed in ExUnoCategory.STATUS; every other property and the MAC
     * key use ExUnoCategory.DETAILS. It reads the state field of the hw object.
     */
    private fun state(): MetricDefinition =
            MetricDefinition("state", "State")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.STATUS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_INTERFACE_ALL.key,
                            "xml_object" to "hw",
                            "xml_key" to "state"))

    /**
     * A string property in DETAILS read from the mode field of the hw object. It has no tag and no
     * description, as with all the other properties here.
     */
    private fun mode(): MetricDefinition =
            MetricDefinition("mode", "Mode")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_INTERFACE_ALL.key,
                            "xml_object" to "hw",
                            "xml_key" to "mode"))

    /**
     * The registered id differs from the field it reads. The id is rated_speed, while xml_key is
     * speed, so a value found under hw/speed is reported as rated_speed. It stays a unitless
     * string, not a numeric speed.
     */
    private fun ratedSpeed(): MetricDefinition =
            MetricDefinition("rated_speed", "Rated Speed")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_INTERFACE_ALL.key,
                            "xml_object" to "hw",
                            "xml_key" to "speed"))

    /**
     * This is the only definition with no xml_object entry and the only one carrying
     * match_entries_key set to "true". It still names SHOW_INTERFACE_ALL as its endpoint and reads
     * xml_key id.
     */
    private fun id(): MetricDefinition =
            MetricDefinition("id", "ID")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_INTERFACE_ALL.key,
                            "xml_key" to "id",
                            "match_entries_key" to "true"))

    /**
     * This is the first of five properties read from the ifnet object rather than hw. The others
     * are forwarding, ipv6_address, tag and ip_address. All use the SHOW_INTERFACE_ALL endpoint.
     */
    private fun zone(): MetricDefinition =
            MetricDefinition("zone", "Zone")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_INTERFACE_ALL.key,
                            "xml_object" to "ifnet",
                            "xml_key" to "zone"))

    /**
     * The id forwarding maps to the shorter xml_key fwd in the ifnet object. Renaming the metric
     * id would not change which field is read, because only the metadata value determines the
     * lookup name.
     */
    private fun forwarding(): MetricDefinition =
            MetricDefinition("forwarding", "Forwarding")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_INTERFACE_ALL.key,
                            "xml_object" to "ifnet",
                            "xml_key" to "fwd"))

    /**
     * The id ipv6_address is paired with xml_key addr6 in the ifnet object. The display name says
     * IPv6, while the IPv4 counterpart below uses xml_key ip.
     */
    private fun ipv6Address(): MetricDefinition =
            MetricDefinition("ipv6_address", "IPv6 Address")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_INTERFACE_ALL.key,
                            "xml_object" to "ifnet",
                            "xml_key" to "addr6"))

    /**
     * This is a property whose id and xml_key are both the string tag. It is separate from the
     * withTag("KPI") marking that some counters carry; this definition has no withTag call.
     */
    private fun tag(): MetricDefinition =
            MetricDefinition("tag", "Tag")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_INTERFACE_ALL.key,
                            "xml_object" to "ifnet",
                            "xml_key" to "tag"))

    /**
     * The id is ip_address and the display name says IPv4, but the field read from the ifnet
     * object is named ip. All three strings have to be kept in step by hand.
     */
    private fun ipAddress(): MetricDefinition =
            MetricDefinition("ip_address", "IPv4 Address")
                    .asString()
                    .asProperty()
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_INTERFACE_ALL.key,
                            "xml_object" to "ifnet",
                            "xml_key" to "ip"))

    /**
     * This is the first counter definition. From here on, each definition uses asCounter, a
     * description, a NETWORK, security or DETAILS category, and metadata with the
     * SHOW_COUNTER_INTERFACE_ALL endpoint plus counter_name and counter_type. Its counter_name
     * obytes also appears in logical_sent_throughput, and only counter_type (counter_tree_hw
     * versus counter_tree_ifnet) tells the two apart.
     */
    private fun hardwareSentThroughput(): MetricDefinition =
            MetricDefinition("hw_sent_throughput", "Hardware Interface Sent Throughput")
                    .asCounter()
                    .withTag("KPI")
                    .withDescription("Hardware interface sent throughput from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.BYTES)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "obytes",
                            "counter_type" to "counter_tree_hw"))

    /**
     * Reads counter idrops from counter_tree_hw, in PACKETS units, with the KPI tag. The
     * logical_packets_dropped definition uses the same counter_name under counter_tree_ifnet but
     * has no KPI tag, so the two are not marked alike.
     */
    private fun hardwarePacketsDropped(): MetricDefinition =
            MetricDefinition("hw_packets_dropped", "Hardware Interface Packets Dropped")
                    .asCounter()
                    .withTag("KPI")
                    .withDescription("Hardware interface received packets dropped from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "idrops",
                            "counter_type" to "counter_tree_hw"))

    /**
     * Reads counter ipackets from counter_tree_hw. The logical_packets_received definition reads
     * the same counter_name from counter_tree_ifnet. Neither of them carries the KPI tag.
     */
    private fun hardwareReceivedPackets(): MetricDefinition =
            MetricDefinition("hw_received_packets", "Hardware Interface Received Packets")
                    .asCounter()
                    .withDescription("Hardware interface received packets from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "ipackets",
                            "counter_type" to "counter_tree_hw"))

    /**
     * Reads counter opackets from counter_tree_hw, in PACKETS units, with no KPI tag. Its
     * counterpart is logical_packets_sent, which reads opackets from counter_tree_ifnet.
     */
    private fun hardwareSentPackets(): MetricDefinition =
            MetricDefinition("hw_sent_packets", "Hardware Interface Sent Packets")
                    .asCounter()
                    .withDescription("Hardware interface sent packets from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "opackets",
                            "counter_type" to "counter_tree_hw"))

    /**
     * This is one of the definitions using ExUnoUnit.ERRORS. It reads ierrors from
     * counter_tree_hw. The logical_errors definition reads the same counter_name under
     * counter_tree_ifnet, and both of them are tagged KPI.
     */
    private fun hardwareErrorsReceived(): MetricDefinition =
            MetricDefinition("hw_errors_received", "Hardware Interface Errors Received")
                    .asCounter()
                    .withTag("KPI")
                    .withDescription("Hardware interface errors received from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.ERRORS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "ierrors",
                            "counter_type" to "counter_tree_hw"))

    /**
     * The last of six counter_tree_hw counters. It reads ibytes in BYTES units, tagged KPI. The
     * same counter_name is read again by logical_received_throughput under counter_tree_ifnet.
     */
    private fun hardwareReceivedThroughput(): MetricDefinition =
            MetricDefinition("hw_received_throughput", "Hardware Interface Received Throughput")
                    .asCounter()
                    .withTag("KPI")
                    .withDescription("Hardware interface received throughput from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.BYTES)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "ibytes",
                            "counter_type" to "counter_tree_hw"))

    /**
     * This is the first of eight counters with counter_type counter_tree_hw_port. Their
     * counter_name values use tx- or rx- prefixes with hyphens, unlike the underscore or plain
     * names of the hw and ifnet counters. The four unicast, multicast and broadcast counts are in
     * PACKETS units without a KPI tag.
     */
    private fun physicalPortSentUnicast(): MetricDefinition =
            MetricDefinition("physical_port_sent_unicast", "Physical Port Sent Unicast")
                    .asCounter()
                    .withDescription("Physical port sent unicast from MAC")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "tx-unicast",
                            "counter_type" to "counter_tree_hw_port"))

    /**
     * Reads tx-multicast from counter_tree_hw_port. The id, display name and description each name
     * the direction and cast type, so they all change together with the counter_name.
     */
    private fun physicalPortSentMulticast(): MetricDefinition =
            MetricDefinition("physical_port_sent_multicast", "Physical Port Sent Multicast")
                    .asCounter()
                    .withDescription("Physical port sent multicast from MAC")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "tx-multicast",
                            "counter_type" to "counter_tree_hw_port"))

    /**
     * Reads tx-broadcast from counter_tree_hw_port, in PACKETS units. This completes the three
     * sent cast-type counters; the sent byte count follows separately.
     */
    private fun physicalPortSentBroadcast(): MetricDefinition =
            MetricDefinition("physical_port_sent_broadcast", "Physical Port Sent Broadcast")
                    .asCounter()
                    .withDescription("Physical port sent broadcast from MAC")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "tx-broadcast",
                            "counter_type" to "counter_tree_hw_port"))

    /**
     * This is one of two port counters tagged KPI, both in BYTES units. It reads tx-bytes; its
     * received twin below reads rx-bytes.
     */
    private fun physicalPortSentThroughput(): MetricDefinition =
            MetricDefinition("physical_port_sent_throughput", "Physical Port Sent Throughput")
                    .asCounter()
                    .withTag("KPI")
                    .withDescription("Physical port sent throughput from MAC")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.BYTES)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "tx-bytes",
                            "counter_type" to "counter_tree_hw_port"))

    /**
     * This is the first of the received-side port counters. It mirrors the sent unicast definition
     * with the rx- prefix in counter_name and "received" in the id, display name and description.
     */
    private fun physicalPortReceivedUnicast(): MetricDefinition =
            MetricDefinition("physical_port_received_unicast", "Physical Port Received Unicast")
                    .asCounter()
                    .withDescription("Physical port received unicast from MAC")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "rx-unicast",
                            "counter_type" to "counter_tree_hw_port"))

    /**
     * Reads rx-multicast from counter_tree_hw_port in PACKETS units. It has no KPI tag, like the
     * other cast-type port counters.
     */
    private fun physicalPortReceivedMulticast(): MetricDefinition =
            MetricDefinition("physical_port_received_multicast", "Physical Port Received Multicast")
                    .asCounter()
                    .withDescription("Physical port received multicast from MAC")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "rx-multicast",
                            "counter_type" to "counter_tree_hw_port"))

    /**
     * Reads rx-broadcast from counter_tree_hw_port. Together with the unicast and multicast
     * definitions, it completes the received cast-type set.
     */
    private fun physicalPortReceivedBroadcast(): MetricDefinition =
            MetricDefinition("physical_port_received_broadcast", "Physical Port Received Broadcast")
                    .asCounter()
                    .withDescription("Physical port received broadcast from MAC")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "rx-broadcast",
                            "counter_type" to "counter_tree_hw_port"))

    /**
     * This is the last counter_tree_hw_port definition and is tagged KPI. It reads rx-bytes in
     * BYTES units, matching physical_port_sent_throughput on the transmit side.
     */
    private fun physicalPortReceivedThroughput(): MetricDefinition =
            MetricDefinition("physical_port_received_throughput", "Physical Port Received Throughput")
                    .asCounter()
                    .withTag("KPI")
                    .withDescription("Physical port received throughput from MAC")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.BYTES)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "rx-bytes",
                            "counter_type" to "counter_tree_hw_port"))

    /**
     * This is the first of 22 counters with counter_type counter_tree_ifnet. Counters of events
     * that are neither bytes nor packets, such as this one reading icmp_frag, are filed under
     * DETAILS with UNITLESS units rather than NETWORK.
     */
    private fun logicalIcmpFragmentation(): MetricDefinition =
            MetricDefinition("logical_icmp_fragmentation", "Logical Interface ICMP Fragmentation")
                    .asCounter()
                    .withDescription("Logical interface ICMP fragmentation from CPU")
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "icmp_frag",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * One of two ifnet counters in ExUnoUnit.ERRORS, both tagged KPI. It reads ifwderrors, a name
     * that does not occur under any other counter_type here.
     */
    private fun logicalForwardingErrors(): MetricDefinition =
            MetricDefinition("logical_forwarding_errors", "Logical Interface Forwarding Errors")
                    .asCounter()
                    .withTag("KPI")
                    .withDescription("Logical interface forwarding errors from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.ERRORS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "ifwderrors",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * The id logical_errors is shorter than the display name "Logical Interface Received Errors".
     * It reads ierrors from counter_tree_ifnet, and only counter_type separates it from
     * hw_errors_received.
     */
    private fun logicalErrors(): MetricDefinition =
            MetricDefinition("logical_errors", "Logical Interface Received Errors")
                    .asCounter()
                    .withTag("KPI")
                    .withDescription("Logical interface received errors from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.ERRORS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "ierrors",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * This is the first of five counters whose category comes from Constants.SECURITY_CATEGORY
     * rather than ExUnoCategory. The five are mac spoof, ping of death, ip spoof, teardrop and
     * land. All are UNITLESS and untagged.
     */
    private fun logicalMacSpoof(): MetricDefinition =
            MetricDefinition("logical_mac_spoof", "Logical Interface MAC Spoof Attacks")
                    .asCounter()
                    .withDescription("Logical interface MAC spoof attacks from CPU")
                    .withCategory(Constants.SECURITY_CATEGORY)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "macspoof",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * A SECURITY_CATEGORY counter reading pod from counter_tree_ifnet. The counter_name is much
     * shorter than the id logical_ping_of_death, so a search by id will not find the raw name.
     */
    private fun logicalPingOfDeath(): MetricDefinition =
            MetricDefinition("logical_ping_of_death", "Logical Interface Ping-Of-Death Attacks")
                    .asCounter()
                    .withDescription("Logical interface ping-of-death attacks from CPU")
                    .withCategory(Constants.SECURITY_CATEGORY)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "pod",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * The id is spelled logical_flowstate_dropped, not with an underscore inside flow state. It
     * reads counter flowstate from counter_tree_ifnet, in PACKETS units under NETWORK.
     */
    private fun logicalFlowStateDropped(): MetricDefinition =
            MetricDefinition("logical_flowstate_dropped", "Logical Interface Dropped by Flow State Check")
                    .asCounter()
                    .withDescription("Logical interface packets dropped by flow state check from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "flowstate",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * A SECURITY_CATEGORY counter reading ipspoof. It is built the same way as logical_mac_spoof,
     * so any change to the shape of the security counters should be applied to all five.
     */
    private fun logicalIpSpoof(): MetricDefinition =
            MetricDefinition("logical_ip_spoof", "Logical Interface IP Spoof Attacks")
                    .asCounter()
                    .withDescription("Logical interface IP spoof attacks from CPU")
                    .withCategory(Constants.SECURITY_CATEGORY)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "ipspoof",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * A SECURITY_CATEGORY counter reading teardrop from counter_tree_ifnet. Like the other
     * security counters, it has UNITLESS units and no KPI tag.
     */
    private fun logicalTeardrop(): MetricDefinition =
            MetricDefinition("logical_teardrop", "Logical Interface Teardrop Attacks")
                    .asCounter()
                    .withDescription("Logical interface MAC teardrop from CPU")
                    .withCategory(Constants.SECURITY_CATEGORY)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "teardrop",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * One of four ifnet counters tagged KPI. It reads ibytes in BYTES units and differs from
     * hw_received_throughput only in its id, names and counter_type.
     */
    private fun logicalReceivedThroughput(): MetricDefinition =
            MetricDefinition("logical_received_throughput", "Logical Interface Received Throughput")
                    .asCounter()
                    .withTag("KPI")
                    .withDescription("Logical interface throughput received from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.BYTES)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "ibytes",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * The display name reads "ARP Not Found" and the counter_name is noarp. It is filed under
     * DETAILS and UNITLESS, like the other not-found counters that follow.
     */
    private fun logicalNoArp(): MetricDefinition =
            MetricDefinition("logical_no_arp", "Logical Interface ARP Not Found")
                    .asCounter()
                    .withDescription("Logical interface throughput received from CPU")
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "noarp",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * Reads noroute from counter_tree_ifnet. It is a DETAILS, UNITLESS event count, so it does not
     * sit with the NETWORK packet counters.
     */
    private fun logicalNoRoute(): MetricDefinition =
            MetricDefinition("logical_no_route", "Logical Interface No Route")
                    .asCounter()
                    .withDescription("Logical interface no route from CPU")
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "noroute",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * Reads noneigh from counter_tree_ifnet. It belongs to the same DETAILS, UNITLESS group as no
     * ARP, no route and no MAC.
     */
    private fun logicalNoNeighbor(): MetricDefinition =
            MetricDefinition("logical_no_neighbor", "Logical Interface Neighbor Not Found")
                    .asCounter()
                    .withDescription("Logical interface neighbor not found from CPU")
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "noneigh",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * Reads nomac from counter_tree_ifnet. This is the last of the four not-found counters, all
     * built with identical category and units.
     */
    private fun logicalNoMac(): MetricDefinition =
            MetricDefinition("logical_no_mac", "Logical Interface MAC Not Found")
                    .asCounter()
                    .withDescription("Logical interface MAC not found from CPU")
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "nomac",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * Reads l2_encap, one of the few counter_name values containing an underscore. It is counted
     * in PACKETS under NETWORK, unlike the DETAILS event counters around it.
     */
    private fun logicalLayer2Encapsulated(): MetricDefinition =
            MetricDefinition("logical_layer_2_encapsulated", "Logical Interface Layer 2 Encapsulated")
                    .asCounter()
                    .withDescription("Logical interface layer 2 encapsulated packets from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "l2_encap",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * The decapsulation twin of the definition above. It reads l2_decap with the same category,
     * units and counter_type.
     */
    private fun logicalLayer2Decapsulated(): MetricDefinition =
            MetricDefinition("logical_layer_2_decapsulated", "Logical Interface Layer 2 Decapsulated")
                    .asCounter()
                    .withDescription("Logical interface layer 2 decapsulated packets from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "l2_decap",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * The registered id is the singular logical_zone_change, while the factory name and the
     * display name are plural. It reads zonechange as a DETAILS, UNITLESS count.
     */
    private fun logicalZoneChanges(): MetricDefinition =
            MetricDefinition("logical_zone_change", "Logical Interface Zone Changes")
                    .asCounter()
                    .withDescription("Logical interface zone change from CPU")
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "zonechange",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * Tagged KPI, it reads obytes from counter_tree_ifnet in BYTES units. It pairs with
     * logical_received_throughput, as the hw counters pair obytes and ibytes.
     */
    private fun logicalSentThroughput(): MetricDefinition =
            MetricDefinition("logical_sent_throughput", "Logical Interface Sent Throughput")
                    .asCounter()
                    .withTag("KPI")
                    .withDescription("Logical interface sent throughput from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.BYTES)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "obytes",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * This is the last of the five SECURITY_CATEGORY counters. It reads the counter named land
     * from counter_tree_ifnet.
     */
    private fun logicalLand(): MetricDefinition =
            MetricDefinition("logical_land", "Logical Interface Land Attacks")
                    .asCounter()
                    .withDescription("Logical interface land attacks from CPU")
                    .withCategory(Constants.SECURITY_CATEGORY)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "land",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * Reads neighpend from counter_tree_ifnet. It is a DETAILS, UNITLESS count, grouped by
     * category with the neighbor-not-found counter rather than with the packet counters.
     */
    private fun logicalNeighborInfoPending(): MetricDefinition =
            MetricDefinition("logical_neighbor_info_pending", "Logical Interface Neighbor Info Pending")
                    .asCounter()
                    .withDescription("Logical interface neighbor info pending from CPU")
                    .withCategory(ExUnoCategory.DETAILS)
                    .withUnits(ExUnoUnit.UNITLESS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "neighpend",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * Reads ipackets under counter_tree_ifnet, in PACKETS units without a KPI tag. It matches
     * hw_received_packets apart from its names and counter_type.
     */
    private fun logicalPacketsReceived(): MetricDefinition =
            MetricDefinition("logical_packets_received", "Logical Interface Packets Received")
                    .asCounter()
                    .withDescription("Logical interface packets received from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "ipackets",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * Reads opackets under counter_tree_ifnet. It is the logical counterpart of hw_sent_packets,
     * with the same units and category.
     */
    private fun logicalPacketsSent(): MetricDefinition =
            MetricDefinition("logical_packets_sent", "Logical Interface Packets Sent")
                    .asCounter()
                    .withDescription("Logical interface packets sent from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "opackets",
                            "counter_type" to "counter_tree_ifnet"))

    /**
     * This is the last definition listed in DEFINITION. It reads idrops under counter_tree_ifnet,
     * while its display name is the shorter "Logical Interface Drops" and it carries no KPI tag,
     * unlike hw_packets_dropped.
     */
    private fun logicalPacketsDropped(): MetricDefinition =
            MetricDefinition("logical_packets_dropped", "Logical Interface Drops")
                    .asCounter()
                    .withDescription("Logical interface packets dropped from CPU")
                    .withCategory(ExUnoCategory.NETWORK)
                    .withUnits(ExUnoUnit.PACKETS)
                    .withMetadata(mapOf(
                            "endpoint" to Endpoints.SHOW_COUNTER_INTERFACE_ALL.key,
                            "counter_name" to "idrops",
                            "counter_type" to "counter_tree_ifnet"))
}
