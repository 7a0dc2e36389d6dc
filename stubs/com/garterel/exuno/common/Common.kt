// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.common

/**
 * A failure of the SDK or of a pack built on it
 */
open class ExUnoException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/**
 * A value that its definition does not accept
 */
class InvalidValueException(message: String?, cause: Throwable? = null) : ExUnoException(message, cause) {
    constructor(cause: Throwable) : this(cause.message, cause)
}

/**
 * A resource built without one of its key metrics
 */
class KeyNotSpecifiedException(message: String) : ExUnoException(message)

/**
 * A metric, event or test type that its definition does not hold
 */
class DefinitionNotFoundException(message: String) : ExUnoException(message)

/**
 * Categories the host groups metrics under; a pack may name its own.
 */
object ExUnoCategory {
    const val CPU = "CPU"
    const val DETAILS = "Details"
    const val MEMORY = "Memory"
    const val NETWORK = "Network"
    const val PERFORMANCE = "Performance"
    const val STATUS = "Status"
}

/**
 * Units of a metric's value
 */
enum class ExUnoUnit {
    BYTES, CELSIUS, CONNECTIONS_PER_SECOND, ERRORS, KIBIBYTES, KIBIBYTES_PER_SECOND, PACKETS,
    PACKETS_PER_SECOND, PERCENT, ROTATIONS_PER_MINUTE, SECONDS, SESSIONS, UNITLESS, VOLTS
}
