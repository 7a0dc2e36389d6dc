/*
 * Builds the single top-level firewall resource from the system info result, then adds metrics to
 * it from several other endpoint results. The system info result is required, and the method
 * throws when it is absent. Each add step reads one optional result and skips it when it is null
 * or blank. Each add step also logs and swallows any ExUnoException, so one failed parse does not
 * stop the steps after it. Calculated metrics are created only after all collected metrics are
 * attached, and the resource name is set last.
 */
package com.garterel.paloalto.networks.resource_creators

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IResource
import com.garterel.paloalto.networks.Constants
import com.garterel.paloalto.networks.Endpoints
import com.garterel.paloalto.networks.definition.resource.FirewallDefinition
import com.garterel.paloalto.networks.helpers.CalculatedMetrics
import com.garterel.paloalto.networks.helpers.ResourceUtils
import com.garterel.paloalto.networks.parser.FirewallSystemResourcesParser
import com.garterel.paloalto.networks.parser.GlobalCounterParsers
import com.garterel.paloalto.networks.parser.HighAvailabilityParser
import com.garterel.paloalto.networks.parser.MetricParsers
import com.garterel.paloalto.networks.parser.ResourceParsers

object FirewallResourceCreator {

    private val DEFINITION = FirewallDefinition.DEFINITION

    /**
     * The system info parse is not wrapped in a try block, so anything it throws reaches the
     * caller, unlike the metric steps below.
     */
    @Throws(ExUnoException::class)
    fun createResource(
        endpointResults: Map<String, String>,
        version: Constants.SoftwareVersion
    ): IResource {
        val result = endpointResults[Endpoints.SHOW_SYSTEM_INFO.key]
            ?: throw ExUnoException("No top level resource was able to be collected")

        val resource = ResourceParsers.parseStandardSingleResource(
            result, Endpoints.SHOW_SYSTEM_INFO.key, DEFINITION)

        // The counter step is the only one that takes the software version, which it passes on to
        // the global counter parser.
        addCounterMetrics(endpointResults, resource, version)
        addSessionMetrics(endpointResults, resource)
        addResourceManagementMetrics(endpointResults, resource)
        addManagementAndDataPlaneCpuUtilization(endpointResults, resource)
        addHighAvailabilityMetrics(endpointResults, resource)
        // Runs after every add step, so it sees all metrics attached above, including any left out
        // because their step failed.
        CalculatedMetrics.createCalculatedMetrics(resource, DEFINITION)

        ResourceUtils.addResourceName(resource, DEFINITION)

        return resource
    }

    /**
     * Session info metrics are parsed flat with no extra element name, unlike the status call
     * below.
     */
    private fun addSessionMetrics(endpointResults: Map<String, String>, resource: ExUnoResource) {
        try {
            val sessionResult = endpointResults[Endpoints.SHOW_SESSION_INFO.key]
            if (!sessionResult.isNullOrBlank()) {
                resource.addMetrics(MetricParsers.parseNonNestedMetrics(
                    sessionResult, Endpoints.SHOW_SESSION_INFO.key, DEFINITION)
                )
            }
        } catch (e: ExUnoException) {
            ExUnoLogger.warn(e.message)
            ExUnoLogger.debug(e.message, e)
        }
    }

    /**
     * Works the same way as the session metrics, but passes "stats" as the extra argument to the
     * non-nested metric parser.
     */
    private fun addManagementAndDataPlaneCpuUtilization(
        endpointResults: Map<String, String>,
        resource: ExUnoResource
    ) {
        try {
            val statusCall = endpointResults[Endpoints.STATUS_TYPE.key]
            if (!statusCall.isNullOrBlank()) {
                resource.addMetrics(
                    MetricParsers.parseNonNestedMetrics(
                        statusCall, Endpoints.STATUS_TYPE.key, DEFINITION, "stats")
                )
            }
        } catch (e: ExUnoException) {
            ExUnoLogger.warn(e.message)
            ExUnoLogger.debug(e.message, e)
        }
    }

    private fun addCounterMetrics(
        endpointResults: Map<String, String>,
        resource: ExUnoResource,
        version: Constants.SoftwareVersion
    ) {
        try {
            val counterResult = endpointResults[Endpoints.COUNTERS.key]
            if (!counterResult.isNullOrBlank()) {
                resource.addMetrics(GlobalCounterParsers.parseGlobalCounterMetrics(
                    counterResult, DEFINITION, version))
            }
        } catch (e: ExUnoException) {
            ExUnoLogger.warn(e.message)
            ExUnoLogger.debug(e.message, e)
        }
    }

    /**
     * System resource metrics come from a dedicated parser that takes neither the definition nor
     * an endpoint key.
     */
    private fun addResourceManagementMetrics(
        endpointResults: Map<String, String>,
        resource: ExUnoResource
    ) {
        try {
            val resourceResults = endpointResults[Endpoints.SHOW_SYSTEM_RESOURCES.key]
            if (!resourceResults.isNullOrBlank()) {
                resource.addMetrics(
                    FirewallSystemResourcesParser.parseSystemResourceMetrics(resourceResults)
                )
            }
        } catch (e: ExUnoException) {
            ExUnoLogger.warn(e.message)
            ExUnoLogger.debug(e.message, e)
        }
    }

    /**
     * High availability metrics are parsed without the definition or version. On failure only the
     * warning and debug logs remain, and the resource keeps its other metrics.
     */
    private fun addHighAvailabilityMetrics(
        endpointResults: Map<String, String>,
        resource: ExUnoResource
    ) {
        try {
            val resourceResults = endpointResults[Endpoints.SHOW_HIGH_AVAILABILITY.key]
            if (!resourceResults.isNullOrBlank()) {
                resource.addMetrics(HighAvailabilityParser.parse(resourceResults))
            }
        } catch (e: ExUnoException) {
            ExUnoLogger.warn(e.message)
            ExUnoLogger.debug(e.message, e)
        }
    }
}
