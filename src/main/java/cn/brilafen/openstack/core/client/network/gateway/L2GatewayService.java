/*
 * Declares list, fetch-by-id, delete, create and update calls for L2 gateways; update takes both
 * the target id and the new gateway contents.
 */
package cn.brilafen.openstack.core.client.network.gateway;

import cn.brilafen.openstack.core.entity.network.gateway.L2Gateway;

import java.util.List;

import org.openstack4j.model.common.ActionResponse;

public interface L2GatewayService {

    List<? extends L2Gateway> list();

    L2Gateway get(String l2GatewayId);

    ActionResponse delete(String l2GatewayId);

    L2Gateway create(L2Gateway l2Gateway);

    L2Gateway update(String l2GatewayId, L2Gateway l2Gateway);

}
