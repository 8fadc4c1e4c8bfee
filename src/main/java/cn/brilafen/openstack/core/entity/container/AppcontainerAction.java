package cn.brilafen.openstack.core.entity.container;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import org.openstack4j.openstack.common.ListResult;

/**
 * A ContainerAction model class
 *
 */
public class AppcontainerAction {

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
	 * The class model for a list of container actions.
	 * Wrapper class is needed to parse the response.
	 * 
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class AppcontainerActions extends ListResult<AppcontainerAction> {

		private static final long serialVersionUID = 1L;
		@JsonProperty("containerActions")
		private List<AppcontainerAction> containerActions;
		@Override
		protected List<AppcontainerAction> value() {
			return containerActions;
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
