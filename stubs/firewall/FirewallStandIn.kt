// Stand-in for the firewall, a device that is not here: a plain Vert.x server that answers the
// firewall's XML API at /api from XML files in a folder, enough for the pack's jobs to run.
package firewall

import io.vertx.core.Future
import io.vertx.core.MultiMap
import io.vertx.core.Vertx
import io.vertx.core.http.HttpServer
import io.vertx.core.http.HttpServerOptions
import io.vertx.core.http.HttpServerRequest
import io.vertx.core.net.SelfSignedCertificate
import java.nio.file.Files
import java.nio.file.Path
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlin.system.exitProcess

/**
 * Answers the XML API at /api for [user] and [password], over HTTPS with a certificate it makes
 * at start, or over plain HTTP when [useSsl] is false.
 *
 * `type=keygen` answers a key for [user] and [password] alone; every other request must carry
 * that key. It is answered from the file in [dataFolder] named after the request by [fileName];
 * a request with no file gets 403, as an account without that permission would. In a file,
 * `{{minutes-ago:N}}` stands for the time N minutes ago, in the time zone of the devices config.
 */
class FirewallStandIn(
    private val dataFolder: Path,
    private val user: String,
    private val password: String,
    private val useSsl: Boolean = true
) {
    private val key = UUID.randomUUID().toString()

    /**
     * Listens on [port] (0 for a free one) of [host]
     */
    fun start(vertx: Vertx, port: Int, host: String = "127.0.0.1"): Future<HttpServer> {
        val options = HttpServerOptions().setHost(host).setPort(port)
        if (useSsl) options.setSsl(true).setKeyCertOptions(SelfSignedCertificate.create(host).keyCertOptions())
        return vertx.createHttpServer(options).requestHandler(::answer).listen()
    }

    private fun answer(request: HttpServerRequest) {
        val params = request.params()
        val response = request.response().putHeader("Content-Type", "application/xml")
        when {
            request.path() != "/api" -> response.setStatusCode(404).end()
            params["type"] == "keygen" && params["user"] == user && params["password"] == password ->
                response.end("<response status=\"success\"><result><key>$key</key></result></response>")
            params["key"] != key -> forbidden(request)
            else -> {
                val file = dataFolder.resolve(fileName(params))
                if (Files.isRegularFile(file)) response.end(withTimes(Files.readString(file))) else forbidden(request)
            }
        }
    }

    private fun forbidden(request: HttpServerRequest) = request.response().setStatusCode(403)
        .end("<response status=\"error\"><result><msg>Invalid credential or permission</msg></result></response>")

    private fun withTimes(body: String): String {
        if (!body.contains("{{minutes-ago:")) return body
        val zone = TIME_ZONE.find(Files.readString(dataFolder.resolve("config_config-devices.xml")))?.groupValues?.get(1) ?: "UTC"
        val now = ZonedDateTime.now(ZoneId.of(zone))
        return MINUTES_AGO.replace(body) { now.minusMinutes(it.groupValues[1].toLong()).format(LOG_TIME) }
    }

    companion object {
        private val TIME_ZONE = Regex("<timezone>([^<]+)</timezone>")
        private val MINUTES_AGO = Regex("\\{\\{minutes-ago:(\\d+)}}")
        private val LOG_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")

        /**
         * The file that answers a request: its type, then the words of its op `cmd`, its config
         * `xpath`, its `log-type` or, for a log fetch, its `job-id`, then its `vsys`, joined by
         * "_". For example `type=op&cmd=<show><interface>all</interface></show>&vsys=vsys1` is
         * answered by op_show-interface-all_vsys1.xml.
         */
        fun fileName(params: MultiMap): String = listOfNotNull(
            params["type"],
            params["cmd"]?.replace(Regex("</[^>]*>"), " ")?.let { Regex("[A-Za-z0-9-]+").findAll(it).joinToString("-") { m -> m.value } },
            params["xpath"],
            params["log-type"],
            params["job-id"]?.takeIf { params["type"] == "log" }?.let { "job-$it" },
            params["vsys"]
        ).joinToString("_") { it.replace(Regex("[^A-Za-z0-9.-]+"), "-").trim('-') } + ".xml"
    }
}

/**
 * Starts the stand-in from the command line, with `name=value` arguments: port (8443), user
 * (admin), password (admin), data (stubs/firewall/data) and ssl (true).
 */
fun main(args: Array<String>) {
    val values = args.associate { it.substringBefore('=') to it.substringAfter('=', "") }
    val port = values["port"]?.toInt() ?: 8443
    val standIn = FirewallStandIn(
        Path.of(values["data"] ?: "stubs/firewall/data"),
        values["user"] ?: "admin",
        values["password"] ?: "admin",
        values["ssl"]?.toBoolean() ?: true
    )
    standIn.start(Vertx.vertx(), port)
        .onSuccess { println("Firewall stand-in listening on 127.0.0.1:${it.actualPort()}") }
        .onFailure { println("Firewall stand-in could not start: ${it.message}"); exitProcess(1) }
}
