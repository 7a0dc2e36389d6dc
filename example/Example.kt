// Example of the host's part, which loads the pack: it makes a ConnectionInfo from the user's values,
// runs one of the pack's starts and prints the result.
package example

import com.garterel.exuno.common.InvalidValueException
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ITestConnectionResult
import com.garterel.paloalto.networks.CONNECTION_INFO_DEFINITION
import com.garterel.paloalto.networks.PaloAltoNetworksCollector
import com.garterel.paloalto.networks.PaloAltoNetworksTester
import io.vertx.core.Vertx

/**
 * Runs `test` or `collect` with the connection values given as `name=value` arguments.
 */
fun main(args: Array<String>) {
    // The job is the first argument. A missing job or any other word prints the usage and returns
    // before a Vertx is created.
    val job = args.firstOrNull()
    if (job != "test" && job != "collect") {
        println("Usage: test|collect host=HOST username=USER password=PASSWORD [port=443] [ssl_config=No Verify] ...")
        return
    }
    // Each argument splits at its first '=', so "password=a=b" gives the password "a=b". An
    // argument with no '=' gets an empty value, and a repeated name keeps its last value.
    val values = args.drop(1).associate { it.substringBefore('=') to it.substringAfter('=', "") }
    // Refused values end the run here, before any Vertx exists, so nothing has to be closed.
    val connectionInfo = try {
        CONNECTION_INFO_DEFINITION.toConnectionInfo(values)
    } catch (e: InvalidValueException) {
        println("Connection values refused: ${e.message}")
        return
    }

    // Vertx is closed in onComplete on both success and failure, so the process can exit.
    val vertx = Vertx.vertx()
    val done = if (job == "test") {
        PaloAltoNetworksTester.testConnection(vertx, connectionInfo).map(::printTestResult)
    } else {
        PaloAltoNetworksCollector.collect(vertx, connectionInfo).map(::printCollectionResult)
    }
    // The printer runs inside map, so an exception thrown while printing also fails done and
    // reaches this handler.
    done.onFailure { println("$job failed: ${it.javaClass.simpleName}: ${it.message}") }
        .onComplete { vertx.close() }
}

/**
 * Critical results print before optional ones.
 */
private fun printTestResult(result: ITestConnectionResult) {
    listOf("critical" to result.criticalResults, "optional" to result.optionalResults).forEach { (severity, results) ->
        results.forEach { println("$severity ${it.type}: ${if (it.passed) "passed" else "failed"}: ${it.message}") }
    }
}

/**
 * The output comes in three passes over the result: resources with their metrics, then all
 * relationships, then each resource's events.
 */
private fun printCollectionResult(result: ExUnoCollectionResult) {
    result.resources.forEach { resource ->
        println("resource ${resource.type} ${resource.name}")
        resource.metrics.forEach { println("    ${it.type} = ${it.stringValue}") }
    }
    result.relationships.forEach {
        println("relationship ${it.parent.type} ${it.parent.name} -> ${it.child.type} ${it.child.name}")
    }
    result.resources.forEach { resource ->
        resource.events.forEach {
            println("event ${resource.type} ${resource.name}: ${it.type} ${it.severity}: ${it.message}")
        }
    }
}
