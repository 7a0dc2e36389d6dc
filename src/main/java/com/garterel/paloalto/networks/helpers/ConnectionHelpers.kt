/*
 * Builds Vert.x HTTP clients whose timeout and TLS certificate checking come from connection
 * settings read once when the helper is constructed.
 */
package com.garterel.paloalto.networks.helpers

import com.garterel.exuno.request.ConnectionInfo
import com.garterel.vertxuno.HttpClient
import com.garterel.vertxuno.TlsVerificationPolicy
import io.vertx.core.Vertx
import java.time.Duration

class ConnectionHelpers(connectionInfo: ConnectionInfo) {

    /**
     * Only the exact value Verify turns certificate checking on.
     */
    private val VALIDATE_CERTIFICATES = connectionInfo.get("ssl_config") == "Verify"

    /**
     * The value is in seconds; a non-integer value throws when the helper is constructed.
     */
    private val TIMEOUT = connectionInfo.get("connection_timeout").toLong()

    fun makeHttpClient(vertx : Vertx) : HttpClient {

        return HttpClient(
            vertx, Duration.ofSeconds(TIMEOUT), tlsVerificationPolicy = when (VALIDATE_CERTIFICATES) {
                true -> TlsVerificationPolicy.Verify
                else -> TlsVerificationPolicy.NoVerify
            }
        )
    }

}
