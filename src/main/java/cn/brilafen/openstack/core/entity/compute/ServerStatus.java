/*
 * Maps each server status string to an enum constant for Jackson: toString supplies the JSON value
 * and fromValue turns a JSON string back into its constant.
 */
package cn.brilafen.openstack.core.entity.compute;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ServerStatus {

    ACTIVE("ACTIVE"),BUILD("BUILD"),
    REBUILD("REBUILD"),SUSPENDED("SUSPENDED"),
    PAUSED("PAUSED"),RESIZE("RESIZE"),
    VERIFY_RESIZE("VERIFY_RESIZE"),
    REVERT_RESIZE("REVERT_RESIZE"),
    REBOOT("REBOOT"),DELETED("DELETED"),
    ERROR("ERROR"),STOPPED("STOPPED"),
    SHUTOFF("SHUTOFF"),
    UNKNOWN("UNKNOWN");

    private String value;

    ServerStatus(String value){
        this.value = value;

    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ServerStatus fromValue(String text) {
        for (ServerStatus b : ServerStatus.values()) {
            // The match is exact and case-sensitive, so "active" finds nothing.
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        // Unmatched or null text yields null rather than UNKNOWN.
        return null;
    }
}
