package cn.brilafen.openstack.core.entity.compute;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * @ClassName PowerStateType
 **/

public enum PowerStateType {

    /**
     * Codes are not contiguous: 0, 1, 3, 4, 6 and 7. fromCode(2) and fromCode(5) match no constant
     * and return null.
     */
    NOSTATE(0x00, "NOSTATE"),
    RUNNING(0x01, "RUNNING"),
    PAUSED(0x03, "PAUSED"),
    SHUTDOWN(0x04, "SHUTDOWN"),
    CRASHED(0x06, "CRASHED"),
    SUSPENDED(0x07, "SUSPENDED");

    /**
     * value equals the constant name and is what JSON carries. code is available only through
     * getCode and fromCode.
     */
    private String value;
    private int code;

    PowerStateType(int code, String value) {
        this.value = value;
        this.code = code;
    }

    /**
     * Get the value
     *
     * @return The value
     */
    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Get the code
     *
     * @return The code
     */
    public int getCode() {
        return code;
    }

    /**
     * Find the power state by its value
     *
     * @param text the value
     * @return the matching power state, or null
     */
    @JsonCreator
    public static PowerStateType fromValue(String text) {
        // Exact, case-sensitive match on value. Null or unknown text returns null.
        PowerStateType[] powerStates = PowerStateType.values();
        for (PowerStateType b : powerStates) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }

        return null;
    }

    /**
     * Find the power state by its code
     *
     * @param code the code
     * @return the matching power state, or null
     */
    public static PowerStateType fromCode(int code) {
        // Linear search over the six constants. An unlisted code returns null rather than NOSTATE.
        PowerStateType[] powerStates = PowerStateType.values();
        for (PowerStateType b : powerStates) {
            if (b.code == code) {
                return b;
            }
        }

        return null;
    }
}
