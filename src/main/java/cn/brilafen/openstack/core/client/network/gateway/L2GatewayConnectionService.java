/*
 * Declares the list, fetch-by-id, delete and create calls for L2 gateway connections; unlike the
 * gateway service, it has no update call.
 */
package cn.brilafen.openstack.core.client.network.gateway;

import cn.brilafen.openstack.core.entity.network.gateway.L2GatewayConnection;

import java.util.List;

import org.openstack4j.model.common.ActionResponse;

public interface L2GatewayConnectionService {
    
    List<? extends L2GatewayConnection> list();

    L2GatewayConnection get(String l2ConnectionId);

    ActionResponse delete(String l2ConnectionId);

    L2GatewayConnection create(L2GatewayConnection l2GatewayConnection);


}
