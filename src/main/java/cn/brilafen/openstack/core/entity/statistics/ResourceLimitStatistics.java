/*
 * Holds paired total and used figures for servers, vCPUs, memory, floating IPs, security groups,
 * volume storage and containers. Twelve of the fourteen fields are bound by @JsonProperty to
 * snake_case JSON keys. An instance is made by calling builder(), chaining setters on the returned
 * Builder, then calling build(), which hands the Builder to the private constructor that copies
 * every field. After that the object exposes getters alone.
 */
package cn.brilafen.openstack.core.entity.statistics;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResourceLimitStatistics {

    /**
     * Every field defaults to null, so any figure not given to the Builder reads back as null
     * rather than 0.
     */
    @JsonProperty("total_server")
    private Integer totalServer = null;
    @JsonProperty("used_server")
    private Integer usedServer = null;
    @JsonProperty("total_vcpu")
    private Integer totalVcpu = null;
    @JsonProperty("used_vcpu")
    private Integer usedVcpu = null;
    /**
     * The two memory fields are String while their neighbours are Integer, so callers pass memory
     * as text, for example "2048", and Jackson writes it as a JSON string, not a number.
     */
    @JsonProperty("total_memory")
    private String totalMemory = null;
    @JsonProperty("used_memory")
    private String usedMemory = null;
    @JsonProperty("total_floating_ip")
    private Integer totalFloatingIp = null;
    @JsonProperty("used_floating_ip")
    private Integer usedFloatingIp = null;
    @JsonProperty("total_security_group")
    private Integer totalSecurityGroup = null;
    @JsonProperty("used_security_group")
    private Integer usedSecurityGroup = null;
    @JsonProperty("total_volume_storage")
    private Integer totalVolumeStorage = null;
    @JsonProperty("used_volume_storage")
    private Integer usedVolumeStorage = null;
    private Integer totalContainer = null;
    private Integer usedContainer = null;

   
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Staging area for the fourteen values. Each setter stores its argument as given, with no
     * check for null, negative numbers or a used value above its total, and returns this so calls
     * can chain in any order.
     */
    public static class Builder {
        private Integer totalServer = null;
        private Integer usedServer = null;
        private Integer totalVcpu = null;
        private Integer usedVcpu = null;
        private String totalMemory = null;
        private String usedMemory = null;
        private Integer totalFloatingIp = null;
        private Integer usedFloatingIp = null;
        private Integer totalSecurityGroup = null;
        private Integer usedSecurityGroup = null;
        private Integer totalVolumeStorage = null;
        private Integer usedVolumeStorage = null;
        private Integer totalContainer = null;
        private Integer usedContainer = null;

        public Builder totalServer(Integer totalServer) {
            this.totalServer = totalServer;
            return this;
        }

        public Builder usedServer(Integer usedServer) {
            this.usedServer = usedServer;
            return this;
        }

        public Builder totalVcpu(Integer totalVcpu) {
            this.totalVcpu = totalVcpu;
            return this;
        }

        public Builder usedVcpu(Integer usedVcpu) {
            this.usedVcpu = usedVcpu;
            return this;
        }

        public Builder totalMemory(String totalMemory) {
            this.totalMemory = totalMemory;
            return this;
        }

        public Builder usedMemory(String usedMemory) {
            this.usedMemory = usedMemory;
            return this;
        }

        public Builder totalFloatingIp(Integer totalFloatingIp) {
            this.totalFloatingIp = totalFloatingIp;
            return this;
        }

        public Builder usedFloatingIp(Integer usedFloatingIp) {
            this.usedFloatingIp = usedFloatingIp;
            return this;
        }

        public Builder totalSecurityGroup(Integer totalSecurityGroup) {
            this.totalSecurityGroup = totalSecurityGroup;
            return this;
        }

        public Builder usedSecurityGroup(Integer usedSecurityGroup) {
            this.usedSecurityGroup = usedSecurityGroup;
            return this;
        }

        public Builder totalVolumeStorage(Integer totalVolumeStorage) {
            this.totalVolumeStorage = totalVolumeStorage;
            return this;
        }

        public Builder usedVolumeStorage(Integer usedVolumeStorage) {
            this.usedVolumeStorage = usedVolumeStorage;
            return this;
        }

        public Builder totalContainer(Integer totalContainer) {
            this.totalContainer = totalContainer;
            return this;
        }

        public Builder usedContainer(Integer usedContainer) {
            this.usedContainer = usedContainer;
            return this;
        }

        /**
         * Can be called more than once, and each call yields a separate instance holding the
         * Builder's values at that moment. Since those values are String and Integer, later
         * Builder changes leave earlier instances untouched.
         */
        public ResourceLimitStatistics build() {
            return new ResourceLimitStatistics(this);
        }
    }


    /**
     * Private, so builder() is the only way in. The copy is field by field with no derived values,
     * so each getter returns exactly what was set on the Builder.
     */
    private ResourceLimitStatistics(Builder builder) {
        totalServer = builder.totalServer;
        usedServer = builder.usedServer;
        totalVcpu = builder.totalVcpu;
        usedVcpu = builder.usedVcpu;
        totalMemory = builder.totalMemory;
        usedMemory = builder.usedMemory;
        totalFloatingIp = builder.totalFloatingIp;
        usedFloatingIp = builder.usedFloatingIp;
        totalSecurityGroup = builder.totalSecurityGroup;
        usedSecurityGroup = builder.usedSecurityGroup;
        totalVolumeStorage = builder.totalVolumeStorage;
        usedVolumeStorage = builder.usedVolumeStorage;
        totalContainer = builder.totalContainer;
        usedContainer = builder.usedContainer;
    }

    /**
     * Only getters are declared, so a built instance cannot be changed through its own methods; a
     * new figure means building a new instance.
     */
    public Integer getTotalServer() {
        return totalServer;
    }

    public Integer getUsedServer() {
        return usedServer;
    }

    public Integer getTotalVcpu() {
        return totalVcpu;
    }

    public Integer getUsedVcpu() {
        return usedVcpu;
    }

    public String getTotalMemory() {
        return totalMemory;
    }

    public String getUsedMemory() {
        return usedMemory;
    }

    public Integer getTotalFloatingIp() {
        return totalFloatingIp;
    }

    public Integer getUsedFloatingIp() {
        return usedFloatingIp;
    }

    public Integer getTotalSecurityGroup() {
        return totalSecurityGroup;
    }

    public Integer getUsedSecurityGroup() {
        return usedSecurityGroup;
    }

    public Integer getTotalVolumeStorage() {
        return totalVolumeStorage;
    }

    public Integer getUsedVolumeStorage() {
        return usedVolumeStorage;
    }

    public Integer getTotalContainer() {
        return totalContainer;
    }

    public Integer getUsedContainer() {
        return usedContainer;
    }
}
