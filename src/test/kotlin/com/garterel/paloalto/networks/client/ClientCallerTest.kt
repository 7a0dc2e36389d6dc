/*
 * Tests ClientCaller and the connection test against a StandInFirewall with chosen data files
 * removed, or against a server that always answers 400. The checks cover how per-vsys results are
 * keyed, that failing endpoints are dropped, and what a missing permission or a 400 response
 * reports.
 */
package com.garterel.paloalto.networks.client

import com.garterel.paloalto.networks.PaloAltoNetworksTester
import com.garterel.paloalto.networks.StandInFirewall
import com.garterel.paloalto.networks.await
import com.garterel.paloalto.networks.helpers.ConnectionHelpers
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ClientCallerTest {

    @Test
    fun `keys per-vsys results by vsys and drops a failed endpoint`() {
        // Removing these two files makes their endpoints fail, while the other endpoints still
        // answer.
        StandInFirewall("op_show-pbf-rule-all_vsys2.xml", "status.xml").use { firewall ->
            val connectionInfo = firewall.connectionInfo()
            val results = await(ClientCaller(connectionInfo).makeAllCollectionRequests(ConnectionHelpers(connectionInfo).makeHttpClient(firewall.vertx)))

            // A per-vsys endpoint is stored under its key plus "_" and the vsys name.
            // VsysResourceCreator builds the same form of key to find application statistics.
            assertTrue(results.keys.containsAll(listOf("show_system_info", "devices", "threats",
                "show_interface_all_vsys1", "show_interface_all_vsys2", "show_pbf_rule_all_vsys1")))
            // A per-vsys endpoint has no entry under its bare key.
            assertFalse("show_interface_all" in results)
            // A failed endpoint is left out of the map, and the rest of the collection still
            // completes.
            assertFalse("show_pbf_rule_all_vsys2" in results)
            assertFalse("status_type" in results)
        }
    }

    @Test
    fun `reports a missing permission on its own test`() {
        // Without this file only the logs test fails. It is optional, so every critical test still
        // passes.
        StandInFirewall("log_job-41.xml").use { firewall ->
            val result = await(PaloAltoNetworksTester.testConnection(firewall.vertx, firewall.connectionInfo()))

            assertTrue(result.criticalResults.all { it.passed })
            val logs = result.optionalResults.single()
            assertEquals("logs_permissions_test", logs.type)
            assertFalse(logs.passed)
            assertEquals("Authorization failed. Please verify user has 'Log' permissions.", logs.message)
        }
    }

    @Test
    fun `points a 400 at the SSL choice`() {
        StandInFirewall().use { firewall ->
            val server = await(firewall.vertx.createHttpServer()
                .requestHandler { it.response().setStatusCode(400).end() }
                .listen(0, "127.0.0.1"))
            // The connection values point at the 400 server with ssl_config "No SSL".
            val connectionInfo = StandInFirewall.connectionInfo(server.actualPort(), "ssl_config" to "No SSL")

            val login = await(PaloAltoNetworksTester.testConnection(firewall.vertx, connectionInfo)).criticalResults.single()
            assertFalse(login.passed)
            assertEquals("Login request failed with status 400. Ensure you are using the correct SSL protocol.", login.message)
        }
    }
}
