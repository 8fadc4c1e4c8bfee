/*
 * Implements the L2 gateway calls as REST requests under /l2-gateways, using the inherited
 * networking helpers to build, send and decode each call. Arguments are null-checked first, so a
 * missing value fails before any request goes out.
 */
package cn.brilafen.openstack.core.client.network.gateway;

import cn.brilafen.openstack.core.entity.network.gateway.L2Gateway;
import cn.brilafen.openstack.core.entity.network.gateway.L2GatewayImpl;

import com.google.common.base.Preconditions;

import java.util.List;

import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.openstack.networking.internal.BaseNetworkingServices;

/**
 * services class for Neutron Gateways.
 */
public class L2GatewayServiceImpl extends BaseNetworkingServices implements L2GatewayService {

    @Override
    public List<? extends L2Gateway> list() {
        // The reply is decoded into the L2Gateways wrapper, and getList() returns its entries.
        return get(L2GatewayImpl.L2Gateways.class, uri("/l2-gateways")).execute().getList();
    }

    @Override
    public L2Gateway get(String l2GatewayId) {
        Preconditions.checkNotNull(l2GatewayId);
        return get(L2GatewayImpl.class, uri("/l2-gateways/%s",l2GatewayId)).execute();
    }

    @Override
    public ActionResponse delete(String l2GatewayId) {
        Preconditions.checkNotNull(l2GatewayId);
        // Uses the delete helper that returns a response, so the caller gets the call's status
        // rather than a decoded body.
        return deleteWithResponse(uri("/l2-gateways/%s", l2GatewayId)).execute();
    }

    @Override
    public L2Gateway create(L2Gateway l2Gateway) {
        Preconditions.checkNotNull(l2Gateway);
        return post(L2GatewayImpl.class, uri("/l2-gateways")).entity(l2Gateway).execute();
    }

    @Override
    public L2Gateway update(String l2GatewayId, L2Gateway l2Gateway) {
        Preconditions.checkNotNull(l2GatewayId);
        Preconditions.checkNotNull(l2Gateway);
        // The id selects the path and the entity supplies the PUT body; both are checked, so
        // either one being null stops the call.
        return put(L2GatewayImpl.class, uri("/l2-gateways/%s", l2GatewayId)).entity(l2Gateway).execute();
    }

}
