package cn.brilafen.openstack.core.entity.container;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A ContainerAction model class
 *
 */
public class ContainerAction {

	/**
	 * The action of the container.
	 * 
	 * @return the action name
	 */
	@JsonProperty("action")
	private String action;

	/**
	 * The containerId value of the container action.
	 * 
	 * @return the container id
	 */
	@JsonProperty("container_uuid")
	private String containerId;

	/**
	 * The message  of the container action.
	 * 
	 * @return the message
	 */
	@JsonProperty("message")
	private String message;

	/**
	 * The project id of the container action.
	 * 
	 * @return the project id
	 */
	@JsonProperty("project_id")
	private String projectId;

	/**
	 * The request id of the container action.
	 * 
	 * @return the request id
	 */
	@JsonProperty("request_id")
	private String requestId;

	/**
	 * The start time of the container action.
	 * 
	 * @return the start time
	 */
	@JsonProperty("start_time")
	private String startTime;

	/**
	 * The finish time of the container action.
	 * 
	 * @return the finish time
	 */
	@JsonProperty("finish_time")
	private String finishTime;
	/**
	 * The user id of the container action.
	 * 
	 * @return the user id
	 */
	@JsonProperty("user_id")
	private String userId;

	
	/**
	 * Instances come only from the Builder. Every field may be null, because build() performs no
	 * required-field checks.
	 */
	public static Builder builder() {
		return new ContainerAction.Builder();
	}

	private ContainerAction(Builder builder) {
		this.action = builder.action;
		this.containerId = builder.containerId;
		this.message = builder.message;
		this.projectId = builder.projectId;
		this.requestId = builder.requestId;
		this.startTime = builder.startTime;
		this.finishTime = builder.finishTime;
		this.userId = builder.userId;
	}
	
	/**
	 * The Builder fields repeat the outer class's JsonProperty keys. A key changed in one place
	 * must be changed in the other.
	 */
	public static class Builder {
		@JsonProperty("action")
		private String action;

		/**
		 * containerId is bound to the key "container_uuid", so the Java name and the JSON key
		 * differ.
		 */
		@JsonProperty("container_uuid")
		private String containerId;

		@JsonProperty("message")
		private String message;

		@JsonProperty("project_id")
		private String projectId;

		@JsonProperty("request_id")
		private String requestId;

		/**
		 * Start and finish times are plain strings that are not parsed or compared here. Their
		 * format is whatever the source sends, and nothing requires finishTime to be set.
		 */
		@JsonProperty("start_time")
		private String startTime;

		@JsonProperty("finish_time")
		private String finishTime;
		@JsonProperty("user_id")
		private String userId;

		public Builder action(String action) {
			this.action = action;
			return this;
		}

		public Builder containerId(String containerId) {
			this.containerId = containerId;
			return this;
		}
		
		public Builder message(String message) {
			this.message = message;
			return this;
		}
		
		public Builder projectId(String projectId) {
			this.projectId = projectId;
			return this;
		}
		
		public Builder requestId(String requestId) {
			this.requestId = requestId;
			return this;
		}
		
		public Builder startTime(String startTime) {
			this.startTime = startTime;
			return this;
		}
		
		public Builder finishTime(String finishTime) {
			this.finishTime = finishTime;
			return this;
		}
		
		public Builder userId(String userId) {
			this.userId = userId;
			return this;
		}
		
		public ContainerAction build() {
			return new ContainerAction(this);
		}
	}
	/**
	 * Gets the action
	 * 
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * Gets the containerId
	 * 
	 * @return the containerId
	 */
	public String getContainerId() {
		return containerId;
	}

	/**
	 * Gets the message
	 * 
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Gets the project id
	 * 
	 * @return the projectId
	 */
	public String getProjectId() {
		return projectId;
	}

	/**
	 * Gets the request id
	 * 
	 * @return the request id
	 */
	public String getRequestId() {
		return requestId;
	}

	/**
	 * Gets the start time
	 * 
	 * @return the start time
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * Gets the finish time
	 * 
	 * @return the finish time
	 */
	public String getFinishTime() {
		return finishTime;
	}
	
	/**
	 * Gets the user id
	 * 
	 * @return the user id
	 */
	public String getUserId() {
		return userId;
	}
	

    
}
