/*
 * Binds image status strings to enum constants for JSON: Jackson writes each constant through
 * toString and reads text back through fromValue, which checks the twelve constants in declaration
 * order for an exact match.
 */
package cn.brilafen.openstack.core.entity.compute.v2;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ImageStatus {

    CREATING("CREATING"),        
    CREATE_ERROR("CREATE_ERROR"),        
    UNCHECK("UNCHECK"),        
    CHECK_ERROR("CHECK_ERROR"),        
    UNVERIFIED("UNVERIFIED"),        
    VERIFYING("VERIFYING"),        
    VERIFY_FAILED("VERIFY_FAILED"),        
    VERIFIED("VERIFIED"),        
    CANCEL_VERIFY("CANCEL_VERIFY"),        
    KILLED("KILLED"),        
    DELETED("DELETED"),        
    ACTIVE("ACTIVE");


    private String value;

    ImageStatus(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ImageStatus fromValue(String text) {
        for (ImageStatus b : ImageStatus.values()) {
            // The comparison is case-sensitive, so "active" does not match ACTIVE.
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        // Unknown or null input returns null instead of throwing, so a status string this enum
        // does not list becomes a null status that callers must handle.
        return null;
    }

}
