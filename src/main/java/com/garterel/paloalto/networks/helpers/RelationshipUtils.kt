package com.garterel.paloalto.networks.helpers

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IResource
import com.garterel.paloalto.networks.definition.PaloAltoCollectionDefinition
import com.garterel.paloalto.networks.definition.resource.FanDefinition
import com.garterel.paloalto.networks.definition.resource.FirewallDefinition
import com.garterel.paloalto.networks.definition.resource.InterfaceDefinition
import com.garterel.paloalto.networks.definition.resource.PolicyBasedForwardingTableRuleDefinition
import com.garterel.paloalto.networks.definition.resource.PowerRailDefinition
import com.garterel.paloalto.networks.definition.resource.ThermalSensorDefinition
import com.garterel.paloalto.networks.definition.resource.VirtualRouterDefinition
import com.garterel.paloalto.networks.definition.resource.VsysDefinition

/**
 * Handles creating relationships between resources after all resources are loaded
 */
object RelationshipUtils {
    /**
     * Makes relationships:
     *
     * - Firewall -> Interface
     * - Firewall -> Virtual Router
     * - Firewall -> Fan
     * - Firewall -> Thermal Sensor
     * - Firewall -> Power Rail
     * - Firewall -> Vsys
     * - Interface -> PBF Rule
     *
     * @param result the collection result to add relationships to
     */
    @Throws(ExUnoException::class)
    fun makeStandardRelationships(result: ExUnoCollectionResult) {
        // Interfaces go first, so if any interfaces exist, a bad firewall count throws here before
        // any relationship is added.
        makeFirewallRelationships(result, InterfaceDefinition.TYPE)
        makeFirewallRelationships(result, VirtualRouterDefinition.TYPE)
        makeFirewallRelationships(result, FanDefinition.TYPE)
        makeFirewallRelationships(result, ThermalSensorDefinition.TYPE)
        makeFirewallRelationships(result, PowerRailDefinition.TYPE)
        makeFirewallRelationships(result, VsysDefinition.TYPE)

        // This runs last and needs no firewall, but an exception from the firewall steps above
        // means it never runs.
        makePbfRuleRelationships(result)
    }

    /**
     * Makes relationships between resourceToInterface Map keys and values with the following logic:
     *  - Given a ExUnoResource as the key and the Set of Interface names as values
     *  - Makes a relationship from the key resource to the interface
     *
     * @param result The collection results
     * @param resourceToInterface Map of ExUnoResource and associated interfaces
     */
    @Throws(ExUnoException::class)
    fun makeResourceToInterfaceRelationships(result: ExUnoCollectionResult,
                                             resourceToInterface: Map<ExUnoResource, Set<String>>) {
        val interfaces = getResourcesByName(result.getResourcesOfType(InterfaceDefinition.TYPE))

        // Interface names with no matching interface resource are dropped without error.
        resourceToInterface.forEach { (resource, interfaceNames) ->
            interfaceNames
                    .mapNotNull { interfaces[it] }
                    .forEach { result.addRelationship(PaloAltoCollectionDefinition.COLLECTION_DEFINITION.toRelationship(resource, it)) }
        }
    }

    /**
     * Makes relationships between vsys and their resources. The expectation is that this map was
     * created with a Key of a Vsys name and Values of resources.
     *
     * @param result: ExUno Collection Result
     * @param vsysToResourceMap: a Map of Vsys name and the associated resources
     */
    @Throws(ExUnoException::class)
    fun makeResourceToVsysRelationships(result: ExUnoCollectionResult,
                                        vsysToResourceMap: Map<String, Collection<IResource>>) {
        val vsysList = getResourcesByName(result.getResourcesOfType(VsysDefinition.TYPE))

        // Entries whose vsys name matches no Vsys resource are skipped, along with all their
        // resources.
        vsysToResourceMap.forEach { (vsysName, resources) ->
            val vsysResource = vsysList[vsysName] ?: return@forEach
            for (child in resources) {
                result.addRelationship(PaloAltoCollectionDefinition.COLLECTION_DEFINITION.toRelationship(vsysResource, child))
            }
        }
    }

    /**
     * Makes a relationship from the parent to each resource of the given type
     * whose name is in the given collection of names.
     *
     * @param result the collection result to add relationships to
     * @param parent item to build relationship from
     * @param children collection of names the relationship should be made to.
     * @param childType the type of resource to find the child in
     */
    @Throws(ExUnoException::class)
    fun relatedResourceOfTypeToParent(result: ExUnoCollectionResult, parent: IResource, children: Collection<String>, childType: String) {
        val resourceByName = getResourcesByName(result.getResourcesOfType(childType))
        // Names with no resource of childType are ignored.
        children.filter { name -> resourceByName.containsKey(name) }
                .forEach {
                    result.addRelationship(PaloAltoCollectionDefinition.COLLECTION_DEFINITION.toRelationship(parent, resourceByName[it]))
                }
    }

    /**
     * Makes a relationship from each PBF rules associated interface to that rule.
     * This should only be called after all expected interfaces have loaded.
     */
    @Throws(ExUnoException::class)
    private fun makePbfRuleRelationships(result: ExUnoCollectionResult) {
        val interfaces = getResourcesByName(result.getResourcesOfType(InterfaceDefinition.TYPE))
        result.getResourcesOfType(PolicyBasedForwardingTableRuleDefinition.TYPE).forEach {
            if (!it.hasMetric("egress")) return@forEach
            val egress = it.getMetric("egress").stringValue
            // Rules with no egress metric, or whose egress names no loaded interface, get no
            // relationship. The relationship runs from the interface to the rule.
            if (interfaces.containsKey(egress))
                result.addRelationship(PaloAltoCollectionDefinition.COLLECTION_DEFINITION.toRelationship(interfaces[egress], it))
        }
    }

    /**
     * Makes a relationship from the firewall to every resource of the given
     * type found in the result collection.
     *
     * @param result the collection result to add relationships to
     * @param resourceType the type of resource to add relationships for
     */
    @Throws(ExUnoException::class)
    private fun makeFirewallRelationships(result: ExUnoCollectionResult, resourceType: String) {
        result.getResourcesOfType(resourceType).forEach {
            // getFirewall is looked up once per resource, so a type with no resources never checks
            // the firewall count; with one or more, anything other than exactly one firewall
            // throws on the first resource.
            result.addRelationship(PaloAltoCollectionDefinition.COLLECTION_DEFINITION.toRelationship(getFirewall(result), it))
        }
    }

    /**
     * Returns a map of resources keyed by their names.
     *
     * @param resources the list of resources to map
     */
    private fun getResourcesByName(resources: List<IResource>): Map<String, IResource> {
        val resourcesByName = mutableMapOf<String, IResource>()
        // Names must be unique per type: a later resource with the same name replaces the earlier
        // one. Resources without a name metric are left out, so neither can be a relationship
        // target.
        resources.forEach { resource ->
            val nameMetric = resource.getMetric("name") ?: return@forEach
            resourcesByName[nameMetric.stringValue] = resource
        }
        return resourcesByName
    }

    /**
     * Returns the firewall from the result collection.
     * Throws an exception if there isn't exactly one firewall.
     *
     * @param result the collection result to get the firewall from
     */
    @Throws(ExUnoException::class)
    private fun getFirewall(result: ExUnoCollectionResult): IResource {
        val firewalls = result.getResourcesOfType(FirewallDefinition.TYPE)
        // Zero firewalls and several firewalls both fail.
        if (firewalls.size != 1) {
            throw ExUnoException("Cannot make relationships. Expected 1 firewall in collection but found ${firewalls.size}.")
        }
        return firewalls[0]
    }
}
