package cn.brilafen.openstack.core.entity.network.gateway;

import java.util.List;

import org.openstack4j.model.ModelEntity;

/**
 *网关设备接口
 * @ClassName DeviceInterface
 */
public interface DeviceInterface extends ModelEntity {
    /**
     * 接口名称
     *
     * @return
     */
    String getName();


    /**
     *VLAN网段数组
     * @return
     */
    List<String> getSegmentationId();
}
