package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.paloalto.networks.definition.resource.FanDefinition
import com.garterel.paloalto.networks.definition.resource.PowerRailDefinition
import com.garterel.paloalto.networks.definition.resource.ThermalSensorDefinition
import com.garterel.paloalto.networks.helpers.ParserUtils
import org.w3c.dom.Element

/**
 * Parser for hardware environmental metrics
 */
object EnvironmentalParser
{

    /**
     * Parses out [FanDefinition] resources from [xmlResponse].
     * @return The collection of resources or none if non are found. This will be empty if the system doesn't support them.
     */
    fun parseFans(xmlResponse: String): Collection<ExUnoResource> {
        val definition = FanDefinition.DEFINITION

        val result = ParserUtils.xmlToResultElement(xmlResponse)
        return parseEnvironmentals(result, definition, "fan")
    }

    /**
     * Parses out [ThermalSensorDefinition] resources from [xmlResponse].
     * @return The collection of resources or none if non are found. This will be empty if the system doesn't support them.
     */
    fun parseThermalSensors(xmlResponse: String): Collection<ExUnoResource> {
        val definition = ThermalSensorDefinition.DEFINITION

        val result = ParserUtils.xmlToResultElement(xmlResponse)
        return parseEnvironmentals(result, definition, "thermal")
    }

    /**
     * Parses out [PowerRailDefinition] resources from [xmlResponse].
     * @return The collection of resources or none if non are found. This will be empty if the system doesn't support them.
     */
    fun parsePowerRails(xmlResponse: String): Collection<ExUnoResource> {
        val definition = PowerRailDefinition.DEFINITION

        val result = ParserUtils.xmlToResultElement(xmlResponse)
        return parseEnvironmentals(result, definition, "power")
    }

    /**
     * Builds a resource of [definition] from each entry under the [xmlKey] element of [result]
     */
    private fun parseEnvironmentals(result: Element, definition: IResourceDefinition, xmlKey: String): Collection<ExUnoResource> {

        val resources = mutableSetOf<ExUnoResource>()

        // xmlKey is "fan", "thermal" or "power", set by the public parser that calls this.
        val environmentalXml = ParserUtils.getAndVerifySingleElement(result, xmlKey)
        // getElementsByTagName returns every descendant named entry, not only direct children, in
        // document order.
        val entries = environmentalXml.getElementsByTagName("entry")

        // Zero entries yields an empty collection, not an error.
        for (i in 0 until entries.length)
        {
            // Items from getElementsByTagName are always elements, so this cast holds.
            val entry = entries.item(i) as Element
            // Values are matched to the entry through the "xml_key" metadata of each metric
            // definition.
            val metrics = ParserUtils.reconcileDefinitions(entry, definition.metricDefinitions, "xml_key")
            // Only toResource failures are caught here. One bad entry is logged and skipped, while
            // an exception from reconcileDefinitions above ends the whole parse.
            try {
                resources.add(definition.toResource(metrics))
            } catch (e: ExUnoException) {
                ExUnoLogger.warn(e.message)
                ExUnoLogger.debug(e.message, e)
            }
        }

        return resources
    }
}
