/*
 * Holds the single port a connection offers, under the JSON key port; it stays null when that key
 * is absent.
 */
package cn.brilafen.openstack.core.entity.compute;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A connection an image offers
 */
public class Connection {

    @JsonProperty("port")
    private Integer port;

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }
}
