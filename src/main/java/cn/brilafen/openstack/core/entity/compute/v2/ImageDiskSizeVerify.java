/*
 * Holds the outcome of a disk-size check as an immutable value. A fluent Builder collects three
 * Boolean flags plus disk-size and reason text. build() copies them into a new instance through
 * the private constructor. Jackson's annotations write the fields under snake_case keys such as
 * verify_flag. Getters are the only readers, and no setters exist, so the values stay fixed once
 * built.
 */
package cn.brilafen.openstack.core.entity.compute.v2;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ImageDiskSizeVerify {

    @JsonProperty("verify_flag")
    private Boolean verifyFlag = Boolean.TRUE;

    @JsonProperty("success_flag")
    private Boolean successFlag = Boolean.FALSE;

    @JsonProperty("warning_flag")
    private Boolean warningFlag = Boolean.FALSE;

    @JsonProperty("disk_size")
    private String diskSize = null;

    @JsonProperty("reason")
    private String reason = null;



    public static Builder builder() {
        return new Builder();
    }


    /**
     * Copies every builder field, so the field initializers above are always overwritten. A fresh
     * instance therefore carries the builder's defaults: verify true, success and warning false,
     * and both strings null.
     */
    private ImageDiskSizeVerify(Builder builder) {
        this.verifyFlag = builder.verifyFlag;
        this.successFlag = builder.successFlag;
        this.warningFlag = builder.warningFlag;
        this.diskSize = builder.diskSize;
        this.reason = builder.reason;
    }

    public static class Builder {


        private Boolean verifyFlag = Boolean.TRUE;

     
        private Boolean successFlag = Boolean.FALSE;

     
        private Boolean warningFlag = Boolean.FALSE;

       
        private String diskSize = null;

      
        private String reason = null;

       

        /**
         * Any setter here accepts null and stores it, so the matching getter can return null;
         * unboxing that into a primitive boolean throws NullPointerException.
         */
        public Builder verifyFlag(Boolean verifyFlag) {
            this.verifyFlag = verifyFlag;
            return this;
        }

        public Builder successFlag(Boolean successFlag) {
            this.successFlag = successFlag;
            return this;
        }

        public Builder warningFlag(Boolean warningFlag) {
            this.warningFlag = warningFlag;
            return this;
        }

        public Builder diskSize(String diskSize) {
            this.diskSize = diskSize;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }


        /**
         * Can be called repeatedly; each call yields a separate instance holding the builder's
         * current values.
         */
        public ImageDiskSizeVerify build() {
            return new ImageDiskSizeVerify(this);
        }
    }


    public Boolean getVerifyFlag() {
        return verifyFlag;
    }

    public Boolean getSuccessFlag() {
        return successFlag;
    }

    public Boolean getWarningFlag() {
        return warningFlag;
    }

    public String getDiskSize() {
        return diskSize;
    }

    public String getReason() {
        return reason;
    }


}
