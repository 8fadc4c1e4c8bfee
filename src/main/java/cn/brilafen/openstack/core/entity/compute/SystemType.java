/*
 * Maps the lowercase system type strings to enum constants for Jackson, which writes each constant
 * through toString and reads it back through fromValue.
 */
package cn.brilafen.openstack.core.entity.compute;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum SystemType {

    WINDOWS("windows"),LINUX("linux"),OTHER("other");

    private String value;

    SystemType(String value){
        this.value = value;

    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static SystemType fromValue(String text) {
        for (SystemType b : SystemType.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        // Text matching no value, such as "Windows" or null, yields null rather than OTHER.
        return null;
    }
}
