/*
 * Carries one container's resource statistics: a name, CPU and memory figures as floats, and block
 * and network I/O as raw strings. Instances come either from the Builder, whose values the private
 * constructor copies field by field, or from Jackson, which can use the private no-argument
 * constructor and fill fields by the JSON keys declared on them. After that, only the getters and
 * toString read them.
 */
package cn.brilafen.openstack.core.entity.container;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import org.openstack4j.model.ModelEntity;

/**
 * docker stats info
 *
 */
public class AppContainerStatsInfo implements ModelEntity {

	@JsonProperty("CONTAINER")
    private String name;

    /**
     * The JSON key contains a space and a percent sign, and the incoming key must match it exactly
     * for the value to bind.
     */
    @JsonProperty("CPU %")
    private float cpu;

    @JsonProperty("MEM USAGE(MiB)")
    private float memUsage;

    @JsonProperty("MEM LIMIT(MiB)")
    private float memLimit;
    
    @JsonProperty("MEM %")
	private float mem;  
	
	/**
	 * Kept as the raw string, and nothing in this class parses it.
	 */
	@JsonProperty("BLOCK I/O(B)")
	private String block;  
	
	@JsonProperty("NET I/O(B)")
	private String net;  



	private AppContainerStatsInfo() {

	}
	
	

	public static Builder builder() {
		return new Builder();
	}

	private AppContainerStatsInfo(Builder builder) {
		this.name = builder.name;
		this.cpu = builder.cpu;
		this.memUsage = builder.memUsage;
		this.memLimit = builder.memLimit;
		this.mem = builder.mem;
		this.block = builder.block;
		this.net = builder.net;
	}



	public static class Builder {
		
		private String name;

	    /**
	     * Primitive floats default to 0.0, so a figure never set on the builder reads back as 0.0
	     * rather than as absent; for example builder().name("web").build().getCpu() returns 0.0.
	     */
	    private float cpu;

	    private float memUsage;

	    private float memLimit;
	    
	    private float mem;

	    private String block;

	    private String net;

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public Builder cpu(float cpu) {
			this.cpu = cpu;
			return this;
		}
		
		public Builder memUsage(float memUsage) {
			this.memUsage = memUsage;
			return this;
		}
		
		public Builder memLimit(float memLimit) {
			this.memLimit = memLimit;
			return this;
		}
		
		public Builder mem(float mem) {
			this.mem = mem;
			return this;
		}
		
		
		public Builder block(String block) {
			this.block = block;
			return this;
		}
		
		
		public Builder net(String net) {
			this.net = net;
			return this;
		}

		public AppContainerStatsInfo build() {
			return new AppContainerStatsInfo(this);
		}
		
	}
    
	
	public  String getName() {
		return name;
	}

	public  float getCpu() {
		return cpu;
	}

	public  float getMemUsage() {
		return memUsage;
	}

	public  float getMemLimit() {
		return memLimit;
	}

	public  float getMem() {
		return mem;
	}

	public  String getBlock() {
		return block;
	}

	public  String getNet() {
		return net;
	}


	/**
	 * Prints mem before memLimit, which differs from the field order.
	 */
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
				.add("name", name).add("cpu", cpu)
				.add("memUsage", memUsage).add("mem", mem)
				.add("memLimit", memLimit).add("block", block)
				.add("net", net)
				.toString();
	}
    
}
