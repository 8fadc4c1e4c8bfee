/*
 * Stand-in for an OpenStack cloud, for tests and trials: Zun containers and quotas, kept in memory. It runs no
 * container: a container is a record whose status each action changes as Zun would, its files a map of paths.
 */
package cn.brilafen.openstack.stub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Zun under {@code /container/v1}: bodies go and come bare.
 */
class Zun implements OpenstackStub.Service {

    /** Action, the statuses it starts from (empty: any), the status it ends in. */
    private static final String[][] ACTIONS = {
            {"start", "Created Stopped", "Running"}, {"stop", "Running", "Stopped"}, {"pause", "Running", "Paused"},
            {"unpause", "Paused", "Running"}, {"reboot", "Running Stopped", "Running"}, {"rebuild", "", "Running"},
            {"kill", "Running", "Stopped"}};

    private final Store store;
    private final Neutron neutron;
    private final Crud containers;
    /** Per container, its files by absolute path. */
    private final Map<String, Map<String, byte[]>> files = new HashMap<>();
    private final Map<String, ObjectNode> quotas = new HashMap<>();
    private final ObjectNode defaultQuota = Json.obj("containers", 40, "cpu", 20, "memory", 51200, "disk", 100);
    private String projectId;

    Zun(Store store, Neutron neutron) {
        this.store = store;
        this.neutron = neutron;
        containers = new Crud(store, "containers", null, "uuid");
    }

    @Override
    public StubResponse handle(StubRequest r) {
        projectId = r.projectId;
        if ("quotas".equals(r.seg(1)) && r.size() >= 3) {
            return quota(r, r.seg(2));
        }
        if (!"containers".equals(r.seg(1))) {
            return null;
        }
        if (r.is("POST", 2)) {
            return create(containers.unwrap(r.body()));
        }
        if (r.is("GET", 2)) {
            List<JsonNode> found = new ArrayList<>();
            store.list("containers", r.query).forEach(c -> found.add(view(c)));
            return StubResponse.json(200, Json.obj("containers", found, "next", null));
        }
        ObjectNode container = containers.get(r.seg(2));
        if (container == null) {
            return StubResponse.json(404, Json.obj("errors", Json.arr(Json.obj("status", 404, "title", "Not Found",
                    "detail", "Container " + r.seg(2) + " could not be found."))));
        }
        String id = container.get("uuid").asText();
        String status = container.get("status").asText();
        if (r.size() == 3) {
            switch (r.method) {
                case "GET":
                    // A container here leaves Creating only when it is read: the first GET that
                    // finds it Creating sets it to Created. Zun moves the status on by itself as
                    // the container is built, without waiting for a read.
                    if (status.equals("Creating")) {
                        container.put("status", "Created");
                    }
                    return StubResponse.json(200, view(container));
                case "PATCH":
                    ObjectNode changes = r.rawBody.length == 0 ? Json.obj() : (ObjectNode) r.body();
                    if (changes.has("cpu")) {
                        container.put("cpu", changes.get("cpu").asDouble());
                    }
                    if (changes.has("memory")) {
                        container.put("memory", changes.get("memory").asText());
                    }
                    if (changes.has("name")) {
                        container.put("name", changes.get("name").asText());
                    }
                    record(container, "update");
                    return StubResponse.json(200, view(container));
                case "DELETE":
                    if (status.equals("Running") && !"true".equals(r.query.get("force"))) {
                        return conflict("Cannot delete container " + id + " in Running state. Stop it first or use force.");
                    }
                    neutron.portsOf(id).forEach(port -> store.remove("ports", port.get("id").asText()));
                    store.remove("containers", id);
                    files.remove(id);
                    return StubResponse.empty(204);
                default:
                    return null;
            }
        }
        String sub = r.seg(3);
        for (String[] action : ACTIONS) {
            if (action[0].equals(sub) && r.method.equals("POST")) {
                if (!action[1].isEmpty() && !action[1].contains(status)) {
                    return conflict("Cannot " + sub + " container " + id + " in " + status + " state.");
                }
                container.put("status", action[2]);
                record(container, sub);
                return StubResponse.empty(202);
            }
        }
        switch (sub) {
            case "stats":
                long written = files.getOrDefault(id, Map.of()).values().stream().mapToLong(b -> b.length).sum();
                double limit = Double.parseDouble(container.path("memory").asText("512"));
                // CPU and memory use are fixed at 0 here, and block I/O shows as written only the
                // bytes stored in the container's files. Zun reports the running container's
                // measured usage instead.
                return StubResponse.json(200, Json.obj("CONTAINER", container.get("name"), "CPU %", 0.0, "MEM USAGE(MiB)", 0.0,
                        "MEM LIMIT(MiB)", limit, "MEM %", 0.0, "BLOCK I/O(B)", "0/" + written, "NET I/O(B)", "0/0"));
            case "logs":
                List<String> lines = new ArrayList<>();
                boolean timestamps = "true".equals(r.query.get("timestamps"));
                // The log lines here are the names of the actions recorded for the container, each
                // optionally prefixed with its start time. Zun returns the container's own output
                // instead.
                store.list("container_actions", Map.of("container_uuid", id)).forEach(a ->
                        lines.add((timestamps ? a.get("start_time").asText() + " " : "") + a.get("action").asText()));
                int tail = r.query.containsKey("tail") ? Integer.parseInt(r.query.get("tail")) : lines.size();
                return StubResponse.json(200, Json.tree(String.join("\n", lines.subList(Math.max(0, lines.size() - tail), lines.size())) + "\n"));
            case "network_list":
                ArrayNode networks = Json.MAPPER.createArrayNode();
                for (ObjectNode port : neutron.portsOf(id)) {
                    ArrayNode fixedIps = Json.MAPPER.createArrayNode();
                    port.get("fixed_ips").forEach(f -> fixedIps.add(Json.obj("subnet_id", f.get("subnet_id"), "ip_address", f.get("ip_address"), "version", 4)));
                    networks.add(Json.obj("net_id", port.get("network_id"), "port_id", port.get("id"), "fixed_ips", fixedIps));
                }
                return StubResponse.json(200, Json.obj("networks", networks));
            case "container_actions":
                return StubResponse.json(200, Json.obj("containerActions", store.list("container_actions", Map.of("container_uuid", id))));
            case "put_archive":
                untar(id, r.query.get("path"), Base64.getDecoder().decode(r.body().path("data").asText()));
                record(container, "put_archive");
                return StubResponse.json(200, Json.tree(null));
            case "get_archive":
                byte[] content = files.getOrDefault(id, Map.of()).get(r.query.get("path"));
                if (content == null) {
                    return StubResponse.json(404, Json.obj("errors", Json.arr(Json.obj("status", 404, "title", "Not Found",
                            "detail", "Could not find the file " + r.query.get("path") + " in container " + id))));
                }
                String name = r.query.get("path").substring(r.query.get("path").lastIndexOf('/') + 1);
                return StubResponse.json(200, Json.obj("data", Base64.getEncoder().encodeToString(tar(name, content)),
                        "stat", Json.obj("name", name, "size", content.length, "mode", 420, "mtime", Json.now(), "linkTarget", "")));
            case "execute":
                record(container, "execute");
                return StubResponse.json(200, execute(id, r.query.getOrDefault("command", "")));
            default:
                return null;
        }
    }

    private StubResponse create(ObjectNode body) {
        String id = Store.newId();
        // The host is always compute-1 here, whereas Zun names the compute host the container was
        // placed on.
        ObjectNode container = Json.obj("uuid", id, "name", body.path("name").asText("zun-" + id.substring(0, 8)),
                "image", body.path("image"), "image_driver", body.path("image_driver").asText("docker"),
                "status", "Creating", "status_detail", null, "status_reason", null, "task_state", null,
                "command", body.has("command") ? body.get("command") : Json.arr(), "cpu", body.path("cpu").asDouble(1.0),
                "memory", body.path("memory").asText("512"), "privileged", body.path("privileged").asBoolean(false),
                "interactive", body.path("interactive").asBoolean(false), "image_pull_policy", "ifnotpresent",
                "security_groups", body.has("security_groups") ? body.get("security_groups") : Json.arr("default"),
                "restart_policy", body.has("restart_policy") ? body.get("restart_policy") : Json.obj("Name", "no", "MaximumRetryCount", "0"),
                "ports", Json.arr(), "project_id", projectId, "user_id", "", "host", "compute-1", "auto_remove", false);
        store.put("containers", id, container);
        for (JsonNode net : body.path("nets")) {
            neutron.plug(id, "compute:kuryr", net.path("network").asText(), net.path("port").asText(null), projectId);
        }
        record(container, "create");
        return StubResponse.json(202, view(container));
    }

    /** The container as Zun shows it, its addresses read from its ports. */
    private ObjectNode view(ObjectNode container) {
        ObjectNode view = container.deepCopy();
        ObjectNode addresses = Json.obj();
        for (ObjectNode port : neutron.portsOf(container.get("uuid").asText())) {
            port.get("fixed_ips").forEach(f -> addresses.withArray(port.get("network_id").asText()).add(Json.obj("addr", f.get("ip_address"),
                    "port", port.get("id"), "subnet_id", f.get("subnet_id"), "version", 4, "preserve_on_delete", false)));
        }
        view.set("addresses", addresses);
        return view;
    }

    private void record(ObjectNode container, String action) {
        String requestId = "req-" + Store.newId();
        store.put("container_actions", requestId, Json.obj("action", action, "container_uuid", container.get("uuid").asText(),
                "request_id", requestId, "project_id", projectId, "user_id", "", "start_time", Json.now(), "message", null));
    }

    /** Answer a command from the container's files: echo and cat are understood, any other is not found. */
    private ObjectNode execute(String id, String command) {
        String[] words = command.trim().split("\\s+", 2);
        if (words[0].equals("echo")) {
            return Json.obj("output", (words.length > 1 ? words[1] : "") + "\n", "exit_code", 0, "exec_id", null, "url", null);
        }
        if (words[0].equals("cat") && words.length > 1) {
            byte[] content = files.getOrDefault(id, Map.of()).get(words[1]);
            return content == null
                    ? Json.obj("output", "cat: " + words[1] + ": No such file or directory\n", "exit_code", 1, "exec_id", null, "url", null)
                    : Json.obj("output", new String(content, StandardCharsets.UTF_8), "exit_code", 0, "exec_id", null, "url", null);
        }
        return Json.obj("output", "sh: " + words[0] + ": not found\n", "exit_code", 127, "exec_id", null, "url", null);
    }

    private void untar(String id, String directory, byte[] archive) {
        try (TarArchiveInputStream in = new TarArchiveInputStream(new ByteArrayInputStream(archive))) {
            for (TarArchiveEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                if (entry.isFile()) {
                    String path = (directory.endsWith("/") ? directory : directory + "/") + entry.getName();
                    files.computeIfAbsent(id, c -> new HashMap<>()).put(path, in.readAllBytes());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] tar(String name, byte[] content) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(bytes)) {
            TarArchiveEntry entry = new TarArchiveEntry(name);
            entry.setSize(content.length);
            out.putArchiveEntry(entry);
            out.write(content);
            out.closeArchiveEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** {@code /quotas/<project>}: the limits, with {@code usages=true} what the project's containers use of them. */
    private StubResponse quota(StubRequest r, String project) {
        ObjectNode quota = quotas.computeIfAbsent(project, p -> defaultQuota.deepCopy());
        if (r.is("GET", 4) && "defaults".equals(r.seg(3))) {
            return StubResponse.json(200, defaultQuota);
        }
        switch (r.method) {
            case "PUT":
                for (String key : new String[] {"containers", "cpu", "memory", "disk"}) {
                    if (r.body().has(key)) {
                        quota.put(key, r.body().get(key).asInt());
                    }
                }
                return StubResponse.json(200, quota);
            case "DELETE":
                quotas.remove(project);
                return StubResponse.empty(204);
            default:
                if (!"true".equals(r.query.get("usages"))) {
                    return StubResponse.json(200, quota);
                }
                List<ObjectNode> own = store.list("containers", Map.of("project_id", project));
                double cpu = own.stream().mapToDouble(c -> c.path("cpu").asDouble()).sum();
                int memory = own.stream().mapToInt(c -> Integer.parseInt(c.path("memory").asText("0"))).sum();
                return StubResponse.json(200, Json.obj(
                        "containers", Json.obj("limit", quota.get("containers"), "in_use", own.size()),
                        "cpu", Json.obj("limit", quota.get("cpu"), "in_use", (int) Math.ceil(cpu)),
                        "memory", Json.obj("limit", quota.get("memory"), "in_use", memory),
                        "disk", Json.obj("limit", quota.get("disk"), "in_use", 0)));
        }
    }

    private static StubResponse conflict(String detail) {
        return StubResponse.json(409, Json.obj("errors", Json.arr(Json.obj("status", 409, "title", "Conflict", "detail", detail))));
    }
}
