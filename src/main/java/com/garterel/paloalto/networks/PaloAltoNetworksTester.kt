package com.garterel.paloalto.networks

import com.garterel.exuno.definition.TestConnectionDefinition
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ITestConnectionResult
import com.garterel.paloalto.networks.client.ClientCaller
import com.garterel.paloalto.networks.helpers.ConnectionHelpers
import io.vertx.core.Future
import io.vertx.core.Vertx

/**
 * The start of the test-connection job, which the host calls.
 */
object PaloAltoNetworksTester {

    private val TEST_DEFINITION = TestConnectionDefinition()
        .withTest("login_test", "Login Test")
        .apply { AUTHENTICATED_TESTS.forEach { withTest(it.type, it.typeLabel) } }

    /**
     * The connection tests: the login and each of [AUTHENTICATED_TESTS]
     */
    fun testDefinition(): TestConnectionDefinition = TEST_DEFINITION

    /**
     * Logs in to the firewall that [connectionInfo] names and runs the connection tests
     */
    fun testConnection(vertx: Vertx, connectionInfo: ConnectionInfo): Future<ITestConnectionResult> {
        val httpClient = ConnectionHelpers(connectionInfo).makeHttpClient(vertx)
        return ClientCaller(connectionInfo).testRequest(httpClient)
    }
}
