/*
 * Holds one gateway device as Jackson binds it: a name from the device_name key, a list of
 * interface entries from interfaces, and an optional id. Each getter returns its stored field
 * directly, so callers share the same interface list.
 */
package cn.brilafen.openstack.core.entity.network.gateway;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 网关设备
 * @ClassName DeviceImpl
 */
public class DeviceImpl implements Device{

    private static final long serialVersionUID = 1L;

    private String id;

    @JsonProperty(value = "device_name")
    private String deviceName;

    @JsonProperty(value = "interfaces")
    private List<DeviceInterfaceImpl> interfaces;

    public DeviceImpl(){
    }

    /**
     * Leaves id null, so getId returns null for devices built this way.
     */
    public DeviceImpl(String deviceName, List<DeviceInterfaceImpl> interfaces){
        this.deviceName = deviceName;
        this.interfaces = interfaces;
    }

    public DeviceImpl(String id,String deviceName, List<DeviceInterfaceImpl> interfaces){
        this.id = id;
        this.deviceName = deviceName;
        this.interfaces = interfaces;
    }
    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public List<? extends DeviceInterface> getInterfaces() {
        return interfaces;
    }

}
