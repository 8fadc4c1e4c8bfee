/*
 * Carries the identifiers for looking up events: a stack name, a stack id, a resource name and an
 * event id, each a string that may be null. Instances are made through builder() and build(),
 * which copies the four builder values through the private constructor. Unlike the other query
 * types here, it also has public setters, so fields can be changed after the object is built.
 * Nothing is validated, so a query with every field null can be built.
 */
package cn.brilafen.openstack.core.query;

public class EventQuery {
    private String stackName ;
    private String stackId;
    private String resourceName;
    private String eventId;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so callers go through Builder, and the copy from the builder happens once, at build
     * time.
     */
    private EventQuery(Builder builder) {
        this.stackName = builder.stackName;
        this.stackId=builder.stackId;
        this.resourceName=builder.resourceName;
        this.eventId=builder.eventId;

    }

    /**
     * Each setter replaces one field and returns this for chaining, so a repeated call keeps the
     * last value.
     */
    public static class Builder {
        private String stackName ;
        private String stackId;
        private String resourceName;
        private String eventId;

        /**
         * @param stackName String
         * @return Builder
         */
        public Builder stackName(String stackName) {
            this.stackName = stackName;
            return this;
        }

        /**
         * @param stackId String
         * @return Builder
         */
        public Builder stackId(String stackId) {
            this.stackId = stackId;
            return this;
        }

        /**
         * @param resourceName String
         * @return Builder
         */
        public Builder resourceName(String resourceName) {
            this.resourceName = resourceName;
            return this;
        }

        /**
         * @param eventId String
         * @return Builder
         */
        public Builder eventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public EventQuery build() {
            return new EventQuery(this);
        }
    }


    /**
     *
     * @return String
     */
    public String getStackName() {
        return stackName;
    }

    /**
     *
     * @param stackName String
     */
    public void setStackName(String stackName) {
        // Setters like this change the built query in place, so any code holding the same instance
        // sees the new value.
        this.stackName = stackName;
    }

    /**
     *
     * @return String
     */
    public String getStackId() {
        return stackId;
    }

    /**
     *
     * @param stackId String
     */
    public void setStackId(String stackId) {
        this.stackId = stackId;
    }

    /**
     *
     * @return String
     */
    public String getResourceName() {
        return resourceName;
    }

    /**
     *
     * @param resourceName String
     */
    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     *
     * @return String
     */
    public String getEventId() {
        return eventId;
    }

    /**
     *
     * @param eventId String
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
