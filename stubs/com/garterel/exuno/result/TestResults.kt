// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.result

/**
 * The outcome of one connection test
 */
interface ITestResult {
    val type: String
    val label: String
    val passed: Boolean
    val message: String
}

/**
 * The outcomes of a connection test: a failed critical one fails the connection
 */
interface ITestConnectionResult {
    val criticalResults: List<ITestResult>
    val optionalResults: List<ITestResult>
}

class ExUnoTestResult(
    override val type: String,
    override val label: String,
    override val passed: Boolean,
    override val message: String
) : ITestResult

class ExUnoTestConnectionResult(
    override val criticalResults: List<ITestResult>,
    override val optionalResults: List<ITestResult>
) : ITestConnectionResult
