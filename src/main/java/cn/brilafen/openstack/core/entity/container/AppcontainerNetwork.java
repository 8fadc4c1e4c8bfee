/*
 * Describes one network attachment of a container: a port id, a network id and a list of fixed
 * IPs, each an AppSubnet. Instances are assembled through the Builder, or by Jackson through the
 * private no-argument constructor using the JSON keys on the fields. AppcontainerNetworks wraps a
 * list of them so that a response holding them under "networks" can be read as a ListResult.
 */
package cn.brilafen.openstack.core.entity.container;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.io.Serializable;
import java.util.List;

import org.openstack4j.openstack.common.ListResult;

/**
 * A container Network model class
 */
public class AppcontainerNetwork implements Serializable {

	@JsonProperty("port_id")
    private String portId;
    /**
     * Network id
	 * 
     */
    @JsonProperty("net_id")
    private String netId;
    @JsonProperty("fixed_ips")
    private List<AppSubnet> fixedIps;
    private AppcontainerNetwork(){
    	
    }
    public static Builder builder() {
		return new Builder();
	}

	private AppcontainerNetwork(Builder builder) {
		this.portId = builder.portId;
		this.netId = builder.netId;
		// Stores the builder's list reference itself, so changes made to that list after build()
		// show through getFixedIps().
		this.fixedIps = builder.fixedIps;
	}

	public static class Builder {
		private String portId;
		private String netId;
		private List<AppSubnet> fixedIps;
		public Builder portId(String portId) {
			this.portId = portId;
			return this;
		}

		public Builder netId(String netId) {
			this.netId = netId;
			return this;
		}
		
		public Builder fixedIps(List<AppSubnet> fixedIps) {
			this.fixedIps = fixedIps;
			return this;
		}

		public AppcontainerNetwork build() {
			return new AppcontainerNetwork(this);
		}
	}
	
	public String getPortId() {
		return portId;
	}

	public String getNetId() {
		return netId;
	}

	public List<AppSubnet> getFixedIps() {
		return fixedIps;
	}
	
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
				.add("portId", portId)
				.add("netId", netId)
				.add("fixedIps", fixedIps)
				.toString();
	}
	
	public static class AppSubnet implements Serializable {
	    /**
	     * Public fields named in snake case match their JSON keys directly, without annotations.
	     */
	    public String subnet_id;
	    public String ip_address;
	    public Integer version;
	    
		@Override
		public String toString() {			
			return MoreObjects.toStringHelper(this)
					.add("ip_address", ip_address)
					.add("subnet_id", subnet_id)					
					.add("version", version)
					.toString();
		}
	    
	}
	
	/**
	 * The class model for a list of container networks. Wrapper
	 * class is needed to parse the response. 
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class AppcontainerNetworks extends ListResult<AppcontainerNetwork> {

		private static final long serialVersionUID = 1L;
		@JsonProperty("networks")
		private List<AppcontainerNetwork> networks;
		/**
		 * Hands the list parsed from the "networks" key to ListResult, and that list is null when
		 * the key was absent.
		 */
		@Override
		protected List<AppcontainerNetwork> value() {
			return networks;
		}
	}
}
