/*
 * Holds a stack's name, status and creation time, each bound to a JSON key, and extends
 * ModelEntity. Values come only through Builder's chained setters, which build() passes to the
 * private constructor, and any value never set stays null.
 */
package cn.brilafen.openstack.core.entity.compute;

import cn.brilafen.openstack.core.entity.ModelEntity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Stack extends ModelEntity {

    @JsonProperty("name")
    private String name = null;

    @JsonProperty("status")
    private String status = null;

    /**
     * Kept as the raw text received or given, with no date parsing.
     */
    @JsonProperty("create_time")
    private String createTime = null;

    public static Builder builder(){return new Stack.Builder();}

    private Stack(Builder builder){
        name=builder.name;
        status=builder.status;
        createTime=builder.createTime;
    }

    /**
     * No field is required, and each build() call makes a new Stack from the current values.
     */
    public static class Builder{

        private String name = null;
        private String status = null;
        private String createTime = null;

        public  Builder name(String name){
            this.name = name;
            return this;
        }

        public  Builder status(String status){
            this.status = status;
            return this;
        }

        public  Builder createTime(String createTime){
            this.createTime = createTime;
            return this;
        }

        public Stack build(){
            return new Stack(this);
        }
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
