/*
 * Models one container: its identity, status, image settings, command, CPU and memory, networks,
 * floating IP, security groups, ports and addresses. The nested Builder collects values, and
 * build() passes the builder to the private constructor, which copies every field once. After that
 * the object is read only through getters. The field annotations give the JSON keys in snake case,
 * such as status_detail and image_pull_policy.
 */
package cn.brilafen.openstack.core.entity.container;

import cn.brilafen.openstack.core.entity.net.Net;
import cn.brilafen.openstack.core.entity.network.FloatingIp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A Container model class
 *
 */
public class Container {

    @JsonProperty("id")
    private String id = null;

    @JsonProperty("status")
    private DockerStatus status = null;

    @JsonProperty("status_detail")
    private String statusDetail = null;

    @JsonProperty("name")
    private String name = null;

    @JsonProperty("image")
    private String image = null;

    @JsonProperty("image_driver")
    private String imageDriver = null;

    @JsonProperty("privileged")
    private Boolean privileged = null;

    private String cmd;
    
    @JsonProperty("image_pull_policy")
   	private String imagePullPolicy;
    
    /**
     * CPU is a Float while memory below is a String, so a caller setting memory passes text, not a
     * number.
     */
    private Float   cpu;

    @JsonProperty("memory")
    private String memory;

    @JsonProperty("nets")
    private List<Net> nets = null;

    /**
     * A single FloatingIp object, not a list, so a container holds at most one floating IP here.
     */
    @JsonProperty("float_ip")
    private FloatingIp floatIp = null;

    @JsonProperty("security_groups")
    private List<String> securityGroups = null;

    @JsonProperty("ports")
    private List<Integer> ports = null;

	@JsonProperty("address")
	private List<AppContainerAddress> address = null;

	
	public static Builder builder() {
		return new Container.Builder();
	}

	/**
	 * Lists are stored as the same references the builder held, so a list changed after build()
	 * also changes what getNets, getSecurityGroups, getPorts and getAddress return.
	 */
	private Container(Builder builder) {
		this.id = builder.id;
		this.status = builder.status;
		this.statusDetail = builder.statusDetail;
		this.name = builder.name;
		this.image = builder.image;
		this.imageDriver = builder.imageDriver;
		this.privileged = builder.privileged;
		this.cmd = builder.cmd;
		this.imagePullPolicy = builder.imagePullPolicy;
		this.cpu = builder.cpu;
		this.memory = builder.memory;
		this.nets = builder.nets;
		this.floatIp = builder.floatIp;
		this.securityGroups = builder.securityGroups;
		this.ports = builder.ports;
		this.address = builder.address;
	}

	/**
	 * Every Builder field starts null, so any value never set stays null on the built Container;
	 * for example builder().id("c1").name("web").build() gives a Container whose getImage() and
	 * getCpu() return null.
	 */
	public static class Builder {
		
	    private String id = null;

	    private DockerStatus status = null;

	    private String statusDetail = null;

	    private String name = null;

	    private String image = null;

	    private String imageDriver = null;

	    private Boolean privileged = null;
    private String cmd;

    private String imagePullPolicy;

    private Float   cpu;

    private String memory;

    private List<Net> nets = null;

    private FloatingIp floatIp = null;

    private List<String> securityGroups = null;

    private List<Integer> ports = null;
	 private List<AppContainerAddress> address = null;
	 
		public Builder id(String id) {
			this.id = id;
			return this;
		}

		public Builder status(DockerStatus status) {
			this.status = status;
			return this;
		}
		
		public Builder statusDetail(String statusDetail) {
			this.statusDetail = statusDetail;
			return this;
		}
		
		public Builder name(String name) {
			this.name = name;
			return this;
		}
		
		public Builder image(String image) {
			this.image = image;
			return this;
		}
		
		public Builder imageDriver(String imageDriver) {
			this.imageDriver = imageDriver;
			return this;
		}
		
		public Builder privileged(Boolean privileged) {
			this.privileged = privileged;
			return this;
		}
		
		public Builder cmd(String cmd) {
			this.cmd = cmd;
			return this;
		}
		
		
		public Builder imagePullPolicy(String imagePullPolicy) {
			this.imagePullPolicy = imagePullPolicy;
			return this;
		}
		
		
		public Builder cpu(Float cpu) {
			this.cpu = cpu;
			return this;
		}
		
		
		public Builder memory(String memory) {
			this.memory = memory;
			return this;
		}
		
		
		public Builder nets(List<Net> nets) {
			this.nets = nets;
			return this;
		}
		
		
		public Builder floatIp(FloatingIp floatIp) {
			this.floatIp = floatIp;
			return this;
		}
		
		
		public Builder securityGroups(List<String> securityGroups) {
			this.securityGroups = securityGroups;
			return this;
		}
		
		public Builder ports(List<Integer> ports) {
			this.ports = ports;
			return this;
		}
		
		public Builder address(List<AppContainerAddress> address) {
			this.address = address;
			return this;
		}
		
		/**
		 * Each call makes a new Container from the builder's current values, so one builder can
		 * produce several containers that share any lists passed in.
		 */
		public Container build() {
			return new Container(this);
		}
	}
	
	public String getId() {
		return id;
	}

	public DockerStatus getStatus() {
		return status;
	}

	public String getStatusDetail() {
		return statusDetail;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getImageDriver() {
		return imageDriver;
	}

	/**
	 * Returns a Boolean wrapper that is null when unset, and unboxing it to boolean throws
	 * NullPointerException.
	 */
	public Boolean getPrivileged() {
		return privileged;
	}

	public String getCmd() {
		return cmd;
	}

	public String getImagePullPolicy() {
		return imagePullPolicy;
	}

	public Float getCpu() {
		return cpu;
	}

	public String getMemory() {
		return memory;
	}

	public List<Net> getNets() {
		return nets;
	}

	public FloatingIp getFloatIp() {
		return floatIp;
	}

	public List<String> getSecurityGroups() {
		return securityGroups;
	}

	public List<Integer> getPorts() {
		return ports;
	}

	public List<AppContainerAddress> getAddress() {
		return address;
	}
	   
	   
    
}
