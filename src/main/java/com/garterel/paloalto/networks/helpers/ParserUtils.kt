/*
 * Parses XML response text into DOM elements and extracts metric values from them.
 * xmlToResultElement parses with external entity and DTD loading turned off, checks that the root
 * is a response with status success, and returns its single result element. The lookup helpers
 * then narrow that element by tag name, and reconcileDefinitions reads each definition's text
 * value into metrics through MetricUtils.createSafeMetric. getTagGroups supplies the xml_object
 * tag names for the definitions tied to one endpoint, and unexpected shapes are reported with
 * ExUnoException.
 */
package com.garterel.paloalto.networks.helpers

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.result.IMetric
import java.io.StringReader
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource

object ParserUtils {
    fun getTagGroups(resourceDefinition: IResourceDefinition, endpoint: String): Set<String> {
        return resourceDefinition.metricDefinitions
                .filter {
                    // A definition qualifies only when its endpoint metadata is present, not blank
                    // and equal to the argument, so a blank endpoint matches nothing. Duplicate
                    // xml_object names collapse in the set.
                    it.getMetadata("endpoint").let { definitionEndpoint ->
                        !definitionEndpoint.isNullOrBlank() && definitionEndpoint == endpoint
                    }
                }
                .mapNotNull { it.getMetadata("xml_object") }
                .toSet()
    }

    fun getAndVerifySingleElement(result: Element, xmlTagGroup: String): Element {
        // getElementsByTagName searches all descendants, not only direct children, so a tag
        // repeated at any depth counts toward the total and triggers the exception.
        val nodeList = result.getElementsByTagName(xmlTagGroup)
        if (nodeList.length == 1) {
            return nodeList.item(0) as Element
        }
        throw ExUnoException("Returned ${nodeList.length} keys for xml response tag '$xmlTagGroup' when 1 was expected. Cannot parse unexpected format.")
    }

    fun getNullableSingleElement(result: Element, xmlTagGroup: String): Element? {
        val nodeList = result.getElementsByTagName(xmlTagGroup)
        if (nodeList.length == 1) {
            return nodeList.item(0) as Element
        }
        // Unlike getAndVerifySingleElement, an absent tag is allowed and returns null; only two or
        // more matches throw.
        return if (nodeList.length == 0) {
            null
        } else {
            throw ExUnoException("Returned ${nodeList.length} keys for xml response tag '$xmlTagGroup' when 1 was expected. Cannot parse unexpected format.")
        }
    }

    fun reconcileDefinitions(element: Element, metricDefinitions: Collection<IMetricDefinition>, metadataKey: String) : MutableSet<IMetric>{
        val metrics = mutableSetOf<IMetric>()

        metricDefinitions.forEach { definition ->
            val metricName = definition.getMetadata(metadataKey)
            // Only the first element with the definition's tag name is read. If none exists,
            // item(0) is null and the definition is skipped.
            val xmlNode = element.getElementsByTagName(metricName).item(0)
            val metricValue = xmlNode?.textContent ?: return@forEach

            // Blank or unparsable text also drops only this definition, so the returned set may
            // hold fewer metrics than there are definitions.
            val metric = MetricUtils.createSafeMetric(metricValue, definition) ?: return@forEach

            metrics.add(metric)
        }

        return metrics
    }

    /**
     * Parses [xmlResponse], checks that its status is success and returns its one [responseKey] element
     */
    fun xmlToResultElement(xmlResponse: String, responseKey: String = "result"): Element {
        val dbFactory = DocumentBuilderFactory.newInstance()
        // Keep external entities and DTDs from being resolved while parsing responses.
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        dbFactory.isXIncludeAware = false
        val dBuilder: DocumentBuilder = dbFactory.newDocumentBuilder()
        val doc: Document = dBuilder.parse(InputSource(StringReader(xmlResponse)))
        // Normalizing merges adjacent text nodes, so later textContent reads come back as one
        // value.
        doc.documentElement.normalize()

        val responseElement = doc.documentElement
        // The status is checked before looking up responseKey, so an error response fails with its
        // status message instead of a missing-result error.
        validateResponse(responseElement)

        // The search covers the whole document, so a nested element with the same name anywhere
        // makes the count exceed one and throws.
        val nodeList = doc.getElementsByTagName(responseKey)

        if (nodeList.length == 1) {
            return nodeList.item(0) as Element
        }

        throw ExUnoException("Returned ${nodeList.length} results for response when 1 was expected")
    }

    @Throws(ExUnoException::class)
    private fun validateResponse(responseElement: Element) {
        val responseTagName = responseElement.nodeName

        if (responseElement.nodeName != "response") {
            throw ExUnoException("Cannot validate response for illegal response element '$responseTagName'")
        }

        val status = responseElement.getAttribute("status")

        // getAttribute yields an empty string when the attribute is missing, which this blank
        // check catches.
        if (status.isNullOrBlank()) {
            throw ExUnoException("XML Status element was not found. Cannot determine whether result is a success or not")
        }

        if (status != "success") {
            throw ExUnoException("XML Status returned '$status' instead of 'success'")
        }
    }
}
