/*
 * Holds one container address, made of a port string, an address string and an integer version, as
 * a value built through the nested Builder and read only through getters. The field annotations
 * bind the JSON keys port, addr and version.
 */
package cn.brilafen.openstack.core.entity.container;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AppContainerAddress {
	
	@JsonProperty("port")
	private String port = null;
	
	@JsonProperty("addr")
	private String addr = null;

	@JsonProperty("version")
	private Integer version = null;
	
	public static Builder builder() {
		return new AppContainerAddress.Builder();
	}

	/**
	 * Copies the three builder fields once, so later calls on the same builder do not change an
	 * instance that was already built.
	 */
	private AppContainerAddress (Builder builder) {
		port = builder.port;
		addr = builder.addr;
		version = builder.version;
	}

	public static class Builder   {
		
		private String port = null;
		
		private String addr = null;
		
		private Integer version = null;
		
		
		public Builder port (String port) {
			this.port = port;
			return this;
		} 
		
		public Builder addr (String addr) {
			this.addr = addr;
			return this;
		} 
		
		public Builder version (Integer version) {
			this.version = version;
			return this;
		} 
		
		public AppContainerAddress build() {
			return new AppContainerAddress(this);
		}
		
		
	}
	
	public String getPort() {
		return port;
	}

	public String getAddr() {
		return addr;
	}

	public Integer getVersion() {
		return version;
	}
	
	
}
