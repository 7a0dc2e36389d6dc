// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.definition

import com.garterel.exuno.common.InvalidValueException
import com.garterel.exuno.request.ConnectionInfo
import java.net.Inet6Address
import java.net.InetAddress

/**
 * The connection parameters of a pack
 */
interface IConnectionInfoDefinition {
    /**
     * Turns the [values] a user gave, by parameter name, into a [ConnectionInfo], defaults filled in
     * @throws InvalidValueException when a required value is missing or a value is refused
     */
    fun toConnectionInfo(values: Map<String, String>): ConnectionInfo
}

class ConnectionInfoDefinition : IConnectionInfoDefinition {
    private val parameters = mutableListOf<ParameterDefinition>()

    fun with(parameter: ParameterDefinition) {
        parameters += parameter
    }

    override fun toConnectionInfo(values: Map<String, String>) =
        ConnectionInfo(parameters.associate { it.name to it.resolve(values[it.name]) })
}

/**
 * A required text parameter, [name], shown as [label]
 */
open class ParameterDefinition(val name: String, val label: String) {
    private var default: String? = null

    fun asOptionalWithDefault(value: Any) {
        default = value.toString()
    }

    internal fun resolve(value: String?): String {
        val resolved = value?.takeIf { it.isNotBlank() } ?: default ?: throw InvalidValueException("$label is required.")
        check(resolved)?.let { throw InvalidValueException("$label: '$resolved' $it.") }
        return resolved
    }

    /**
     * Why [value] is refused, or null when it is accepted
     */
    protected open fun check(value: String): String? = null
}

class HostnameParameterDefinition(name: String, label: String) : ParameterDefinition(name, label) {
    private val forms = mutableListOf<Pair<String, (String) -> Boolean>>()

    fun acceptFqdn() {
        forms += "a fully qualified domain name" to { FQDN.matches(it) && it.trimEnd('.').substringAfterLast('.').any(Char::isLetter) }
    }

    fun acceptShortName() {
        forms += "a short host name" to { LABEL.matches(it) && it.any(Char::isLetter) }
    }

    fun acceptIpv4() {
        forms += "an IPv4 address" to { v -> v.split('.').let { it.size == 4 && it.all { p -> OCTET.matches(p) } } }
    }

    fun acceptIpv6() {
        forms += "an IPv6 address" to { ':' in it && runCatching { InetAddress.getByName(it) is Inet6Address }.getOrDefault(false) }
    }

    override fun check(value: String) =
        if (forms.any { it.second(value) }) null else "is not " + forms.joinToString(" or ") { it.first }

    private companion object {
        const val LABEL_PATTERN = "[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?"
        val LABEL = Regex(LABEL_PATTERN)
        val FQDN = Regex("($LABEL_PATTERN\\.)+$LABEL_PATTERN\\.?")
        val OCTET = Regex("25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9]")
    }
}

class PortParameterDefinition(name: String, label: String) : ParameterDefinition(name, label) {
    override fun check(value: String) =
        if (value.toIntOrNull() in 1..65535) null else "is not a port from 1 to 65535"
}

class BoundedIntegerParameterDefinition(name: String, label: String) : ParameterDefinition(name, label) {
    private var min = Int.MIN_VALUE

    fun withMin(min: Int) {
        this.min = min
    }

    override fun check(value: String): String? {
        val number = value.toIntOrNull() ?: return "is not a whole number"
        return if (number < min) "is under the minimum of $min" else null
    }
}

open class EnumParameterDefinition(name: String, label: String) : ParameterDefinition(name, label) {
    private val validValues = linkedMapOf<String, String>()

    /**
     * Accepts [value], shown as [label]
     */
    fun withValidValue(value: String, label: String) {
        validValues[value] = label
    }

    override fun check(value: String) =
        if (value in validValues) null else "is not one of " + validValues.keys.joinToString(", ")
}

/**
 * The SSL choice: "No SSL", "No Verify" (any certificate) or "Verify" (certificate and host name)
 */
class SslParameterDefinition(name: String, label: String) : EnumParameterDefinition(name, label) {
    init {
        listOf("No SSL", "No Verify", "Verify").forEach { withValidValue(it, it) }
    }
}
