/*
 * Stand-in for an OpenStack cloud, for tests and trials: the in-memory resource store.
 */
package cn.brilafen.openstack.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Every resource the stand-in was sent, per collection, in the order of creation.
 */
public class Store {

    /** Query parameters that page or shape a list rather than filter it. */
    private static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList(
            "limit", "marker", "sort_key", "sort_dir", "fields", "page_reverse", "format", "detailed", "usage", "usages"));

    private final Map<String, Map<String, ObjectNode>> collections = new LinkedHashMap<>();

    static String newId() {
        return UUID.randomUUID().toString();
    }

    /** Store the resource under its id. */
    public synchronized ObjectNode put(String collection, String id, ObjectNode resource) {
        collections.computeIfAbsent(collection, c -> new LinkedHashMap<>()).put(id, resource);
        return resource;
    }

    public synchronized ObjectNode get(String collection, String id) {
        return id == null ? null : collections.getOrDefault(collection, Map.of()).get(id);
    }

    public synchronized ObjectNode remove(String collection, String id) {
        return collections.getOrDefault(collection, new LinkedHashMap<>()).remove(id);
    }

    /** The resources whose fields equal every filter; a filter of a field the resource lacks does not match. */
    public synchronized List<ObjectNode> list(String collection, Map<String, String> filters) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode resource : collections.getOrDefault(collection, Map.of()).values()) {
            if (matches(resource, filters)) {
                result.add(resource);
            }
        }
        return result;
    }

    public List<ObjectNode> list(String collection) {
        return list(collection, Map.of());
    }

    private static boolean matches(ObjectNode resource, Map<String, String> filters) {
        for (Map.Entry<String, String> filter : filters.entrySet()) {
            if (NOT_FILTERS.contains(filter.getKey())) {
                continue;
            }
            JsonNode value = resource.get(filter.getKey());
            if (value == null || !value.asText().equalsIgnoreCase(filter.getValue())) {
                return false;
            }
        }
        return true;
    }
}
