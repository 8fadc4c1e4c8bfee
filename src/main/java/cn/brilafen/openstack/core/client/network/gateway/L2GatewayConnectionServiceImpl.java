/*
 * Implements the L2 gateway connection calls as REST requests built with the inherited networking
 * request helpers. Each method formats a path under /l2-gateway-connections, sends it with
 * execute(), and maps the reply onto L2GatewayConnectionImpl or its list wrapper.
 */
package cn.brilafen.openstack.core.client.network.gateway;

import cn.brilafen.openstack.core.entity.network.gateway.L2GatewayConnection;
import cn.brilafen.openstack.core.entity.network.gateway.L2GatewayConnectionImpl;

import com.google.common.base.Preconditions;

import java.util.List;

import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.openstack.networking.internal.BaseNetworkingServices;

public class L2GatewayConnectionServiceImpl extends BaseNetworkingServices implements L2GatewayConnectionService {
    @Override
    public List<? extends L2GatewayConnection> list() {
        // The reply is decoded into a wrapper type, and getList() unwraps its entries.
        return get(L2GatewayConnectionImpl.L2GatewayConnections.class, uri("/l2-gateway-connections")).execute().getList();
    }

    @Override
    public L2GatewayConnection get(String l2ConnectionId) {
        Preconditions.checkNotNull(l2ConnectionId);
        // A null id fails here with a NullPointerException before any request is sent; an id such
        // as abc gives the path /l2-gateway-connections/abc.
        return get(L2GatewayConnectionImpl.class, uri("/l2-gateway-connections/%s", l2ConnectionId)).execute();
    }

    @Override
    public ActionResponse delete(String l2ConnectionId) {
        Preconditions.checkNotNull(l2ConnectionId);
        return deleteWithResponse(uri("/l2-gateway-connections/%s", l2ConnectionId)).execute();
    }

    @Override
    public L2GatewayConnection create(L2GatewayConnection l2GatewayConnection) {
        Preconditions.checkNotNull(l2GatewayConnection);
        // The given entity becomes the POST body, and the reply is read back as a new object.
        return post(L2GatewayConnectionImpl.class, uri("/l2-gateway-connections")).entity(l2GatewayConnection).execute();
    }


}
