/*
 * Holds the values of a container update in an object built through the nested Builder: a
 * container id, a name, a CPU amount as Float and memory as Integer.
 */
package cn.brilafen.openstack.core.entity.container;

/**
 * 更新资源
 */
public class AppcontainerUpdate {


	private String containerId;


	private String name;

	/**
	 * Wrapper types let cpu and memory stay null when they were not set on the builder, which is
	 * distinct from a value of zero.
	 */
	private Float  cpu ;


	private Integer memory ;

	private AppcontainerUpdate(){
		
	}
	
	public static Builder builder() {
		return new Builder();
	}

	
	private AppcontainerUpdate(Builder builder) {
		this.containerId = builder.containerId;
		this.name = builder.name;
		this.cpu = builder.cpu;
		this.memory = builder.memory;
	}

	public static class Builder {
		private String containerId;
		private String name;
		private Float  cpu ;
		private Integer memory ;
		public Builder containerId(String containerId) {
			this.containerId = containerId;
			return this;
		}

		public Builder name(String name) {
			this.name = name;
			return this;
		}
		
		public Builder cpu(Float cpu) {
			this.cpu = cpu;
			return this;
		}
		
		public Builder memory(Integer memory) {
			this.memory = memory;
			return this;
		}

		public AppcontainerUpdate build() {
			return new AppcontainerUpdate(this);
		}
	}
	
	public String getContainerId() {
		return containerId;
	}

	public String getName() {
		return name;
	}

	public Float  getCpu() {
		return cpu;
	}

	public Integer getMemory() {
		return memory;
	}
	
	

}
