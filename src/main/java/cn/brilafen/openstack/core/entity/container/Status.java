/*
 * Lists the states of a zun container and serializes each as its capitalized value. forValue
 * ignores case, so "stopped" gives STOPPED, while unknown text or null gives UNRECOGNIZED instead
 * of failing the read.
 */
package cn.brilafen.openstack.core.entity.container;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The status of a zun container
 */
public enum Status {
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

	Status(String value) {
		this.value = value;
	}

	@JsonValue
	@Override
	public String toString() {
		return value;
	}

	@JsonCreator
	public static Status forValue(String text) {
		for (Status status : Status.values()) {
			if (status.value.equalsIgnoreCase(text)) {
				return status;
			}
		}
		return UNRECOGNIZED;
	}
}
