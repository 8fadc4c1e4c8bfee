/*
 * Stand-in for an OpenStack cloud, for tests and trials: Nova (flavors, keypairs, servers and their actions, hypervisors,
 * limits, usage), kept in memory. It runs no machine: a server is a record whose state each action changes as Nova would.
 */
package cn.brilafen.openstack.stub;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.util.DigestUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Nova under {@code /compute/v2.1}, as microversion 2.1.
 */
class Nova implements OpenstackStub.Service {

    /** Actions that only change the status and power state: action, status, power state. */
    private static final Object[][] STATE_ACTIONS = {
            {"os-start", "ACTIVE", 1}, {"os-stop", "SHUTOFF", 4}, {"pause", "PAUSED", 3}, {"unpause", "ACTIVE", 1},
            {"suspend", "SUSPENDED", 7}, {"resume", "ACTIVE", 1}, {"rescue", "RESCUE", 1}, {"unrescue", "ACTIVE", 1},
            {"shelve", "SHELVED", 4}, {"shelveOffload", "SHELVED_OFFLOADED", 4}, {"unshelve", "ACTIVE", 1},
            {"reboot", "ACTIVE", 1}, {"lock", null, null}, {"unlock", null, null}};

    private final Store store;
    private final String base;
    private final Neutron neutron;
    private final Glance glance;
    private final Cinder cinder;
    private final Crud flavors;
    private final Crud servers;
    private final Map<String, ObjectNode> hypervisors = new LinkedHashMap<>();
    /**
     * These figures are fixed for every project, whereas in Nova they come from quotas that can be
     * changed per project.
     */
    private final ObjectNode limits = Json.obj("maxTotalInstances", 10, "maxTotalCores", 20, "maxTotalRAMSize", 51200,
            "maxTotalKeypairs", 100, "maxServerMeta", 128, "maxSecurityGroups", 10, "maxTotalFloatingIps", 10);
    private String projectId;

    Nova(Store store, String base, Neutron neutron, Glance glance, Cinder cinder) {
        this.store = store;
        this.base = base;
        this.neutron = neutron;
        this.glance = glance;
        this.cinder = cinder;
        flavors = new Crud(store, "flavors", "flavor", "id").onCreate(this::newFlavor);
        servers = new Crud(store, "servers", "server", "id");
    }

    /** A compute host that servers are placed on, first come first used. */
    void addHypervisor(String hostname, String hostIp, int vcpus, int memoryMb, int localGb) {
        hypervisors.put(hostname, Json.obj("id", hypervisors.size() + 1, "hypervisor_hostname", hostname, "host_ip", hostIp,
                "vcpus", vcpus, "memory_mb", memoryMb, "local_gb", localGb, "state", "up", "status", "enabled",
                "hypervisor_type", "QEMU", "hypervisor_version", 4002000, "current_workload", 0,
                "service", Json.obj("host", hostname.split("\\.")[0], "id", hypervisors.size() + 1, "disabled_reason", null)));
    }

    /** Move the server's creation back in time, as if it had been running that long. */
    void backdate(String serverId, Duration age) {
        ObjectNode server = servers.get(serverId);
        server.put("created", Instant.parse(server.get("created").asText()).minus(age).toString());
    }

    @Override
    public StubResponse handle(StubRequest r) {
        projectId = r.projectId;
        String name = r.seg(1);
        if ("flavors".equals(name)) {
            if (r.is("POST", 2) && !store.list("flavors", Map.of("name", r.body().path("flavor").path("name").asText())).isEmpty()) {
                return fault(409, "conflictingRequest", "Flavor with name " + r.body().path("flavor").path("name").asText() + " already exists.");
            }
            StubResponse response = flavors.handle(r, 1);
            return r.method.equals("POST") ? withStatus(response, 200) : r.method.equals("DELETE") ? withStatus(response, 202) : response;
        }
        if ("os-keypairs".equals(name)) {
            return keypairs(r);
        }
        if ("servers".equals(name)) {
            return servers(r);
        }
        if ("images".equals(name) && r.is("GET", 3)) {
            ObjectNode image = glance.get(r.seg(2));
            return image == null ? StubResponse.notFound() : StubResponse.json(200, Json.obj("image", Json.obj("id", image.get("id"),
                    "name", image.get("name"), "status", image.get("status").asText().toUpperCase(), "minDisk", image.get("min_disk"),
                    "minRam", image.get("min_ram"), "progress", 100, "created", image.get("created_at"),
                    "updated", image.get("updated_at"), "metadata", Json.obj())));
        }
        if ("os-hypervisors".equals(name) && r.is("GET", 3) && "detail".equals(r.seg(2))) {
            return StubResponse.json(200, Json.obj("hypervisors", hypervisors.values().stream().map(this::hypervisorUse).collect(Collectors.toList())));
        }
        if ("limits".equals(name) && r.is("GET", 2)) {
            List<ObjectNode> own = store.list("servers", Map.of("tenant_id", projectId));
            ObjectNode absolute = limits.deepCopy();
            absolute.put("totalInstancesUsed", own.size());
            absolute.put("totalCoresUsed", own.stream().mapToInt(s -> flavorOf(s).path("vcpus").asInt()).sum());
            absolute.put("totalRAMUsed", own.stream().mapToInt(s -> flavorOf(s).path("ram").asInt()).sum());
            return StubResponse.json(200, Json.obj("limits", Json.obj("absolute", absolute, "rate", Json.arr())));
        }
        if ("os-simple-tenant-usage".equals(name) && r.is("GET", 3)) {
            return usage(r.seg(2), LocalDateTime.parse(r.query.get("start")).toInstant(ZoneOffset.UTC),
                    LocalDateTime.parse(r.query.get("end")).toInstant(ZoneOffset.UTC));
        }
        return null;
    }

    private void newFlavor(ObjectNode flavor) {
        Neutron.defaults(flavor, "disk", 0, "swap", 0, "OS-FLV-EXT-DATA:ephemeral", 0, "rxtx_factor", 1.0,
                "os-flavor-access:is_public", true, "OS-FLV-DISABLED:disabled", false);
        flavor.set("links", Json.arr(Json.obj("rel", "self", "href", base + "/compute/v2.1/flavors/" + flavor.get("id").asText())));
    }

    private StubResponse keypairs(StubRequest r) {
        if (r.is("GET", 2)) {
            ArrayNode list = Json.MAPPER.createArrayNode();
            store.list("keypairs").forEach(k -> list.add(Json.obj("keypair", k)));
            return StubResponse.json(200, Json.obj("keypairs", list));
        }
        if (r.is("POST", 2)) {
            JsonNode keypair = r.body().path("keypair");
            String name = keypair.path("name").asText();
            if (!keypair.hasNonNull("public_key")) {
                // Nova generates a key pair and returns its private key when public_key is absent,
                // but here that request fails with 400.
                return fault(400, "badRequest", "The stand-in imports public keys only.");
            }
            if (store.get("keypairs", name) != null) {
                return fault(409, "conflictingRequest", "Key pair '" + name + "' already exists.");
            }
            String publicKey = keypair.get("public_key").asText();
            // The MD5 is taken over the whole key text, whereas Nova hashes the base64-decoded key
            // body, so these fingerprints will not match the ones Nova shows for the same key.
            String md5 = DigestUtils.md5DigestAsHex(publicKey.getBytes());
            ObjectNode stored = store.put("keypairs", name, Json.obj("name", name, "public_key", publicKey,
                    "fingerprint", md5.replaceAll("(..)(?!$)", "$1:"), "user_id", "", "type", "ssh"));
            return StubResponse.json(200, Json.obj("keypair", stored));
        }
        ObjectNode keypair = store.get("keypairs", r.seg(2));
        if (keypair == null || r.size() != 3) {
            return fault(404, "itemNotFound", "Keypair " + r.seg(2) + " not found for user");
        }
        if (r.method.equals("DELETE")) {
            store.remove("keypairs", r.seg(2));
            return StubResponse.empty(202);
        }
        return StubResponse.json(200, Json.obj("keypair", keypair));
    }

    private StubResponse servers(StubRequest r) {
        if (r.is("POST", 2)) {
            return create(r.body().path("server"));
        }
        if (r.method.equals("GET") && (r.size() == 2 || r.is("GET", 3) && "detail".equals(r.seg(2)))) {
            Map<String, String> filters = new LinkedHashMap<>(r.query);
            Pattern namePattern = filters.containsKey("name") ? Pattern.compile(filters.remove("name")) : null;
            List<JsonNode> found = store.list("servers", filters).stream()
                    .filter(s -> namePattern == null || namePattern.matcher(s.get("name").asText()).find())
                    .map(this::view).collect(Collectors.toList());
            return StubResponse.json(200, Json.obj("servers", found));
        }
        ObjectNode server = servers.get(r.seg(2));
        if (server == null) {
            return fault(404, "itemNotFound", "Instance " + r.seg(2) + " could not be found.");
        }
        String id = server.get("id").asText();
        switch (r.size() == 3 ? r.method : r.seg(3)) {
            case "GET":
                return StubResponse.json(200, Json.obj("server", view(server)));
            case "PUT":
                // Any field in the body is merged into the record, whereas Nova accepts only a
                // few, such as name, and rejects the rest.
                Crud.merge(server, (ObjectNode) r.body().path("server"));
                server.put("updated", Json.now());
                return StubResponse.json(200, Json.obj("server", view(server)));
            case "DELETE":
                delete(server);
                return StubResponse.empty(204);
            case "action":
                return action(server, r.body());
            case "os-instance-actions":
                if (r.size() == 4) {
                    return StubResponse.json(200, Json.obj("instanceActions", store.list("instance_actions", Map.of("instance_uuid", id))));
                }
                ObjectNode action = store.get("instance_actions", r.seg(4));
                return action == null ? fault(404, "itemNotFound", "Action " + r.seg(4) + " on instance " + id + " could not be found.")
                        : StubResponse.json(200, Json.obj("instanceAction", action));
            case "os-interface":
                ArrayNode attachments = Json.MAPPER.createArrayNode();
                for (ObjectNode port : neutron.portsOf(id)) {
                    ArrayNode fixedIps = Json.MAPPER.createArrayNode();
                    port.get("fixed_ips").forEach(f -> fixedIps.add(Json.obj("ip_address", f.get("ip_address"), "subnet_id", f.get("subnet_id"))));
                    attachments.add(Json.obj("port_id", port.get("id"), "net_id", port.get("network_id"), "mac_addr", port.get("mac_address"),
                            "port_state", port.get("status"), "fixed_ips", fixedIps));
                }
                return StubResponse.json(200, Json.obj("interfaceAttachments", attachments));
            default:
                return null;
        }
    }

    private StubResponse create(JsonNode body) {
        ObjectNode flavor = flavors.get(body.path("flavorRef").asText());
        if (flavor == null) {
            return fault(400, "badRequest", "Flavor " + body.path("flavorRef").asText() + " could not be found.");
        }
        String id = Store.newId();
        JsonNode image = Json.tree("");
        List<String> volumes = new ArrayList<>();
        if (body.hasNonNull("imageRef")) {
            if (glance.get(body.get("imageRef").asText()) == null) {
                return fault(400, "badRequest", "Image " + body.get("imageRef").asText() + " could not be found.");
            }
            image = Json.obj("id", body.get("imageRef").asText(), "links", Json.arr());
        }
        for (JsonNode mapping : body.path("block_device_mapping_v2")) {
            ObjectNode source = Json.obj("name", "", "snapshot_id", "snapshot".equals(mapping.path("source_type").asText()) ? mapping.path("uuid").asText() : null,
                    "imageRef", "image".equals(mapping.path("source_type").asText()) ? mapping.path("uuid").asText() : null);
            if ("volume".equals(mapping.path("source_type").asText())) {
                volumes.add(mapping.path("uuid").asText());
                continue;
            }
            if (source.get("snapshot_id").isTextual() && cinder.snapshots().get(source.get("snapshot_id").asText()) == null) {
                return fault(400, "badRequest", "Snapshot " + mapping.path("uuid").asText() + " could not be found.");
            }
            Neutron.defaults(source, "size", mapping.path("volume_size").isMissingNode() ? null : mapping.get("volume_size"));
            volumes.add(cinder.volumes().create(source).get("id").asText());
        }
        volumes.forEach(volumeId -> cinder.attach(cinder.volumes().get(volumeId), id));
        // Every server lands on the first hypervisor added, whatever its free capacity, whereas
        // Nova's scheduler filters hosts by their resources and can fail with no valid host.
        String host = hypervisors.keySet().stream().findFirst().orElse("localhost");
        ArrayNode groups = Json.MAPPER.createArrayNode();
        if (body.path("security_groups").isEmpty()) {
            groups.add(Json.obj("name", "default"));
        } else {
            body.get("security_groups").forEach(g -> groups.add(Json.obj("name", g.path("name").asText())));
        }
        ObjectNode server = servers.create(Json.obj("id", id, "name", body.path("name").asText(), "status", "BUILD",
                "tenant_id", projectId, "user_id", "", "image", image, "flavor", Json.obj("id", flavor.get("id"), "links", flavor.get("links")),
                "key_name", body.path("key_name").asText(null), "security_groups", groups, "created", Json.now(), "updated", Json.now(),
                "OS-EXT-STS:power_state", 0, "OS-EXT-STS:task_state", "spawning", "OS-EXT-STS:vm_state", "building",
                "OS-EXT-SRV-ATTR:host", host.split("\\.")[0], "OS-EXT-SRV-ATTR:hypervisor_hostname", host,
                "OS-EXT-AZ:availability_zone", body.path("availability_zone").asText("nova"),
                "os-extended-volumes:volumes_attached", volumes.stream().map(v -> Json.obj("id", v)).collect(Collectors.toList()),
                "user_data", body.path("user_data").asText(null), "metadata", Json.obj(),
                "links", Json.arr(Json.obj("rel", "self", "href", base + "/compute/v2.1/servers/" + id))));
        for (JsonNode network : body.path("networks")) {
            neutron.plug(id, "compute:nova", network.path("uuid").asText(), network.path("port").asText(null), projectId);
        }
        record(server, "create");
        return StubResponse.json(202, Json.obj("server", Json.obj("id", id, "links", server.get("links"),
                "security_groups", groups, "adminPass", Store.newId().substring(0, 12))));
    }

    private void delete(ObjectNode server) {
        String id = server.get("id").asText();
        // All ports of the server are removed, including ones the caller created and passed in,
        // whereas Nova deletes only the ports it made itself and just unbinds the others.
        for (ObjectNode port : neutron.portsOf(id)) {
            store.list("floatingips", Map.of("port_id", port.get("id").asText())).forEach(f -> neutron.bindFloatingIp(f, null));
            store.remove("ports", port.get("id").asText());
        }
        // delete_on_termination is not read: volumes are always detached and left available, and
        // never deleted as Nova does when that flag is set.
        for (JsonNode attached : server.path("os-extended-volumes:volumes_attached")) {
            ObjectNode volume = cinder.volumes().get(attached.path("id").asText());
            if (volume != null) {
                volume.set("attachments", Json.arr());
                volume.put("status", "available");
            }
        }
        store.remove("servers", id);
    }

    private StubResponse action(ObjectNode server, JsonNode body) {
        String action = body.fieldNames().hasNext() ? body.fieldNames().next() : "";
        JsonNode args = body.path(action);
        // These changes apply from any state, whereas Nova answers 409 for a transition the
        // current state does not allow, such as starting an ACTIVE server, and passes through task
        // states first.
        for (Object[] state : STATE_ACTIONS) {
            if (state[0].equals(action)) {
                if (state[1] != null) {
                    setState(server, (String) state[1], (Integer) state[2]);
                } else {
                    server.put("locked", action.equals("lock"));
                }
                record(server, action.startsWith("os-") ? action.substring(3) : action.toLowerCase());
                return StubResponse.empty(202);
            }
        }
        String status = server.get("status").asText();
        switch (action) {
            case "forceDelete":
                delete(server);
                return StubResponse.empty(202);
            case "rebuild":
                if (glance.get(args.path("imageRef").asText()) == null) {
                    return fault(400, "badRequest", "Image " + args.path("imageRef").asText() + " could not be found.");
                }
                server.set("image", Json.obj("id", args.get("imageRef").asText(), "links", Json.arr()));
                if (args.hasNonNull("name")) {
                    server.put("name", args.get("name").asText());
                }
                setState(server, "ACTIVE", 1);
                break;
            case "os-resetState":
                server.put("status", args.path("state").asText().toUpperCase());
                server.put("OS-EXT-STS:vm_state", args.path("state").asText());
                break;
            // The server goes straight to VERIFY_RESIZE, without Nova's RESIZE phase and without
            // its 400 when the new flavor is the same as the old one.
            case "resize":
                ObjectNode flavor = flavors.get(args.path("flavorRef").asText());
                if (flavor == null) {
                    return fault(400, "badRequest", "Flavor " + args.path("flavorRef").asText() + " could not be found.");
                }
                server.set("old_flavor", server.get("flavor"));
                server.set("flavor", Json.obj("id", flavor.get("id"), "links", flavor.get("links")));
                setState(server, "VERIFY_RESIZE", 1);
                break;
            case "confirmResize":
            case "revertResize":
                if (!status.equals("VERIFY_RESIZE")) {
                    return fault(409, "conflictingRequest", "Cannot '" + action + "' instance while it is in vm_state " + status.toLowerCase());
                }
                if (action.equals("revertResize")) {
                    server.set("flavor", server.get("old_flavor"));
                }
                server.remove("old_flavor");
                setState(server, "ACTIVE", 1);
                break;
            case "os-getVNCConsole":
                return StubResponse.json(200, Json.obj("console", Json.obj("type", args.path("type").asText("novnc"),
                        "url", base + "/vnc_lite.html?path=%3Ftoken%3D" + server.get("id").asText())));
            case "os-getConsoleOutput":
                // The output is built from the server's name and its recorded actions, not from a
                // guest console log as in Nova.
                List<String> lines = new ArrayList<>();
                lines.add("Booting " + server.get("name").asText() + " (" + server.get("id").asText() + ")");
                store.list("instance_actions", Map.of("instance_uuid", server.get("id").asText()))
                        .forEach(a -> lines.add(a.get("start_time").asText() + " " + a.get("action").asText()));
                int length = args.path("length").asInt(lines.size());
                return StubResponse.json(200, Json.obj("output",
                        String.join("\n", lines.subList(Math.max(0, lines.size() - length), lines.size()))));
            case "createImage":
                ObjectNode image = glance.create(Json.obj("name", args.path("name").asText(), "container_format", "bare",
                        "disk_format", "qcow2", "image_type", "snapshot", "image_location", "snapshot",
                        "instance_uuid", server.get("id").asText()), projectId);
                record(server, action);
                return StubResponse.empty(202).header("Location", base + "/image/v2/images/" + image.get("id").asText());
            case "addFloatingIp":
            case "removeFloatingIp":
                List<ObjectNode> fips = store.list("floatingips", Map.of("floating_ip_address", args.path("address").asText()));
                List<ObjectNode> ports = neutron.portsOf(server.get("id").asText());
                if (fips.isEmpty() || ports.isEmpty()) {
                    return fault(404, "itemNotFound", "floating IP not found for address " + args.path("address").asText());
                }
                // Any fixed_address argument is ignored and the first port is used, and removal
                // does not check that the address belongs to this server, whereas Nova does check.
                neutron.bindFloatingIp(fips.get(0), action.equals("addFloatingIp") ? ports.get(0).get("id").asText() : null);
                break;
            case "addSecurityGroup":
            case "removeSecurityGroup":
                ArrayNode groups = (ArrayNode) server.get("security_groups");
                String group = args.path("name").asText();
                groups.removeIf(g -> g.path("name").asText().equals(group));
                if (action.equals("addSecurityGroup")) {
                    groups.add(Json.obj("name", group));
                }
                break;
            default:
                return fault(400, "badRequest", "There is no such action: " + action);
        }
        record(server, action);
        return StubResponse.empty(202);
    }

    private static void setState(ObjectNode server, String status, int powerState) {
        server.put("status", status);
        server.put("OS-EXT-STS:vm_state", status.toLowerCase());
        server.put("OS-EXT-STS:power_state", powerState);
        server.putNull("OS-EXT-STS:task_state");
        server.put("updated", Json.now());
    }

    private void record(ObjectNode server, String action) {
        String requestId = "req-" + Store.newId();
        store.put("instance_actions", requestId, Json.obj("action", action, "instance_uuid", server.get("id").asText(),
                "request_id", requestId, "user_id", server.get("user_id"), "project_id", server.get("tenant_id"),
                "start_time", Json.now(), "message", null));
    }

    /** The server as Nova shows it, its addresses read from its ports and their floating IPs; a new server has booted once read. */
    private ObjectNode view(ObjectNode server) {
        // Nova builds asynchronously, but here the first read flips the stored record itself from
        // BUILD to ACTIVE, so reading also changes what later listings show.
        if (server.get("status").asText().equals("BUILD")) {
            setState(server, "ACTIVE", 1);
        }
        ObjectNode view = server.deepCopy();
        view.remove("old_flavor");
        ObjectNode addresses = Json.obj();
        for (ObjectNode port : neutron.portsOf(server.get("id").asText())) {
            ObjectNode network = store.get("networks", port.get("network_id").asText());
            ArrayNode list = addresses.withArray(network == null ? port.get("network_id").asText() : network.get("name").asText());
            port.get("fixed_ips").forEach(f -> list.add(address(f.get("ip_address").asText(), "fixed", port)));
            store.list("floatingips", Map.of("port_id", port.get("id").asText()))
                    .forEach(f -> list.add(address(f.get("floating_ip_address").asText(), "floating", port)));
        }
        view.set("addresses", addresses);
        return view;
    }

    private static ObjectNode address(String ip, String type, ObjectNode port) {
        // Every address is reported as version 4, even an IPv6 one, whereas Nova reports 6.
        return Json.obj("addr", ip, "version", 4, "OS-EXT-IPS:type", type, "OS-EXT-IPS-MAC:mac_addr", port.get("mac_address"));
    }

    private ObjectNode flavorOf(ObjectNode server) {
        ObjectNode flavor = flavors.get(server.path("flavor").path("id").asText());
        return flavor == null ? Json.obj() : flavor;
    }

    private ObjectNode hypervisorUse(ObjectNode hypervisor) {
        ObjectNode use = hypervisor.deepCopy();
        List<ObjectNode> placed = store.list("servers", Map.of("OS-EXT-SRV-ATTR:hypervisor_hostname", hypervisor.get("hypervisor_hostname").asText()));
        int vcpus = placed.stream().mapToInt(s -> flavorOf(s).path("vcpus").asInt()).sum();
        int memory = placed.stream().mapToInt(s -> flavorOf(s).path("ram").asInt()).sum();
        int disk = placed.stream().mapToInt(s -> flavorOf(s).path("disk").asInt()).sum();
        use.put("vcpus_used", vcpus);
        use.put("memory_mb_used", memory);
        use.put("local_gb_used", disk);
        use.put("free_ram_mb", hypervisor.get("memory_mb").asInt() - memory);
        use.put("free_disk_gb", hypervisor.get("local_gb").asInt() - disk);
        use.put("disk_available_least", hypervisor.get("local_gb").asInt() - disk);
        use.put("running_vms", placed.size());
        return use;
    }

    /** Usage of the project's servers within the window: each server's hours there times its flavor. */
    private StubResponse usage(String tenant, Instant start, Instant end) {
        double hours = 0;
        double vcpus = 0;
        double memory = 0;
        double disk = 0;
        ArrayNode serverUsages = Json.MAPPER.createArrayNode();
        for (ObjectNode server : store.list("servers", Map.of("tenant_id", tenant))) {
            Instant from = Instant.parse(server.get("created").asText());
            from = from.isAfter(start) ? from : start;
            Instant now = Instant.now();
            Instant to = now.isBefore(end) ? now : end;
            // Only servers still stored are counted, so a deleted server drops out of past usage,
            // whereas Nova keeps reporting it for the window.
            double h = Math.max(0, Duration.between(from, to).toMillis() / 3_600_000.0);
            if (h == 0) {
                continue;
            }
            ObjectNode flavor = flavorOf(server);
            hours += h;
            vcpus += h * flavor.path("vcpus").asInt();
            memory += h * flavor.path("ram").asInt();
            disk += h * flavor.path("disk").asInt();
            serverUsages.add(Json.obj("instance_id", server.get("id"), "name", server.get("name"), "hours", h,
                    "vcpus", flavor.path("vcpus"), "memory_mb", flavor.path("ram"), "local_gb", flavor.path("disk"),
                    "flavor", flavor.path("name"), "started_at", server.get("created"), "state", server.get("status").asText().toLowerCase()));
        }
        return StubResponse.json(200, Json.obj("tenant_usage", Json.obj("tenant_id", tenant, "start", start.toString(), "stop", end.toString(),
                "total_hours", hours, "total_vcpus_usage", vcpus, "total_memory_mb_usage", memory, "total_local_gb_usage", disk,
                "server_usages", serverUsages)));
    }

    private static StubResponse fault(int code, String kind, String message) {
        return StubResponse.json(code, Json.obj(kind, Json.obj("code", code, "message", message)));
    }

    private static StubResponse withStatus(StubResponse response, int status) {
        return response.status >= 400 ? response : new StubResponse(status, response.body, response.contentType);
    }
}
