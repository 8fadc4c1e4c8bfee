package cn.brilafen.openstack.core.entity.network;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The bandwidth limit of a network
 */
public class QoS {

    @JsonProperty("max_kbps")
    private Integer maxKbps;

    @JsonProperty("max_burst_kbps")
    private Integer maxBurstKbps;
}
