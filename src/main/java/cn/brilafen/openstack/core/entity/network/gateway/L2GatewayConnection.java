package cn.brilafen.openstack.core.entity.network.gateway;

import org.openstack4j.common.Buildable;
import org.openstack4j.model.ModelEntity;

/**
 * 逻辑网关连接实体类
 * @ClassName L2GatewayConnection
 */
public interface L2GatewayConnection extends ModelEntity, Buildable<L2GatewayConnectionBuilder> {
    /**
     * 连接UUID
     *
     * @return
     */
    String getId();

    /**
     * 网络ID
     *
     * @return
     */
    String getNetworkId();

    /**
     * 网关ID
     *
     * @return
     */
    String getL2GatewayId();

    /**
     * 租赁ID
     *
     * @return
     */
    String getTenantId();


    /**
     * VLAN ID
     *
     * @return
     */
    String getSegmentationId();
}
