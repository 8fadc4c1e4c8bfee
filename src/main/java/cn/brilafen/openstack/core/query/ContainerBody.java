/*
 * Holds the fields of a container create request and maps each one to a snake_case JSON key
 * through Jackson annotations. Callers start with builder(), chain its setters, then call build(),
 * which copies every builder value into a new instance through the private constructor. There are
 * no setters on the built object, so its values are fixed once built, and any property never set
 * stays null. The nested ImageDriver enum converts between its two constants and the lowercase
 * strings "glance" and "docker" used in the JSON.
 */
package cn.brilafen.openstack.core.query;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.List;

public class ContainerBody {

    /**
     * Each field's JSON key comes from its annotation, not from the Java name, so portId is
     * written as "port_id". Renaming a field leaves the key unchanged, while editing the
     * annotation string changes what is sent.
     */
    @JsonProperty("name")
    private String name = null;


    @JsonProperty("image")
    private String image = null;

    @JsonProperty("port_id")
    private String portId = null;


    /**
     * The list reference given to the builder is stored as is, not copied, so later changes the
     * caller makes to that list also show up here.
     */
    @JsonProperty("security_groups")
    private List<String> securityGroups = null;

    @JsonProperty("privileged")
    private Boolean privileged = null;

    /**
     * Written through ImageDriver's annotated toString, so this appears as "glance" or "docker"
     * rather than as the constant name.
     */
    @JsonProperty("image_driver")
    private ImageDriver imageDriver = null;

    @JsonProperty("network_id")
    private String networkId = null;

    @JsonProperty("external")
    private Boolean external = null;

    @JsonProperty("floating_ip")
    private String floatingIp = null;

    @JsonProperty("external_network_name")
    private String externalNetworkName = null;

    /**
     * These four fields have no explicit initializer, but as object types they still start as null
     * like the fields above.
     */
    @JsonProperty("cmd")
    private String cmd;

    /**
     * A Float, so a fractional amount such as 0.5 can be given, while memory is kept as a String
     * and passed along unchanged.
     */
    @JsonProperty("cpu")
    private Float cpu;

    @JsonProperty("memory")
    private String memory;

    @JsonProperty("restart_policy")
    private String restartPolicy;

    /**
     * Each call returns a fresh Builder with every field null, so separate callers never share
     * builder state.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so instances come only from Builder.build(). It reads the builder's fields at that
     * moment, so later changes to the builder do not reach this object.
     */
    private ContainerBody(Builder builder) {
        this.name = builder.name;
        this.image = builder.image;
        this.portId=builder.portId;
        this.securityGroups=builder.securityGroups;
        this.privileged=builder.privileged;
        this.imageDriver=builder.imageDriver;
        this.networkId=builder.networkId;
        this.external=builder.external;
        this.floatingIp=builder.floatingIp;
        this.externalNetworkName=builder.externalNetworkName;
        this.cmd=builder.cmd;
        this.cpu=builder.cpu;
        this.memory=builder.memory;
        this.restartPolicy=builder.restartPolicy;

    }

    /**
     * Mirrors the outer fields one to one. Each setter overwrites its field and returns the same
     * builder for chaining, so calling a setter twice keeps the last value, and passing null
     * clears a value set earlier.
     */
    public static class Builder {
        private String name = null;
        private String image = null;
        private String portId = null;
        private List<String> securityGroups = null;
        private Boolean privileged = null;
        private ImageDriver imageDriver = null;
        private String networkId = null;
        private Boolean external = null;
        private String floatingIp = null;
        private String externalNetworkName = null;
        private String cmd;
        private Float cpu;
        private String memory;
        private String restartPolicy;

        /**
         * @param name String
         * @return Builder
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * @param image String
         * @return Builder
         */
        public Builder image(String image) {
            this.image = image;
            return this;
        }

        /**
         * @param portId String
         * @return Builder
         */
        public Builder portId(String portId) {
            this.portId = portId;
            return this;
        }

        /**
         * @param securityGroups List<String>
         * @return Builder
         */
        public Builder securityGroups(List<String> securityGroups) {
            this.securityGroups = securityGroups;
            return this;
        }

        /**
         * @param privileged Boolean
         * @return Builder
         */
        public Builder privileged(Boolean privileged) {
            this.privileged = privileged;
            return this;
        }

        /**
         * @param imageDriver ImageDriver
         * @return Builder
         */
        public Builder imageDriver(ImageDriver imageDriver) {
            this.imageDriver = imageDriver;
            return this;
        }

        /**
         * @param networkId String
         * @return Builder
         */
        public Builder networkId(String networkId) {
            this.networkId = networkId;
            return this;
        }

        /**
         * @param external Boolean
         * @return Builder
         */
        public  Builder external(Boolean external) {
            this.external = external;
            return this;
        }

        /**
         * @param floatingIp String
         * @return Builder
         */
        public Builder floatingIp(String floatingIp) {
            this.floatingIp = floatingIp;
            return this;
        }

        /**
         * @param externalNetworkName String
         * @return Builder
         */
        public Builder externalNetworkName(String externalNetworkName) {
            this.externalNetworkName = externalNetworkName;
            return this;
        }

        /**
         * @param cmd String
         * @return Builder
         */
        public Builder cmd(String cmd) {
            this.cmd = cmd;
            return this;
        }

        /**
         * @param cpu Float
         * @return Builder
         */
        public Builder cpu(Float cpu) {
            this.cpu = cpu;
            return this;
        }

        /**
         * @param memory String
         * @return Builder
         */
        public Builder memory(String memory) {
            this.memory = memory;
            return this;
        }

        /**
         * @param restartPolicy String
         * @return Builder
         */
        public Builder restartPolicy(String restartPolicy) {
            this.restartPolicy = restartPolicy;
            return this;
        }


        /**
         * Can be called more than once, and each call makes a separate instance from the builder's
         * current values. For example, build(), then name("b"), then build() gives two bodies that
         * differ only in name.
         */
        public ContainerBody build() {
            return new ContainerBody(this);
        }
    }


    /**
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @return String
     */
    public String getImage() {
        return image;
    }

    /**
     *
     * @return String
     */
    public String getPortId() {
        return portId;
    }

    /**
     *
     * @return List<String>
     */
    public List<String> getSecurityGroups() {
        return securityGroups;
    }

    /**
     *
     * @return Boolean
     */
    public Boolean getPrivileged() {
        return privileged;
    }

    /**
     *
     * @return ImageDriver
     */
    public ImageDriver getImageDriver() {
        return imageDriver;
    }

    /**
     *
     * @return String
     */
    public String getNetworkId() {
        return networkId;
    }

    /**
     *
     * @return Boolean
     */
    public Boolean getExternal() {
        return external;
    }

    /**
     *
     * @return String
     */
    public String getFloatingIp() {
        return floatingIp;
    }

    /**
     *
     * @return String
     */
    public String getExternalNetworkName() {
        return externalNetworkName;
    }

    /**
     *
     * @return String
     */
    public String getCmd() {
        return cmd;
    }

    /**
     *
     * @return Float
     */
    public Float getCpu() {
        return cpu;
    }

    /**
     *
     * @return String
     */
    public String getMemory() {
        return memory;
    }

    /**
     *
     * @return String
     */
    public String getRestartPolicy() {
        return restartPolicy;
    }

    /**
     * Fixed set of image sources, each paired with the exact string used in the JSON body.
     */
    public enum ImageDriver {
        GLANCE("glance"),

        DOCKER("docker");

        private String value;

        ImageDriver(String value) {
            this.value = value;
        }

        /**
         * Marked as the JSON value, so Jackson writes DOCKER as "docker" and GLANCE as "glance".
         */
        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Jackson uses this to turn a JSON string back into a constant. It scans values() and
         * compares with equals, which is case-sensitive: "docker" gives DOCKER, while "Docker", an
         * unknown text or null all fall through to null instead of throwing.
         */
        @JsonCreator
        public static ImageDriver fromValue(String text) {
            for (ImageDriver b : ImageDriver.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }


}
