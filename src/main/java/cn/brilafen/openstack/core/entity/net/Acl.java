/*
 * Holds an access-control entry made of an id, a name and a list of security group rules, each
 * mapped to a JSON key through @JsonProperty. Instances come from builder() and chained Builder
 * calls ending in build(). Unlike the other entities in this package, each field also has a
 * setter, so a built Acl can still be changed.
 */
package cn.brilafen.openstack.core.entity.net;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Acl {
    @JsonProperty("id")
    private String id = null;
    @JsonProperty("name")
    private String name = null;
    /**
     * Both the builder and setSecurityGroupRules store the given list reference as is; the field
     * is null until one of them sets it.
     */
    @JsonProperty("security_group_rules")
    private List<AclSecurityGroupRules> securityGroupRules = null;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so outside code gets an Acl only from Builder.build.
     */
    private Acl(final Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.securityGroupRules = builder.securityGroupRules;
    }

    /**
     * Each setter stores one value and returns this builder for chaining; unset values stay null.
     */
    public static class Builder {
        private String id = null;
        private String name = null;
        private List<AclSecurityGroupRules> securityGroupRules = null;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder securityGroupRules(List<AclSecurityGroupRules> securityGroupRules) {
            this.securityGroupRules = securityGroupRules;
            return this;
        }

        /**
         * Each call yields a new Acl with the builder's current values.
         */
        public Acl build() {
            return new Acl(this);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AclSecurityGroupRules> getSecurityGroupRules() {
        return securityGroupRules;
    }

    public void setSecurityGroupRules(List<AclSecurityGroupRules> securityGroupRules) {
        this.securityGroupRules = securityGroupRules;
    }

}
