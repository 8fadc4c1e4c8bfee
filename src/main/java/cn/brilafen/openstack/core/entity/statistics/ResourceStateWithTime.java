/*
 * Describes one time window given by start and end strings, together with three decimal rates and
 * an Integer step, each mapped by @JsonProperty to a snake_case JSON key. Instances come only from
 * builder() followed by build(), which copies the staged values through the private constructor.
 * Afterwards the object exposes getters alone.
 */
package cn.brilafen.openstack.core.entity.statistics;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class ResourceStateWithTime {

    @JsonProperty("start_time")
    private String startTime = null;
    @JsonProperty("end_time")
    private String endTime = null;
    /**
     * The rates are BigDecimal, so a value such as 0.35 keeps its exact decimal digits and scale
     * instead of the rounding a double would bring, and Jackson writes it as a JSON number.
     */
    @JsonProperty("vcpu_rate")
    private BigDecimal vcpuRate = null;
    @JsonProperty("ram_rate")
    private BigDecimal ramRate = null;
    @JsonProperty("disk_rate")
    private BigDecimal diskRate = null;
    @JsonProperty("step")
    private Integer step = null;

  
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String startTime = null;
        private String endTime = null;
        private BigDecimal vcpuRate = null;
        private BigDecimal ramRate = null;
        private BigDecimal diskRate = null;
        private Integer step = null;

        public Builder startTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder endTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder vcpuRate(BigDecimal vcpuRate) {
            this.vcpuRate = vcpuRate;
            return this;
        }

        public Builder ramRate(BigDecimal ramRate) {
            this.ramRate = ramRate;
            return this;
        }

        public Builder diskRate(BigDecimal diskRate) {
            this.diskRate = diskRate;
            return this;
        }

        public Builder step(Integer step) {
            this.step = step;
            return this;
        }

        /**
         * Builds a fresh instance from whatever has been staged. Nothing is validated: the start
         * and end strings are neither parsed nor ordered against each other, and any value left
         * unset stays null.
         */
        public ResourceStateWithTime build() {
            return new ResourceStateWithTime(this);
        }
    }



    private ResourceStateWithTime(Builder builder) {
        startTime = builder.startTime;
        endTime = builder.endTime;
        vcpuRate = builder.vcpuRate;
        ramRate = builder.ramRate;
        diskRate = builder.diskRate;
        step = builder.step;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public BigDecimal getVcpuRate() {
        return vcpuRate;
    }

    public BigDecimal getRamRate() {
        return ramRate;
    }

    public BigDecimal getDiskRate() {
        return diskRate;
    }

    public Integer getStep() {
        return step;
    }

}
