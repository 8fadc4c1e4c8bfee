/*
 * A single rule of a security group. It adds traffic matching fields and the parent group id to
 * the id and tenant_id from ModelEntity. Every field is a plain property mapped to a snake_case
 * JSON key, and nothing here validates values or how they relate.
 */
package cn.brilafen.openstack.core.entity.network;

import cn.brilafen.openstack.core.entity.ModelEntity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A rule of a security group
 */
public class SecurityGroupRule extends ModelEntity {

    @JsonProperty("name")
    private String name;

    @JsonProperty("direction")
    private String direction;

    /**
     * The JSON key is ether_type, while AclSecurityGroupRules uses ethertype, so JSON for one
     * class does not fill this field of the other.
     */
    @JsonProperty("ether_type")
    private String etherType;

    /**
     * Kept as a free string, so any protocol text passes through unchanged.
     */
    @JsonProperty("protocol")
    private String protocol;

    /**
     * Both port bounds are Integer, so a missing bound stays null rather than 0. Nothing here
     * checks that the minimum does not exceed the maximum.
     */
    @JsonProperty("port_range_min")
    private Integer portRangeMin;

    @JsonProperty("port_range_max")
    private Integer portRangeMax;

    /**
     * A remote prefix and a remote group id can both be set, since the setters store each
     * independently.
     */
    @JsonProperty("remote_ip_prefix")
    private String remoteIpPrefix;

    @JsonProperty("remote_group_id")
    private String remoteGroupId;

    /**
     * The id of the group that owns this rule, kept apart from the rule's own id inherited from
     * ModelEntity.
     */
    @JsonProperty("security_group_id")
    private String securityGroupId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getEtherType() {
        return etherType;
    }

    public void setEtherType(String etherType) {
        this.etherType = etherType;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public Integer getPortRangeMin() {
        return portRangeMin;
    }

    public void setPortRangeMin(Integer portRangeMin) {
        this.portRangeMin = portRangeMin;
    }

    public Integer getPortRangeMax() {
        return portRangeMax;
    }

    public void setPortRangeMax(Integer portRangeMax) {
        this.portRangeMax = portRangeMax;
    }

    public String getRemoteIpPrefix() {
        return remoteIpPrefix;
    }

    public void setRemoteIpPrefix(String remoteIpPrefix) {
        this.remoteIpPrefix = remoteIpPrefix;
    }

    public String getRemoteGroupId() {
        return remoteGroupId;
    }

    public void setRemoteGroupId(String remoteGroupId) {
        this.remoteGroupId = remoteGroupId;
    }

    public String getSecurityGroupId() {
        return securityGroupId;
    }

    public void setSecurityGroupId(String securityGroupId) {
        this.securityGroupId = securityGroupId;
    }
}
