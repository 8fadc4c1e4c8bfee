/*
 * Jackson-mapped holder for two lists of NetRange values, read from and written to the JSON keys
 * vlan_range and vxlan_range. Both lists start null, and each setter stores the given list
 * reference as is.
 */
package cn.brilafen.openstack.core.entity.network;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class NetworkConfig  {


    @JsonProperty("vlan_range")
    private List<NetRange> vlanRange = null;


    @JsonProperty("vxlan_range")
    private List<NetRange> vxlanRange = null;

    public List<NetRange> getVlanRange() {
        return vlanRange;
    }

    public void setVlanRange(List<NetRange> vlanRange) {
        this.vlanRange = vlanRange;
    }

    public List<NetRange> getVxlanRange() {
        return vxlanRange;
    }

    public void setVxlanRange(List<NetRange> vxlanRange) {
        this.vxlanRange = vxlanRange;
    }
}
