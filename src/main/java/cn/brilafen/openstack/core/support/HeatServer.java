package cn.brilafen.openstack.core.support;

import org.openstack4j.model.compute.Server;

/**
 * Checks on the state of a server
 */
public final class HeatServer {

    private HeatServer() {
    }

    /**
     * @param server the server, null when it is gone
     * @return whether the server is active
     */
    public static boolean isActive(Server server) {
        return server != null && server.getStatus() == Server.Status.ACTIVE;
    }
}
