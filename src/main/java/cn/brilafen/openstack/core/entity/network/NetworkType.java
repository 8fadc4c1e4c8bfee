/*
 * Network types that Jackson writes as their upper-case value strings through toString and reads
 * back through fromValue.
 */
package cn.brilafen.openstack.core.entity.network;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 网络类型。
 */
public enum NetworkType {

    LOCAL("LOCAL"),

    FLAT("FLAT"),

    VLAN("VLAN"),

    VXLAN("VXLAN"),

    GRE("GRE");

    private String value;

    NetworkType(String value) {
        this.value = value;
    }

    @JsonValue
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    /**
     * Scans every constant and compares its value with equals, so the match is exact and
     * case-sensitive. Input such as "vlan", an unknown name or null matches nothing and returns
     * null rather than throwing.
     */
    @JsonCreator
    public static NetworkType fromValue(String text) {
        for (NetworkType b : NetworkType.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
