package cn.brilafen.openstack.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting
 */
public final class Dates {

    private Dates() {
    }

    /**
     * @param date the date, may be null
     * @return the date as yyyy-MM-dd HH:mm:ss, null for null
     */
    public static String formatDate(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
