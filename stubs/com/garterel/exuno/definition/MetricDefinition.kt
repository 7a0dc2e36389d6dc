// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.definition

import com.garterel.exuno.common.ExUnoUnit
import com.garterel.exuno.definition.IMetricDefinition.DataType
import com.garterel.exuno.result.ExUnoMetric

/**
 * Builds the definition of the metric [id], shown as [label].
 */
class MetricDefinition(private val id: String, private val label: String) : IMetricDefinition {
    private var kind = DataType.STRING
    private var key = false
    private var property = false
    private var externalIdentifier = false
    private var externalReferenceToCompanion = false
    private var category: String? = null
    private var units: ExUnoUnit? = null
    private var tag: String? = null
    private var description: String? = null
    private val metadata = mutableMapOf<String, String>()

    fun asString() = apply { kind = DataType.STRING }

    fun asInteger() = apply { kind = DataType.INTEGER }

    fun asCounter() = apply { kind = DataType.COUNTER }

    fun asFloat() = apply { kind = DataType.FLOAT }

    fun asBoolean() = apply { kind = DataType.BOOLEAN }

    /**
     * Marks the metric as one of the values that identify its resource
     */
    fun asKey() = apply { key = true }

    /**
     * Marks the metric as a property: a value that describes the resource rather than a reading
     */
    fun asProperty() = apply { property = true }

    /**
     * Marks the metric as an address by which the host can find the resource elsewhere
     */
    fun asExternalIdentifier() = apply { externalIdentifier = true }

    /**
     * Marks the metric as the address of a companion resource, such as a high availability peer
     */
    fun asExternalReferenceToCompanion() = apply { externalReferenceToCompanion = true }

    fun withCategory(category: String) = apply { this.category = category }

    fun withUnits(units: ExUnoUnit) = apply { this.units = units }

    fun withTag(tag: String) = apply { this.tag = tag }

    fun withDescription(description: String) = apply { this.description = description }

    fun withMetadata(metadata: Map<String, String>) = apply { this.metadata.putAll(metadata) }

    override fun getType() = id

    override fun getTypeLabel() = label

    override fun getDataType() = kind

    override fun isKey() = key

    override fun getMetadata(key: String) = metadata[key]

    override fun toMetric(value: String) = ExUnoMetric(this, value)

    override fun toMetric(value: Long) = ExUnoMetric(this, value)

    override fun toMetric(value: Double) = ExUnoMetric(this, value)

    override fun toMetric(value: Boolean) = ExUnoMetric(this, value)
}
