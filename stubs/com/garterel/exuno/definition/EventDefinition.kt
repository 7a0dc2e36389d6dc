// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.definition

import com.garterel.exuno.result.IResourceEvent.Severity

/**
 * The definition of one kind of event: its type, label and severity
 */
interface IEventDefinition {
    val type: String
    val label: String
    val severity: Severity
}

/**
 * Builds the definition of the event [id], shown as [message]; its severity is info until set.
 */
class EventDefinition(private val id: String, private val message: String) : IEventDefinition {
    override val type get() = id
    override val label get() = message
    override var severity = Severity.INFO
        private set

    fun asInfo() = apply { severity = Severity.INFO }

    fun asWarning() = apply { severity = Severity.WARNING }

    fun asCritical() = apply { severity = Severity.CRITICAL }
}
