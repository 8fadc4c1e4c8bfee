/*
 * Holds one address of a server: the network name, address type, the address itself, the MAC and a
 * numeric version. Each field carries an explicit JSON key. Instances come only through Builder,
 * whose chained setters collect values that build() passes to the private constructor, and any
 * value never set stays null.
 */
package cn.brilafen.openstack.core.entity.compute;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ServerAddress {

    @JsonProperty("network")
    private String network = null;

    @JsonProperty("type")
    private String type = null;

    @JsonProperty("addr")
    private String addr = null;

    @JsonProperty("mac")
    private String mac = null;

    /**
     * An Integer rather than an int, so an absent version stays null instead of turning into 0.
     */
    @JsonProperty("version")
    private Integer version = null;

    public static Builder builder(){return new ServerAddress.Builder();}

    private ServerAddress(Builder builder){
        network=builder.network;
        type=builder.type;
        addr=builder.addr;
        mac=builder.mac;
        version = builder.version;
    }

    /**
     * No value is required, and each build() call makes a fresh ServerAddress from the builder's
     * current values.
     */
    public static class Builder{

        private String network = null;
        private String type = null;
        private String addr = null;
        private String mac = null;
        private Integer version = null;

        public  Builder network(String network){
            this.network = network;
            return this;
        }

        public  Builder type(String type){
            this.type = type;
            return this;
        }
        public  Builder addr(String addr){
            this.addr = addr;
            return this;
        }
        public  Builder mac(String mac){
            this.mac = mac;
            return this;
        }
        public  Builder version(Integer version){
            this.version = version;
            return this;
        }

        public ServerAddress build(){
            return new ServerAddress(this);
        }

    }

    public String getNetwork() {
        return network;
    }

    public String getType() {
        return type;
    }

    public String getAddr() {
        return addr;
    }

    public String getMac() {
        return mac;
    }

    public Integer getVersion() {
        return version;
    }
}
