/*
 * Runs the collection and connection-test requests for one connection through a Client that is
 * built for each call on the given HttpClient. Both entry points first log in and then fetch the
 * threat job key, chained with compose so that the steps run in that order. Collection then loads
 * the vsys list and merges two result sets into one key-to-response map: endpoints not tied to a
 * vsys, and endpoints queried for each vsys. Testing runs every authenticated test and groups the
 * outcomes into critical and optional lists. Failures of single endpoints or tests are turned into
 * null entries or failed test results rather than failing the whole future.
 */
package com.garterel.paloalto.networks.client

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ExUnoTestConnectionResult
import com.garterel.exuno.result.ITestConnectionResult
import com.garterel.paloalto.networks.AUTHENTICATED_TESTS
import com.garterel.paloalto.networks.Endpoints
import com.garterel.paloalto.networks.PaloAltoNetworksTester
import com.garterel.paloalto.networks.Severity
import com.garterel.paloalto.networks.helpers.ParserUtils
import com.garterel.vertxuno.HttpClient
import com.garterel.vertxuno.QueryParam
import io.vertx.core.CompositeFuture
import io.vertx.core.Future

class ClientCaller(private val connectionInfo: ConnectionInfo) {

    /**
     * If login, the job key or the vsys lookup fails, the returned future fails and no endpoint is
     * queried.
     */
    fun makeAllCollectionRequests(httpClient: HttpClient): Future<Map<String, String>> {
        val client = Client(httpClient, connectionInfo)
        return client.login()
                .compose { client.getThreatJobKey() }
                .compose { client.getVsyss() }
                .compose {
                    // Endpoints not bound to a vsys, then endpoints queried per vsys
                    listOf(
                            makeStandardRequests(client),
                            makeVsysSpecificRequests(client, client.vsyss.toList())
                    ).let { futureList ->
                        CompositeFuture.join(futureList).map { compositeFuture ->
                            val resultMap = LinkedHashMap<String, String>()

                            // A null comes from the vsys future when there is no vsys, and null
                            // pairs come from failed endpoints. filterNotNull drops both. The
                            // LinkedHashMap keeps standard results ahead of vsys results, and a
                            // later duplicate key overwrites an earlier one.
                            compositeFuture.list<Iterable<Pair<String, String>?>>()
                                    .filterNotNull()
                                    .forEach { result -> resultMap.putAll(result.filterNotNull().toMap()) }

                            resultMap
                        }
                    }
                }
    }

    /**
     * The outer otherwise also catches a failure of getThreatJobKey, so that failure is reported
     * as a failed login test.
     */
    fun testRequest(httpClient: HttpClient): Future<ITestConnectionResult> {
        val client = Client(httpClient, connectionInfo)
        return client.login()
                .compose { client.getThreatJobKey() }
                .compose {
                    // Each test recovers its own failure through otherwise. An exception thrown
                    // inside the earlier map also fails the future, so it ends up in
                    // getPermissionsTestResult as well.
                    val futures: List<Future<TestResult>> = AUTHENTICATED_TESTS.map { test ->
                        return@map client.request(test.endpoint.queryParams, test.endpoint.useJobId())
                                .map { validateResponse ->
                                    getValidationTestResult(validateResponse, test.type)
                                }
                                .otherwise { cause ->
                                    getPermissionsTestResult(test.type, test.requiredPermission, cause)
                                }
                                .map { TestResult(test.severity, it) }
                    }

                    // The login test is marked as passed only here, after login and the job key
                    // have both succeeded.
                    return@compose CompositeFuture.join(futures)
                            .map { compositeFuture ->
                                val authenticatedTestResults = compositeFuture.list<TestResult>()
                                val loginTestResult = PaloAltoNetworksTester.testDefinition()
                                        .toTestResult("login_test", true)
                                return@map authenticatedTestResults + TestResult(Severity.Critical, loginTestResult)
                            }

                }
                .otherwise { cause ->
                    listOf(TestResult(Severity.Critical, getLoginTestResultFailed(cause)))
                }
                .map { testResults ->
                    val groupedResults = testResults
                            .groupBy({ it.severity }, { it.result })
                    // A severity with no results gets an empty list instead of null.
                    return@map ExUnoTestConnectionResult(
                            groupedResults[Severity.Critical] ?: emptyList(),
                            groupedResults[Severity.Optional] ?: emptyList()
                    )
                }
    }

    /**
     * All endpoints not tied to a vsys are requested at once. Each one recovers to null, so the
     * join does not fail because of a single endpoint.
     */
    private fun makeStandardRequests(client: Client): Future<Iterable<Pair<String, String>>> {
        return Endpoints.values()
                .filter { it.perVsys() == false }
                .map { getStandardEndpointResult(client, it) }
                .let { futureList ->
                    CompositeFuture.join(futureList)
                            .map { compositeFuture ->
                                compositeFuture.list<Pair<String, String>?>().filterNotNull()
                            }
                }
    }

    // Requests for each vsys run one after another
    private fun makeVsysSpecificRequests(client: Client, vsyss: List<String>): Future<Iterable<Pair<String, String>>> {
        // When the client has no vsys, this returns a succeeded future with no value, which the
        // caller's filterNotNull discards.
        if (client.vsyss.size < 1) return Future.succeededFuture()

        // The requests for the first vsys start right away.
        val first = getVsysSpecificResults(client, vsyss.first())
        if (vsyss.size == 1) return first

        val remainingVsyss = vsyss.subList(1, vsyss.size)

        return if (remainingVsyss.isEmpty()) {
            first
        } else {
            // The remaining vsyss start only after the first has finished, and results are
            // concatenated in list order. For example, [vsys1, vsys2, vsys3] yields vsys1 results
            // + (vsys2 results + vsys3 results).
            first
                    .compose { futureResult ->
                        makeVsysSpecificRequests(client, remainingVsyss)
                                .map { futureResult + it }
                    }
        }
    }

    /**
     * Within one vsys, every per-vsys endpoint is requested concurrently.
     */
    private fun getVsysSpecificResults(client: Client, vsysName: String): Future<Iterable<Pair<String, String>>> {
        return Endpoints.values()
                .filter { it.perVsys() }
                .map { getVsysSpecificEndpointResult(client, it, vsysName) }
                .let { futureList ->
                    CompositeFuture.join(futureList)
                            .map { compositeFuture ->
                                compositeFuture.list<Pair<String, String>?>().filterNotNull()
                            }
                }
    }

    private fun getVsysSpecificEndpointResult(client: Client, endpoint: Endpoints, vsysName: String): Future<Pair<String, String>?> {
        // The vsys name goes out as a query parameter and is appended to the key. For example, key
        // "config" with vsys "vsys1" gives "config_vsys1".
        return client.request(endpoint.queryParams + QueryParam("vsys", vsysName), endpoint.useJobId())
                .map { Pair(endpoint.key + "_" + vsysName, it) }
                .otherwise { cause -> ExUnoLogger.warn(cause.message); ExUnoLogger.debug(cause.message, cause); null }
    }

    private fun getStandardEndpointResult(client: Client, endpoint: Endpoints): Future<Pair<String, String>?> {
        // On failure, the message is logged at warn and the stack trace at debug, and null is
        // returned so the entry is skipped.
        return client.request(endpoint.queryParams, endpoint.useJobId())
                .map { Pair(endpoint.key, it) }
                .otherwise { cause -> ExUnoLogger.warn(cause.message); ExUnoLogger.debug(cause.message, cause); null }
    }

    private fun getPermissionsTestResult(testType: String, requiredPermission: String, cause: Throwable) =
            if (cause is HttpClient.UnexpectedStatusCodeException && cause.response.statusCode() == 403) {
                PaloAltoNetworksTester.testDefinition().toTestResult(
                        testType,
                        false,
                        "Authorization failed. Please verify user has '$requiredPermission' permissions."
                )
            } else {
                PaloAltoNetworksTester.testDefinition().toTestResult(testType, cause)
            }

    private fun getLoginTestResultFailed(cause: Throwable) =
            when {
                // A 403 points to the credentials and a 400 points to the SSL protocol. Any other
                // cause is reported as is.
                cause is HttpClient.UnexpectedStatusCodeException &&
                        cause.response.statusCode() == 403 ->
                    PaloAltoNetworksTester.testDefinition().toTestResult(
                            "login_test",
                            false,
                            "Login failed. Please verify username and password."
                    )
                cause is HttpClient.UnexpectedStatusCodeException &&
                        cause.response.statusCode() == 400 ->
                    PaloAltoNetworksTester.testDefinition().toTestResult(
                            "login_test",
                            false,
                            "Login request failed with status 400. Ensure you are using the correct SSL protocol."
                    )
                else -> PaloAltoNetworksTester.testDefinition().toTestResult("login_test", cause)
            }

    private fun getValidationTestResult(response: String, testType: String) =
            PaloAltoNetworksTester.testDefinition().let {
                try {
                    // The parsed value is discarded. The response passes only if parsing throws no
                    // ExUnoException, and other exception types propagate to the caller's
                    // otherwise.
                    ParserUtils.xmlToResultElement(response)
                } catch (e: ExUnoException) {
                    return@let it.toTestResult(testType, e)
                }
                it.toTestResult(testType, true)
            }

}
