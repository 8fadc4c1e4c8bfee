/*
 * Converts between objects and JSON through one shared ObjectMapper and turns Jackson's checked
 * processing errors into IllegalArgumentException.
 */
package cn.brilafen.openstack.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON reading and writing
 */
public final class Jacksons {

    /**
     * Unknown JSON properties are skipped instead of failing, so a payload with extra fields still
     * reads into the type.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private Jacksons() {
    }

    public static String toJSONString(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * @return the object read from the json, null for null or "null"
     */
    public static <T> T toJsonObject(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
