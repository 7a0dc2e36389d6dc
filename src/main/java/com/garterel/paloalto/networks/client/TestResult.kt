/*
 * Pairs a library test result with the severity assigned to it.
 */
package com.garterel.paloalto.networks.client

import com.garterel.exuno.result.ITestResult
import com.garterel.paloalto.networks.Severity

data class TestResult(val severity: Severity, val result: ITestResult)
