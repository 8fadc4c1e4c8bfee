/*
 * Stand-in for an OpenStack cloud, for tests and trials: the create, list, get, update and delete every collection shares.
 */
package cn.brilafen.openstack.stub;

import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * One collection of a service: {@code /<plural>} and {@code /<plural>/<id>}.
 */
final class Crud {

    final Store store;
    final String collection;
    /** The key wrapping a single resource, null where the service sends them bare. */
    final String singular;
    final String idKey;
    Consumer<ObjectNode> onCreate = resource -> { };
    Consumer<ObjectNode> onUpdate = resource -> { };

    Crud(Store store, String collection, String singular, String idKey) {
        this.store = store;
        this.collection = collection;
        this.singular = singular;
        this.idKey = idKey;
    }

    Crud onCreate(Consumer<ObjectNode> onCreate) {
        this.onCreate = onCreate;
        return this;
    }

    Crud onUpdate(Consumer<ObjectNode> onUpdate) {
        this.onUpdate = onUpdate;
        return this;
    }

    /**
     * Answer a request whose path starts at {@code at} with the collection's name, or null when it is not one of the five.
     */
    StubResponse handle(StubRequest r, int at) {
        // The plain list and the /detail list give the same full items here, while Cinder and Nova
        // give only id, name and links in the plain list.
        if (r.size() == at + 1 && r.method.equals("GET") || r.is("GET", at + 2) && "detail".equals(r.seg(at + 1))) {
            return list(r.query);
        }
        if (r.size() == at + 1 && r.method.equals("POST")) {
            return StubResponse.json(201, wrap(create(unwrap(r.body()))));
        }
        if (r.size() != at + 2) {
            return null;
        }
        ObjectNode resource = store.get(collection, r.seg(at + 1));
        if (resource == null) {
            return StubResponse.notFound();
        }
        switch (r.method) {
            case "GET":
                return StubResponse.json(200, wrap(resource));
            case "PUT":
                merge(resource, unwrap(r.body()));
                onUpdate.accept(resource);
                return StubResponse.json(200, wrap(resource));
            case "DELETE":
                store.remove(collection, r.seg(at + 1));
                return StubResponse.empty(204);
            default:
                return null;
        }
    }

    StubResponse list(Map<String, String> filters) {
        ArrayNode items = Json.MAPPER.createArrayNode();
        store.list(collection, filters).forEach(items::add);
        return StubResponse.json(200, Json.obj(collection, items));
    }

    ObjectNode create(ObjectNode resource) {
        if (!resource.hasNonNull(idKey)) {
            resource.put(idKey, Store.newId());
        }
        onCreate.accept(resource);
        return store.put(collection, resource.get(idKey).asText(), resource);
    }

    ObjectNode get(String id) {
        return store.get(collection, id);
    }

    JsonNode wrap(ObjectNode resource) {
        return singular == null ? resource : Json.obj(singular, resource);
    }

    ObjectNode unwrap(JsonNode body) {
        JsonNode inner = singular == null ? body : body.get(singular);
        // A body without the wrapper key becomes an empty resource here, where the real services
        // reject it with 400.
        return inner == null ? Json.MAPPER.createObjectNode() : ((ObjectNode) inner).deepCopy();
    }

    static void merge(ObjectNode target, ObjectNode changes) {
        for (Iterator<Map.Entry<String, JsonNode>> it = changes.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> field = it.next();
            target.set(field.getKey(), field.getValue());
        }
    }
}
