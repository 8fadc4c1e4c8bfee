package cn.brilafen.openstack.core.client.network;

import cn.brilafen.openstack.core.entity.network.VpnConnect;

import java.util.List;

public interface VpnService {

    /**
     * Create VPN service
     * @param vpnConnect vpnConnect
     * @return VpnConnect
     */
    VpnConnect create(VpnConnect vpnConnect);

    /**
     * get vpn connect detail
     * @param vpnConnectId vpnConnectId
     * @return VpnConnect
     */
    VpnConnect get(String vpnConnectId);

    /**
     * list all vpn service
     * @return List<VpnConnect>
     */
    List<VpnConnect> list();


    /**
     *
     * start vpn
     * @param vpnConnectId vpnConnectId
     * @return VpnConnect
     */
    VpnConnect start(String vpnConnectId);


    /**
     * stop vpn
     * @param vpnConnectId vpnConnectId
     * @return VpnConnect
     */
    VpnConnect stop(String vpnConnectId);

    int delete(String vpnConnectId);
}
