package com.garterel.paloalto.networks

/**
 * The level a connection test is reported at: a failed critical test fails the connection, a
 * failed optional test only warns.
 */
enum class Severity { Critical, Optional }
