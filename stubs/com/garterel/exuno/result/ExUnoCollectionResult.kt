// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.result

/**
 * A relationship from [parent] to [child]
 */
class ExUnoRelationship(val parent: IResource, val child: IResource)

/**
 * The resources and relationships that one collection found
 */
class ExUnoCollectionResult {
    private val resourceList = mutableListOf<IResource>()
    private val relationshipList = mutableListOf<ExUnoRelationship>()

    val resources: List<IResource> get() = resourceList
    val relationships: List<ExUnoRelationship> get() = relationshipList

    fun addResources(resources: Collection<IResource>) {
        resourceList += resources
    }

    fun getResourcesOfType(type: String) = resourceList.filter { it.type == type }

    fun addRelationship(relationship: ExUnoRelationship) {
        relationshipList += relationship
    }
}
