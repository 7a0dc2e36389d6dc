/*
 * Derives extra metrics for a resource from values it already holds, steered by metadata on the
 * definition's metric definitions. createCalculatedMetrics groups those definitions by their
 * calculated_metric value and computes the percent group before the subtraction group, adding each
 * non-null result to the resource. Both calculations fetch their two operands through
 * getAndVerifyMetricValue. It returns either the definition's static value or a numeric metric
 * already on the resource. An absent metric yields null, so that calculated metric is skipped
 * rather than failing.
 */
package com.garterel.paloalto.networks.helpers

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.common.InvalidValueException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoMetric
import com.garterel.exuno.result.ExUnoResource

object CalculatedMetrics  {

    /**
     * Metadata key whose value, percent or subtraction, chooses which calculation a definition
     * gets.
     */
    const val CALCULATED_METRIC = "calculated_metric"

    const val PERCENT_TYPE = "percent"
    const val NUMERATOR = "numerator"
    const val DENOMINATOR = "denominator"

    const val SUBTRACTION_TYPE = "subtraction"
    const val TAKE_AWAY = "take_away"
    const val TAKE_AWAY_FROM = "take_away_from"

    /**
     * An operand whose metadata value equals this reads the definition's single static_value entry
     * instead of a resource metric.
     */
    const val STATIC_VALUE = "static_value"

    /**
     *  Adds to the resource the percentage and subtraction metrics calculated from two values each
     */
    @Throws(InvalidValueException::class)
    fun createCalculatedMetrics(resource:ExUnoResource, definition : IResourceDefinition) {

        val calculatedDefinitions = MetricUtils.metricsByMetadataKey(CALCULATED_METRIC, definition)

        // A definition set with no percent entries falls back to an empty set, so nothing is
        // added.
        val percentDefinitions = calculatedDefinitions[PERCENT_TYPE] ?: emptySet()
        percentDefinitions
            .mapNotNull { calculatePercentage(resource, it) }
            .forEach {resource.addMetric(it)}

        val subtractionDefinitions = calculatedDefinitions[SUBTRACTION_TYPE] ?: emptySet()
        subtractionDefinitions
            .mapNotNull { calculateSubtraction(resource, it) }
            .forEach {resource.addMetric(it)}
    }

    @Throws(InvalidValueException::class)
    fun calculatePercentage(resource: ExUnoResource, definition: IMetricDefinition) : ExUnoMetric? {
        val numerator = getAndVerifyMetricValue(resource, definition, NUMERATOR) ?: return null
        val denominator = getAndVerifyMetricValue(resource, definition, DENOMINATOR) ?: return null

        // For example, numerator 25 and denominator 200 give 12.5. A zero denominator yields a 0.0
        // metric rather than null, so the metric is still reported.
        return if(denominator.compareTo(0.0) == 0) {
            ExUnoLogger.debug("Cannot calculate ${definition.type} because $numerator / $denominator would cause a divide by 0 error.")
            definition.toMetric((0.0))
        }
        else {
            definition.toMetric(numerator / denominator * 100)
        }
    }

    @Throws(InvalidValueException::class)
    fun calculateSubtraction(resource: ExUnoResource, definition: IMetricDefinition) : ExUnoMetric? {
        val takeAway = getAndVerifyMetricValue(resource, definition, TAKE_AWAY) ?: return null
        val takeAwayFrom = getAndVerifyMetricValue(resource, definition, TAKE_AWAY_FROM) ?: return null

        // For example, take_away 30 and take_away_from 100 give 70.
        return definition.toMetric(takeAwayFrom - takeAway)
    }

    fun getAndVerifyMetricValue(resource: ExUnoResource, definition: IMetricDefinition, type: String) : Double? {
        // Missing operand metadata is treated as a definition error and throws, unlike a missing
        // metric value, which returns null.
        val metricType = definition.getMetadata(type) ?: throw ExUnoException("'$type' must be defined to calculate percentage")

        if (metricType == STATIC_VALUE) {
            return getStaticValue(definition)
        }

        val metric = resource.getMetric(metricType) ?: return null
        // A metric that is present but not numeric throws instead of being skipped.
        if (!metric.isNumeric) {
            throw ExUnoException("'$type' must be numeric.")
        }

        return metric.doubleValue
    }

    @Throws(ExUnoException::class)
    fun getStaticValue(definition: IMetricDefinition) : Double {
        return definition.getMetadata(STATIC_VALUE)?.toDouble() ?: throw ExUnoException("Static value is not defined in the definition ${definition.type}")
    }
}
