package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.ExUnoException
import com.garterel.paloalto.networks.helpers.ParserUtils

/**
 * This parser contains all the logic necessary to read the APIs token response.
 */
object TokenParser {

    /**
     * Parse out the token from the API response string. This string is an XML response.
     *
     * @param xmlResponse The raw XML response string from the API.
     */
    fun parseToken(xmlResponse: String): String {
        val result = ParserUtils.xmlToResultElement(xmlResponse)
        val token = result.getElementsByTagName("key")

        // Exactly one "key" element anywhere in the document is accepted. None or several throw.
        if (token.length != 1) {
            throw ExUnoException("Returned ${token.length} keys for token response when 1 was expected")
        }

        return token.item(0).textContent
    }
}
