/*
 * Gathers the parameters for creating a server and maps each to a snake_case JSON key through
 * Jackson: image, flavor or disk, cpu, memory and sockets, networks, security groups, a
 * floating-IP flag, user, password, script and placement. Callers use builder(), chain its
 * setters, and call build(), which copies all 23 builder fields into a new instance through the
 * private constructor. Only nets has a public setter, so it is the one property that can be
 * replaced after building. Fields never set stay null, and no combination of fields is checked, so
 * for example both imageId and image may be given together.
 */
package cn.brilafen.openstack.core.query;

import cn.brilafen.openstack.core.entity.compute.ImageType;
import cn.brilafen.openstack.core.entity.net.Nets;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ServerBody {
    @JsonProperty("name")
    private String name = null;

    /**
     * imageId and image go out under separate keys, "image_id" and "image"; both are sent as set,
     * and nothing here chooses between them.
     */
    @JsonProperty("image_id")
    private String imageId = null;

    @JsonProperty("image")
    private String image = null;

    @JsonProperty("flavor")
    private String flavor = null;

    @JsonProperty("disk")
    private String disk = null;

    /**
     * cpu is a whole-number Integer while memory is a Double, so memory can carry a fraction such
     * as 1.5; sockets is a separate Integer. None of the three is range-checked.
     */
    @JsonProperty("cpu")
    private Integer cpu = null;

    @JsonProperty("memory")
    private Double memory = null;

    @JsonProperty("sockets")
    private Integer sockets = null;

    /**
     * The list references from the builder are stored without copying, so a caller that later
     * edits the list it passed in also changes this body.
     */
    @JsonProperty("network_ids")
    private List<String> networkIds = null;

    @JsonProperty("network_name")
    private String networkName = null;

    @JsonProperty("external_network_name")
    private String externalNetworkName = null;

    @JsonProperty("delete_on_termination")
    private Boolean deleteOnTermination = null;

    @JsonProperty("sec_group_name_list")
    private List<String> secGroupNameList = null;

    /**
     * The JSON key comes from the annotation, "is_config_float_ip", while the getter for this
     * field is named getConfigFloatIp.
     */
    @JsonProperty("is_config_float_ip")
    private Boolean isConfigFloatIp = null;

    @JsonProperty("availability_zone")
    private String availabilityZone = null;

    @JsonProperty("keypair_name")
    private String keypairName = null;

    @JsonProperty("user")
    private String user = null;

    @JsonProperty("password")
    private String password = null;

    @JsonProperty("script")
    private String script = null;

    /**
     * ImageType and Nets come from the entity packages, so how they are written to JSON is decided
     * by those types.
     */
    @JsonProperty("image_type")
    private ImageType imageType = null;

    @JsonProperty("zone_id")
    private String zoneId = null;

    @JsonProperty("default_router")
    private String defaultRouter = null;

    /**
     * The only field with a setter on the built object, so it can be filled in or replaced after
     * build().
     */
    @JsonProperty("nets")
    private Nets nets = null;


    /**
     * Returns a fresh Builder with every field null, so separate calls never share state.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so instances come only from Builder.build(), which reads each builder field once.
     * keypairName is copied last although it is declared among the earlier fields; this makes no
     * difference because the assignments are independent.
     */
    private ServerBody(Builder builder) {
        this.name = builder.name;
        this.imageId = builder.imageId;
        this.image = builder.image;
        this.flavor = builder.flavor;
        this.disk = builder.disk;
        this.cpu = builder.cpu;
        this.memory = builder.memory;
        this.sockets = builder.sockets;
        this.networkIds = builder.networkIds;
        this.networkName = builder.networkName;
        this.externalNetworkName = builder.externalNetworkName;
        this.deleteOnTermination = builder.deleteOnTermination;
        this.secGroupNameList = builder.secGroupNameList;
        this.isConfigFloatIp = builder.isConfigFloatIp;
        this.availabilityZone = builder.availabilityZone;
        this.user = builder.user;
        this.password = builder.password;
        this.script = builder.script;
        this.imageType = builder.imageType;
        this.zoneId = builder.zoneId;
        this.defaultRouter = builder.defaultRouter;
        this.nets = builder.nets;
        this.keypairName=builder.keypairName;
    }

    /**
     * Holds one field per outer field, with the same names and types. Each setter stores its
     * argument and returns this, so calls chain; a repeated call keeps the last value, and passing
     * null clears an earlier one.
     */
    public static class Builder {
        private String name = null;
        private String imageId = null;
        private String image = null;
        private String flavor = null;
        private String disk = null;
        private Integer cpu = null;
        private Double memory = null;
        private Integer sockets = null;
        private List<String> networkIds = null;
        private String networkName = null;
        private String externalNetworkName = null;
        private Boolean deleteOnTermination = null;
        private List<String> secGroupNameList = null;
        private Boolean isConfigFloatIp = null;
        private String availabilityZone = null;

        private String user = null;

        private String password = null;

        private String script = null;
        private ImageType imageType = null;
        private String zoneId = null;

        private String defaultRouter = null;
        private Nets nets = null;
        private String keypairName=null;


        /**
         * @param name String
         * @return Builder
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * @param imageId String
         * @return Builder
         */
        public Builder imageId(String imageId) {
            this.imageId = imageId;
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
         * @param flavor String
         * @return Builder
         */
        public Builder flavor(String flavor) {
            this.flavor = flavor;
            return this;
        }

        /**
         * Has no doc comment, unlike most setters here, but works the same way: it stores the
         * string and returns this.
         */
        public Builder disk(String disk) {
            this.disk = disk;
            return this;
        }

        /**
         * @param cpu Integer
         * @return Builder
         */
        public Builder cpu(Integer cpu) {
            this.cpu = cpu;
            return this;
        }

        /**
         * @param memory Double
         * @return Builder
         */
        public Builder memory(Double memory) {
            this.memory = memory;
            return this;
        }

        /**
         * @param sockets Integer
         * @return Builder
         */
        public Builder sockets(Integer sockets) {
            this.sockets = sockets;
            return this;
        }

        /**
         * @param networkIds List<String>
         * @return Builder
         */
        public Builder networkIds(List<String> networkIds) {
            this.networkIds = networkIds;
            return this;
        }

        /**
         * @param networkName String
         * @return Builder
         */
        public Builder networkName(String networkName) {
            this.networkName = networkName;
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
         * @param deleteOnTermination Boolean
         * @return Builder
         */
        public Builder deleteOnTermination(Boolean deleteOnTermination) {
            this.deleteOnTermination = deleteOnTermination;
            return this;
        }

        /**
         * @param secGroupNameList List<String>
         * @return Builder
         */
        public Builder secGroupNameList(List<String> secGroupNameList) {
            this.secGroupNameList = secGroupNameList;
            return this;
        }

        /**
         * @param isConfigFloatIp Boolean
         * @return Builder
         */
        public Builder isConfigFloatIp(Boolean isConfigFloatIp) {
            this.isConfigFloatIp = isConfigFloatIp;
            return this;
        }

        /**
         * @param availabilityZone String
         * @return Builder
         */
        public Builder availabilityZone(String availabilityZone) {
            this.availabilityZone = availabilityZone;
            return this;
        }

        /**
         * @param user String
         * @return Builder
         */
        public Builder user(String user) {
            this.user = user;
            return this;
        }

        /**
         * @param password String
         * @return Builder
         */
        public Builder password(String password) {
            this.password = password;
            return this;
        }

        /**
         * @param script String
         * @return Builder
         */
        public Builder script(String script) {
            this.script = script;
            return this;
        }

        /**
         * @param imageType ImageType
         * @return Builder
         */
        public Builder imageType(ImageType imageType) {
            this.imageType = imageType;
            return this;
        }

        /**
         * @param zoneId String
         * @return Builder
         */
        public Builder zoneId(String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        /**
         * @param defaultRouter String
         * @return Builder
         */
        public Builder defaultRouter(String defaultRouter) {
            this.defaultRouter = defaultRouter;
            return this;
        }

        /**
         * Sets the same field that setNets can later replace on the built object.
         */
        public Builder nets(Nets nets) {
            this.nets = nets;
            return this;
        }
        public Builder keypairName(String keypairName) {
            this.keypairName = keypairName;
            return this;
        }

        /**
         * Can be called repeatedly, and each call yields a separate body from the builder's
         * current values. The list and nets references are still shared between bodies built this
         * way.
         */
        public ServerBody build() {
            return new ServerBody(this);
        }
    }

    public String getName() {
        return name;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImage() {
        return image;
    }

    public String getFlavor() {
        return flavor;
    }

    public String getDisk() {
        return disk;
    }

    public Integer getCpu() {
        return cpu;
    }

    public Double getMemory() {
        return memory;
    }

    public Integer getSockets() {
        return sockets;
    }

    public List<String> getNetworkIds() {
        return networkIds;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getExternalNetworkName() {
        return externalNetworkName;
    }

    public Boolean getDeleteOnTermination() {
        return deleteOnTermination;
    }

    public List<String> getSecGroupNameList() {
        return secGroupNameList;
    }

    /**
     * Returns the isConfigFloatIp field; the getter name drops the "is" prefix.
     */
    public Boolean getConfigFloatIp() {
        return isConfigFloatIp;
    }

    public String getAvailabilityZone() {
        return availabilityZone;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getScript() {
        return script;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getKeypairName() {
        return keypairName;
    }

    public String getDefaultRouter() {
        return defaultRouter;
    }

    public Nets getNets() {
        return nets;
    }

    /**
     * The only way to change a built ServerBody. It replaces the nets reference in place, so every
     * holder of this instance sees the new value.
     */
    public void setNets(Nets nets) {
        this.nets = nets;
    }
}
