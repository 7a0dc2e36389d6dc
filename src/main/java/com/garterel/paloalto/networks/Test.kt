/*
 * Pairs a test name and label with a severity, target endpoint and required permission name.
 */
package com.garterel.paloalto.networks

data class Test(val type: String, val typeLabel: String, val severity: Severity, val endpoint: Endpoints, val requiredPermission: String)
