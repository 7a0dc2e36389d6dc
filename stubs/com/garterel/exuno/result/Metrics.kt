// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.result

import com.garterel.exuno.definition.IMetricDefinition

/**
 * One value of a resource
 */
interface IMetric {
    val type: String
    val isKey: Boolean
    val isNumeric: Boolean
    val stringValue: String
    val intValue: Int
    val doubleValue: Double
    val booleanValue: Boolean
}

/**
 * A metric of [definition], keeping the data type of [value]
 */
class ExUnoMetric(private val definition: IMetricDefinition, private val value: Any) : IMetric {
    override val type: String get() = definition.type
    override val isKey get() = definition.isKey
    override val isNumeric get() = value is Number
    override val stringValue get() = value.toString()
    override val intValue get() = (value as Number).toInt()
    override val doubleValue get() = (value as Number).toDouble()
    override val booleanValue get() = value == true
}
