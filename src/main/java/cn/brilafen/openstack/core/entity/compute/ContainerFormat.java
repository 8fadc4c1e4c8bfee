package cn.brilafen.openstack.core.entity.compute;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * @ClassName ContainerFormat
 **/

public enum ContainerFormat{
    /**
     * Each value equals its constant's name in upper case. fromValue matches case-sensitively, so
     * "bare" finds nothing.
     */
    DOCKER("DOCKER"),
    OVF("OVF"),
    ARI("ARI"),
    AMI("AMI"),
    OVA("OVA"),
    AKI("AKI"),
    BARE("BARE"),
    UNRECOGNIZED("UNRECOGNIZED");

    private String value;

    ContainerFormat(String value) {
        this.value = value;
    }

    /**
     * Get the value of the container format
     *
     * @return the value of the container format
     */
    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Find the container format by its value
     *
     * @param text the value
     * @return the matching container format, or null
     */
    @JsonCreator
    public static ContainerFormat fromValue(String text) {
        // Null or unmatched text returns null, not UNRECOGNIZED.
        ContainerFormat[] containerFormats = ContainerFormat.values();
        for (ContainerFormat b : containerFormats) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
