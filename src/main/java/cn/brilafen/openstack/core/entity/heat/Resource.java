/*
 * Holds one resource record with its time, type, reason, names, ids, status and the names listed
 * under required_by, each mapped from a JSON key by @JsonProperty. Jackson uses the public
 * no-argument constructor and then fills the fields. Hand-written code instead chains Builder
 * setters from builder() and calls build(), whose private constructor copies each builder value
 * across. Without setters, the getters are the only way to read an instance once it exists.
 */
package cn.brilafen.openstack.core.entity.heat;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class Resource {

    @JsonProperty("time")
    private Date time;
    @JsonProperty("type")
    private String type;
    @JsonProperty("reason")
    private String reason;
    @JsonProperty("resource_name")
    private String resourceName;
    /**
     * Read from logical_resource_id; the Java side keeps the name localReourceId in the field, the
     * builder and the getter, while this annotation alone fixes the JSON key.
     */
    @JsonProperty("logical_resource_id")
    private String localReourceId;
    @JsonProperty("resource_status")
    private String resourceStatus;
    @JsonProperty("physical_resource_id")
    private String physicalResourceId;
    /**
     * Kept as the caller's list reference from Builder.requiredBy and returned unchanged by
     * getRequiredBy, so edits on either side are seen by the other; it stays null when the JSON
     * omits the key or the builder never sets it.
     */
    @JsonProperty("required_by")
    private List<String> requiredBy;

    /**
     * Lets Jackson create an empty instance before it sets the annotated fields.
     */
    public Resource() {
    }


    public static Builder builder() {
        return new Builder();
    }

    /**
     * Reached only through Builder.build; values never set on the builder arrive here as null.
     */
    private Resource(final Builder builder) {
        this.time = builder.time;
        this.type = builder.type;
        this.reason = builder.reason;
        this.resourceName = builder.resourceName;
        this.localReourceId = builder.localReourceId;
        this.resourceStatus = builder.resourceStatus;
        this.physicalResourceId = builder.physicalResourceId;
        this.requiredBy = builder.requiredBy;
    }

    /**
     * Each setter overwrites one value and returns this builder for chaining; no value is checked,
     * so a Resource may be built with every field null.
     */
    public static class Builder {

        private Date time;
        private String type;
        private String reason;
        private String resourceName;
        private String localReourceId;
        private String resourceStatus;
        private String physicalResourceId;
        private List<String> requiredBy;


        public Builder time(Date time) {
            this.time = time;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder resourceName(String resourceName) {
            this.resourceName = resourceName;
            return this;
        }

        public Builder localReourceId(String localReourceId) {
            this.localReourceId = localReourceId;
            return this;
        }

        public Builder resourceStatus(String resourceStatus) {
            this.resourceStatus = resourceStatus;
            return this;
        }

        public Builder physicalResourceId(String physicalResourceId) {
            this.physicalResourceId = physicalResourceId;
            return this;
        }

        public Builder requiredBy(List<String> requiredBy) {
            this.requiredBy = requiredBy;
            return this;
        }

        /**
         * Each call makes a separate Resource from the builder's current values, so one builder
         * can yield several instances.
         */
        public Resource build() {
            return new Resource(this);
        }

    }

    public Date getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getLocalReourceId() {
        return localReourceId;
    }

    public String getResourceStatus() {
        return resourceStatus;
    }

    public String getPhysicalResourceId() {
        return physicalResourceId;
    }

    public List<String> getRequiredBy() {
        return requiredBy;
    }
}
