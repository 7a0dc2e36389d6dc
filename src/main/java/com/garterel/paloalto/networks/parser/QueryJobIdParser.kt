/*
 * Extracts a query job id as the text of the first job element under the response's result
 * element, throwing an ExUnoException when none exists.
 */
package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.ExUnoException
import com.garterel.paloalto.networks.helpers.ParserUtils

object QueryJobIdParser {

    /**
     * Retrieves the job id for a given query.
     */
    fun parseJobId(xmlResponse: String): String {
        val result = ParserUtils.xmlToResultElement(xmlResponse)
        return result.getElementsByTagName("job").item(0)?.textContent ?: throw ExUnoException("Could not find job id")
    }
}
