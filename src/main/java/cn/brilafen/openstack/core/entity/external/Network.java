/*
 * Describes an external VLAN network together with its subnet. It adds addressing, VLAN and pool
 * settings to the id and tenant_id inherited from ModelEntity. Each field maps to a snake_case
 * JSON key and has a plain getter and setter with no checks, so an absent key leaves its field
 * null.
 */
package cn.brilafen.openstack.core.entity.external;

import cn.brilafen.openstack.core.entity.ModelEntity;
import cn.brilafen.openstack.core.entity.network.NetworkType;
import cn.brilafen.openstack.core.entity.network.Pool;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An external VLAN network with its subnet
 */
public class Network extends ModelEntity {

    /**
     * An Integer, so an absent VLAN id stays null rather than 0.
     */
    @JsonProperty("vlan_id")
    private Integer vlanId;

    @JsonProperty("cidr")
    private String cidr;

    @JsonProperty("gateway")
    private String gateway;

    @JsonProperty("physical_network")
    private String physicalNetwork;

    /**
     * Each Pool gives a start and an end address, and the setter stores the list as given.
     */
    @JsonProperty("allocation_pools")
    private List<Pool> allocationPools;

    /**
     * A Boolean, so "not given" (null) stays apart from false.
     */
    @JsonProperty("dhcp")
    private Boolean dhcp;

    @JsonProperty("network_type")
    private NetworkType networkType;

    public Integer getVlanId() {
        return vlanId;
    }

    public void setVlanId(Integer vlanId) {
        this.vlanId = vlanId;
    }

    public String getCidr() {
        return cidr;
    }

    public void setCidr(String cidr) {
        this.cidr = cidr;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getPhysicalNetwork() {
        return physicalNetwork;
    }

    public void setPhysicalNetwork(String physicalNetwork) {
        this.physicalNetwork = physicalNetwork;
    }

    public List<Pool> getAllocationPools() {
        return allocationPools;
    }

    public void setAllocationPools(List<Pool> allocationPools) {
        this.allocationPools = allocationPools;
    }

    public Boolean getDhcp() {
        return dhcp;
    }

    public void setDhcp(Boolean dhcp) {
        this.dhcp = dhcp;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
