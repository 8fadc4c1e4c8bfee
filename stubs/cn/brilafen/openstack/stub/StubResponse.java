/*
 * Stand-in for an OpenStack cloud, for tests and trials: one answer of the stand-in.
 */
package cn.brilafen.openstack.stub;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The status, headers and body the stand-in answers with.
 */
public class StubResponse {

    final int status;
    final byte[] body;
    final String contentType;
    final Map<String, String> headers = new LinkedHashMap<>();

    StubResponse(int status, byte[] body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    static StubResponse json(int status, Object body) {
        return new StubResponse(status, Json.write(body), "application/json");
    }

    static StubResponse empty(int status) {
        return new StubResponse(status, new byte[0], null);
    }

    static StubResponse notFound() {
        return json(404, Json.obj("itemNotFound", Json.obj("code", 404, "message", "Not found")));
    }

    StubResponse header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
