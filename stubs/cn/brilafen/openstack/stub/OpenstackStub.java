/*
 * Stand-in for an OpenStack cloud, for tests and trials. It is not OpenStack: a plain server on 127.0.0.1 that
 * answers the REST calls of Keystone, Nova, Neutron, Glance, Cinder, Heat and Zun that the starter makes, from
 * what it was sent and kept in memory.
 */
package cn.brilafen.openstack.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The stand-in cloud: Keystone v3 under {@code /identity/v3}, and each service under the prefix its catalog entry names.
 * Start it with {@code OpenstackStub <port>}: user admin, password secret, project demo in domain Default.
 */
public class OpenstackStub {

    /** One service of the cloud, answering the requests under its prefix. */
    interface Service {
        StubResponse handle(StubRequest request);
    }

    private final HttpServer server;
    private final Map<String, ObjectNode> users = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> projects = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> tokens = new ConcurrentHashMap<>();
    private final Map<String, Service> services = new LinkedHashMap<>();
    final Store store = new Store();
    private final Neutron neutron = new Neutron(store);
    private final Glance glance = new Glance(store);
    private final Cinder cinder = new Cinder(store, glance);
    private final Nova nova;

    public OpenstackStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", this::exchange);
        nova = new Nova(store, base(), neutron, glance, cinder);
        services.put("compute", nova);
        services.put("network", neutron);
        services.put("image", glance);
        services.put("volume", cinder);
        services.put("heat", new Heat(store, base()));
        services.put("container", new Zun(store, neutron));
    }

    public static void main(String[] args) throws IOException {
        OpenstackStub stub = new OpenstackStub(args.length > 0 ? Integer.parseInt(args[0]) : 5000);
        stub.addProject("demo-id", "demo", "Default");
        stub.addUser("admin-id", "admin", "secret", "Default");
        stub.addHypervisor("compute-1", "127.0.0.1", 32, 65536, 500);
        stub.start();
        System.out.println("OpenStack stand-in listening on " + stub.identityUrl());
    }

    public OpenstackStub start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The Keystone v3 URL, to be set as {@code openstack.cloud-uri}. */
    public String identityUrl() {
        return base() + "/identity/v3";
    }

    String base() {
        return "http://127.0.0.1:" + port();
    }

    public OpenstackStub addUser(String id, String name, String password, String domain) {
        users.put(id, Json.obj("id", id, "name", name, "password", password, "domain", Json.obj("id", domain, "name", domain)));
        return this;
    }

    public OpenstackStub addProject(String id, String name, String domain) {
        projects.put(id, Json.obj("id", id, "name", name, "domain", Json.obj("id", domain, "name", domain)));
        return this;
    }

    /** Accept this token id for the user, scoped to the project, as if Keystone had issued it. */
    public OpenstackStub addToken(String token, String userId, String projectId) {
        tokens.put(token, Json.obj("user", userId, "project", projectId));
        return this;
    }

    /** A compute host of the given size that servers are placed on. */
    public OpenstackStub addHypervisor(String hostname, String hostIp, int vcpus, int memoryMb, int localGb) {
        nova.addHypervisor(hostname, hostIp, vcpus, memoryMb, localGb);
        return this;
    }

    /** Move a server's creation back in time, as if it had been running that long. */
    public OpenstackStub backdateServer(String serverId, java.time.Duration age) {
        synchronized (store) {
            nova.backdate(serverId, age);
        }
        return this;
    }

    /** Make the network external and shared, as an administrator's update would. */
    public OpenstackStub markExternal(String networkId) {
        synchronized (store) {
            ObjectNode network = store.get("networks", networkId);
            network.put("router:external", true);
            network.put("shared", true);
        }
        return this;
    }

    /** Refuse image uploads larger than this many bytes. */
    public OpenstackStub imageSizeCap(long bytes) {
        glance.sizeCap(bytes);
        return this;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        StubResponse response;
        try {
            response = route(exchange);
        } catch (RuntimeException e) {
            response = StubResponse.json(400, Json.obj("error", Json.obj("code", 400, "message", String.valueOf(e))));
        }
        if (response.status >= 400) {
            System.err.println("stand-in: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + response.status
                    + " " + new String(response.body, StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        if (response.contentType != null) {
            exchange.getResponseHeaders().add("Content-Type", response.contentType);
        }
        boolean noBody = response.body.length == 0 || response.status == 204;
        exchange.sendResponseHeaders(response.status, noBody ? -1 : response.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
        exchange.close();
    }

    private StubResponse route(HttpExchange exchange) throws IOException {
        List<String> path = new ArrayList<>();
        for (String part : exchange.getRequestURI().getRawPath().split("/")) {
            if (!part.isEmpty()) {
                path.add(URLDecoder.decode(part, StandardCharsets.UTF_8));
            }
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String method = exchange.getRequestMethod();
        if (path.equals(Arrays.asList("identity", "v3", "auth", "tokens")) && method.equals("POST")) {
            return authenticate(Json.read(body));
        }
        // Tokens are looked up by id alone, and the expires_at handed out at issue is never
        // checked, so a token stays valid until the stub stops, unlike Keystone, which refuses
        // expired tokens.
        ObjectNode token = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("X-Auth-Token")));
        if (token == null) {
            return StubResponse.json(401, Json.obj("error", Json.obj("code", 401, "message", "The request you have made requires authentication.")));
        }
        if (path.isEmpty() || !services.containsKey(path.get(0))) {
            return StubResponse.notFound();
        }
        StubRequest request = new StubRequest(method, path.subList(1, path.size()), query(exchange.getRequestURI().getRawQuery()),
                body, exchange.getRequestHeaders().getFirst("Content-Type"), token.get("project").asText());
        StubResponse response;
        synchronized (store) {
            response = services.get(path.get(0)).handle(request);
        }
        return response == null ? StubResponse.notFound() : response;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** Keystone v3 {@code POST /auth/tokens}: password (user id, or name in a domain) or token, scoped to a project. */
    private StubResponse authenticate(JsonNode body) {
        JsonNode identity = body.path("auth").path("identity");
        ObjectNode user = null;
        String projectId = null;
        if (identity.path("methods").toString().contains("token")) {
            ObjectNode known = tokens.get(identity.path("token").path("id").asText());
            if (known != null) {
                user = users.get(known.get("user").asText());
                projectId = known.get("project").asText();
            }
        } else {
            JsonNode given = identity.path("password").path("user");
            for (ObjectNode candidate : users.values()) {
                boolean same = given.has("id") ? candidate.get("id").asText().equals(given.path("id").asText())
                        : candidate.get("name").asText().equals(given.path("name").asText())
                        && candidate.path("domain").path("name").asText().equals(given.path("domain").path("name").asText());
                if (same && candidate.get("password").asText().equals(given.path("password").asText())) {
                    user = candidate;
                }
            }
        }
        if (user == null) {
            return StubResponse.json(401, Json.obj("error", Json.obj("code", 401, "message", "The request you have made requires authentication.")));
        }
        JsonNode scope = body.path("auth").path("scope").path("project");
        if (scope.has("id")) {
            projectId = scope.get("id").asText();
        } else if (scope.has("name")) {
            // The project is picked by name alone, taking the first match and ignoring any project
            // domain in the request, whereas Keystone requires the domain when a project is named;
            // an unknown name leaves an empty id, which then fails the lookup below with 401.
            projectId = projects.values().stream()
                    .filter(p -> p.get("name").asText().equals(scope.get("name").asText()))
                    .map(p -> p.get("id").asText()).findFirst().orElse("");
        }
        ObjectNode project = projectId == null ? null : projects.get(projectId);
        if (projectId != null && project == null) {
            return StubResponse.json(401, Json.obj("error", Json.obj("code", 401, "message", "No such project.")));
        }
        String tokenId = Store.newId().replace("-", "");
        tokens.put(tokenId, Json.obj("user", user.get("id").asText(), "project", projectId == null ? "" : projectId));
        Instant now = Instant.now();
        // Every token carries the single admin role whatever the user, unlike Keystone, which
        // lists the roles actually assigned to the user on the project.
        ObjectNode token = Json.obj("methods", Json.arr(identity.path("methods").path(0).asText("password")),
                "audit_ids", Json.arr(Store.newId()),
                "issued_at", now.toString(), "expires_at", now.plus(1, ChronoUnit.HOURS).toString(),
                "user", Json.obj("id", user.get("id"), "name", user.get("name"), "domain", user.get("domain")),
                "roles", Json.arr(Json.obj("id", "admin-role", "name", "admin")));
        if (project != null) {
            token.set("project", project);
            token.set("catalog", catalog(projectId));
        }
        return StubResponse.json(201, Json.obj("token", token)).header("X-Subject-Token", tokenId);
    }

    private ArrayNode catalog(String projectId) {
        String[][] entries = {
                {"identity", "keystone", base() + "/identity/v3"},
                {"compute", "nova", base() + "/compute/v2.1"},
                {"network", "neutron", base() + "/network"},
                {"image", "glance", base() + "/image"},
                {"volumev3", "cinderv3", base() + "/volume/v3/" + projectId},
                {"orchestration", "heat", base() + "/heat/v1/" + projectId},
                {"container", "zun", base() + "/container/v1"}};
        ArrayNode catalog = Json.MAPPER.createArrayNode();
        for (String[] entry : entries) {
            catalog.add(Json.obj("type", entry[0], "name", entry[1], "id", entry[1] + "-id",
                    "endpoints", Json.arr(Json.obj("id", entry[1] + "-public", "interface", "public",
                            "region", "RegionOne", "region_id", "RegionOne", "url", entry[2]))));
        }
        return catalog;
    }
}
