/*
 * Gathers the values of one container log request into an object built through the nested Builder:
 * a container id, the flags timestamps, stderr and stdout, and the string values tail and since.
 */
package cn.brilafen.openstack.core.entity.container;

public class AppcontainerLog {
	
	private String  containerId;
	
	/**
	 * The flags are Boolean wrappers, so each stays null when it was never set on the builder, and
	 * unboxing a null one into boolean throws NullPointerException.
	 */
	private Boolean timestamps;
	
	private String  tail;
	
	private Boolean   stderr;
	
	private Boolean  stdout;
	
	private String since;
	
	
	public static Builder builder() {
		return new AppcontainerLog.Builder();
	}

	/**
	 * Copies each builder field once, so the builder can be changed and built again without
	 * affecting earlier instances.
	 */
	private AppcontainerLog (Builder builder) {
		containerId = builder.containerId;
		timestamps = builder.timestamps;
		tail = builder.tail;
		stderr = builder.stderr;
		stdout = builder.stdout;
		since = builder.since;
	}

	public static class Builder   {
		private String  containerId;
		
		private Boolean timestamps;
		
		private String  tail;
		
		private Boolean   stderr;
		
		private Boolean  stdout;
		
		private String since;
		
		
		public Builder containerId (String containerId) {
			this.containerId = containerId;
			return this;
		} 
		
		public Builder timestamps (Boolean timestamps) {
			this.timestamps = timestamps;
			return this;
		} 
		
		public Builder tail (String tail) {
			this.tail = tail;
			return this;
		} 
		
		public Builder stderr (Boolean stderr) {
			this.stderr = stderr;
			return this;
		} 
		
		public Builder stdout (Boolean stdout) {
			this.stdout = stdout;
			return this;
		} 
		
		public Builder since (String since) {
			this.since = since;
			return this;
		} 
		
		public AppcontainerLog build() {
			return new AppcontainerLog(this);
		}
		
	}
	
	public String getContainerId() {
		return containerId;
	}

	public Boolean getTimestamps() {
		return timestamps;
	}

	public String getTail() {
		return tail;
	}

	public Boolean getStderr() {
		return stderr;
	}

	public Boolean getStdout() {
		return stdout;
	}

	public String getSince() {
		return since;
	}

}
