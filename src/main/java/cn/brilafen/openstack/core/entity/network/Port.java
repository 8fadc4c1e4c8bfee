/*
 * Represents a port with its network, subnet, router and address details, plus flags for admin
 * state and port security. It can be created empty through the public no-argument constructor or
 * filled from a Builder. When built, the builder's portId is handed to the inherited setId before
 * the other fields are copied. Values are read back through getters only, since the class has no
 * setters.
 */
package cn.brilafen.openstack.core.entity.network;

import cn.brilafen.openstack.core.entity.ModelEntity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Port extends ModelEntity {

    @JsonProperty("name")
    private String name = null;

    @JsonProperty("router_id")
    private String routerId = null;

    @JsonProperty("network_id")
    private String networkId = null;

    @JsonProperty("subnet_id")
    private String subnetId = null;

    @JsonProperty("fixed_ip")
    private String fixedIp = null;

    @JsonProperty("status")
    private String status = null;

    /**
     * This field and the others without a JsonProperty annotation (device, trunkPortType,
     * portSecurity, vifType and vNicType) take their JSON names from Jackson's defaults rather
     * than an explicit snake_case name.
     */
    private String macAddress;

    private String device;

    private String trunkPortType;

    /**
     * Boolean objects let adminStateUp and portSecurity stay null when not supplied, which is
     * distinct from false.
     */
    @JsonProperty("admin_state_up")
    private Boolean adminStateUp = null;

    private Boolean portSecurity;

    private String vifType;

    private String vNicType;

    /**
     * Leaves every field of this class null.
     */
    public Port(){

    }
    public static Builder builder() { return new Builder(); }

    /**
     * The id is set first through the inherited setter. The remaining thirteen fields are then
     * copied one to one with no checks, so any of them may be null.
     */
    private Port(Builder builder) {
        this.setId(builder.portId);
        this.name = builder.name;
        this.routerId = builder.routerId;
        this.networkId = builder.networkId;
        this.subnetId = builder.subnetId;
        this.fixedIp = builder.fixedIp;
        this.status = builder.status;
        this.macAddress = builder.macAddress;
        this.device = builder.device;
        this.trunkPortType = builder.trunkPortType;
        this.adminStateUp = builder.adminStateUp;
        this.portSecurity = builder.portSecurity;
        this.vifType = builder.vifType;
        this.vNicType = builder.vNicType;
    }

    /**
     * Setters may be called in any order. A repeated call overwrites the earlier value, and each
     * setter returns this builder so calls can chain.
     */
    public static class Builder {


        private String portId = null;

        private String name = null;

        private String routerId = null;

        private String networkId = null;

        private String subnetId = null;

        private String fixedIp = null;

        private String status = null;

        private String macAddress;

        private String device;

        private String trunkPortType;

        private Boolean portSecurity;

        private Boolean adminStateUp = null;

        private String vifType;

        private String vNicType;

        public Builder() {
        }

        public Builder portId(String portId) {
            this.portId = portId;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder routerId(String routerId) {
            this.routerId = routerId;
            return this;
        }

        public Builder networkId(String networkId) {
            this.networkId = networkId;
            return this;
        }

        public Builder subnetId(String subnetId) {
            this.subnetId = subnetId;
            return this;
        }

        public Builder fixedIp(String fixedIp) {
            this.fixedIp = fixedIp;
            return this;
        }

        public Builder status(String status) {
            this.status = status;
            return this;
        }

        public Builder macAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public Builder device(String device) {
            this.device = device;
            return this;
        }

        public Builder trunkPortType(String trunkPortType) {
            this.trunkPortType = trunkPortType;
            return this;
        }


        public Builder adminStateUp(Boolean adminStateUp) {
            this.adminStateUp = adminStateUp;
            return this;
        }
        public Builder portSecurity(Boolean portSecurity) {
            this.portSecurity = portSecurity;
            return this;
        }

        public Builder vifType(String vifType) {
            this.vifType = vifType;
            return this;
        }
        public Builder vNicType(String vNicType) {
            this.vNicType = vNicType;
            return this;
        }

       /**
        * Each call returns a new Port from the builder's current values, so the builder can be
        * reused and later changes do not reach ports already built.
        */
       public Port build() {
            return new Port(this);
       }

    }

    public String getName() {
        return name;
    }

    public String getRouterId() {
        return routerId;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getSubnetId() {
        return subnetId;
    }

    public String getFixedIp() {
        return fixedIp;
    }

    public String getStatus() {
        return status;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getDevice() {
        return device;
    }

    public String getTrunkPortType() {
        return trunkPortType;
    }

    public Boolean getAdminStateUp() {
        return adminStateUp;
    }

    public Boolean getPortSecurity() {
        return portSecurity;
    }

    public String getVifType() {
        return vifType;
    }

    /**
     * The accessor keeps the field's lower-case leading v, so it is named getvNicType rather than
     * getVNicType.
     */
    public String getvNicType() {
        return vNicType;
    }
}
