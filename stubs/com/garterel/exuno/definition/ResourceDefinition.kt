// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.definition

import com.garterel.exuno.common.DefinitionNotFoundException
import com.garterel.exuno.common.KeyNotSpecifiedException
import com.garterel.exuno.result.ExUnoEvent
import com.garterel.exuno.result.ExUnoMetric
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IMetric
import com.garterel.exuno.result.IResourceEvent

/**
 * The definition of one resource type: its metrics and events
 */
interface IResourceDefinition {
    val type: String
    val metricDefinitions: Collection<IMetricDefinition>

    /**
     * @throws DefinitionNotFoundException when the definition has no metric [type]
     */
    fun getMetricDefinition(type: String): IMetricDefinition

    /**
     * The metric [type] with [value]
     * @throws DefinitionNotFoundException when the definition has no metric [type]
     */
    fun toMetric(type: String, value: String): ExUnoMetric

    /**
     * A resource of this type with [metrics]
     * @throws KeyNotSpecifiedException when a key metric is missing
     */
    fun toResource(metrics: Collection<IMetric>): ExUnoResource

    /**
     * A resource of this type named [name], with [metrics]
     * @throws KeyNotSpecifiedException when a key metric is missing
     */
    fun toResource(name: String, metrics: Collection<IMetric>): ExUnoResource

    /**
     * An event of [type] with [message], stamped now
     * @throws DefinitionNotFoundException when the definition has no event [type]
     */
    fun toEvent(type: String, message: String): IResourceEvent
}

/**
 * Builds the definition of [resourceType], described as [description].
 */
class ResourceDefinition(private val resourceType: String, private val description: String) : IResourceDefinition {
    private val metrics = linkedMapOf<String, IMetricDefinition>()
    private val events = linkedMapOf<String, IEventDefinition>()

    override val type get() = resourceType
    override val metricDefinitions: Collection<IMetricDefinition> get() = metrics.values

    fun withMetricDefinitions(vararg definitions: IMetricDefinition) = apply { definitions.forEach { metrics[it.type] = it } }

    fun withEventDefinitions(vararg definitions: IEventDefinition) = apply { definitions.forEach { events[it.type] = it } }

    override fun getMetricDefinition(type: String) =
        metrics[type] ?: throw DefinitionNotFoundException("No metric '$type' in the definition of $resourceType")

    override fun toMetric(type: String, value: String) = getMetricDefinition(type).toMetric(value)

    override fun toResource(metrics: Collection<IMetric>): ExUnoResource {
        val missing = this.metrics.values.firstOrNull { key -> key.isKey && metrics.none { it.type == key.type } }
        if (missing != null) {
            throw KeyNotSpecifiedException("Key metric '${missing.type}' is missing from a resource of $resourceType")
        }
        return ExUnoResource(resourceType, metrics)
    }

    override fun toResource(name: String, metrics: Collection<IMetric>) = toResource(metrics).also { it.name = name }

    override fun toEvent(type: String, message: String): IResourceEvent {
        val definition = events[type] ?: throw DefinitionNotFoundException("No event '$type' in the definition of $resourceType")
        return ExUnoEvent(type, definition.label, definition.severity, message)
    }
}
