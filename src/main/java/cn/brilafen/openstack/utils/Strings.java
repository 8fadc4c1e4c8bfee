/*
 * Hands each check to Apache Commons Lang StringUtils, so null counts as empty and blank. Blank
 * also covers whitespace-only text: "  " is blank but not empty.
 */
package cn.brilafen.openstack.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * Null-safe string checks
 */
public final class Strings {

    private Strings() {
    }

    public static boolean isBlank(CharSequence cs) {
        return StringUtils.isBlank(cs);
    }

    public static boolean isNotBlank(CharSequence cs) {
        return StringUtils.isNotBlank(cs);
    }

    public static boolean isEmpty(CharSequence cs) {
        return StringUtils.isEmpty(cs);
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return StringUtils.isNotEmpty(cs);
    }

    public static boolean equals(CharSequence cs1, CharSequence cs2) {
        return StringUtils.equals(cs1, cs2);
    }
}
