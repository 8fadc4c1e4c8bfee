package cn.brilafen.openstack.core.entity.network.gateway;

import java.util.List;

import org.openstack4j.common.Buildable;
import org.openstack4j.model.ModelEntity;

/**
 * 逻辑网关
 * @ClassName L2Gateway
 */
public interface L2Gateway extends ModelEntity , Buildable<L2GatewayBuilder> {
    /**
     * 逻辑网关UUID
     *
     * @return
     */
    String getId();
    /**
     * 逻辑网关名称
     *
     * @return
     */
    String getName();

    /**
     * 租赁ID
     *
     * @return
     */
    String getTenantId();

    /**
     *网关设备
     * @return
     */
    List<? extends Device> getDevices();
}
