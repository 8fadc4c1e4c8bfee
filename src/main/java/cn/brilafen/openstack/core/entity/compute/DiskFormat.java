/*
 * Lists the disk formats of an image, each serialized as its upper-case name. fromValue matches
 * the text exactly and with case, so "qcow2" or an unknown format gives null rather than
 * UNRECOGNIZED.
 */
package cn.brilafen.openstack.core.entity.compute;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * @ClassName DiskFormat
 **/

public enum DiskFormat{
    RAW("RAW"),
    VHD("VHD"),
    VMDK("VMDK"),
    VHDX("VHDX"),
    VDI("VDI"),
    ISO("ISO"),
    QCOW2("QCOW2"),
    AKI("AKI"),
    ARI("ARI"),
    AMI("AMI"),
    /**
     * This constant comes back from fromValue only for the exact text "UNRECOGNIZED".
     */
    UNRECOGNIZED("UNRECOGNIZED");

    private String value;

    DiskFormat(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static DiskFormat fromValue(String text) {
        for (DiskFormat b : DiskFormat.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
