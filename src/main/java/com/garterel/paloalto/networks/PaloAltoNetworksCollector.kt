/*
 * Builds one collection result for the firewall named by the connection values. ConnectionHelpers
 * makes an HTTP client, ClientCaller fetches the endpoints into a map keyed by endpoint key, and
 * createCollectionResult turns that map into resources, then relationships, then events, in that
 * order. The vsys names and the software version are parsed once from the map and handed to the
 * creators that take them. An ExUnoException from any creator except the firewall's is absorbed by
 * orEmpty, so a partial result still comes back. An exception from the firewall creator escapes
 * createCollectionResult, and map turns it into a failed future.
 */
package com.garterel.paloalto.networks

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.paloalto.networks.client.ClientCaller
import com.garterel.paloalto.networks.helpers.ConnectionHelpers
import com.garterel.paloalto.networks.helpers.EventCreator
import com.garterel.paloalto.networks.helpers.RelationshipUtils
import com.garterel.paloalto.networks.parser.VersionParser
import com.garterel.paloalto.networks.parser.VsysParser
import com.garterel.paloalto.networks.resource_creators.ApplicationResourceCreator
import com.garterel.paloalto.networks.resource_creators.FanResourceCreator
import com.garterel.paloalto.networks.resource_creators.FirewallResourceCreator
import com.garterel.paloalto.networks.resource_creators.InterfaceResourceCreator
import com.garterel.paloalto.networks.resource_creators.PolicyBasedForwardingTableResourceCreator
import com.garterel.paloalto.networks.resource_creators.PowerRailResourceCreator
import com.garterel.paloalto.networks.resource_creators.ThermalSensorResourceCreator
import com.garterel.paloalto.networks.resource_creators.VirtualRouterResourceCreator
import com.garterel.paloalto.networks.resource_creators.VsysResourceCreator
import io.vertx.core.Future
import io.vertx.core.Vertx

/**
 * The start of the collect job, which the host calls.
 */
object PaloAltoNetworksCollector {

    /**
     * Collects the resources of the firewall that [connectionInfo] names, their metrics, the
     * relationships between them and their events
     */
    fun collect(vertx: Vertx, connectionInfo: ConnectionInfo): Future<ExUnoCollectionResult> {
        // Each call to collect builds its own client from connectionInfo, so two collections share
        // no connection state.
        val httpClient = ConnectionHelpers(connectionInfo).makeHttpClient(vertx)
        return ClientCaller(connectionInfo).makeAllCollectionRequests(httpClient)
            .map { createCollectionResult(it, connectionInfo) }
    }

    /**
     * The firewall is required, so its failure fails the collection. Any other resource type that
     * cannot be created is logged and left out.
     */
    @Throws(ExUnoException::class)
    private fun createCollectionResult(endpointResults: Map<String, String>, connectionInfo: ConnectionInfo): ExUnoCollectionResult {
        // A missing devices result gives an empty set, so the per-vsys creators see no vsys and
        // don't fail for lack of them.
        val vsysNames = endpointResults[Endpoints.DEVICES.key]?.let { VsysParser.getVsysNames(it) } ?: emptySet()
        // The version is passed only to the firewall creator.
        val version = VersionParser.parseVersion(endpointResults)
        val result = ExUnoCollectionResult()

        // This call is not wrapped in orEmpty, so an ExUnoException here fails the whole
        // collection.
        result.addResources(listOf(FirewallResourceCreator.createResource(endpointResults, version)))
        result.addResources(orEmpty(listOf()) { InterfaceResourceCreator.createResources(vsysNames, endpointResults) })
        // The map is kept, not just its values, because it is passed again at the vsys
        // relationship step.
        val applications = orEmpty(mapOf()) { ApplicationResourceCreator.createResources(vsysNames, endpointResults) }
        applications.values.forEach { result.addResources(it) }
        // Keys are the virtual router resources and values are the interface names their routes
        // use. The map feeds the router-to-interface relationships.
        val virtualRouters = orEmpty(mapOf()) { VirtualRouterResourceCreator.createResources(endpointResults) }
        result.addResources(virtualRouters.keys)
        val rules = orEmpty(mapOf()) { PolicyBasedForwardingTableResourceCreator.createResources(vsysNames, endpointResults) }
        rules.values.forEach { result.addResources(it) }
        result.addResources(orEmpty(listOf()) { FanResourceCreator.createResources(endpointResults) })
        result.addResources(orEmpty(listOf()) { ThermalSensorResourceCreator.createResources(endpointResults) })
        result.addResources(orEmpty(listOf()) { PowerRailResourceCreator.createResources(endpointResults) })
        // Each vsys key maps a resource type to child names. For example, interface maps to the
        // interfaces ethernet1/1 and ethernet1/2. These pairs drive the loop below.
        val vsysList = orEmpty(mapOf()) { VsysResourceCreator.createResources(endpointResults) }
        result.addResources(vsysList.keys)

        // Relationships start only after every addResources call, because they work on the filled
        // result. The tests show this step throws unless exactly one firewall is present when
        // other resources exist.
        RelationshipUtils.makeStandardRelationships(result)
        RelationshipUtils.makeResourceToInterfaceRelationships(result, virtualRouters)
        vsysList.forEach { (vsys, childNamesByType) ->
            childNamesByType.forEach { (childType, childNames) ->
                RelationshipUtils.relatedResourceOfTypeToParent(result, vsys, childNames, childType)
            }
        }
        RelationshipUtils.makeResourceToVsysRelationships(result, applications)
        RelationshipUtils.makeResourceToVsysRelationships(result, rules)

        // Events come last, so they attach to resources that are already in the result.
        // connectionInfo carries minimum_event_severity, which the tests show filters the events.
        EventCreator.addEvents(result, endpointResults, connectionInfo)
        return result
    }

    /**
     * Only ExUnoException is caught. It is logged as a warning and at debug with its stack trace,
     * and the given empty value stands in. For example, a failing application creator leaves no
     * applications and no vsys-to-application relationships. Any other exception still escapes.
     */
    private fun <T> orEmpty(empty: T, create: () -> T): T =
        try {
            create()
        } catch (e: ExUnoException) {
            ExUnoLogger.warn(e.message)
            ExUnoLogger.debug(e.message, e)
            empty
        }
}
