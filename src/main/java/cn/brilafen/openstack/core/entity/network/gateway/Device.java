package cn.brilafen.openstack.core.entity.network.gateway;

import java.util.List;

import org.openstack4j.model.ModelEntity;

/**
 * 网关设备
 * @ClassName Device
 */
public interface Device extends ModelEntity {
    /**
     * 网关设备UUID
     *
     * @return
     */
    String getId();
    /**
     * 网关设备名称
     *
     * @return
     */
    String getDeviceName();

    /**
     *网关设备接口
     * @return
     */
    List<? extends DeviceInterface> getInterfaces();
}
