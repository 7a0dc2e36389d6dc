/*
 * Runs the connection test twice against one StandInFirewall. The right password passes every
 * critical and optional test, and a wrong one gives only a failed login.
 */
package com.garterel.paloalto.networks

import com.garterel.exuno.result.ITestResult
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PaloAltoNetworksTesterTest {

    /**
     * associate keys by type, so map equality ignores order, but a duplicate type would collapse
     * into one entry.
     */
    private fun outcomes(results: List<ITestResult>) = results.associate { it.type to it.passed }

    @Test
    fun `passes every test with the right password and fails the login with a wrong one`() {
        StandInFirewall().use { firewall ->
            val result = await(PaloAltoNetworksTester.testConnection(firewall.vertx, firewall.connectionInfo()))
            assertEquals(
                mapOf("config_permissions_test" to true, "xml_test" to true, "login_test" to true),
                outcomes(result.criticalResults)
            )
            assertEquals(mapOf("logs_permissions_test" to true), outcomes(result.optionalResults))

            // A failed login stops the run: no other critical result and no optional result is
            // produced.
            val failed = await(PaloAltoNetworksTester.testConnection(firewall.vertx, firewall.connectionInfo("password" to "wrong")))
            val login = failed.criticalResults.single()
            assertEquals("login_test", login.type)
            assertEquals(false, login.passed)
            assertEquals("Login failed. Please verify username and password.", login.message)
            assertTrue(failed.optionalResults.isEmpty())
        }
    }
}
