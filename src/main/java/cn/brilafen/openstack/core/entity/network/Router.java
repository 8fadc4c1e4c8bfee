/*
 * Holds a router's name, status, admin flag, availability zones, external network and attached
 * router networks. Instances come either empty from the public no-argument constructor or from
 * Builder.build(). In the builder path, the builder's routerId is passed to the inherited setId
 * after the other fields are copied. Both lists are stored by reference, and the class exposes
 * getters only.
 */
package cn.brilafen.openstack.core.entity.network;

import cn.brilafen.openstack.core.entity.ModelEntity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Router extends ModelEntity {

    @JsonProperty("name")
    private String name = null;

    @JsonProperty("status")
    private String status = null;

    /**
     * This is a Boolean object so that null can mean not supplied. The builder accepts only a
     * primitive boolean, so once its setter is called the value is true or false, never null.
     */
    @JsonProperty("is_admin_state_up")
    private Boolean isAdminStateUp = null;

    @JsonProperty("availability_zones")
    private List<String> availabilityZones = null;

    /**
     * The external network is kept twice, as externalNetwork and externalNetworkId under separate
     * JSON names, and the two are set independently.
     */
    @JsonProperty("external_network")
    private String externalNetwork = null;


    @JsonProperty("external_network_id")
    private String externalNetworkId = null;

    @JsonProperty("router_nets")
    private List<RouterNet> routerNets = null;

    public Router(){

    }
    public static Builder builder() { return new Builder(); }

    private Router(Builder builder) {
        this.name = builder.name;
        this.status = builder.status;
        this.isAdminStateUp = builder.isAdminStateUp;
        this.availabilityZones = builder.availabilityZones;
        this.externalNetwork = builder.externalNetwork;
        this.externalNetworkId = builder.externalNetworkId;
        this.routerNets = builder.routerNets;
        // The id is set last through the inherited setter, because this class has no id field of
        // its own.
        this.setId(builder.routerId);
    }

    /**
     * Setters overwrite their value and return this builder for chaining; values never set stay
     * null.
     */
    public static class Builder {


        private String name = null;

        private String routerId = null;

        private String status = null;

        private Boolean isAdminStateUp = null;

        private List<String> availabilityZones = null;

        private String externalNetwork = null;

        private String externalNetworkId = null;

        private List<RouterNet> routerNets = null;

        public Builder() {
        }

        public Builder routerId(String routerId) {
            this.routerId = routerId;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }
        public Builder status(String status) {
            this.status = status;
            return this;
        }
        public Builder isAdminStateUp(boolean isAdminStateUp) {
            this.isAdminStateUp = isAdminStateUp;
            return this;
        }

        public Builder availabilityZones(List<String> availabilityZones) {
            this.availabilityZones = availabilityZones;
            return this;
        }

        public Builder externalNetwork(String externalNetwork) {
            this.externalNetwork = externalNetwork;
            return this;
        }

        public Builder externalNetworkId(String externalNetworkId) {
            this.externalNetworkId = externalNetworkId;
            return this;
        }

        public Builder routerNets(List<RouterNet> routerNets) {
            this.routerNets = routerNets;
            return this;
        }

        /**
         * Makes a new Router on every call from the current builder values. A list given to
         * routerNets or availabilityZones is shared with every router built from it.
         */
        public Router build() {
            return new Router(this);
        }

    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getAdminStateUp() {
        return isAdminStateUp;
    }

    public List<String> getAvailabilityZones() {
        return availabilityZones;
    }

    public String getExternalNetwork() {
        return externalNetwork;
    }

    public String getExternalNetworkId() {
        return externalNetworkId;
    }

    public List<RouterNet> getRouterNets() {
        return routerNets;
    }
}
