// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.definition

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.result.ExUnoRelationship
import com.garterel.exuno.result.IResource

/**
 * A relationship the host accepts, from a resource of [parentType] to one of [childType]
 */
data class RelationshipDefinition(val parentType: String, val childType: String)

/**
 * The resource types and relationships that a pack's collection may hold
 */
class CollectionResultDefinition {
    var resourceDefinitions = listOf<IResourceDefinition>()
        private set
    private var relationshipDefinitions = listOf<RelationshipDefinition>()

    fun withResourceDefinitions(definitions: List<IResourceDefinition>) = apply { resourceDefinitions = definitions }

    fun withRelationshipDefinitions(definitions: List<RelationshipDefinition>) = apply { relationshipDefinitions = definitions }

    /**
     * A relationship from [parent] to [child]
     * @throws ExUnoException when either is missing or no relationship between their types is defined
     */
    fun toRelationship(parent: IResource?, child: IResource?): ExUnoRelationship {
        if (parent == null || child == null) throw ExUnoException("A relationship needs a parent and a child")
        if (RelationshipDefinition(parent.type, child.type) !in relationshipDefinitions) {
            throw ExUnoException("No relationship is defined from ${parent.type} to ${child.type}")
        }
        return ExUnoRelationship(parent, child)
    }
}
