/*
 * Turns a device configuration XML response into vsys resources and their links to interfaces and
 * virtual routers. Both public entry points start from getVsysNodeList, which selects the vsys
 * entries by an absolute XPath. getVsysNames reads only their name attributes. parse builds one
 * ExUnoResource per entry through createVsysResource and collects related names with getMembers.
 * Its result maps each resource to a map from relationship type to related names.
 */
package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.DefinitionNotFoundException
import com.garterel.exuno.common.KeyNotSpecifiedException
import com.garterel.exuno.result.ExUnoMetric
import com.garterel.exuno.result.ExUnoResource
import com.garterel.paloalto.networks.definition.resource.InterfaceDefinition
import com.garterel.paloalto.networks.definition.resource.VirtualRouterDefinition
import com.garterel.paloalto.networks.definition.resource.VsysDefinition
import com.garterel.paloalto.networks.helpers.MetricUtils.createSafeMetric
import com.garterel.paloalto.networks.helpers.ParserUtils.getAndVerifySingleElement
import com.garterel.paloalto.networks.helpers.ParserUtils.getNullableSingleElement
import com.garterel.paloalto.networks.helpers.ParserUtils.xmlToResultElement
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import org.w3c.dom.Element
import org.w3c.dom.NodeList
import org.xml.sax.InputSource

object VsysParser {

    /**
     * An entry without a name attribute yields an empty string, and repeated names merge into one
     * set element.
     */
    fun getVsysNames(xmlResponse: String) : Set<String>{
        val nodeList = getVsysNodeList(xmlResponse)
        return (0 until nodeList.length)
            .map { nodeList.item(it) as Element }
            .map { it.getAttribute("name") }
            .toSet()
    }

    @Throws(DefinitionNotFoundException::class, KeyNotSpecifiedException::class)
    fun parse(xmlResponse: String): Map<ExUnoResource, Map<String, Collection<String>>> {
        val nodeList = getVsysNodeList(xmlResponse)

        val resourceToRelationshipsMap = mutableMapOf<ExUnoResource, Map<String, Collection<String>>>()
        for (i in 0 until nodeList.length) { // parse each vsys
            val vsys = nodeList.item(i) as Element
            // An entry whose name metric cannot be built is skipped, so the result can hold fewer
            // resources than nodeList has entries.
            val resource = createVsysResource(vsys) ?: continue
            val relationships = mutableMapOf<String, Collection<String>>()

            val import = getAndVerifySingleElement(vsys, "import")
            val network = getAndVerifySingleElement(import, "network")

            // The interface and virtual-router lists are optional. When one is absent, getMembers
            // returns an empty set, so both relationship keys are present for every parsed vsys.
            val interfaces = getNullableSingleElement(network, "interface")
            val interfaceNames = getMembers(interfaces)
            relationships[InterfaceDefinition.TYPE] = interfaceNames

            val virtualRouters = getNullableSingleElement(network, "virtual-router")
            val virtualRouterNames = getMembers(virtualRouters)
            relationships[VirtualRouterDefinition.TYPE] = virtualRouterNames

            resourceToRelationshipsMap[resource] = relationships

        }
        return resourceToRelationshipsMap
    }

    private val DEFINITION = VsysDefinition.DEFINITION

    @Throws(DefinitionNotFoundException::class, KeyNotSpecifiedException::class)
    private fun createVsysResource(vsys: Element): ExUnoResource? {
        val metrics = mutableListOf<ExUnoMetric>()

        val keyName = vsys.getAttribute("name")
        // The name metric is required, and a null here drops the whole vsys. The display-name
        // metric below is added only when it builds.
        val metric = createSafeMetric(keyName, DEFINITION.getMetricDefinition("name")) ?: return null
        metrics.add(metric)

        val displayName = getDisplayName(vsys, keyName)
        val displayNameMetric = createSafeMetric(displayName, DEFINITION.getMetricDefinition("display_name"))
        displayNameMetric?.let { metrics.add(it) }

        return VsysDefinition.DEFINITION.toResource(metrics)
    }

    private fun getDisplayName(vsys: Element, name: String): String {
        // getElementsByTagName searches all descendants, so the first display-name anywhere under
        // the vsys is used. If there is none, or its text is blank, the key name is kept, so vsys1
        // stays vsys1.
        val displayNameElement = vsys.getElementsByTagName("display-name").item(0) as Element? ?: return name
        val displayElementTxt = displayNameElement.textContent
        return if(displayElementTxt.isNullOrBlank()) {
            name
        } else {
            displayElementTxt
        }
    }

    private fun getMembers(element: Element?) : Set<String> {
        if(element == null) {
            return emptySet()
        }
        val members = element.getElementsByTagName("member")

        // Every descendant member element counts, blank texts are dropped and repeats merge, so
        // eth1 listed twice gives {eth1}.
        return (0 until members.length)
            .map { members.item(it) as Element }
            .mapNotNull { it.textContent }
            .filterNot { it.isBlank() }
            .toSet()

    }

    private fun getVsysNodeList(xmlResponse: String): NodeList {
        val result = xmlToResultElement(xmlResponse)

        val factory = DocumentBuilderFactory.newInstance()
        // keep external entities and DTDs from being resolved
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        factory.isExpandEntityReferences = false
        val builder = factory.newDocumentBuilder()
        val doc = builder.parse(InputSource(StringReader(xmlResponse)))
        doc.documentElement.normalize()

        val xpathFactory = XPathFactory.newInstance()
        val xpath = xpathFactory.newXPath()

        // The path matches only under a response root, and entries from every device entry come
        // back together in document order.
        val vsysExpression = xpath.compile("/response/result/devices/entry/vsys/entry")
        return vsysExpression.evaluate(doc, XPathConstants.NODESET) as NodeList
    }
}
