/*
 * Models the result of an image check with verify, success and warning flags, a reason and a
 * version string. Values flow from the nested Builder's chained setters into the private
 * constructor via build(). After that, the object exposes them only through getters. Jackson maps
 * each field to its snake_case JSON key.
 */
package cn.brilafen.openstack.core.entity.compute.v2;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ImageVerify  {


    @JsonProperty("verify_flag")
    private Boolean verifyFlag = Boolean.TRUE;

    @JsonProperty("success_flag")
    private Boolean successFlag = Boolean.FALSE;

    @JsonProperty("warning_flag")
    private Boolean warningFlag = Boolean.FALSE;

    @JsonProperty("reason")
    private String reason = null;

    @JsonProperty("version")
    private String version = null;

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Overwrites each field initializer with the builder's value, so the builder's defaults decide
     * any unset field: verifyFlag true, successFlag and warningFlag false, reason and version
     * null.
     */
    private ImageVerify(Builder builder) {
        this.verifyFlag = builder.verifyFlag;
        this.successFlag = builder.successFlag;
        this.warningFlag = builder.warningFlag;
        this.reason = builder.reason;
        this.version = builder.version;
    }

    public static class Builder {


        private Boolean verifyFlag = Boolean.TRUE;

        private Boolean successFlag = Boolean.FALSE;

        private Boolean warningFlag = Boolean.FALSE;

        private String reason = null;

        private String version = null;


        /**
         * Setters may be called in any order and more than once; the last value wins, and null is
         * stored as given.
         */
        public Builder verifyFlag(Boolean verifyFlag) {
            this.verifyFlag = verifyFlag;
            return this;
        }

        public Builder successFlag(Boolean successFlag) {
            this.successFlag = successFlag;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder warningFlag(Boolean warningFlag) {
            this.warningFlag = warningFlag;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }


        public ImageVerify build() {
            return new ImageVerify(this);
        }
    }


    /**
     * Returns the boxed value; if the builder was given null, assigning it to a boolean throws
     * NullPointerException.
     */
    public Boolean getVerifyFlag() {
        return verifyFlag;
    }

    public Boolean getSuccessFlag() {
        return successFlag;
    }

    public Boolean getWarningFlag() {
        return warningFlag;
    }

    public String getReason() {
        return reason;
    }

    public String getVersion() {
        return version;
    }


}
