/*
 * Holds a fixed list of three Test records, each aimed at a different endpoint.
 */
package com.garterel.paloalto.networks

/**
 * Only the logs test is Optional, and the other two are Critical; each test names a different
 * permission.
 */
val AUTHENTICATED_TESTS = listOf(
        Test("config_permissions_test", "Configuration Permissions Test", Severity.Critical, Endpoints.DEVICES, "Configuration"),
        Test("logs_permissions_test", "Log Permissions Test", Severity.Optional, Endpoints.THREATS, "Log"),
        Test("xml_test", "XML Response Validation Test", Severity.Critical, Endpoints.SHOW_SYSTEM_INFO, "Operational Requests")
)
