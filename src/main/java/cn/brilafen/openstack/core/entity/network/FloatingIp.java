/*
 * Holds one floating IP record as string fields. They are written once, either left null by the
 * public no-argument constructor or copied from a Builder, and are then only read through getters.
 * Callers chain Builder setters in any order and finish with build(); any field whose setter was
 * never called stays null. Unlike the other entities here, building sets no identifier on the
 * inherited base, and no field carries a JSON name annotation.
 */
package cn.brilafen.openstack.core.entity.network;

import cn.brilafen.openstack.core.entity.ModelEntity;

public class FloatingIp extends ModelEntity {

    private String routerId = null;

    private String networkId = null;

    private String networkName = null;

    private String floatingIpAddress = null;

    private String fixIpAddress = null;

    private String portId = null;

    private String status= null;

    private  String description;

    /**
     * Leaves every field null, and because the class has no setters, those nulls are what the
     * getters return.
     */
    public FloatingIp(){

    }
    public static Builder builder(){return new Builder();}
    /**
     * Copies the eight builder values one to one with no checks, so blank or null strings pass
     * straight through.
     */
    private FloatingIp(Builder builder){
        this.routerId = builder.routerId;
        this.networkId= builder.networkId;
        this.networkName=builder.networkName;
        this.floatingIpAddress = builder.floatingIpAddress;
        this.fixIpAddress = builder.fixIpAddress;
        this.portId = builder.portId;
        this.status=builder.status;
        this.description=builder.description;
    }

    /**
     * Each setter overwrites the value it holds and returns the same builder, so the last call for
     * a field wins.
     */
    public static class Builder{
        private String routerId = null;

        private String networkId = null;

        private String networkName = null;

        private String floatingIpAddress = null;

        private String fixIpAddress = null;

        private String portId = null;

        private String status= null;

        private  String description;



        public Builder routerId(String routerId){
            this.routerId = routerId;
            return this;
        }
        public Builder networkId(String networkId){
            this.networkId = networkId;
            return this;
        }
        public Builder networkName(String networkName){
            this.networkName = networkName;
            return this;
        }
        public Builder floatingIpAddress(String floatingIpAddress){
            this.floatingIpAddress = floatingIpAddress;
            return this;
        }
        public Builder fixIpAddress(String fixIpAddress){
            this.fixIpAddress = fixIpAddress;
            return this;
        }
        public Builder portId(String portId){
            this.portId = portId;
            return this;
        }
        public Builder status(String status){
            this.status = status;
            return this;
        }
        public Builder description(String description){
            this.description = description;
            return this;
        }

        /**
         * Creates a fresh instance from the builder's current values on every call. One builder
         * can therefore produce several objects, and setters called later do not change objects
         * already built.
         */
        public FloatingIp build(){
            return new FloatingIp(this);
        }

    }

    public String getRouterId() {
        return routerId;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getFloatingIpAddress() {
        return floatingIpAddress;
    }

    public String getFixIpAddress() {
        return fixIpAddress;
    }

    public String getPortId() {
        return portId;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

}
