/*
 * Describes a network with its subnets, availability zones and flags, mapped to JSON names through
 * Jackson annotations on most fields. Instances are made only through Builder.build(), because the
 * sole constructor is private. The builder's networkId goes to the inherited setId rather than to
 * a field of this class. After construction, values are read through getters; the only mutator is
 * addSubnetItem, which appends to the subnet list and creates it when absent. Lists handed to the
 * builder are kept by reference, not copied.
 */
package cn.brilafen.openstack.core.entity.network;

import cn.brilafen.openstack.core.entity.ModelEntity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Network extends ModelEntity {

    @JsonProperty("name")
    private String name = null;

    /**
     * Two separate type values are kept: this enum under the JSON name type, and the plain string
     * networkType under network_type. The builder sets each one independently, and nothing keeps
     * them in step.
     */
    @JsonProperty("type")
    private NetworkType type = null;

    @JsonProperty("status")
    private String status = null;

    /**
     * These three flags are Boolean objects so that null can mean not supplied, which differs from
     * false. Their getters drop the is prefix, for example getShared.
     */
    @JsonProperty("is_shared")
    private Boolean isShared = null;

    @JsonProperty("is_external")
    private Boolean isExternal = null;

    @JsonProperty("is_admin_state_up")
    private Boolean isAdminStateUp = null;

    @JsonProperty("segment_id")
    private String segmentId = null;

    @JsonProperty("availability_zones")
    private List<String> availabilityZones = null;


    @JsonProperty("subnet")
    private List<Subnet> subnet = null;

    @JsonProperty("vlan")
    private String vlan = null;

    @JsonProperty("physical_net")
    private String physicalNet = null;

    /**
     * Neither cidr nor portSecurityEnabled carries a JsonProperty annotation, so their JSON names
     * are left to Jackson's default naming.
     */
    private String cidr = null;

    @JsonProperty("network_type")
    private String networkType;

    private Boolean portSecurityEnabled;


    public static Builder builder() {
        return new Builder();
    }

    private Network(Builder builder) {
        this.name = builder.name;
        this.type = builder.type;
        this.status = builder.status;
        this.isShared = builder.isShared;
        this.isExternal = builder.isExternal;
        this.isAdminStateUp = builder.isAdminStateUp;
        this.segmentId = builder.segmentId;
        this.availabilityZones = builder.availabilityZones;
        // The list reference is stored as given, so the network and whoever passed the list share
        // one list object.
        this.subnet = builder.subnet;
        this.vlan = builder.vlan;
        this.physicalNet= builder.physicalNet;
        this.cidr = builder.cidr;
        this.networkType = builder.networkType;
        // The id is passed to the setter inherited from the base entity, because this class has no
        // id field of its own.
        this.setId(builder.networkId);
        this.portSecurityEnabled=builder.portSecurityEnabled;
    }

    /**
     * Every setter replaces the stored value and returns this builder for chaining. Values never
     * set stay null, and build() makes a new Network from the current values each time it is
     * called.
     */
    public static class Builder {
        private String name = null;
        private String networkId = null;
        private NetworkType type = null;
        private String status = null;
        private Boolean isShared = null;
        private Boolean isExternal = null;
        private Boolean isAdminStateUp = null;
        private String segmentId = null;
        private List<String> availabilityZones = null;
        private List<Subnet> subnet = null;
        private String vlan = null;
        private String physicalNet = null;
        private String cidr = null;
        private String networkType;
        private Boolean portSecurityEnabled;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder networkId(String networkId){
            this.networkId =networkId;
            return this;
        }

        public Builder type(NetworkType type) {
            this.type = type;
            return this;
        }

        public Builder status(String status) {
            this.status = status;
            return this;
        }

        public Builder isShared(Boolean isShared) {
            this.isShared = isShared;
            return this;
        }

        public Builder isExternal(Boolean isExternal) {
            this.isExternal = isExternal;
            return this;
        }

        public Builder isAdminStateUp(Boolean isAdminStateUp) {
            this.isAdminStateUp = isAdminStateUp;
            return this;
        }

        public Builder segmentId(String segmentId) {
            this.segmentId = segmentId;
            return this;
        }

        public Builder availabilityZones(List<String> availabilityZones){
            this.availabilityZones = availabilityZones;
            return this;
        }
        public Builder subnet(List<Subnet> subnet){
            this.subnet = subnet;
            return this;
        }


        public Builder vlan(String vlan) {
            this.vlan = vlan;
            return this;
        }

        public Builder physicalNet(String physical) {
            this.physicalNet = physical;
            return this;
        }

        public Builder cidr(String cidr) {
            this.cidr = cidr;
            return this;
        }

        public Builder networkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder portSecurityEnabled(Boolean portSecurityEnabled) {
            this.portSecurityEnabled = portSecurityEnabled;
            return this;
        }
        public Network build() {
            return new Network(this);
        }
    }



    public String getName() {return name;}

    public NetworkType getType() {return type;}

    public String getStatus() {return status;}

    public Boolean getShared() { return isShared;}

    public Boolean getExternal() {return isExternal;}

    public Boolean getAdminStateUp() {return isAdminStateUp; }

    public String getSegmentId() {return segmentId; }

    public List<String> getAvailabilityZones() {return availabilityZones;}

    public List<Subnet> getSubnet() {return subnet; }

    public String getVlan() {return vlan; }

    public String getPhysicalNet() {return physicalNet; }

    public String getCidr() {return cidr; }

    public Boolean getPortSecurityEnabled() {
        return portSecurityEnabled;
    }

    /**
     * Appends to the held subnet list, first creating an empty ArrayList when none exists, and
     * returns this network for chaining. The list may be the one given to the builder, so the
     * append is visible to anyone else holding that list. No check rejects duplicate or null
     * items.
     */
    public Network addSubnetItem(Subnet  subnetItem) {
        if (this.subnet == null) {
            this.subnet = new ArrayList<Subnet>();
        }
        this.subnet.add(subnetItem);
        return this;
    }

    public String getNetworkType() {
        return networkType;
    }

}
