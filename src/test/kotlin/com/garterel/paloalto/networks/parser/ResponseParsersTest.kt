/*
 * Checks the exact ExUnoException messages that ParserUtils.xmlToResultElement, TokenParser and
 * QueryJobIdParser throw for responses they refuse.
 */
package com.garterel.paloalto.networks.parser

import com.garterel.exuno.common.ExUnoException
import com.garterel.paloalto.networks.helpers.ParserUtils
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class ResponseParsersTest {

    /**
     * Runs parse on xml, asserts it throws ExUnoException and returns its message for comparison.
     */
    private fun failure(xml: String, parse: (String) -> Any) = assertThrows(ExUnoException::class.java) { parse(xml) }.message

    @Test
    fun `refuses a response that is not one, has no status or did not succeed`() {
        // In order: a wrong root element, no status attribute, a status of error, and no result
        // child, each refused with its own message.
        assertEquals("Cannot validate response for illegal response element 'reply'",
            failure("<reply status=\"success\"><result/></reply>", ParserUtils::xmlToResultElement))
        assertEquals("XML Status element was not found. Cannot determine whether result is a success or not",
            failure("<response><result/></response>", ParserUtils::xmlToResultElement))
        assertEquals("XML Status returned 'error' instead of 'success'",
            failure("<response status=\"error\"><result/></response>", ParserUtils::xmlToResultElement))
        assertEquals("Returned 0 results for response when 1 was expected",
            failure("<response status=\"success\"/>", ParserUtils::xmlToResultElement))
    }

    @Test
    fun `refuses a token response without exactly one key and a query without a job`() {
        // Two key elements under result are refused, since exactly one is required.
        assertEquals("Returned 2 keys for token response when 1 was expected",
            failure("<response status=\"success\"><result><key>a</key><key>b</key></result></response>", TokenParser::parseToken))
        // A result holding only a msg has no job element to take an id from.
        assertEquals("Could not find job id",
            failure("<response status=\"success\"><result><msg>enqueued</msg></result></response>", QueryJobIdParser::parseJobId))
    }
}
