// Stand-in for the collection host's SDK (com.garterel.exuno), which no registry serves: only the
// members that the pack calls, written from its callers.
package com.garterel.exuno.result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A resource of {@code type}; a later metric of a type replaces the earlier one.
 */
public class ExUnoResource implements IResource {
    private final String type;
    private final Map<String, IMetric> metrics = new LinkedHashMap<>();
    private final List<IResourceEvent> events = new ArrayList<>();
    private String name;

    public ExUnoResource(String type, Collection<? extends IMetric> metrics) {
        this.type = type;
        addMetrics(metrics);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The resource's type and the values of its key metrics
     */
    public String getUniqueId() {
        return type + metrics.values().stream()
                .filter(IMetric::isKey)
                .sorted(Comparator.comparing(IMetric::getType))
                .map(metric -> "|" + metric.getType() + "=" + metric.getStringValue())
                .collect(Collectors.joining());
    }

    @Override
    public Collection<IMetric> getMetrics() {
        return metrics.values();
    }

    @Override
    public boolean hasMetric(String type) {
        return metrics.containsKey(type);
    }

    @Override
    public IMetric getMetric(String type) {
        return metrics.get(type);
    }

    /**
     * Whether the metric of {@code type} is present and true
     */
    public boolean getMetricBooleanValue(String type) {
        IMetric metric = metrics.get(type);
        return metric != null && metric.getBooleanValue();
    }

    public void addMetric(IMetric metric) {
        metrics.put(metric.getType(), metric);
    }

    public void addMetrics(Collection<? extends IMetric> metrics) {
        metrics.forEach(this::addMetric);
    }

    public void addEvent(IResourceEvent event) {
        events.add(event);
    }

    @Override
    public List<IResourceEvent> getEvents() {
        return events;
    }
}
