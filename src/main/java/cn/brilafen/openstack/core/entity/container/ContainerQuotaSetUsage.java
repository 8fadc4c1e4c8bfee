/*
 * Reports container quota usage as four limit and in-use pairs, for disk, CPU, containers and
 * memory. Each value is an Integer bound to a snake-case JSON key such as cpu_limit or cpu_in_use.
 * Values are set through the Builder and copied once by the private constructor, and the class
 * stores each number as given without deriving anything from them.
 */
package cn.brilafen.openstack.core.entity.container;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A container QuotaSetUsage model class
 *
 */
public class ContainerQuotaSetUsage {
	
    /**
     * Limit and in-use values are stored independently, so a caller that wants the remaining
     * amount computes it; for example cpuLimit 8 and cpuInUse 3 leave 5.
     */
    @JsonProperty("disk_limit")
    private Integer diskLimit = null;
    
    @JsonProperty("disk_in_use")
    private Integer diskInUse = null;

    @JsonProperty("cpu_limit")
    private Integer cpuLimit = null;

    @JsonProperty("cpu_in_use")
    private Integer cpuInUse = null;

    @JsonProperty("containers_limit")
    private Integer containersLimit = null;

    @JsonProperty("containers_in_use")
    private Integer containersInUse = null;

    @JsonProperty("memory_limit")
    private Integer memoryLimit = null;
    
    @JsonProperty("memory_in_use")
    private Integer memoryInUse = null;
    
    /**
     * Returns a builder whose eight values all start null.
     */
    public static Builder builder() {
		return new ContainerQuotaSetUsage.Builder();
	}

	private ContainerQuotaSetUsage(Builder builder) {
		this.diskLimit = builder.diskLimit;
		this.diskInUse = builder.diskInUse;
		this.cpuLimit = builder.cpuLimit;
		this.cpuInUse = builder.cpuInUse;
		this.containersLimit = builder.containersLimit;
		this.containersInUse = builder.containersInUse;
		this.memoryLimit = builder.memoryLimit;
		this.memoryInUse = builder.memoryInUse;
	}
	
	public static class Builder {
		
		/**
		 * The fields are Integer wrappers, so unset values stay null; reading one into an int, as
		 * in int d = usage.getDiskLimit(), throws NullPointerException when it was never set.
		 */
		private Integer diskLimit = null;
	    
	    private Integer diskInUse = null;

	    private Integer cpuLimit = null;

	    private Integer cpuInUse = null;

	    private Integer containersLimit = null;

	    private Integer containersInUse = null;

	    private Integer memoryLimit = null;
	    
	    private Integer memoryInUse = null;
		
		public Builder diskLimit(Integer diskLimit) {
			this.diskLimit = diskLimit;
			return this;
		}
		
		public Builder diskInUse(Integer diskInUse) {
			this.diskInUse = diskInUse;
			return this;
		}
		
		public Builder cpuLimit(Integer cpuLimit) {
			this.cpuLimit = cpuLimit;
			return this;
		}
		
		public Builder cpuInUse(Integer cpuInUse) {
			this.cpuInUse = cpuInUse;
			return this;
		}
		
		public Builder containersLimit(Integer containersLimit) {
			this.containersLimit = containersLimit;
			return this;
		}
		
		public Builder containersInUse(Integer containersInUse) {
			this.containersInUse = containersInUse;
			return this;
		}
		
		public Builder memoryLimit(Integer memoryLimit) {
			this.memoryLimit = memoryLimit;
			return this;
		}
		
		public Builder memoryInUse(Integer memoryInUse) {
			this.memoryInUse = memoryInUse;
			return this;
		}
		
		/**
		 * Builds a new instance from the current builder values, so calling it again after more
		 * setters yields a second, separate snapshot.
		 */
		public ContainerQuotaSetUsage build() {
			return new ContainerQuotaSetUsage(this);
		}
	}
    
    
	public Integer getDiskLimit() {
		return diskLimit;
	}

	public Integer getDiskInUse() {
		return diskInUse;
	}

	public Integer getCpuLimit() {
		return cpuLimit;
	}

	public Integer getCpuInUse() {
		return cpuInUse;
	}

	public Integer getContainersLimit() {
		return containersLimit;
	}

	public Integer getContainersInUse() {
		return containersInUse;
	}

	public Integer getMemoryLimit() {
		return memoryLimit;
	}
    
    public Integer getMemoryInUse() {
		return memoryInUse;
	}
}
