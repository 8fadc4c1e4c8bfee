/*
 * Lists the steps of an image scan, each serialized as its own name. fromValue needs the exact
 * text with case, so "scanning" or any other unknown value gives null.
 */
package cn.brilafen.openstack.core.entity.compute;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * @ClassName ScanStatus
 **/

public enum ScanStatus{
    NOT_SCANNED("NOT_SCANNED"),
    SCANNING("SCANNING"),
    SCAN_COMPLETED("SCAN_COMPLETED"),
    SCAN_FAILED("SCAN_FAILED");

    private String value;

    ScanStatus(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ScanStatus fromValue(String text) {
        for (ScanStatus b : ScanStatus.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
