// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.definition

import com.garterel.exuno.common.DefinitionNotFoundException
import com.garterel.exuno.result.ExUnoTestResult
import com.garterel.exuno.result.ITestResult

/**
 * The connection tests of a pack, by type
 */
class TestConnectionDefinition {
    private val labels = linkedMapOf<String, String>()

    fun withTest(type: String, label: String) = apply { labels[type] = label }

    /**
     * The outcome of the test [type], with [message] or, when there is none, one that says whether it passed
     * @throws DefinitionNotFoundException when no test [type] is defined
     */
    fun toTestResult(type: String, passed: Boolean, message: String? = null): ITestResult {
        val label = labels[type] ?: throw DefinitionNotFoundException("No connection test '$type'")
        return ExUnoTestResult(type, label, passed, message ?: if (passed) "$label passed." else "$label failed.")
    }

    /**
     * The failed test [type], whose message names [cause] and the root cause behind it
     */
    fun toTestResult(type: String, cause: Throwable): ITestResult {
        val root = generateSequence(cause) { it.cause }.last()
        val message = "${cause.javaClass.simpleName}: ${cause.message}"
        return toTestResult(type, false, if (root === cause) message else "$message, caused by ${root.javaClass.simpleName}: ${root.message}")
    }
}
