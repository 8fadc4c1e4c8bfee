/*
 * Stand-in for an OpenStack cloud, for tests and trials: Heat stacks, their resources and events, kept in memory.
 * It creates nothing: a stack's resources are read from its template's resources section.
 */
package cn.brilafen.openstack.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.Yaml;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Heat under {@code /heat/v1/<project>}: bodies are sent bare, single stacks answered under {@code stack}.
 */
class Heat implements OpenstackStub.Service {

    private final Store store;
    private final String base;

    Heat(Store store, String base) {
        this.store = store;
        this.base = base;
    }

    @Override
    public StubResponse handle(StubRequest r) {
        if (!"stacks".equals(r.seg(2))) {
            return null;
        }
        if (r.is("GET", 3)) {
            return StubResponse.json(200, Json.obj("stacks", store.list("stacks", r.query)));
        }
        if (r.is("POST", 3)) {
            // Stacks exist at once as CREATE_COMPLETE, with every template resource already
            // COMPLETE, whereas Heat answers 201 while the stack is still CREATE_IN_PROGRESS and
            // builds its resources later.
            return create(r.body(), r.projectId);
        }
        ObjectNode stack = store.list("stacks").stream()
                .filter(s -> s.get("stack_name").asText().equals(r.seg(3)) || s.get("id").asText().equals(r.seg(3)))
                .filter(s -> r.seg(4) == null || r.seg(4).equals("resources") || s.get("id").asText().equals(r.seg(4)))
                .findFirst().orElse(null);
        if (stack == null) {
            return StubResponse.json(404, Json.obj("code", 404, "title", "Not Found", "explanation", "The Stack (" + r.seg(3) + ") could not be found."));
        }
        String id = stack.get("id").asText();
        if (r.is("GET", 4)) {
            return StubResponse.empty(302).header("Location", base + "/heat/v1/" + r.seg(1) + "/stacks/" + stack.get("stack_name").asText() + "/" + id);
        }
        if (r.is("GET", 5) && !"resources".equals(r.seg(4))) {
            return StubResponse.json(200, Json.obj("stack", stack));
        }
        if (r.is("PUT", 5)) {
            JsonNode body = r.body();
            // The update finishes at once as UPDATE_COMPLETE and replaces every resource with a
            // new physical ID, whereas Heat passes through UPDATE_IN_PROGRESS and keeps resources
            // that did not change.
            stack.put("stack_status", "UPDATE_COMPLETE");
            stack.put("updated_time", Json.now());
            if (body.has("parameters")) {
                stack.set("parameters", body.get("parameters"));
            }
            resources(stack, template(body), "UPDATE");
            return StubResponse.empty(202);
        }
        if (r.is("DELETE", 5)) {
            // The stack, its resources and its events vanish at once, while Heat deletes
            // asynchronously through DELETE_IN_PROGRESS.
            store.remove("stacks", id);
            store.list("stack_resources", Map.of("stack_id", id)).forEach(res -> store.remove("stack_resources", res.get("id").asText()));
            store.list("stack_events", Map.of("stack_id", id)).forEach(e -> store.remove("stack_events", e.get("id").asText()));
            return StubResponse.empty(204);
        }
        if (r.method.equals("GET") && "resources".equals(r.seg(4)) && r.size() == 5) {
            return StubResponse.json(200, Json.obj("resources", store.list("stack_resources", Map.of("stack_id", id))));
        }
        if (r.method.equals("GET") && "resources".equals(r.seg(5)) && r.size() == 6) {
            return StubResponse.json(200, Json.obj("resources", store.list("stack_resources", Map.of("stack_id", id))));
        }
        if (r.method.equals("GET") && "events".equals(r.seg(5)) && r.size() == 6) {
            return StubResponse.json(200, Json.obj("events", store.list("stack_events", Map.of("stack_id", id))));
        }
        if (r.method.equals("GET") && "resources".equals(r.seg(5)) && "events".equals(r.seg(7))) {
            List<ObjectNode> events = store.list("stack_events", Map.of("stack_id", id, "resource_name", r.seg(6)));
            if (r.size() == 8) {
                return StubResponse.json(200, Json.obj("events", events));
            }
            return events.stream().filter(e -> e.get("id").asText().equals(r.seg(8))).findFirst()
                    .map(e -> StubResponse.json(200, Json.obj("event", e))).orElse(StubResponse.notFound());
        }
        return null;
    }

    private StubResponse create(JsonNode body, String projectId) {
        String name = body.path("stack_name").asText();
        if (name.isEmpty() || !store.list("stacks", Map.of("stack_name", name)).isEmpty()) {
            return StubResponse.json(409, Json.obj("code", 409, "title", "Conflict", "explanation", "The Stack (" + name + ") already exists."));
        }
        Map<String, Object> template = template(body);
        if (template == null) {
            return StubResponse.json(400, Json.obj("code", 400, "title", "Bad Request", "explanation", "Need more arguments: template"));
        }
        String id = Store.newId();
        ObjectNode stack = store.put("stacks", id, Json.obj("id", id, "stack_name", name, "stack_status", "CREATE_COMPLETE",
                "stack_status_reason", "Stack CREATE completed successfully", "creation_time", Json.now(), "updated_time", null,
                "description", template.getOrDefault("description", "No description"), "parameters", body.path("parameters"),
                "timeout_mins", body.path("timeout_mins"), "disable_rollback", !body.path("disableRollback").isMissingNode()
                        && body.path("disableRollback").asBoolean(), "project", projectId,
                "links", Json.arr(Json.obj("rel", "self", "href", base + "/heat/v1/" + projectId + "/stacks/" + name + "/" + id))));
        resources(stack, template, "CREATE");
        return StubResponse.json(201, Json.obj("stack", Json.obj("id", id, "links", stack.get("links"))));
    }

    /** The template sent inline, as text or JSON, or read from its URL; null when there is none. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> template(JsonNode body) {
        JsonNode template = body.path("template");
        if (template.isObject()) {
            return Json.MAPPER.convertValue(template, Map.class);
        }
        String text = template.isTextual() ? template.asText() : null;
        if (text == null && body.hasNonNull("template_url")) {
            try (InputStream in = new URL(body.get("template_url").asText()).openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return text == null ? null : new Yaml().load(text);
    }

    /** Replace the stack's resources by those of the template, each with its in-progress and complete events. */
    @SuppressWarnings("unchecked")
    private void resources(ObjectNode stack, Map<String, Object> template, String action) {
        if (template == null) {
            return;
        }
        String stackId = stack.get("id").asText();
        store.list("stack_resources", Map.of("stack_id", stackId)).forEach(res -> store.remove("stack_resources", res.get("id").asText()));
        Map<String, Object> resources = (Map<String, Object>) template.getOrDefault("resources", Map.of());
        for (Map.Entry<String, Object> entry : resources.entrySet()) {
            Map<String, Object> definition = (Map<String, Object>) entry.getValue();
            String physicalId = Store.newId();
            ObjectNode resource = Json.obj("id", physicalId, "stack_id", stackId, "resource_name", entry.getKey(),
                    "logical_resource_id", entry.getKey(), "physical_resource_id", physicalId,
                    "resource_type", definition.get("type"), "resource_status", action + "_COMPLETE",
                    "resource_status_reason", "state changed", "required_by", requiredBy(entry.getKey(), resources),
                    "creation_time", stack.get("creation_time"), "updated_time", Json.now(), "links", Json.arr());
            store.put("stack_resources", physicalId, resource);
            // Each resource gets an IN_PROGRESS and a COMPLETE event written back to back, and
            // nothing ever reaches a FAILED state, so Heat's failure and rollback paths never
            // occur here.
            for (String status : new String[] {action + "_IN_PROGRESS", action + "_COMPLETE"}) {
                String eventId = Store.newId();
                store.put("stack_events", eventId, Json.obj("id", eventId, "stack_id", stackId, "event_time", Json.now(),
                        "resource_name", entry.getKey(), "logical_resource_id", entry.getKey(), "physical_resource_id", physicalId,
                        "resource_status", status, "resource_status_reason", "state changed", "resource_type", definition.get("type"),
                        "links", Json.arr()));
            }
        }
    }

    /** The resources whose depends_on names this one. */
    @SuppressWarnings("unchecked")
    private static ArrayNode requiredBy(String name, Map<String, Object> resources) {
        List<String> names = resources.entrySet().stream()
                .filter(e -> String.valueOf(((Map<String, Object>) e.getValue()).get("depends_on")).contains(name))
                .map(Map.Entry::getKey).collect(Collectors.toList());
        return Json.MAPPER.valueToTree(names);
    }
}
