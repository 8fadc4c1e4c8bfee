/*
 * Describes one network attachment: net and port ids, private and public IPs, CIDR, IP version,
 * index, MAC address, QoS, an Acl as its security and flags for external and default router, each
 * tied to a JSON key by @JsonProperty. The nested IpVersionEnum turns the ip_version text into a
 * constant and back. Instances come from builder() and chained Builder setters finished by
 * build(), which copies each builder value. With no setters, the getters are the only access
 * afterwards.
 */
package cn.brilafen.openstack.core.entity.net;

import cn.brilafen.openstack.core.entity.network.QoS;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

public class Net {
    @JsonProperty("id")
    private String id = null;
    @JsonProperty("net_id")
    private String netId = null;
    @JsonProperty("private_ip")
    private String privateIp = null;
    @JsonProperty("cidr")
    private String cidr = null;
    @JsonProperty("ip_version")
    private IpVersionEnum ipVersion = null;
    @JsonProperty("index")
    private Integer index = null;
    /**
     * Starts as false rather than null, here and in the Builder, so a Net built without calling
     * external(...) reports false; passing null to the builder still stores null.
     */
    @JsonProperty("external")
    private Boolean external = false;
    @JsonProperty("public_ip")
    private String publicIp = null;
    @JsonProperty("qos")
    private QoS qos = null;
    /**
     * The Acl reference given to the builder is kept, so later changes through the Acl's own
     * setters show up in this Net.
     */
    @JsonProperty("security")
    private Acl security = null;
    @JsonProperty("port_id")
    private String portId = null;
    @JsonProperty("mac_address")
    private String macAddress = null;
    /**
     * Unlike external, this flag defaults to null, so an unset value reads as null rather than
     * false.
     */
    @JsonProperty("default_router")
    private Boolean defaultRouter = null;

    /**
     * IP version of the net, serialized as "ipv4" or "ipv6".
     */
    public enum IpVersionEnum {
        IPV4("ipv4"),

        IPV6("ipv6");

        /**
         * The JSON text of each constant, read by both toString and fromValue.
         */
        private String value;

        IpVersionEnum(String value) {
            this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        @JsonCreator
        public static IpVersionEnum fromValue(String text) {
            for (IpVersionEnum b : IpVersionEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private and reached only from Builder.build; it overwrites all thirteen fields, so the
     * builder's defaults decide the values and not the field initialisers.
     */
    private Net(final Builder builder) {
        this.id = builder.id;
        this.netId = builder.netId;
        this.privateIp = builder.privateIp;
        this.cidr = builder.cidr;
        this.ipVersion = builder.ipVersion;
        this.index = builder.index;
        this.external = builder.external;
        this.publicIp = builder.publicIp;
        this.qos = builder.qos;
        this.security = builder.security;
        this.portId = builder.portId;
        this.macAddress = builder.macAddress;
        this.defaultRouter = builder.defaultRouter;
    }

    /**
     * Defaults here mirror the field initialisers, with external starting false; each setter
     * stores its argument and returns this builder for chaining.
     */
    public static class Builder {
        private String id = null;
        private String netId = null;
        private String privateIp = null;
        private String cidr = null;
        private IpVersionEnum ipVersion = null;
        private Integer index = null;
        private Boolean external = false;
        private String publicIp = null;
        private QoS qos = null;
        private Acl security = null;
        private String portId = null;
        private String macAddress = null;
        private Boolean defaultRouter = null;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder netId(String netId) {
            this.netId = netId;
            return this;
        }

        public Builder privateIp(String privateIp) {
            this.privateIp = privateIp;
            return this;
        }

        public Builder cidr(String cidr) {
            this.cidr = cidr;
            return this;
        }

        /**
         * Takes the enum, so code holding the text form converts it first with
         * IpVersionEnum.fromValue, which may return null.
         */
        public Builder ipVersion(IpVersionEnum ipVersion) {
            this.ipVersion = ipVersion;
            return this;
        }

        public Builder index(Integer index) {
            this.index = index;
            return this;
        }

        public Builder external(Boolean external) {
            this.external = external;
            return this;
        }

        public Builder publicIp(String publicIp) {
            this.publicIp = publicIp;
            return this;
        }

        public Builder qos(QoS qos) {
            this.qos = qos;
            return this;
        }

        public Builder security(Acl security) {
            this.security = security;
            return this;
        }

        public Builder portId(String portId) {
            this.portId = portId;
            return this;
        }

        public Builder macAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public Builder defaultRouter(Boolean defaultRouter) {
            this.defaultRouter = defaultRouter;
            return this;
        }

        /**
         * Each call yields a new Net from the builder's current values; nothing is validated, so,
         * for example, cidr and ipVersion need not agree.
         */
        public Net build() {
            return new Net(this);
        }
    }


    public String getId() {
        return id;
    }

    public String getNetId() {
        return netId;
    }

    public String getPrivateIp() {
        return privateIp;
    }

    public String getCidr() {
        return cidr;
    }

    public IpVersionEnum getIpVersion() {
        return ipVersion;
    }

    public Integer getIndex() {
        return index;
    }

    /**
     * Returns the boxed flag, which is null if the builder was given null; unboxing it directly
     * would then throw a NullPointerException.
     */
    public Boolean getExternal() {
        return external;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public QoS getQos() {
        return qos;
    }

    public Acl getSecurity() {
        return security;
    }
    public String getPortId() {
        return portId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Null when never set, so callers test it before unboxing.
     */
    public Boolean getDefaultRouter() {
        return defaultRouter;
    }

}
