/*
 * Carries the outcome of a rate check: verify and success flags plus rate and reason text. Values
 * are set once through the nested Builder and read back through getters. The private constructor
 * is the only way in, so instances come from builder().build(). Jackson writes the fields under
 * verify_flag, success_flag, rate and reason.
 */
package cn.brilafen.openstack.core.entity.compute.v2;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ImageRateVerify {


    @JsonProperty("verify_flag")
    private Boolean verifyFlag = Boolean.TRUE;

    @JsonProperty("success_flag")
    private Boolean successFlag = Boolean.FALSE;

    @JsonProperty("rate")
    private String rate = null;

    @JsonProperty("reason")
    private String reason = null;


    public static Builder builder() {
        return new Builder();
    }


    /**
     * Takes every value from the builder, overriding the field initializers. With no setter calls,
     * the result has verifyFlag true, successFlag false and null strings.
     */
    private ImageRateVerify(Builder builder) {
        this.verifyFlag = builder.verifyFlag;
        this.successFlag = builder.successFlag;
        this.rate = builder.rate;
        this.reason = builder.reason;
    }

    public static class Builder {


        private Boolean verifyFlag = Boolean.TRUE;


        private Boolean successFlag = Boolean.FALSE;


        private String rate = null;


        private String reason = null;



        public Builder verifyFlag(Boolean verifyFlag) {
            this.verifyFlag = verifyFlag;
            return this;
        }

        public Builder successFlag(Boolean successFlag) {
            this.successFlag = successFlag;
            return this;
        }

        /**
         * The rate is kept as raw text; nothing here parses or checks it.
         */
        public Builder rate(String rate) {
            this.rate = rate;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }


        public ImageRateVerify build() {
            return new ImageRateVerify(this);
        }
    }


    public Boolean getVerifyFlag() {
        return verifyFlag;
    }

    public Boolean getSuccessFlag() {
        return successFlag;
    }

    public String getRate() {
        return rate;
    }

    public String getReason() {
        return reason;
    }
}
