/*
 * Holds one named interface of a gateway device and the segmentation ids bound to it, read from
 * the segmentation_id key as a list of strings.
 */
package cn.brilafen.openstack.core.entity.network.gateway;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 网关设备接口
 * @ClassName DeviceInterfaceImpl
 */
public class DeviceInterfaceImpl implements DeviceInterface{

    private static final long serialVersionUID = 1L;

    private String name;

    @JsonProperty(value = "segmentation_id")
    private List<String> segmentationId;

    public DeviceInterfaceImpl(){
    }

    /**
     * Leaves segmentationId null rather than an empty list, so callers of getSegmentationId must
     * allow for null.
     */
    public DeviceInterfaceImpl(String name){
        this.name = name;
    }

    public DeviceInterfaceImpl(String name, List<String> segmentationId){
        this.name = name;
        this.segmentationId = segmentationId;
    }
    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<String> getSegmentationId() {
        return segmentationId;
    }

}
