// Stand-in for the host's HTTP helper (com.garterel.vertxuno), which no registry serves: only the
// members that the pack calls, written from its callers; it hands the requests on to Vert.x's WebClient.
package com.garterel.vertxuno

import com.garterel.exuno.logging.ExUnoLogger
import io.vertx.core.Future
import io.vertx.core.Vertx
import io.vertx.core.buffer.Buffer
import io.vertx.core.http.HttpMethod
import io.vertx.ext.web.client.HttpResponse
import io.vertx.ext.web.client.WebClient
import io.vertx.ext.web.client.WebClientOptions
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.time.Duration

/**
 * A query parameter; the value of a [sensitive] one never shows in a log line.
 */
data class QueryParam(val key: String, val value: String, val sensitive: Boolean = false) {
    override fun toString() =
        URLEncoder.encode(key, Charsets.UTF_8) + "=" + if (sensitive) "****" else URLEncoder.encode(value, Charsets.UTF_8)
}

/**
 * Where a request goes: [uri] with [queryParams] at [address], over HTTPS when [useSsl]
 */
data class AbsoluteUri(
    val address: InetSocketAddress,
    val uri: String,
    val queryParams: List<QueryParam> = emptyList(),
    val useSsl: Boolean = true
) {
    override fun toString() =
        (if (useSsl) "https" else "http") + "://${address.hostString}:${address.port}$uri" +
                if (queryParams.isEmpty()) "" else queryParams.joinToString("&", "?")
}

/**
 * Details a request logs beside its method and address
 */
enum class LogDetail { REQUEST_HEADERS, REQUEST_BODY, RESPONSE_HEADERS }

/**
 * Whether the server's certificate and host name are checked
 */
enum class TlsVerificationPolicy { Verify, NoVerify }

/**
 * Sends HTTP requests through [vertx]; each fails after [timeout] without an answer.
 */
class HttpClient(
    vertx: Vertx,
    private val timeout: Duration,
    tlsVerificationPolicy: TlsVerificationPolicy = TlsVerificationPolicy.Verify
) {
    private val client = WebClient.create(
        vertx, WebClientOptions()
            .setConnectTimeout(timeout.toMillis().toInt())
            .setTrustAll(tlsVerificationPolicy == TlsVerificationPolicy.NoVerify)
            .setVerifyHost(tlsVerificationPolicy == TlsVerificationPolicy.Verify)
    )

    /**
     * Sends the request; its future fails with [UnexpectedStatusCodeException] for a status outside 2xx.
     */
    fun request(method: HttpMethod, url: AbsoluteUri, logDetails: Set<LogDetail> = emptySet()): Future<HttpResponse<Buffer>> {
        val request = client.request(method, url.address.port, url.address.hostString, url.uri)
            .ssl(url.useSsl)
            .timeout(timeout.toMillis())
        url.queryParams.forEach { request.addQueryParam(it.key, it.value) }
        ExUnoLogger.debug("$method $url")
        if (LogDetail.REQUEST_HEADERS in logDetails) ExUnoLogger.debug("Request headers: ${request.headers().entries()}")
        if (LogDetail.REQUEST_BODY in logDetails) ExUnoLogger.debug("Request body: none")
        return request.send().compose { response ->
            ExUnoLogger.debug("$method $url answered ${response.statusCode()}")
            if (LogDetail.RESPONSE_HEADERS in logDetails) ExUnoLogger.debug("Response headers: ${response.headers().entries()}")
            if (response.statusCode() in 200..299) {
                Future.succeededFuture(response)
            } else {
                Future.failedFuture(UnexpectedStatusCodeException(response))
            }
        }
    }

    /**
     * A response whose status is outside 2xx
     */
    class UnexpectedStatusCodeException(val response: HttpResponse<Buffer>) :
        Exception("Unexpected status code ${response.statusCode()}: ${response.statusMessage()}")
}
