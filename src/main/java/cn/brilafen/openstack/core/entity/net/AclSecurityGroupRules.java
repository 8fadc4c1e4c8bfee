/*
 * Holds one access-control rule as JSON fields only: the direction, ether type and protocol, the
 * bounds of a port range, and a remote prefix or group. Having no accessors, the private fields
 * are reached only by Jackson through their annotations.
 */
package cn.brilafen.openstack.core.entity.net;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A rule of an access control list
 */
public class AclSecurityGroupRules {

    @JsonProperty("direction")
    private String direction;

    @JsonProperty("ethertype")
    private String ethertype;

    @JsonProperty("protocol")
    private String protocol;

    @JsonProperty("port_range_min")
    private Integer portRangeMin;

    @JsonProperty("port_range_max")
    private Integer portRangeMax;

    @JsonProperty("remote_ip_prefix")
    private String remoteIpPrefix;

    @JsonProperty("remote_group_id")
    private String remoteGroupId;
}
