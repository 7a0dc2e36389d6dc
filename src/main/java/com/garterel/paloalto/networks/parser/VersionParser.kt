/*
 * Maps the system-info response, found in a map of endpoint keys to raw XML, to a SoftwareVersion.
 * parseVersion pulls out the sw-version text and getSoftwareVersion sorts it by prefix. VERSION_8
 * is the fallback whenever the data is missing or not recognised.
 */
package com.garterel.paloalto.networks.parser

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.paloalto.networks.Constants.SoftwareVersion
import com.garterel.paloalto.networks.Endpoints.SHOW_SYSTEM_INFO
import com.garterel.paloalto.networks.helpers.ParserUtils.getAndVerifySingleElement
import com.garterel.paloalto.networks.helpers.ParserUtils.xmlToResultElement

object VersionParser {

    fun parseVersion(xmlResponses: Map<String, String>) : SoftwareVersion {
        val systemResponse = xmlResponses[SHOW_SYSTEM_INFO.key]

        // A missing key and a blank body both end here, so callers always get a version and never
        // null.
        if(systemResponse.isNullOrBlank()) {
            ExUnoLogger.warn("Could not collect call that yields software version. Defaulting to version 8.")
            return SoftwareVersion.VERSION_8
        }

        val result = xmlToResultElement(systemResponse)
        val element = getAndVerifySingleElement(result, "system")
        // item(0) is null when the system element has no sw-version, so the safe call leaves
        // stringVersion null and the check below applies the default.
        val node = element.getElementsByTagName("sw-version").item(0)
        val stringVersion = node?.textContent
        if(stringVersion.isNullOrBlank()) {
            ExUnoLogger.warn("Could not get software version from config call. Defaulting to version 8.")
            return SoftwareVersion.VERSION_8
        }
        return getSoftwareVersion(stringVersion)
    }

    private fun getSoftwareVersion(stringVersion: String) : SoftwareVersion {
        val version: SoftwareVersion
        // This is a prefix match: 7.1.5 gives VERSION_7_1 and 8.0.3 gives VERSION_8, while 7.0.1
        // or 9.0.0 fall to the else branch and also become VERSION_8.
        if (stringVersion.startsWith("7.1")) {
            version = SoftwareVersion.VERSION_7_1
        } else if (stringVersion.startsWith("8")) {
            version = SoftwareVersion.VERSION_8
        } else {
            ExUnoLogger.warn("Unexpected version $stringVersion was detected. Will attempt to parse using version 8 logic.")
            version = SoftwareVersion.VERSION_8
        }
        return version
    }
}
