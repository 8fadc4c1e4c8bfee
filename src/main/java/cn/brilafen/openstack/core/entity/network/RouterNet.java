/*
 * Ties a router to one network, with the network and subnet ids and names, the subnet CIDR, an IP
 * address and a port id. No accessors exist, so only Jackson reads these fields.
 */
package cn.brilafen.openstack.core.entity.network;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A network joined to a router
 */
public class RouterNet {

    @JsonProperty("network_id")
    private String networkId;

    @JsonProperty("network_name")
    private String networkName;

    @JsonProperty("subnet_id")
    private String subnetId;

    @JsonProperty("subnet_name")
    private String subnetName;

    @JsonProperty("cidr")
    private String cidr;

    @JsonProperty("ip_address")
    private String ipAddress;

    @JsonProperty("port_id")
    private String portId;
}
