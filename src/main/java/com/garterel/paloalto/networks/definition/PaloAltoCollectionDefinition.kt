/*
 * Gathers the nine resource definitions of the Palo Alto Networks collection into one
 * CollectionResultDefinition and records which resource types relate to each other. Each of the
 * twelve relationships pairs two TYPE strings taken from the per-resource definition objects, so
 * renaming a TYPE there changes the pairs here as well. The firewall type is first in six pairs
 * (interface, virtual router, fan, thermal sensor, power rail, vsys). Vsys is first in four more,
 * and virtual router to interface and interface to PBF rule make up the rest.
 * PALO_ALTO_DEFINITIONS must stay above COLLECTION_DEFINITION, because object properties
 * initialise in declaration order and the builder reads that list.
 */
package com.garterel.paloalto.networks.definition

import com.garterel.exuno.definition.CollectionResultDefinition
import com.garterel.exuno.definition.RelationshipDefinition
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.paloalto.networks.definition.resource.ApplicationDefinition
import com.garterel.paloalto.networks.definition.resource.FanDefinition
import com.garterel.paloalto.networks.definition.resource.FirewallDefinition
import com.garterel.paloalto.networks.definition.resource.InterfaceDefinition
import com.garterel.paloalto.networks.definition.resource.PolicyBasedForwardingTableRuleDefinition
import com.garterel.paloalto.networks.definition.resource.PowerRailDefinition
import com.garterel.paloalto.networks.definition.resource.ThermalSensorDefinition
import com.garterel.paloalto.networks.definition.resource.VirtualRouterDefinition
import com.garterel.paloalto.networks.definition.resource.VsysDefinition

/**
 * Being a Kotlin object, both lists are built once, on first access, and every caller shares the
 * same instances. Reading each resource object's DEFINITION or TYPE here initialises that object
 * first.
 */
object PaloAltoCollectionDefinition {

    /**
     * List of the resource definitions, one for each resource type
     */
    private val PALO_ALTO_DEFINITIONS: List<ResourceDefinition> = listOf(
        FirewallDefinition.DEFINITION,
        InterfaceDefinition.DEFINITION,
        ApplicationDefinition.DEFINITION,
        VirtualRouterDefinition.DEFINITION,
        PolicyBasedForwardingTableRuleDefinition.DEFINITION,

        FanDefinition.DEFINITION,
        ThermalSensorDefinition.DEFINITION,
        PowerRailDefinition.DEFINITION,
        VsysDefinition.DEFINITION
    )

    /**
     * The total list of all possible resources, metrics, events, and relationships
     */
    val COLLECTION_DEFINITION = CollectionResultDefinition()
        .withResourceDefinitions(PALO_ALTO_DEFINITIONS)
        .withRelationshipDefinitions(
            listOf(
                RelationshipDefinition(FirewallDefinition.TYPE, InterfaceDefinition.TYPE),
                RelationshipDefinition(FirewallDefinition.TYPE, VirtualRouterDefinition.TYPE),
                RelationshipDefinition(FirewallDefinition.TYPE, FanDefinition.TYPE),
                RelationshipDefinition(FirewallDefinition.TYPE, ThermalSensorDefinition.TYPE),
                RelationshipDefinition(FirewallDefinition.TYPE, PowerRailDefinition.TYPE),
                RelationshipDefinition(FirewallDefinition.TYPE, VsysDefinition.TYPE),
                RelationshipDefinition(VirtualRouterDefinition.TYPE, InterfaceDefinition.TYPE),
                RelationshipDefinition(InterfaceDefinition.TYPE, PolicyBasedForwardingTableRuleDefinition.TYPE),
                RelationshipDefinition(VsysDefinition.TYPE, PolicyBasedForwardingTableRuleDefinition.TYPE),
                RelationshipDefinition(VsysDefinition.TYPE, InterfaceDefinition.TYPE),
                RelationshipDefinition(VsysDefinition.TYPE, VirtualRouterDefinition.TYPE),
                RelationshipDefinition(VsysDefinition.TYPE, ApplicationDefinition.TYPE)
            )
        )

}
