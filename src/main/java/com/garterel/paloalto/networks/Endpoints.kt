/*
 * Enumerates the API requests the pack can issue, with each constant overriding four abstract
 * members: a key string, a fixed list of query parameters, and the boolean flags useJobId and
 * perVsys. Most constants send type=op with an XML command in cmd. DEVICES instead reads
 * configuration by xpath, THREATS sends a log get, and STATUS_TYPE sends only type=status. The
 * constants differ only in these values and add no other behaviour.
 */
package com.garterel.paloalto.networks

import com.garterel.vertxuno.QueryParam

/**
 * List of API endpoints that the pack may call.
 */
enum class Endpoints {
    /**
     * Device-wide system info with both flags false; Tester's XML validation test targets this
     * endpoint.
     */
    SHOW_SYSTEM_INFO {
        override val key: String
            get() = "show_system_info"

        override fun useJobId(): Boolean {
            return false
        }

        override fun perVsys(): Boolean {
            return false
        }

        override val queryParams: List<QueryParam>
            get() = listOf(
                    QueryParam("type", "op"),
                    QueryParam("cmd", "<show><system><info></info></system></show>")
            )
    },

    /**
     * Like SHOW_SYSTEM_INFO, this is a single op command with both flags false, and only the cmd
     * XML differs.
     */
    SHOW_SYSTEM_RESOURCES {
        override val key: String
            get() = "show_system_resources"

        override fun useJobId(): Boolean {
            return false
        }

        override fun perVsys(): Boolean {
            return false
        }

        override val queryParams: List<QueryParam>
            get() = listOf(
                    QueryParam("type", "op"),
                    QueryParam("cmd", "<show><system><resources></resources></system></show>")
            )
    },

    /**
     * One of three constants with perVsys true, along with SHOW_RUNNING_APPLICATION_STATISTICS and
     * SHOW_PBF_RULE_ALL. Its cmd puts all as the text of the interface element rather than as a
     * nested element.
     */
    SHOW_INTERFACE_ALL {
        override val key: String
            get() = "show_interface_all"

        override fun useJobId(): Boolean {
            return false
        }

        override fun perVsys(): Boolean {
            return true
        }

        // Each queryParams getter builds a new list on every access instead of holding one.
        override val queryParams: List<QueryParam>
            get() = listOf(
                    QueryParam("type", "op"),
                    QueryParam("cmd", "<show><interface>all</interface></show>")
            )
    },

    /**
     * Per-interface counters, unlike COUNTERS, which asks for the global ones; neither flag is
     * set.
     */
    SHOW_COUNTER_INTERFACE_ALL {
        override val key: String
            get() = "show_counter_interface_all"

        override fun useJobId(): Boolean {
            return false
        }

        override fun perVsys(): Boolean {
            return false
        }

        override val queryParams: List<QueryParam>
            get() = listOf(
                    QueryParam("type", "op"),
                    QueryParam("cmd", "<show><counter><interface>all</interface></counter></show>")
            )
    },

    SHOW_SESSION_INFO {
        override val key: String
            get() = "show_session_info"

        override fun useJobId(): Boolean {
            return false
        }

        override fun perVsys(): Boolean {
            return false
        }

        override val queryParams: List<QueryParam>
            get() = listOf(
                    QueryParam("type", "op"),
                    QueryParam("cmd", "<show><session><info></info></session></show>")
            )
    },

    /**
     * Application statistics are requested with perVsys true.
     */
    SHOW_RUNNING_APPLICATION_STATISTICS {
        override val key: String
            get() = "show_running_application_statistics"

        override fun useJobId(): Boolean {
            return false
        }

        override fun perVsys(): Boolean {
            return true
        }

        override val queryParams: List<QueryParam>
            get() = listOf(
                    QueryParam("type", "op"),
                    QueryParam("cmd", "<show><running><application><statistics></statistics></application></running></show>")
            )
    },

    SHOW_ROUTING_FIB {
        override val key: String
            get() = "show_routing_fib"

        override fun useJobId(): Boolean {
            return false
        }

        override fun perVsys(): Boolean {
            return false
        }

        override val queryParams: List<QueryParam>
            get() = listOf(
                    QueryParam("type", "op"),
                    QueryParam("cmd", "<show><routing><fib></fib></routing></show>")
            )
    },

    SHOW_PBF_RULE_ALL {
        override val key: String
            get() = "show_pbf_rule_all"

        override fun useJobId(): Boolean {
            return false
        }

        override fun perVsys(): Boolean {
            return true
        }

        override val queryParams: List<QueryParam>
            get() = listOf(
                    QueryParam("type", "op"),
                    QueryParam("cmd", "<show><pbf><rule><all></all></rule></pbf></show>")
            )
    },

    /**
     * Its key is the short ha rather than the lowercased constant name, the only such case. With
     * ENVIRONMENTALS, it is one of two op commands that set useJobId.
     */
    SHOW_HIGH_AVAILABILITY {
        override val key: String
            get() = "ha"

        override fun useJobId(): Boolean {
            return true
        }

        override fun perVsys(): Boolean {
            return false
        }

        override val queryParams: List<QueryParam>
            get() = listOf(
                    QueryParam("type", "op"),
                    QueryParam("cmd", "<show><high-availability><all></all></high-availability></show>")
            )
    },

    /**
     * Global counter command under the key counters, with both flags false.
     */
    COUNTERS {
        override val key: String
            get() = "counters"

        override fun useJobId(): Boolean {
            return false
        }

        override fun perVsys(): Boolean {
            return false
        }

        override val queryParams: List<QueryParam>
            get() = listOf(
                    QueryParam("type", "op"),
                    QueryParam("cmd", "<show><counter><global></global></counter></show>")
            )
    },

    /**
     * Sends a config get for the xpath /config/devices instead of an op command; Tester's critical
     * configuration permissions test targets it.
     */
    DEVICES {
        override val key: String
            get() = "devices"

        override fun useJobId(): Boolean {
            return false
        }

        override fun perVsys(): Boolean {
            return false
        }

        override val queryParams: List<QueryParam>
            get() = listOf(
                    QueryParam("type", "config"),
                    QueryParam("action", "get"),
                    QueryParam("xpath", "/config/devices")
            )
    },

    /**
     * Sends nothing but type=status, with no cmd or action, and sets useJobId.
     */
    STATUS_TYPE {
        override val key: String
            get() = "status_type"

        override fun useJobId(): Boolean {
            return true
        }

        override fun perVsys(): Boolean {
            return false
        }

        override val queryParams: List<QueryParam>
            get() = listOf(
                    QueryParam("type", "status")
            )
    },

    /**
     * Environmental readings as an op command with useJobId true.
     */
    ENVIRONMENTALS {
        override val key: String
            get() = "environmentals"

        override fun useJobId(): Boolean {
            return true
        }

        override fun perVsys(): Boolean {
            return false
        }

        override val queryParams: List<QueryParam>
            get() = listOf(
                    QueryParam("type", "op"),
                    QueryParam("cmd", "<show><system><environmentals></environmentals></system></show>")
            )
    },

    /**
     * Log get with no further parameters in this list; useJobId is true, and Tester's optional log
     * permissions test targets it.
     */
    THREATS {
        override val key: String
            get() = "threats"

        override fun useJobId(): Boolean {
            return true
        }

        override fun perVsys(): Boolean {
            return false
        }

        override val queryParams: List<QueryParam>
            get() = listOf(
                    QueryParam("type", "log"),
                    QueryParam("action", "get")
            )
    };

    /**
     * Short identifier for each endpoint; every key equals the lowercased constant name except
     * SHOW_HIGH_AVAILABILITY's ha.
     */
    abstract val key: String
    /**
     * Every list begins with a type entry: op, config, status or log.
     */
    abstract val queryParams: List<QueryParam>
    /**
     * True only for SHOW_HIGH_AVAILABILITY, STATUS_TYPE, ENVIRONMENTALS and THREATS.
     */
    abstract fun useJobId(): Boolean
    /**
     * True only for SHOW_INTERFACE_ALL, SHOW_RUNNING_APPLICATION_STATISTICS and SHOW_PBF_RULE_ALL.
     */
    abstract fun perVsys(): Boolean
}
