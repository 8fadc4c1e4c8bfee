/*
 * Model of a flavor's sizing and access fields, each bound by @JsonProperty to a JSON key. An
 * instance comes either from the public no-argument constructor, which leaves every field null, or
 * from the Builder, whose build() hands itself to the private constructor that copies each field.
 * There are no setters, so a constructed object's fields do not change afterwards.
 */
package cn.brilafen.openstack.core.entity.compute;

import cn.brilafen.openstack.core.entity.ModelEntity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This is a model class for Flavor object.
 */

public class Flavor extends ModelEntity {


    @JsonProperty(value = "name")
    private String name = null;

    @JsonProperty(value = "ram")
    private Integer ram = null;

    @JsonProperty(value = "vcpus")
    private Integer vcpus = null;

    @JsonProperty(value = "disk")
    private Integer disk = null;

    @JsonProperty(value = "cdrom")
    private String cdrom = null;

    @JsonProperty(value = "ephemeral")
    private Integer ephemeral = null;

    @JsonProperty(value = "swap")
    private Integer swap = null;

    /**
     * Bound to the snake_case key rxtx_factor and held as a whole number.
     */
    @JsonProperty(value = "rxtx_factor")
    private Integer rxtxFactor = null;

    /**
     * Bound to the key is_public; its getter is named getPublic, without the is prefix.
     */
    @JsonProperty(value = "is_public")
    private Boolean isPublic = null;


    /**
     * Allows an empty instance, as Jackson's default deserialization needs; every field stays
     * null.
     */
    public Flavor() {
    }

    public static Builder builder() {
        return new Builder();
    }

    private Flavor(Builder builder) {
        this.name = builder.name;
        this.ram = builder.ram;
        this.vcpus = builder.vcpus;
        this.disk = builder.disk;
        this.cdrom = builder.cdrom;
        this.ephemeral = builder.ephemeral;
        this.swap = builder.swap;
        this.rxtxFactor = builder.rxtxFactor;
        this.isPublic = builder.isPublic;
    }


    /**
     * Each setter stores one value and returns the same builder so calls can be chained; any field
     * never set reaches the Flavor as null.
     */
    public static class Builder {

        private String name = null;
        private Integer ram = null;
        private Integer vcpus = null;
        private Integer disk = null;
        private String cdrom = null;
        private Integer ephemeral = null;
        private Integer swap = null;
        private Integer rxtxFactor = null;
        private Boolean isPublic = null;
        public Builder(){}

        public Builder name(String name) {
            this.name = name;
            return this;
        }
        public Builder ram(Integer ram) {
            this.ram = ram;
            return this;
        }
        public Builder vcpus(Integer vcpus) {
            this.vcpus = vcpus;
            return this;
        }
        public Builder disk(Integer disk) {
            this.disk = disk;
            return this;
        }
        public Builder cdrom(String cdrom) {
            this.cdrom = cdrom;
            return this;
        }
        public Builder ephemeral(Integer ephemeral) {
            this.ephemeral = ephemeral;
            return this;
        }
        public Builder swap(Integer swap) {
            this.swap = swap;
            return this;
        }
        public Builder rxtxFactor(Integer rxtxFactor) {
            this.rxtxFactor = rxtxFactor;
            return this;
        }
        /**
         * Takes a primitive boolean that is boxed when stored, so the only way to leave isPublic
         * null is not to call this; passing a null Boolean throws when it is unboxed.
         */
        public Builder isPublic(boolean isPublic) {
            this.isPublic = isPublic;
            return this;
        }
        public Flavor build() {
            return new Flavor(this);
        }
    }

    public String getName() {
        return name;
    }

    public Integer getRam() {
        return ram;
    }

    public Integer getVcpus() {
        return vcpus;
    }

    public Integer getDisk() {
        return disk;
    }

    public String getCdrom() {
        return cdrom;
    }

    public Integer getEphemeral() {
        return ephemeral;
    }

    public Integer getSwap() {
        return swap;
    }

    public Integer getRxtxFactor() {
        return rxtxFactor;
    }

    /**
     * Returns the boxed value, so callers must allow for null when the flag was never set.
     */
    public Boolean getPublic() {
        return isPublic;
    }
}
