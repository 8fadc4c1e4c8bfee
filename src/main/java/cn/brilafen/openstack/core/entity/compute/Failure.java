/*
 * Immutable failure record of a code, message, details text and creation time. It can only be made
 * through its Builder, whose build() passes itself to the private constructor that copies the four
 * values.
 */
package cn.brilafen.openstack.core.entity.compute;

import java.util.Date;

/**
 * @ClassName Failure
 **/

public class Failure {

    private int code ;

    private String message ;

    private String details ;

    /**
     * The Date reference is kept as given, so whoever holds that object can still change the time
     * seen through getCreated.
     */
    private Date created ;

    public static Builder builder() {
        return new Builder();
    }

    private Failure(Builder builder) {
        this.code = builder.code;
        this.message = builder.message;
        this.details = builder.details;
        this.created = builder.created;
    }

    /**
     * @ClassName Builder
     **/
    public static class Builder {

        /**
         * Primitive int, so a builder that never calls code(...) yields a Failure whose code is 0,
         * not null.
         */
        private int code ;

        private String message ;

        private String details ;

        private Date created ;

        public Builder() {
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder details(String details) {
            this.details = details;
            return this;
        }

        public Builder created(Date created) {
            this.created = created;
            return this;
        }


        public Failure build() {
            return new Failure(this);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    public Date getCreated() {
        return created;
    }
}
