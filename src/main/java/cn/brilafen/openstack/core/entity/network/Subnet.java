/*
 * Holds a subnet's addressing settings under explicit JSON names: network id, IP version, CIDR,
 * gateway, DNS servers, allocation pools and DHCP flag. It is created empty through the public
 * constructor or filled from Builder.build(). Unlike Network and Port, the builder carries no id,
 * so a built subnet gets no id set here.
 */
package cn.brilafen.openstack.core.entity.network;

import cn.brilafen.openstack.core.entity.ModelEntity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Subnet extends ModelEntity {



    @JsonProperty("name")
    private String name = null;

    @JsonProperty("network_id")
    private String networkId = null;
    /**
     * This is an Integer object so that an unset version stays null instead of becoming zero.
     */
    @JsonProperty("ip_version")
    private Integer ipVersion = null;
    /**
     * The dns and pools lists are kept by reference from the builder and returned as-is by the
     * getters, so a change made through any holder is seen by all of them.
     */
    @JsonProperty("dns")
    private List<String> dns = null;

    @JsonProperty("pools")
    private List<Pool> pools = null;

    @JsonProperty("cidr")
    private String cidr = null;

    /**
     * Gateway behaviour is described by two independent fields, disableGateway and gateway, and
     * nothing here checks that they agree.
     */
    @JsonProperty("disable_gateway")
    private Boolean disableGateway= null;

    @JsonProperty("gateway")
    private String gateway = null;

    @JsonProperty("enable_dhcp")
    private Boolean enableDhcp = null;


    public Subnet() {

    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies the nine builder values one to one without validation, so a CIDR or gateway string is
     * stored exactly as given.
     */
    private Subnet(Builder builder) {
        this.name = builder.name;
        this.networkId = builder.networkId;
        this.ipVersion = builder.ipVersion;
        this.dns = builder.dns;
        this.pools = builder.pools;
        this.cidr = builder.cidr;
        this.disableGateway = builder.disableGateway;
        this.gateway = builder.gateway;
        this.enableDhcp = builder.enableDhcp;
    }

    /**
     * Each setter overwrites its value and returns this builder; values never set stay null.
     */
    public static class Builder {

        private String name = null;
        private String networkId = null;
        private Integer ipVersion = null;
        private List<String> dns = null;
        private List<Pool> pools = null;
        private String cidr = null;
        private Boolean disableGateway = null;
        private String gateway = null;
        private Boolean enableDhcp= null;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder networkId(String networkId) {
            this.networkId = networkId;
            return this;
        }

        public Builder ipVersion(Integer ipVersion) {
            this.ipVersion = ipVersion;
            return this;
        }

        public Builder dns(List<String> dns) {
            this.dns = dns;
            return this;
        }

        public Builder pools(List<Pool> pools) {
            this.pools = pools;
            return this;
        }

        public Builder cidr(String cidr) {
            this.cidr = cidr;
            return this;
        }

        public Builder disableGateway(Boolean disableGateway) {
            this.disableGateway = disableGateway;
            return this;
        }

        public Builder gateway(String gateway) {
            this.gateway = gateway;
            return this;
        }

        public Builder enableDhcp(Boolean enableDhcp) {
            this.enableDhcp = enableDhcp;
            return this;
        }

        /**
         * Returns a new Subnet on each call with the builder's current values, so one builder can
         * produce several subnets.
         */
        public Subnet build() {
            return new Subnet(this);
        }

    }

    public String getName() {
        return name;
    }

    public String getNetworkId() {
        return networkId;
    }

    public Integer getIpVersion() {
        return ipVersion;
    }

    public List<String> getDns() {
        return dns;
    }

    public List<Pool> getPools() {
        return pools;
    }

    public String getCidr() {
        return cidr;
    }

    public Boolean getDisableGateway() {
        return disableGateway;
    }

    public String getGateway() {
        return gateway;
    }

    public Boolean getEnableDhcp() {
        return enableDhcp;
    }

}
