/*
 * Binds image category strings to enum constants for JSON: Jackson writes each constant as its
 * string through toString and reads a string back through fromValue, which scans the constants for
 * an exact match.
 */
package cn.brilafen.openstack.core.entity.compute.v2;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ImageCategory {

    VM("VM"),
    DOCKER("DOCKER");


    private String value;

    ImageCategory(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ImageCategory fromValue(String text) {
        for (ImageCategory b : ImageCategory.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        // No match, including null or a differently cased string such as "vm", returns null rather
        // than throwing, so callers must handle a null category.
        return null;
    }

}
