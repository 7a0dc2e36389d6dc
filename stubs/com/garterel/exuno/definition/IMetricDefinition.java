// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.definition;

import com.garterel.exuno.result.ExUnoMetric;

/**
 * The definition of one metric of a resource: its type, data type and metadata.
 */
public interface IMetricDefinition {

    String getType();

    String getTypeLabel();

    DataType getDataType();

    /**
     * Whether the metric is one of the values that identify its resource
     */
    boolean isKey();

    /**
     * The metadata value under {@code key}, or null when there is none
     */
    String getMetadata(String key);

    ExUnoMetric toMetric(String value);

    ExUnoMetric toMetric(long value);

    ExUnoMetric toMetric(double value);

    ExUnoMetric toMetric(boolean value);

    /**
     * The kind of value a metric holds
     */
    enum DataType {
        STRING, INTEGER, COUNTER, FLOAT, BOOLEAN;

        public boolean isBoolean() {
            return this == BOOLEAN;
        }

        public boolean isCounter() {
            return this == COUNTER;
        }

        public boolean isInteger() {
            return this == INTEGER;
        }

        public boolean isFloat() {
            return this == FLOAT;
        }
    }
}
