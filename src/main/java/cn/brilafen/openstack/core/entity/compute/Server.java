/*
 * Holds one compute server's details as a Jackson-mapped data object that extends ModelEntity.
 * Each field is bound to a snake_case JSON key through @JsonProperty, except failure and
 * serverStatus. Jackson creates instances through the public no-argument constructor, while code
 * builds them through Builder. Builder's setters each store one value and return the same builder,
 * so calls chain until build() hands everything to the private constructor. The class has getters
 * but no setters, so its fields are set only at construction or by Jackson.
 */
package cn.brilafen.openstack.core.entity.compute;

import cn.brilafen.openstack.core.entity.ModelEntity;
import cn.brilafen.openstack.core.entity.network.Port;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Server extends ModelEntity {

    @JsonProperty("name")
    private String name = null;

    @JsonProperty("image_id")
    private String imageId = null;

    @JsonProperty("image")
    private String image = null;


    @JsonProperty("flavor_id")
    private String flavorId;

    @JsonProperty("flavor")
    private Flavor flavor = null;

    @JsonProperty("security_groups")
    private List<String> securityGroups = null;

    @JsonProperty("address")
    private List<ServerAddress> address = null;

    @JsonProperty("host_ip")
    private String hostIp = null;

    @JsonProperty("running_time")
    private String runningTime = null;

    @JsonProperty("task_state")
    private String taskState = null;

    @JsonProperty("power_state")
    private String powerState = null;

    /**
     * A typed form of the power state, kept apart from the powerState string; nothing here keeps
     * the two in agreement.
     */
    @JsonProperty("power_state_type")
    private PowerStateType powerStateType = null;

    @JsonProperty("status")
    private String status = null;

    @JsonProperty("fault")
    private String fault = null;

    @JsonProperty("ports")
    private List<Port> ports = null;

    @JsonProperty("links")
    private List<Link> links;

    @JsonProperty("keypair_name")
    private String keypairName = null;

    private Failure failure;

    private ServerStatus serverStatus;
    /**
     * Leaves every field null. Jackson needs this no-argument constructor to create an instance
     * before it fills the annotated fields.
     */
    public Server(){

    }
    public static Builder builder(){return new Builder();}

    /**
     * Copies references only, so the Server shares the very List objects given to the builder, and
     * later changes to those lists show through the getters. Any value never set on the builder
     * stays null here.
     */
    private Server(Builder builder){
        name=builder.name;
        imageId=builder.imageId;
        image=builder.image;
        flavorId = builder.flavorId;
        flavor = builder.flavor;
        securityGroups = builder.securityGroups;
        address = builder.address;
        hostIp = builder.hostIp;
        runningTime = builder.runningTime;
        taskState = builder.taskState;
        powerState = builder.powerState;
        status = builder.status;
        fault = builder.fault;
        ports  = builder.ports;
        links = builder.links;
        keypairName = builder.keypairName;
        failure = builder.failure;
        powerStateType = builder.powerStateType;
        serverStatus = builder.serverStatus;
    }

    /**
     * No field is required or checked, so build() succeeds even with nothing set. The builder
     * stays usable afterwards: each build() call makes a new Server from the builder's current
     * values, and those Servers share the same list objects.
     */
    public static class Builder{

        private String name = null;
        private String imageId = null;
        private String image = null;
        private String flavorId;

        private Flavor flavor = null;

        private List<String> securityGroups = null;

        private List<ServerAddress> address = null;

        private String hostIp = null;

        private String runningTime = null;

        private String taskState = null;

        private String powerState = null;

        private String status = null;

        private String fault = null;

        private List<Port> ports = null;
        private List<Link> links;
        private Failure failure;
        private String keypairName = null;
        private PowerStateType powerStateType = null;
        private ServerStatus serverStatus;

        public  Builder name(String name){
            this.name = name;
            return this;
        }

        public  Builder image(String image){
            this.image = image;
            return this;
        }
        public  Builder imageId(String imageId){
            this.imageId = imageId;
            return this;
        }
        public  Builder flavorId(String flavorId){
            this.flavorId = flavorId;
            return this;
        }
        public  Builder flavor(Flavor flavor){
            this.flavor = flavor;
            return this;
        }
        public  Builder securityGroups(List<String> securityGroups){
            this.securityGroups = securityGroups;
            return this;
        }
        public  Builder address(List<ServerAddress> address){
            this.address = address;
            return this;
        }
        public  Builder hostIp(String hostIp){
            this.hostIp = hostIp;
            return this;
        }
        public  Builder runningTime(String runningTime){
            this.runningTime = runningTime;
            return this;
        }
        public  Builder taskState(String taskState){
            this.taskState = taskState;
            return this;
        }
        public  Builder powerState(String powerState){
            this.powerState = powerState;
            return this;
        }
        public  Builder status(String status){
            this.status = status;
            return this;
        }
        public  Builder fault(String fault){
            this.fault = fault;
            return this;
        }
        public  Builder ports(List<Port> ports){
            this.ports = ports;
            return this;
        }
        public  Builder links(List<Link> links){
            this.links = links;
            return this;
        }
        public  Builder keypairName(String keypairName){
            this.keypairName = keypairName;
            return this;
        }
        public  Builder failure(Failure failure){
            this.failure = failure;
            return this;
        }
        public  Builder powerStateType(PowerStateType powerStateType){
            this.powerStateType = powerStateType;
            return this;
        }
        public  Builder serverStatus(ServerStatus serverStatus){
            this.serverStatus = serverStatus;
            return this;
        }

        /**
         * Passes this builder to the private constructor, which reads its fields directly.
         */
        public Server build(){
            return new Server(this);
        }

    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Flavor getFlavor() {
        return flavor;
    }

    /**
     * Returns the stored list itself, or null if none was set, so changes made through it alter
     * this Server.
     */
    public List<String> getSecurityGroups() {
        return securityGroups;
    }

    public List<ServerAddress> getAddress() {
        return address;
    }

    public String getHostIp() {
        return hostIp;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public String getTaskState() {
        return taskState;
    }

    public String getPowerState() {
        return powerState;
    }

    public String getStatus() {
        return status;
    }

    public String getFault() {
        return fault;
    }

    public List<Port> getPorts() {
        return ports;
    }

    public String getImageId() {
        return imageId;
    }

    public String getFlavorId() {
        return flavorId;
    }

    public List<Link> getLinks() {
        return links;
    }

    public String getKeypairName() {
        return keypairName;
    }

    public Failure getFailure() {
        return failure;
    }

    /**
     * Returns only what was given to the builder or read from power_state_type; it is not derived
     * from getPowerState().
     */
    public PowerStateType getPowerStateType() {
        return powerStateType;
    }

    public ServerStatus getServerStatus() {
        return serverStatus;
    }
}
