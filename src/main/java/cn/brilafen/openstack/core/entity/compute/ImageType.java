package cn.brilafen.openstack.core.entity.compute;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * @ClassName ImageType
 **/

public enum ImageType {
    /**
     * Each value equals its constant's name. fromValue matches only exact upper-case text.
     */
    VOLUME_SNAPSHOT("VOLUME_SNAPSHOT"),
    IMAGE("IMAGE"),
    VOLUME("VOLUME"),
    SNAPSHOT("SNAPSHOT");

    private String value;

    ImageType(String value) {
        this.value = value;
    }

    /**
     * Get the value of the image type
     *
     * @return the value of the image type
     */
    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Find the image type by its value
     *
     * @param text the value
     * @return the matching image type, or null
     */
    @JsonCreator
    public static ImageType fromValue(String text) {
        // Null or unknown text returns null. There is no fallback constant, unlike PortState.
        ImageType[] imageType = ImageType.values();
        for (ImageType b : imageType) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
