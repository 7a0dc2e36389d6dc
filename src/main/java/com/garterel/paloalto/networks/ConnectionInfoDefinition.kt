/*
 * Builds the connection-parameter definition as one top-level value, adding each parameter through
 * the definition's with method inside apply. Each parameter is configured in its own nested apply
 * before it is added. The host accepts four address forms, and every parameter from ssl_config
 * onward gets a default, plus a minimum or a fixed set of choices where one is set.
 */
package com.garterel.paloalto.networks

import com.garterel.exuno.definition.BoundedIntegerParameterDefinition
import com.garterel.exuno.definition.ConnectionInfoDefinition
import com.garterel.exuno.definition.EnumParameterDefinition
import com.garterel.exuno.definition.HostnameParameterDefinition
import com.garterel.exuno.definition.IConnectionInfoDefinition
import com.garterel.exuno.definition.ParameterDefinition
import com.garterel.exuno.definition.PortParameterDefinition
import com.garterel.exuno.definition.SslParameterDefinition

// Create definition of connection parameters
val CONNECTION_INFO_DEFINITION: IConnectionInfoDefinition =
    ConnectionInfoDefinition().apply {
        // Neither credential calls asOptionalWithDefault, unlike every parameter from ssl_config
        // onward.
        with(ParameterDefinition("username", "Username"))
        with(ParameterDefinition("password", "Password"))
        // Host accepts a fully qualified name, a short name, an IPv4 address or an IPv6 address.
        with(HostnameParameterDefinition("host", "Host").apply {
            acceptFqdn()
            acceptShortName()
            acceptIpv4()
            acceptIpv6()
        })
        with(SslParameterDefinition("ssl_config", "SSL Configuration").apply {
            asOptionalWithDefault("No Verify")
        })
        with(PortParameterDefinition("port", "Port").apply {
            asOptionalWithDefault(443)
        })
        // Default 30 satisfies the minimum of 1 set just below.
        with(BoundedIntegerParameterDefinition("connection_timeout", "Connection Timeout").apply {
            asOptionalWithDefault(30)
            withMin(1)
        })
        with(EnumParameterDefinition("minimum_event_severity", "Minimum Event Severity").apply {
            // Each severity label is also its own value, so the default Warning below matches one
            // of the three entries exactly.
            arrayOf("Info", "Warning", "Critical").forEach {
                withValidValue(it, it)
            }
            asOptionalWithDefault("Warning")
        })
        // Minimum 1 hour and default 24; the order of withMin and asOptionalWithDefault is the
        // reverse of the timeout's.
        with(BoundedIntegerParameterDefinition("threat_event_alive_hours", "Threat Event Alive Hours").apply {
            withMin(1)
            asOptionalWithDefault(24)
        })
    }
