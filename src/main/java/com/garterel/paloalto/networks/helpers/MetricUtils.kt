/*
 * Turns raw string readings into typed metrics based on each metric definition's data type, and
 * indexes a resource's metric definitions by metadata values. createMetric picks a converter from
 * the data type and throws InvalidValueException when the text cannot be parsed, while
 * createSafeMetric wraps it so that blank or invalid input yields null. The three indexing methods
 * walk the resource's metric definitions once, skip any definition that lacks the metadata being
 * looked up, and key the result by that metadata value. No state is kept between calls.
 */
package com.garterel.paloalto.networks.helpers

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.common.InvalidValueException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoMetric
import com.garterel.paloalto.networks.Constants
import java.util.Locale

object MetricUtils {
    /**
     * To Metric
     */
    @Throws(InvalidValueException::class)
    fun createMetric(metricValue: String, definition: IMetricDefinition): ExUnoMetric {
        // Branches are tested in order, so a data type reporting several flags takes the first
        // match. Anything not boolean, counter, integer or float is passed to toMetric as the
        // unparsed string.
        return when {
            definition.dataType.isBoolean -> {
                convertToBoolean(metricValue, definition)
            }

            // Counters and integers share the Long parser, so "12.5" or " 12" fails here rather
            // than being rounded or trimmed.
            definition.dataType.isCounter || definition.dataType.isInteger -> {
                convertToInt(metricValue, definition)
            }

            definition.dataType.isFloat -> {
                convertToFloat(metricValue, definition)
            }

            else -> {
                definition.toMetric(metricValue)
            }
        }
    }

    fun createSafeMetric(metricValue: String, metricDefinition: IMetricDefinition): ExUnoMetric? {
        // Blank input returns null before any parsing and without logging. Only
        // InvalidValueException is caught, so other exceptions from createMetric still propagate.
        if (metricValue.isBlank()) return null
        return try {
            createMetric(metricValue, metricDefinition)
        } catch (exception: InvalidValueException) {
            // The message goes to the warn log and the full stack trace only to debug, and the
            // reading is then dropped by returning null.
            ExUnoLogger.warn(exception.message)
            ExUnoLogger.debug(exception.message, exception)
            null
        }
    }

    /**
     * To Metric Definition
     */
    fun metricsByMetadataKey(metadataKey: String, resourceDefinition: IResourceDefinition): Map<String, Set<IMetricDefinition>> {
        // Groups definitions by the value of metadataKey. For example, two definitions tagged "x"
        // and one tagged "y" give {x=[both], y=[one]}, and untagged definitions are left out.
        val metrics = mutableMapOf<String, MutableSet<IMetricDefinition>>()

        resourceDefinition.metricDefinitions.forEach { currentMetric ->
            currentMetric.getMetadata(metadataKey)?.let { objectTag ->
                val group = metrics.getOrPut(objectTag) { mutableSetOf() }

                group.add(currentMetric)
            }
        }

        return metrics
    }

    fun metricByMetadataKey(metadataKey: String, resourceDefinition: IResourceDefinition): Map<String, IMetricDefinition> {
        val metrics = mutableMapOf<String, IMetricDefinition>()

        resourceDefinition.metricDefinitions.forEach { currentMetric ->
            currentMetric.getMetadata(metadataKey)?.let { objectTag ->
                if (metrics.containsKey(objectTag)) {
                    throw ExUnoException("Cannot create single metric to metadata key when metric definitions share a metadata key ($objectTag).")
                }

                metrics[objectTag] = currentMetric
            }
        }

        return metrics
    }

    fun counterNameMetrics(resourceDefinition: IResourceDefinition, version: Constants.SoftwareVersion): Map<String, Set<IMetricDefinition>> {
        val metrics = mutableMapOf<String, MutableSet<IMetricDefinition>>()

        resourceDefinition.metricDefinitions.forEach { currentMetric ->
            // Process metrics using information for the specific software version.
            val counterName = when (version) {
                Constants.SoftwareVersion.VERSION_7_1 -> {
                    currentMetric.getMetadata("counter_name_71") ?: currentMetric.getMetadata("counter_name")
                }
                else -> {
                    currentMetric.getMetadata("counter_name")
                }
            } ?: return@forEach

            // Definitions with no counter name for the version were skipped by return@forEach
            // above, so every key here is non-null.
            val group = metrics.getOrPut(counterName) { mutableSetOf() }

            group.add(currentMetric)
        }

        return metrics
    }

    /**
     * Metric Conversion
     */
    @Throws(InvalidValueException::class)
    private fun convertToBoolean(metricValue: String, definition: IMetricDefinition): ExUnoMetric {
        val lowerValue = metricValue.lowercase(Locale.getDefault())
        // Matching is case-insensitive, so "YES" and "True" are accepted, while any other text,
        // including "1" or "0", throws.
        val parsedValue = when (lowerValue) {
            "true", "yes" -> true
            "false", "no" -> false
            else -> {
                throw InvalidValueException("Invalid boolean enum $lowerValue for $${definition.type}.")
            }
        }
        return definition.toMetric(parsedValue)
    }

    @Throws(InvalidValueException::class)
    private fun convertToInt(metricValue: String, definition: IMetricDefinition): ExUnoMetric {
        return try {
            definition.toMetric(metricValue.toLong())
        } catch (exception: NumberFormatException) {
            throw InvalidValueException(exception)
        }
    }

    @Throws(InvalidValueException::class)
    private fun convertToFloat(metricValue: String, definition: IMetricDefinition): ExUnoMetric {
        return try {
            definition.toMetric(metricValue.toDouble())
        } catch (exception: NumberFormatException) {
            throw InvalidValueException(exception)
        }
    }
}
