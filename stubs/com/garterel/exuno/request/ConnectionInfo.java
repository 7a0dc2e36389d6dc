// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.request;

import java.util.Map;

/**
 * The connection values of one firewall, as its ConnectionInfoDefinition made them.
 */
public class ConnectionInfo {
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String PORT = "port";

    private final Map<String, String> values;

    public ConnectionInfo(Map<String, String> values) {
        this.values = Map.copyOf(values);
    }

    /**
     * The value of the parameter {@code name}, or null when it has none
     */
    public String get(String name) {
        return values.get(name);
    }
}
