/*
 * Describes a snapshot by name, size and a status drawn from a fixed set of text values, and
 * extends ModelEntity. Instances come only from Builder, whose chained setters feed the private
 * constructor. The nested StatusEnum serializes each constant as its text through toString() and
 * reads it back through fromValue(), which Jackson uses for the status field.
 */
package cn.brilafen.openstack.core.entity.compute;

import cn.brilafen.openstack.core.entity.ModelEntity;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

public class Snapshot extends ModelEntity {

    @JsonProperty("name")
    private String name = null;

    @JsonProperty("size")
    private Integer size = null;

    /**
     * Stored as a StatusEnum, so Jackson converts the JSON text through StatusEnum.fromValue()
     * rather than keeping the raw string.
     */
    @JsonProperty("status")
    private StatusEnum status = null;

    public static Builder builder(){return new Snapshot.Builder();}

    private Snapshot(Builder builder){
        name=builder.name;
        size=builder.size;
        status=builder.status;
    }

    public static class Builder{

        private String name = null;
        private Integer size = null;
        private StatusEnum status = null;

        public  Builder name(String name){
            this.name = name;
            return this;
        }

        public  Builder size(Integer size){
            this.size = size;
            return this;
        }

        public  Builder status(StatusEnum status){
            this.status = status;
            return this;
        }

        public Snapshot build(){
            return new Snapshot(this);
        }
    }

    public String getName() {
        return name;
    }

    public Integer getSize() {
        return size;
    }

    public StatusEnum getStatus() {
        return status;
    }

    /**
     * Each constant's text is identical to its own name, for example IN_USE has the text "IN_USE".
     */
    public enum StatusEnum{

        AVAILABLE("AVAILABLE"),ATTACHING("ATTACHING"),
        BACKING_UP("BACKING_UP"),CREATING("CREATING"),
        DELETING("DELETING"),DOWNLOADING("DOWNLOADING"),
        UPLOADING("UPLOADING"),ERROR("ERROR"),
        ERROR_DELETING("ERROR_DELETING"),
        ERROR_RESTORING("ERROR_RESTORING"),
        IN_USE("IN_USE"),RESTORING_BACKUP("RESTORING_BACKUP"),
        DETACHING("DETACHING"),UNRECOGNIZED("UNRECOGNIZED");

        private String value;

        StatusEnum(String value){
            this.value = value;

        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Compares the text exactly and case-sensitively against each constant's value, in
         * declaration order. For example "ERROR" returns ERROR, but "error" matches nothing.
         */
        @JsonCreator
        public static StatusEnum fromValue(String text) {
            for (StatusEnum b : StatusEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            // Text that matches no constant, including null, yields null rather than UNRECOGNIZED.
            return null;
        }
    }
}
