/*
 * Holds a block-storage volume as fields that are set once through a nested Builder and then only
 * read. Each field maps to its snake_case JSON key and may be null. Callers chain Builder setters
 * in any order, then build() copies the builder's current values into a new Volume that exposes
 * getters only.
 */
package cn.brilafen.openstack.core.entity.volume;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Volume {

    @JsonProperty("id")
    private String id = null;

    @JsonProperty("name")
    private String name = null;

    @JsonProperty("description")
    private String description = null;

    @JsonProperty("size")
    private Integer size = null;

    @JsonProperty("bootable")
    private Boolean bootable = null;

    @JsonProperty("encrypted")
    private Boolean encrypted = null;

    /**
     * The Java name differs from the JSON key image_ref; the annotation is what ties the two
     * together.
     */
    @JsonProperty("image_ref")
    private String imageRef = null;

    @JsonProperty("multiattach")
    private Boolean multiattach = null;

    @JsonProperty("status")
    private VolumeStatus status = null;

    /**
     * Each call returns a fresh builder, so separate volumes never share one.
     */
    public static Builder builder(){return new Volume.Builder();}

    /**
     * Only the builder reaches this constructor, and it copies every field one by one. A field
     * added to both classes must also be copied here, or it stays null.
     */
    private Volume(Builder builder){
        id=builder.id;
        name=builder.name;
        description=builder.description;
        size=builder.size;
        bootable=builder.bootable;
        encrypted=builder.encrypted;
        imageRef=builder.imageRef;
        multiattach=builder.multiattach;
        status=builder.status;
    }

    /**
     * Properties the caller never sets keep their null default, so a built Volume carries null for
     * each of them.
     */
    public static class Builder{

        private String id = null;
        private String name = null;
        private String description = null;
        private Integer size = null;
        private Boolean bootable = null;
        private Boolean encrypted = null;
        private String imageRef = null;
        private Boolean multiattach = null;
        private VolumeStatus status = null;

        /**
         * Each setter stores its argument, null included, and returns the same builder for
         * chaining. A second call to the same setter overwrites the first value.
         */
        public  Builder id(String id){
            this.id = id;
            return this;
        }

        public  Builder name(String name){
            this.name = name;
            return this;
        }

        public  Builder description(String description){
            this.description = description;
            return this;
        }

        public  Builder size(Integer size){
            this.size = size;
            return this;
        }

        public  Builder bootable(Boolean bootable){
            this.bootable = bootable;
            return this;
        }

        public  Builder encrypted(Boolean encrypted){
            this.encrypted = encrypted;
            return this;
        }

        public  Builder imageRef(String imageRef){
            this.imageRef = imageRef;
            return this;
        }

        public  Builder multiattach(Boolean multiattach){
            this.multiattach = multiattach;
            return this;
        }

        public  Builder status(VolumeStatus status){
            this.status = status;
            return this;
        }

        /**
         * May be called more than once. Each call yields a distinct Volume holding the builder's
         * values at that moment, so changing the builder afterwards leaves volumes already built
         * unchanged.
         */
        public Volume build(){
            return new Volume(this);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The size is boxed and may be null, so unboxing it without a check throws
     * NullPointerException.
     */
    public Integer getSize() {
        return size;
    }

    public Boolean getBootable() {
        return bootable;
    }

    public Boolean getEncrypted() {
        return encrypted;
    }

    public String getImageRef() {
        return imageRef;
    }

    public Boolean getMultiattach() {
        return multiattach;
    }

    public VolumeStatus getStatus() {
        return status;
    }
}
