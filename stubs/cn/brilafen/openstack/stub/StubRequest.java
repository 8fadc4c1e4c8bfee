/*
 * Stand-in for an OpenStack cloud, for tests and trials: one request as the stand-in reads it.
 */
package cn.brilafen.openstack.stub;

import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A request to one of the stand-in's services, its path split after the service's own prefix.
 */
public class StubRequest {

    final String method;
    final List<String> path;
    final Map<String, String> query;
    final byte[] rawBody;
    final String contentType;
    final String projectId;

    StubRequest(String method, List<String> path, Map<String, String> query, byte[] rawBody, String contentType, String projectId) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.rawBody = rawBody;
        this.contentType = contentType;
        this.projectId = projectId;
    }

    /** The path segment at the index, or null past the end. */
    String seg(int index) {
        return index < path.size() ? path.get(index) : null;
    }

    int size() {
        return path.size();
    }

    boolean is(String method, int size) {
        return this.method.equals(method) && path.size() == size;
    }

    JsonNode body() {
        return rawBody.length == 0 ? Json.MAPPER.createObjectNode() : Json.read(rawBody);
    }
}
