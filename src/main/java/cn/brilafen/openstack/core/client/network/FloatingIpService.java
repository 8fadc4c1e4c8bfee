package cn.brilafen.openstack.core.client.network;

import cn.brilafen.openstack.core.entity.network.FloatingIp;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.query.PageQuery;

import java.util.List;

public interface FloatingIpService {

    FloatingIp get(String floatingIpId);

    FloatingIp getByFixedIpAddress(String fixedIpAddress);

    List<FloatingIp> list();

    Page<FloatingIp> list(PageQuery pageQuery);

    int delete(String floatingIpId);

    /**
     * Create a floating ip
     * @param networkId the network id
     * @return FloatingIp
     */
    FloatingIp create(String networkId);

    /**
     * Create a floating ip
     * @param networkId       the network id
     * @param fixedIpAddress  the fixed ip address
     * @param portId          the port id
     * @return FloatingIp
     */
    FloatingIp create(String networkId,String fixedIpAddress,String portId);

    /**
     * Associate a floating ip
     * @param floatingIpId              the floating ip id
     * @param portId                    the port id
     * @return FloatingIp
     */
    FloatingIp associateToPort(String floatingIpId,String portId);

    /**
     * Disassociate a floating ip
     * @param floatingIpId              the floating ip id
     * @return FloatingIp
     */
    FloatingIp disassociateFromPort(String floatingIpId);

}
