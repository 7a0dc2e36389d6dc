// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.result

import java.util.Date

/**
 * An event raised on a resource
 */
interface IResourceEvent {
    val type: String
    val typeLabel: String
    val severity: Severity
    val message: String
    val timestamp: Date

    /**
     * The same event at [timestamp]
     */
    fun withTimestamp(timestamp: Date): IResourceEvent

    enum class Severity {
        INFO, WARNING, CRITICAL;

        /**
         * The severity as a number that grows with it
         */
        fun toInt() = ordinal + 1
    }
}

class ExUnoEvent(
    override val type: String,
    override val typeLabel: String,
    override val severity: IResourceEvent.Severity,
    override val message: String,
    override val timestamp: Date = Date()
) : IResourceEvent {
    override fun withTimestamp(timestamp: Date) = ExUnoEvent(type, typeLabel, severity, message, timestamp)
}
