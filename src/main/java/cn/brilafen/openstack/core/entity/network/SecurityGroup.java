/*
 * Security group entity extending ModelEntity, whose name and description map to same-named JSON
 * keys. An instance comes either from the public no-argument constructor, usable by Jackson for
 * deserialization, or from the fluent Builder. The class exposes only getters for its two fields.
 */
package cn.brilafen.openstack.core.entity.network;

import cn.brilafen.openstack.core.entity.ModelEntity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SecurityGroup extends ModelEntity {


    @JsonProperty("name")
    private String name = null;

    @JsonProperty("description")
    private String description = null;

    public SecurityGroup() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Reachable only through Builder.build, which copies the builder's current name and
     * description. Each build call makes a new instance, so one Builder can yield several groups
     * with equal fields.
     */
    private SecurityGroup(Builder builder) {
        this.name = builder.name;
        this.description = builder.description;
    }

    public static class Builder {


        private String name = null;
        private String description = null;


        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public SecurityGroup build() {
            return new SecurityGroup(this);
        }

    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

}
