/*
 * Wraps GET calls to the PAN API's /api path on one host and keeps the session state those calls
 * need. login stores an API key in token, and every other call reads it at call time and appends
 * it as the "key" parameter, so login has to finish first. getThreatJobKey stores a threat-log job
 * id that request adds when useJobId is true. getVsyss fills the public vsyss set.
 */
package com.garterel.paloalto.networks.client

import com.garterel.exuno.request.ConnectionInfo
import com.garterel.paloalto.networks.Endpoints
import com.garterel.paloalto.networks.parser.QueryJobIdParser
import com.garterel.paloalto.networks.parser.TokenParser
import com.garterel.paloalto.networks.parser.VsysParser
import com.garterel.vertxuno.AbsoluteUri
import com.garterel.vertxuno.HttpClient
import com.garterel.vertxuno.LogDetail
import com.garterel.vertxuno.QueryParam
import io.vertx.core.Future
import io.vertx.core.http.HttpMethod
import java.net.InetSocketAddress

/**
 * Class to handle the business logic involved in querying the PAN API
 */
class Client(client: HttpClient, connectionInfo: ConnectionInfo) {

    /**
     * Created unresolved, so no name lookup happens when the client is constructed.
     */
    private val SOCKET_ADDRESS: InetSocketAddress
    private val USE_SSL: Boolean
    private val TOKEN_PARAMS: List<QueryParam>
    private val THREAT_JOB_ID_PARAMS: List<QueryParam>
    private val CLIENT: HttpClient
    /**
     * Stays empty until login succeeds and is read fresh by each later request, so a new login
     * changes the key for every call that follows.
     */
    private var token = ""
    /**
     * Set only by getThreatJobKey and read only when request is called with useJobId true.
     */
    private var threatJobId = ""
    /**
     * Each successful getVsyss call replaces this set with a new one.
     */
    var vsyss = setOf<String>()

    init {
        val host = connectionInfo.get("host")
        val port = connectionInfo[ConnectionInfo.PORT].toInt()
        SOCKET_ADDRESS = InetSocketAddress.createUnresolved(host, port)
        // Any value other than exactly "No SSL" turns SSL on.
        USE_SSL = connectionInfo.get("ssl_config") != "No SSL"
        // Credentials are read once here, so these keygen parameters are fixed for the life of the
        // client.
        TOKEN_PARAMS = getTokenParams(connectionInfo)
        THREAT_JOB_ID_PARAMS = getThreatJobIdParams()
        CLIENT = client
    }

    /**
     * Request an API key and store it as the [token]
     */
    fun login(): Future<Unit> {
        return CLIENT.request(
            method = HttpMethod.GET,
            url = AbsoluteUri(
                address = SOCKET_ADDRESS,
                uri = "/api",
                queryParams = TOKEN_PARAMS,
                useSsl = USE_SSL
            ),
            logDetails = setOf(
                LogDetail.RESPONSE_HEADERS,
                LogDetail.REQUEST_BODY,
                LogDetail.REQUEST_HEADERS
            )
        ).map {
            // This runs only on a successful response, so a failed login leaves the previous token
            // in place and the failure reaches the caller.
            token = TokenParser.parseToken(it.bodyAsString())
        }
    }

    /**
     * Performs a generic query on the PAN api with the given [queryParams] and returns the response body
     */
    fun request(queryParams: Iterable<QueryParam>, useJobId: Boolean): Future<String> {
        return CLIENT.request(
            method = HttpMethod.GET,
            url = AbsoluteUri(
                address = SOCKET_ADDRESS,
                uri = "/api",
                queryParams = getUpdatedParams(queryParams, useJobId),
                useSsl = USE_SSL
            )
        ).map {
            it.bodyAsString()
        }
    }

    /**
     * Start a threat log query and store its job id as the [threatJobId]
     */
    fun getThreatJobKey(): Future<Unit> {
        return CLIENT.request(
            method = HttpMethod.GET,
            url = AbsoluteUri(
                address = SOCKET_ADDRESS,
                uri = "/api",
                queryParams = THREAT_JOB_ID_PARAMS + QueryParam("key", token, true),
                useSsl = USE_SSL
            )
        ).map {
            // otherwiseEmpty turns a failure into success with no value, so threatJobId keeps its
            // old value and the caller gets no error.
            threatJobId = QueryJobIdParser.parseJobId(it.bodyAsString())
        }.otherwiseEmpty()
    }

    /**
     * Query the virtual systems associated with the host device
     */
    fun getVsyss(): Future<Unit> {
        return CLIENT.request(
            method = HttpMethod.GET,
            url = AbsoluteUri(
                address = SOCKET_ADDRESS,
                uri = "/api",
                queryParams = Endpoints.DEVICES.queryParams + QueryParam("key", token, true),
                useSsl = USE_SSL
            )
        ).map {
            // Because of otherwiseEmpty, a failed lookup leaves vsyss unchanged and the returned
            // future still succeeds.
            vsyss = VsysParser.getVsysNames(it.bodyAsString())
        }.otherwiseEmpty()
    }

    /**
     * Conditionally add the [threatJobId] if [useJobId] is true
     */
    private fun getUpdatedParams(queryParams: Iterable<QueryParam>, useJobId: Boolean): List<QueryParam> {
        return if (useJobId) {
             // Caller parameters come first, then job-id, then key; for example [type=log] becomes
             // [type=log, job-id=<threatJobId>, key=<token>].
             queryParams + QueryParam(key = "job-id", value = threatJobId) + QueryParam("key", token, true)
        } else {
             queryParams + QueryParam("key", token, true)
        }
    }

    /**
     * Generate the Token [QueryParam]s from the requested [connectionInfo]
     */
    private fun getTokenParams(connectionInfo: ConnectionInfo): List<QueryParam> {
        return listOf(
            QueryParam(key = "type", value = "keygen"),
            QueryParam(key = "user", value = connectionInfo[ConnectionInfo.USERNAME], true),
            QueryParam(key = "password", value = connectionInfo[ConnectionInfo.PASSWORD], true)
        )
    }

    /**
     * Get the required threat jobId [QueryParam]s
     */
    private fun getThreatJobIdParams(): List<QueryParam> {
        // Fixed query for starting a threat-log job; getThreatJobKey adds the key on each call
        // because token changes after construction.
        return listOf(
            QueryParam(key = "type", value = "log"),
            QueryParam(key = "log-type", value = "threat"),
            QueryParam(key = "query", value = ""),
            QueryParam(key = "nlogs", value = "5000")
        )
    }
}
