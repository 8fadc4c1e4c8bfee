/*
 * Represents a VPN connection record with its router, CIDR, credentials, active connection count,
 * status and admin flag. It implements the openstack4j ModelEntity interface rather than the
 * project's own base class. Both constructors are private, so code here creates it through Builder
 * and reads values through getters only. Status is held as StatusEnum, which writes itself to JSON
 * as its text and maps incoming text back. OpenConnects wraps a list of these records read from an
 * openconnects JSON array.
 */
package cn.brilafen.openstack.core.entity.network;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.List;

import org.openstack4j.model.ModelEntity;
import org.openstack4j.openstack.common.ListResult;

public class VpnConnect implements ModelEntity {

    @JsonProperty("name")
    private String name = null;

    @JsonProperty("router_id")
    private String routerId = null;

    @JsonProperty("cidr")
    private String cidr = null;

    @JsonProperty("user")
    private String user = null;

    @JsonProperty("password")
    private String password = null;

    /**
     * This is an Integer so that an unknown count stays null rather than becoming zero.
     */
    @JsonProperty("active_connect_num")
    private Integer activeConnectNum = null;

    @JsonProperty("status")
    private StatusEnum status = null;

    @JsonProperty("admin_state_up")
    private Boolean adminStateUp = null;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Takes no arguments and sets nothing, leaving every field null.
     */
    private VpnConnect() {
    }

    private VpnConnect(Builder builder) {
        this.name = builder.name;
        this.routerId = builder.routerId;
        this.cidr = builder.cidr;
        this.user = builder.user;
        this.password = builder.password;
        this.activeConnectNum = builder.activeConnectNum;
        this.status = builder.status;
        this.adminStateUp = builder.adminStateUp;
    }

    /**
     * Setters overwrite their value and return this builder for chaining, and build() makes a new
     * record from the current values on each call.
     */
    public static class Builder {
        private String name = null;

        private String routerId = null;

        private String cidr = null;

        private String user = null;

        private String password = null;

        private Integer activeConnectNum = null;

        private StatusEnum status = null;

        private Boolean adminStateUp = null;

        public Builder name(String name) {
            this.name = name;
            return this;
        }


        public Builder routerId(String routerId) {
            this.routerId = routerId;
            return this;
        }

        public Builder cidr(String cidr) {
            this.cidr = cidr;
            return this;
        }

        public Builder user(String user) {
            this.user = user;
            return this;
        }
        public Builder password(String password) {
            this.password = password;
            return this;
        }
        public Builder activeConnectNum(Integer activeConnectNum) {
            this.activeConnectNum = activeConnectNum;
            return this;
        }
        public Builder status(StatusEnum status) {
            this.status = status;
            return this;
        }

        public Builder adminStateUp(Boolean adminStateUp) {
            this.adminStateUp = adminStateUp;
            return this;
        }

        public VpnConnect build() {
            return new VpnConnect(this);
        }
    }

    public String getName() {
        return name;
    }

    public String getRouterId() {
        return routerId;
    }

    public String getCidr() {
        return cidr;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public Integer getActiveConnectNum() {
        return activeConnectNum;
    }

    public StatusEnum getStatus() {
        return status;
    }

    public Boolean getAdminStateUp() {
        return adminStateUp;
    }

    public static enum StatusEnum {

        ACTIVE("ACTIVE"), DOWN("DOWN"), PENDING_CREATE("PENDING_CREATE"), PENDING_UPDATE("PENDING_UPDATE"), DELETING("DELETING"), DELETED("DELETED"), DELETE_ERROR("DELETE_ERROR"), UNRECOGNIZED("UNRECOGNIZED");

        private String value;

        StatusEnum(String value) { this.value = value; }

        /**
         * Marked as the JSON value, so each constant is written as its stored text; for example,
         * PENDING_CREATE is written as "PENDING_CREATE".
         */
        @Override
        @JsonValue
        public String toString() { return String.valueOf(this.value); }

        /**
         * Jackson uses this to turn incoming text into a constant. It compares the text with each
         * constant's stored value and returns the first exact match. The comparison is
         * case-sensitive, so "active" gives UNRECOGNIZED, and null or any unknown text also falls
         * through to UNRECOGNIZED instead of failing.
         */
        @JsonCreator
        public static StatusEnum fromValue(String text) {
            for (StatusEnum b : StatusEnum.values()) {
                if (String.valueOf(b.value).equals(text)) { return b; } }
            return UNRECOGNIZED;
        }

    }

    public static class OpenConnects extends ListResult<VpnConnect> {

        private static final long serialVersionUID = 1L;

        /**
         * Filled from the openconnects JSON array. value() hands this list back, and it is null
         * when that array was absent.
         */
        @JsonProperty("openconnects")
        private List<VpnConnect> openConnects;

        @Override
        public List<VpnConnect> value() {
            return openConnects;
        }

    }

}
