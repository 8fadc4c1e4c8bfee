/*
 * Stand-in for an OpenStack cloud, for tests and trials: Neutron v2.0 (networks, subnets, ports, routers, floating IPs,
 * security groups, quotas, the openconnect VPN and L2 gateway extensions), kept in memory.
 */
package cn.brilafen.openstack.stub;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Neutron under {@code /network/v2.0}. The project of the token owns what it creates.
 */
class Neutron implements OpenstackStub.Service {

    private final Store store;
    private final Map<String, Crud> collections = new HashMap<>();
    private final Crud vpns;
    /** Per project, the quota Neutron answers; a PUT changes it. */
    private final Map<String, ObjectNode> quotas = new HashMap<>();
    /**
     * Quotas are only stored and returned here, and no create in this stub checks them, unlike
     * Neutron, which refuses a creation that would exceed the project's quota.
     */
    private final ObjectNode defaultQuota = Json.obj("network", 100, "subnet", 100, "port", 500, "router", 10,
            "floatingip", 50, "security_group", 10, "security_group_rule", 100);
    private String projectId;

    Neutron(Store store) {
        this.store = store;
        collections.put("networks", new Crud(store, "networks", "network", "id").onCreate(this::newNetwork));
        collections.put("subnets", new Crud(store, "subnets", "subnet", "id").onCreate(this::newSubnet));
        collections.put("ports", new Crud(store, "ports", "port", "id").onCreate(this::newPort));
        collections.put("routers", new Crud(store, "routers", "router", "id").onCreate(this::newRouter).onUpdate(Neutron::gateway));
        collections.put("floatingips", new Crud(store, "floatingips", "floatingip", "id").onCreate(this::newFloatingIp));
        collections.put("security-groups", new Crud(store, "security_groups", "security_group", "id").onCreate(this::newSecurityGroup));
        collections.put("security-group-rules", new Crud(store, "security_group_rules", "security_group_rule", "id").onCreate(this::newRule));
        collections.put("l2-gateways", new Crud(store, "l2_gateways", null, "id").onCreate(this::owned));
        vpns = new Crud(store, "openconnects", null, "router_id");
        collections.put("l2-gateway-connections", new Crud(store, "l2_gateway_connections", null, "id").onCreate(this::owned));
    }

    @Override
    public StubResponse handle(StubRequest r) {
        projectId = r.projectId;
        String name = r.seg(1);
        if ("quotas".equals(name) && r.size() == 3) {
            ObjectNode quota = quotas.computeIfAbsent(r.seg(2), p -> defaultQuota.deepCopy());
            if (r.method.equals("PUT")) {
                Crud.merge(quota, (ObjectNode) r.body().path("quota"));
            }
            return StubResponse.json(200, Json.obj("quota", quota));
        }
        if ("vpn".equals(name) && "openconnects".equals(r.seg(2))) {
            return vpn(r);
        }
        if ("routers".equals(name) && r.size() == 4 && r.method.equals("PUT")) {
            return routerInterface(r, r.seg(2), r.seg(3));
        }
        Crud crud = collections.get(name);
        if (crud == null) {
            return null;
        }
        if (r.size() == 3 && r.method.equals("DELETE")) {
            forget(name, crud.get(r.seg(2)));
        }
        if (r.size() == 3 && r.method.equals("PUT") && name.equals("floatingips") && crud.get(r.seg(2)) != null) {
            ObjectNode fip = crud.get(r.seg(2));
            bindFloatingIp(fip, r.body().path("floatingip").path("port_id").asText(null));
            return StubResponse.json(200, crud.wrap(fip));
        }
        return crud.handle(r, 1);
    }

    private void owned(ObjectNode resource) {
        if (!resource.hasNonNull("tenant_id")) {
            resource.put("tenant_id", projectId);
        }
        resource.put("project_id", resource.get("tenant_id").asText());
    }

    private void newNetwork(ObjectNode net) {
        owned(net);
        defaults(net, "status", "ACTIVE", "admin_state_up", true, "shared", false, "router:external", false,
                "provider:network_type", "vxlan", "provider:physical_network", null, "port_security_enabled", true,
                "mtu", 1450, "subnets", Json.arr(), "availability_zones", Json.arr("nova"), "name", "");
        if (!net.hasNonNull("provider:segmentation_id")) {
            // Without a given segmentation id this stub uses the count of stored networks plus
            // one, whereas Neutron allocates a free id from the ranges configured for the network
            // type.
            net.put("provider:segmentation_id", store.list("networks").size() + 1);
        }
    }

    private void newSubnet(ObjectNode subnet) {
        owned(subnet);
        // The address arithmetic here reads only dotted IPv4 CIDRs, so an IPv6 subnet fails in
        // this stub, although Neutron accepts IPv6 subnets.
        long[] range = range(subnet.get("cidr").asText());
        defaults(subnet, "ip_version", 4, "enable_dhcp", true, "dns_nameservers", Json.arr(), "host_routes", Json.arr(), "name", "");
        if (!subnet.has("gateway_ip")) {
            subnet.put("gateway_ip", ip(range[0] + 1));
        }
        if (!subnet.hasNonNull("allocation_pools") || subnet.get("allocation_pools").isEmpty()) {
            subnet.set("allocation_pools", Json.arr(Json.obj("start", ip(range[0] + 2), "end", ip(range[1] - 1))));
        }
        for (JsonNode pool : subnet.get("allocation_pools")) {
            if (toLong(pool.path("start").asText()) < range[0] || toLong(pool.path("end").asText()) > range[1]) {
                throw new IllegalArgumentException("allocation pool " + pool + " spans beyond the subnet cidr");
            }
        }
        ObjectNode net = store.get("networks", subnet.path("network_id").asText());
        if (net == null) {
            throw new IllegalArgumentException("network " + subnet.path("network_id").asText() + " not found");
        }
        ((ArrayNode) net.get("subnets")).add(subnet.get("id").asText());
    }

    private void newPort(ObjectNode port) {
        owned(port);
        defaults(port, "name", "", "status", "ACTIVE", "admin_state_up", true, "device_id", "", "device_owner", "",
                "binding:vnic_type", "normal", "binding:vif_type", "ovs", "security_groups", Json.arr());
        if (!port.hasNonNull("mac_address")) {
            ThreadLocalRandom random = ThreadLocalRandom.current();
            port.put("mac_address", String.format("fa:16:3e:%02x:%02x:%02x", random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        }
        ArrayNode fixedIps = Json.MAPPER.createArrayNode();
        JsonNode given = port.path("fixed_ips");
        JsonNode subnets = store.get("networks", port.path("network_id").asText()).path("subnets");
        if (given.isEmpty() && !subnets.isEmpty()) {
            given = Json.arr(Json.obj("subnet_id", subnets.path(0).asText()));
        }
        for (JsonNode fixed : given) {
            String subnetId = fixed.path("subnet_id").asText();
            fixedIps.add(Json.obj("subnet_id", subnetId,
                    "ip_address", fixed.hasNonNull("ip_address") ? fixed.get("ip_address").asText() : allocate(subnetId)));
        }
        port.set("fixed_ips", fixedIps);
    }

    private void newRouter(ObjectNode router) {
        owned(router);
        defaults(router, "name", "", "status", "ACTIVE", "admin_state_up", true, "routes", Json.arr(), "external_gateway_info", null);
        gateway(router);
    }

    /** A gateway without a network is no gateway. */
    private static void gateway(ObjectNode router) {
        if (!router.path("external_gateway_info").hasNonNull("network_id")) {
            router.putNull("external_gateway_info");
        } else {
            Neutron.defaults((ObjectNode) router.get("external_gateway_info"), "enable_snat", true, "external_fixed_ips", Json.arr());
        }
    }

    private void newFloatingIp(ObjectNode fip) {
        owned(fip);
        // This stub only checks that the network exists; Neutron also refuses a floating IP on a
        // network that is not external.
        ObjectNode net = store.get("networks", fip.path("floating_network_id").asText());
        if (net == null) {
            throw new IllegalArgumentException("external network " + fip.path("floating_network_id").asText() + " not found");
        }
        if (!fip.hasNonNull("floating_ip_address")) {
            fip.put("floating_ip_address", allocate(net.path("subnets").path(0).asText()));
        }
        defaults(fip, "router_id", null, "description", "");
        bindFloatingIp(fip, fip.path("port_id").asText(null));
    }

    /** Associate the floating IP with the port, or disassociate it for null. */
    void bindFloatingIp(ObjectNode fip, String portId) {
        // A port id that matches no port is treated as a disassociation in this stub, whereas
        // Neutron answers not found for an unknown port.
        ObjectNode port = portId == null ? null : store.get("ports", portId);
        fip.put("port_id", port == null ? null : portId);
        fip.put("fixed_ip_address", port == null ? null : port.path("fixed_ips").path(0).path("ip_address").asText());
        fip.put("status", port == null ? "DOWN" : "ACTIVE");
    }

    private void newSecurityGroup(ObjectNode group) {
        owned(group);
        defaults(group, "description", "");
        group.set("security_group_rules", Json.arr());
        store.put("security_groups", group.get("id").asText(), group);
        for (String ethertype : new String[] {"IPv4", "IPv6"}) {
            collections.get("security-group-rules").create(Json.obj("security_group_id", group.get("id").asText(),
                    "direction", "egress", "ethertype", ethertype, "tenant_id", group.get("tenant_id").asText()));
        }
    }

    private void newRule(ObjectNode rule) {
        owned(rule);
        defaults(rule, "protocol", null, "port_range_min", null, "port_range_max", null, "remote_ip_prefix", null, "remote_group_id", null);
        ObjectNode group = store.get("security_groups", rule.path("security_group_id").asText());
        if (group == null) {
            throw new IllegalArgumentException("security group " + rule.path("security_group_id").asText() + " not found");
        }
        ((ArrayNode) group.get("security_group_rules")).add(rule);
    }

    /** Undo what a resource about to be deleted added elsewhere. */
    private void forget(String collection, ObjectNode resource) {
        if (resource == null) {
            return;
        }
        if (collection.equals("subnets")) {
            removeText((ArrayNode) store.get("networks", resource.path("network_id").asText()).get("subnets"), resource.get("id").asText());
        } else if (collection.equals("security-group-rules")) {
            ObjectNode group = store.get("security_groups", resource.path("security_group_id").asText());
            if (group != null) {
                ((ArrayNode) group.get("security_group_rules")).removeIf(rule -> rule.get("id").equals(resource.get("id")));
            }
        }
    }

    /** {@code PUT /routers/{id}/add_router_interface} and {@code remove_router_interface}, by subnet or by port. */
    private StubResponse routerInterface(StubRequest r, String routerId, String action) {
        ObjectNode router = store.get("routers", routerId);
        if (router == null) {
            return StubResponse.notFound();
        }
        JsonNode body = r.body();
        ObjectNode port;
        if (body.hasNonNull("port_id")) {
            port = store.get("ports", body.get("port_id").asText());
        } else {
            String subnetId = body.path("subnet_id").asText();
            port = store.list("ports", Map.of("device_id", routerId)).stream()
                    .filter(p -> p.path("fixed_ips").path(0).path("subnet_id").asText().equals(subnetId)).findFirst().orElse(null);
            if (port == null && action.equals("add_router_interface")) {
                ObjectNode subnet = store.get("subnets", subnetId);
                port = collections.get("ports").create(Json.obj("network_id", subnet.get("network_id").asText(),
                        "fixed_ips", Json.arr(Json.obj("subnet_id", subnetId, "ip_address", subnet.get("gateway_ip").asText()))));
            }
        }
        if (port == null) {
            return StubResponse.notFound();
        }
        if (action.equals("add_router_interface")) {
            port.put("device_id", routerId);
            port.put("device_owner", "network:router_interface");
        } else {
            store.remove("ports", port.get("id").asText());
        }
        String subnetId = port.path("fixed_ips").path(0).path("subnet_id").asText();
        return StubResponse.json(200, Json.obj("id", routerId, "tenant_id", router.get("tenant_id"), "port_id", port.get("id"),
                "subnet_id", subnetId, "subnet_ids", Json.arr(subnetId)));
    }

    /** The openconnect VPN of a router, one per router, keyed by the router's id; bodies are bare. */
    private StubResponse vpn(StubRequest r) {
        if (r.is("POST", 3)) {
            ObjectNode vpn = vpns.unwrap(r.body());
            defaults(vpn, "admin_state_up", true, "active_connect_num", 0);
            vpn.put("status", vpn.get("admin_state_up").asBoolean() ? "ACTIVE" : "DOWN");
            owned(vpn);
            return StubResponse.json(201, vpns.create(vpn));
        }
        if (r.is("PUT", 4) && vpns.get(r.seg(3)) != null) {
            ObjectNode vpn = vpns.get(r.seg(3));
            Crud.merge(vpn, (ObjectNode) r.body());
            vpn.put("status", vpn.path("admin_state_up").asBoolean() ? "ACTIVE" : "DOWN");
            return StubResponse.json(200, vpn);
        }
        return vpns.handle(r, 2);
    }

    /** The next address of the subnet's allocation pools that no port or floating IP holds. */
    private String allocate(String subnetId) {
        ObjectNode subnet = store.get("subnets", subnetId);
        if (subnet == null) {
            throw new IllegalArgumentException("subnet " + subnetId + " not found");
        }
        Set<String> used = new HashSet<>();
        used.add(subnet.path("gateway_ip").asText());
        store.list("ports").forEach(p -> p.path("fixed_ips").forEach(f -> used.add(f.path("ip_address").asText())));
        store.list("floatingips").forEach(f -> used.add(f.path("floating_ip_address").asText()));
        for (JsonNode pool : subnet.path("allocation_pools")) {
            for (long address = toLong(pool.get("start").asText()); address <= toLong(pool.get("end").asText()); address++) {
                if (!used.contains(ip(address))) {
                    return ip(address);
                }
            }
        }
        throw new IllegalStateException("subnet " + subnetId + " has no free address");
    }

    /** The network and broadcast addresses of an IPv4 CIDR. */
    static long[] range(String cidr) {
        String[] parts = cidr.split("/");
        int prefix = Integer.parseInt(parts[1]);
        long size = 1L << (32 - prefix);
        long network = toLong(parts[0]) & ~(size - 1) & 0xFFFFFFFFL;
        return new long[] {network, network + size - 1};
    }

    static long toLong(String ip) {
        long value = 0;
        for (String octet : ip.split("\\.")) {
            value = (value << 8) | Integer.parseInt(octet);
        }
        return value;
    }

    static String ip(long value) {
        return (value >> 24 & 255) + "." + (value >> 16 & 255) + "." + (value >> 8 & 255) + "." + (value & 255);
    }

    /** Set each key the resource lacks to its default. */
    static void defaults(ObjectNode resource, Object... keysAndValues) {
        ObjectNode values = Json.obj(keysAndValues);
        for (Iterator<String> it = values.fieldNames(); it.hasNext(); ) {
            String key = it.next();
            if (!resource.has(key)) {
                resource.set(key, values.get(key));
            }
        }
    }

    private static void removeText(ArrayNode array, String text) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).asText().equals(text)) {
                array.remove(i);
            }
        }
    }

    /** Plug a device into the given port, or into a new port of the network. */
    void plug(String deviceId, String owner, String networkId, String portId, String tenantId) {
        ObjectNode port = portId == null ? collections.get("ports").create(Json.obj("network_id", networkId, "tenant_id", tenantId))
                : store.get("ports", portId);
        port.put("device_id", deviceId);
        port.put("device_owner", owner);
    }

    /** The ports of a device, e.g. a server's interfaces. */
    List<ObjectNode> portsOf(String deviceId) {
        return store.list("ports", Map.of("device_id", deviceId));
    }
}
