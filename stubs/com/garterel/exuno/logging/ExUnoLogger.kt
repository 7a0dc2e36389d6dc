// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.logging

/**
 * Writes log lines to stderr; debug lines only when the system property exuno.debug is true.
 */
object ExUnoLogger {

    fun info(message: String?) = write("INFO", message)

    fun warn(message: String?) = write("WARN", message)

    fun error(message: String?) = write("ERROR", message)

    fun debug(message: String?, cause: Throwable? = null) {
        if (!System.getProperty("exuno.debug").toBoolean()) return
        write("DEBUG", message)
        cause?.printStackTrace()
    }

    private fun write(level: String, message: String?) = System.err.println("$level $message")
}
