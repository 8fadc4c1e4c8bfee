/*
 * Lists the states a volume can be in, each carrying the text it is written and read as in JSON.
 */
package cn.brilafen.openstack.core.entity.volume;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * @ClassName VolumeStatus
 **/

public enum VolumeStatus{
    AVAILABLE("AVAILABLE"),
    ATTACHING("ATTACHING"),
    BACKING_UP("BACKING_UP"),
    CREATING("CREATING"),
    DELETING("DELETING"),
    DOWNLOADING("DOWNLOADING"),
    UPLOADING("UPLOADING"),
    ERROR("ERROR"),
    ERROR_DELETING("ERROR_DELETING"),
    ERROR_RESTORING("ERROR_RESTORING"),
    IN_USE("IN_USE"),
    RESTORING_BACKUP("RESTORING_BACKUP"),
    DETACHING("DETACHING"),
    UNRECOGNIZED("UNRECOGNIZED"),
    RESERVERD("RESERVERD");

    private String value;

    VolumeStatus(String value) {
        this.value = value;
    }

    /**
     * Jackson writes a status as this text.
     */
    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Compares the text exactly, case included, with each constant's value. Any non-match, such as
     * null or "available", returns UNRECOGNIZED instead of throwing.
     */
    @JsonCreator
    public static VolumeStatus fromValue(String text) {
        for (VolumeStatus b : VolumeStatus.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return UNRECOGNIZED;
    }
}
