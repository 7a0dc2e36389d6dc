// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.result;

import java.util.Collection;
import java.util.List;

/**
 * A collected resource: its metrics and events
 */
public interface IResource {

    String getType();

    String getName();

    Collection<IMetric> getMetrics();

    boolean hasMetric(String type);

    /**
     * The metric of {@code type}, or null when the resource has none
     */
    IMetric getMetric(String type);

    List<IResourceEvent> getEvents();
}
