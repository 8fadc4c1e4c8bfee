/*
 * Describes a port attached to a server interface: its fixed IP list, MAC address, network id,
 * port id and state, each bound to a snake_case JSON key. The outer class and the nested FixedIp
 * are made only through their Builders, each build() copying the builder's values into a private
 * constructor. PortState turns incoming state text into a constant and falls back to UNRECOGNIZED
 * rather than failing.
 */
package cn.brilafen.openstack.core.entity.compute;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * @ClassName InterfaceAttachmentPort
 **/

public class InterfaceAttachmentPort {

    /**
     * Holds the list reference handed to the builder, not a copy, so later changes to that list
     * show through getFixedIps.
     */
    @JsonProperty("fixed_ips")
    private List<FixedIp> fixedIps;

    @JsonProperty("mac_addr")
    private String macAddr;

    @JsonProperty("net_id")
    private String netId;

    @JsonProperty("port_id")
    private String portId;

    /**
     * Deserialized by PortState.forValue, so unknown state text never fails here but becomes
     * UNRECOGNIZED.
     */
    @JsonProperty("port_state")
    private PortState portState;

    public static Builder builder() {
        return new Builder();
    }

    private InterfaceAttachmentPort(Builder builder) {
        this.fixedIps = builder.fixedIps;
        this.macAddr = builder.macAddr;
        this.netId = builder.netId;
        this.portId = builder.portId;
        this.portState = builder.portState;
    }

    /**
     * @ClassName Builder
     **/
    public static class Builder {

        private List<FixedIp> fixedIps;

        private String macAddr;

        private String netId;

        private String portId;

        private PortState portState;

        public Builder() {
        }

        /**
         * Stores the caller's list as is; a null list stays null in the built port.
         */
        public Builder fixedIps(List<FixedIp> fixedIps) {
            this.fixedIps = fixedIps;
            return this;
        }

        public Builder macAddr(String macAddr) {
            this.macAddr = macAddr;
            return this;
        }

        public Builder netId(String netId) {
            this.netId = netId;
            return this;
        }


        public Builder portId(String portId) {
            this.portId = portId;
            return this;
        }

        public Builder portState(PortState portState) {
            this.portState = portState;
            return this;
        }


        public InterfaceAttachmentPort build() {
            return new InterfaceAttachmentPort(this);
        }
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object's contents.
     */
    public List<FixedIp> getFixedIps() {
        return fixedIps;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getNetId() {
        return netId;
    }

    public String getPortId() {
        return portId;
    }

    public PortState getPortState() {
        return portState;
    }

    /**
     * State of the port; unknown values map to UNRECOGNIZED
     */
    public enum PortState {

        ACTIVE, DOWN, BUILD, ERROR, UNRECOGNIZED;

        /**
         * Matches constant names ignoring case: "active" or "Active" give ACTIVE, "deleted" gives
         * UNRECOGNIZED, and null skips the loop and also gives UNRECOGNIZED. The text
         * "unrecognized" matches the UNRECOGNIZED constant directly.
         */
        @JsonCreator
        public static PortState forValue(String value) {
            if (value != null) {
                for (PortState s : values()) {
                    if (s.name().equalsIgnoreCase(value)) {
                        return s;
                    }
                }
            }
            return UNRECOGNIZED;
        }

    }


    /**
     * @ClassName FixedIp
     **/
    public static class FixedIp {

        private static final long serialVersionUID = 1L;

        /**
         * One fixed address on the port, paired below with the id of the subnet it belongs to.
         */
        @JsonProperty("ip_address")
        private String ipAddress;

        @JsonProperty("subnet_id")
        private String subnetId;


        public static Builder builder() {
            return new Builder();
        }

        /**
         * Copies both values from the builder; like the outer class, a FixedIp can only be made
         * through build().
         */
        private FixedIp(Builder builder) {
            this.ipAddress = builder.ipAddress;
            this.subnetId = builder.subnetId;
        }

        /**
         * @ClassName Builder
         **/
        public static class Builder {

            private String ipAddress;

            private String subnetId;


            public Builder() {
            }

            public Builder ipAddress(String ipAddress) {
                this.ipAddress = ipAddress;
                return this;
            }

            public Builder subnetId(String subnetId) {
                this.subnetId = subnetId;
                return this;
            }


            public FixedIp build() {
                return new FixedIp(this);
            }
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public String getSubnetId() {
            return subnetId;
        }
    }
}
