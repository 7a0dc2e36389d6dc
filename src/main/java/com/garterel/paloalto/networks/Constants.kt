package com.garterel.paloalto.networks

/**
 * Values shared by the pack's definitions, parsers and helpers.
 */
object Constants {
    /**
     * Category of the application totals a vsys carries
     */
    const val APPLICATION_AGGREGATES = "Application Aggregates"

    /**
     * Category of the high availability metrics
     */
    const val HA_CATEGORY = "High Availability"

    /**
     * Category of the attack counters
     */
    const val SECURITY_CATEGORY = "Security"

    /**
     * Category of the session metrics
     */
    const val SESSION_CATEGORY = "Sessions"

    /**
     * Event types of the threats read from the threat log, by severity
     */
    const val THREAT_INFO = "threat_info"
    const val THREAT_WARNING = "threat_warning"
    const val THREAT_CRITICAL = "threat_critical"

    /**
     * Software versions whose responses differ, such as the global counter names
     */
    enum class SoftwareVersion { VERSION_7_1, VERSION_8 }
}
