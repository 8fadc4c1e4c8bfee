/*
 * Lists image visibilities, each serialized as its upper-case name. fromValue compares with case,
 * so "public", an unknown word or null all give null instead of UNKNOWN.
 */
package cn.brilafen.openstack.core.entity.compute;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * @ClassName ImageVisibility
 **/

public enum ImageVisibility{
    PUBLIC("PUBLIC"),
    PRIVATE("PRIVATE"),
    UNKNOWN("UNKNOWN");

    private String value;

    ImageVisibility(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ImageVisibility fromValue(String text) {
        for (ImageVisibility b : ImageVisibility.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
