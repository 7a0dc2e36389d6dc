/*
 * Starts a FirewallStandIn on its own Vertx, bound to port 0 so a free port is chosen, and gives
 * ConnectionInfo for it. When file names are given, a temporary copy of the data directory without
 * those files is served, which makes the matching endpoints fail. close blocks until Vertx has
 * closed, so use { } shuts the server down before the test continues.
 */
package com.garterel.paloalto.networks

import com.garterel.exuno.request.ConnectionInfo
import firewall.FirewallStandIn
import io.vertx.core.Future
import io.vertx.core.Vertx
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/**
 * The firewall stand-in on a free loopback port, answering from the shipped data less [missingFiles].
 */
class StandInFirewall(vararg missingFiles: String) : AutoCloseable {
    val vertx: Vertx = Vertx.vertx()
    private val port: Int

    init {
        val data = if (missingFiles.isEmpty()) DATA else Files.createTempDirectory("firewall").also { copy ->
            Files.list(DATA).filter { it.fileName.toString() !in missingFiles }.forEach { Files.copy(it, copy.resolve(it.fileName)) }
        }
        // actualPort reads the port that was really bound, because 0 was requested.
        port = await(FirewallStandIn(data, "admin", PASSWORD).start(vertx, 0)).actualPort()
    }

    /**
     * The connection values for this firewall, with [values] in place of the defaults
     */
    fun connectionInfo(vararg values: Pair<String, String>): ConnectionInfo = connectionInfo(port, *values)

    override fun close() {
        await(vertx.close())
    }

    companion object {
        const val PASSWORD = "secret"
        /**
         * This path is relative, so it resolves against the working directory the tests run in.
         */
        private val DATA = Path.of("stubs/firewall/data")

        /**
         * Later keys win in map +, so a value such as "password" to "wrong" replaces the default.
         */
        fun connectionInfo(port: Int, vararg values: Pair<String, String>): ConnectionInfo =
            CONNECTION_INFO_DEFINITION.toConnectionInfo(
                mapOf("host" to "127.0.0.1", "port" to "$port", "username" to "admin", "password" to PASSWORD) + values
            )
    }
}

/**
 * Blocks for at most 30 seconds. A failed future throws ExecutionException, and a slow one throws
 * TimeoutException.
 */
fun <T> await(future: Future<T>): T = future.toCompletionStage().toCompletableFuture().get(30, TimeUnit.SECONDS)
