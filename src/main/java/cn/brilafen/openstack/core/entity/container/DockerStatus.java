/*
 * Lists container states, each serialized as its capitalized value. fromValue ignores case, so
 * "running" and "RUNNING" both give RUNNING. Any other text, and null, gives UNRECOGNIZED, because
 * equalsIgnoreCase is false for null.
 */
package cn.brilafen.openstack.core.entity.container;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The status of a container as the project shows it
 */
public enum DockerStatus {
	CREATING("Creating"),
	CREATED("Created"),
	RUNNING("Running"),
	STOPPED("Stopped"),
	PAUSED("Paused"),
	RESTARTING("Restarting"),
	REBUILDING("Rebuilding"),
	DELETING("Deleting"),
	DELETED("Deleted"),
	ERROR("Error"),
	UNKNOWN("Unknown"),
	DEAD("Dead"),
	UNRECOGNIZED("Unrecognized");

	private String value;

	DockerStatus(String value) {
		this.value = value;
	}

	@JsonValue
	@Override
	public String toString() {
		return value;
	}

	@JsonCreator
	public static DockerStatus fromValue(String text) {
		for (DockerStatus status : DockerStatus.values()) {
			if (status.value.equalsIgnoreCase(text)) {
				return status;
			}
		}
		return UNRECOGNIZED;
	}
}
