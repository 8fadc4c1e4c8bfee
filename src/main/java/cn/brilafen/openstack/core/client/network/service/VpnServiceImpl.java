/*
 * Exposes VPN open-connect operations over the networking REST API. Each method builds a path
 * under /vpn/openconnects, keyed by router id except for create and list, and sends it through the
 * inherited post, get, put or delete helpers. Start and stop send the same PUT and differ only in
 * the admin state flag.
 */
package cn.brilafen.openstack.core.client.network.service;

import cn.brilafen.openstack.core.client.network.VpnService;
import cn.brilafen.openstack.core.entity.network.VpnConnect;

import com.google.common.base.Preconditions;

import java.util.List;

import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.openstack.networking.internal.BaseNetworkingServices;
import org.springframework.stereotype.Component;

/**
 *<p>Title:VpnServiceImpl</p>
 *<p>Description:vpn服务实现类 </p>
 */
@Component
public class VpnServiceImpl extends BaseNetworkingServices implements VpnService {

    /**
     * The %s is filled with the router id, so "r1" gives "/vpn/openconnects/r1".
     */
    public static final String URL_WITH_ROUTER_PARAM = "/vpn/openconnects/%s";
    @Override
    public VpnConnect create(VpnConnect vpnConnection) {
        // A null argument fails here with NullPointerException before any request is sent.
        Preconditions.checkNotNull(vpnConnection);
        return post(VpnConnect.class, uri("/vpn/openconnects")).entity(vpnConnection).execute();
    }
    @Override
    public VpnConnect get(String routerId) {
        Preconditions.checkNotNull(routerId);
        return get(VpnConnect.class, uri(URL_WITH_ROUTER_PARAM, routerId)).execute();
    }
    @Override
    public List<VpnConnect> list() {
        // The list endpoint answers with a wrapper type, and getList unwraps it into the entries.
        return get(VpnConnect.OpenConnects.class, uri("/vpn/openconnects")).execute().getList();
    }
    @Override
    public VpnConnect start(String routerId) {
        Preconditions.checkNotNull(routerId);
        VpnConnect openConnect = VpnConnect.builder().routerId(routerId).adminStateUp(true).build();
        return put(VpnConnect.class, uri(URL_WITH_ROUTER_PARAM, routerId)).entity(openConnect).execute();
    }
    @Override
    public VpnConnect stop(String routerId) {
        Preconditions.checkNotNull(routerId);
        VpnConnect openConnect = VpnConnect.builder().routerId(routerId).adminStateUp(false).build();
        return put(VpnConnect.class, uri(URL_WITH_ROUTER_PARAM, routerId)).entity(openConnect).execute();
    }

    @Override
    public int delete(String routerId) {
        Preconditions.checkNotNull(routerId);
        ActionResponse actionResponse = deleteWithResponse(uri(URL_WITH_ROUTER_PARAM, routerId)).execute();
        // A successful response maps to 1 and a failed one to 0.
        return actionResponse.isSuccess() ? 1 : 0;
    }

}
