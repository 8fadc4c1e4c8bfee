/*
 * Carries a flat record for one host made of four String fields and seven Integer fields, each
 * bound by @JsonProperty to a snake_case JSON key so Jackson reads and writes it under that name.
 * Values enter through the nested Builder. builder() hands out an empty Builder, its chained
 * setters stage values, and build() passes the Builder to the private constructor, which copies
 * each staged field across. Unlike the other two types in this package, the built object also
 * keeps public setters, so any field can still be changed after construction.
 */
package cn.brilafen.openstack.core.entity.statistics;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HostInfo {

    /**
     * Each field starts as null, and every key named here is the exact JSON member name, so
     * renaming a Java field does not change the wire format; for example, a usedVcpu of 8 appears
     * as "used_vcpu": 8.
     */
    @JsonProperty("id")
    private String id = null;
    @JsonProperty("name")
    private String name = null;
    @JsonProperty("ip")
    private String ip = null;
    /**
     * Counts use the Integer wrapper rather than int, so a value that was never supplied stays
     * null and can be told apart from an explicit 0.
     */
    @JsonProperty("total_vcpu")
    private Integer totalVcpu = null;
    @JsonProperty("used_vcpu")
    private Integer usedVcpu = null;
    @JsonProperty("total_memory")
    private Integer totalMemory = null;
    @JsonProperty("used_memory")
    private Integer usedMemory = null;
    @JsonProperty("total_storage")
    private Integer totalStorage = null;
    @JsonProperty("used_storage")
    private Integer usedStorage = null;
    @JsonProperty("running_servers")
    private Integer runningServers = null;
    @JsonProperty("status")
    private String status = null;

   
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The Builder mirrors the entity's fields with the same null defaults. Each setter stores its
     * argument and returns this so calls chain, and a later call for the same field replaces the
     * earlier value. No setter checks for null, negative numbers or a used value above its total.
     */
    public static class Builder {
        private String id = null;
        private String name = null;
        private String ip = null;
        private Integer totalVcpu = null;
        private Integer usedVcpu = null;
        private Integer totalMemory = null;
        private Integer usedMemory = null;
        private Integer totalStorage = null;
        private Integer usedStorage = null;
        private Integer runningServers = null;
        private String status = null;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder ip(String ip) {
            this.ip = ip;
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

        public Builder totalMemory(Integer totalMemory) {
            this.totalMemory = totalMemory;
            return this;
        }

        public Builder usedMemory(Integer usedMemory) {
            this.usedMemory = usedMemory;
            return this;
        }

        public Builder totalStorage(Integer totalStorage) {
            this.totalStorage = totalStorage;
            return this;
        }

        public Builder usedStorage(Integer usedStorage) {
            this.usedStorage = usedStorage;
            return this;
        }

        public Builder runningServers(Integer runningServers) {
            this.runningServers = runningServers;
            return this;
        }

        public Builder status(String status) {
            this.status = status;
            return this;
        }

        /**
         * Each call creates a new HostInfo from the Builder's current values, so one Builder can
         * produce several instances. Because the copied values are String and Integer, later
         * Builder calls do not alter objects already built.
         */
        public HostInfo build() {
            return new HostInfo(this);
        }
    }


    /**
     * The constructor is private, so outside code obtains instances only through builder(); any
     * field never set on the Builder arrives here as null.
     */
    private HostInfo(Builder builder) {
        id = builder.id;
        name = builder.name;
        ip = builder.ip;
        totalVcpu = builder.totalVcpu;
        usedVcpu = builder.usedVcpu;
        totalMemory = builder.totalMemory;
        usedMemory = builder.usedMemory;
        totalStorage = builder.totalStorage;
        usedStorage = builder.usedStorage;
        runningServers = builder.runningServers;
        status = builder.status;
    }

    public String getId() {
        return id;
    }

    /**
     * Setters change the built object in place, so every holder of the same HostInfo sees the
     * update; none of them validates its argument.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getTotalVcpu() {
        return totalVcpu;
    }

    public void setTotalVcpu(Integer totalVcpu) {
        this.totalVcpu = totalVcpu;
    }

    public Integer getUsedVcpu() {
        return usedVcpu;
    }

    public void setUsedVcpu(Integer usedVcpu) {
        this.usedVcpu = usedVcpu;
    }

    public Integer getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(Integer totalMemory) {
        this.totalMemory = totalMemory;
    }

    public Integer getUsedMemory() {
        return usedMemory;
    }

    public void setUsedMemory(Integer usedMemory) {
        this.usedMemory = usedMemory;
    }

    public Integer getTotalStorage() {
        return totalStorage;
    }

    public void setTotalStorage(Integer totalStorage) {
        this.totalStorage = totalStorage;
    }

    public Integer getUsedStorage() {
        return usedStorage;
    }

    public void setUsedStorage(Integer usedStorage) {
        this.usedStorage = usedStorage;
    }

    public Integer getRunningServers() {
        return runningServers;
    }

    public void setRunningServers(Integer runningServers) {
        this.runningServers = runningServers;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
