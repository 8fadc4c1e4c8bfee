/*
 * Carries one event record with its resource names, ids, status, reason, time, type and links,
 * each tied to a JSON key by @JsonProperty. Jackson builds it through the public no-argument
 * constructor and then fills the annotated private fields. Hand-written code uses builder(),
 * chains Builder setters and calls build(), which copies every builder value into a new Event.
 * There are no setters, so after either path the values can only be read through the getters.
 */
package cn.brilafen.openstack.core.entity.heat;

import cn.brilafen.openstack.core.entity.ModelEntity;
import cn.brilafen.openstack.core.entity.compute.Link;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class Event extends ModelEntity {

    @JsonProperty("resource_name")
    private String resourceName;
    @JsonProperty("time")
    private Date time;
    /**
     * Filled from the JSON key logical_resource_id even though the field, its builder setter and
     * its getter all use the name localReourceId; the Java name can change without breaking JSON
     * only while this annotation keeps the key.
     */
    @JsonProperty("logical_resource_id")
    private String localReourceId;
    @JsonProperty("reason")
    private String reason;
    @JsonProperty("resource_status")
    private String resourceStatus;
    @JsonProperty("physical_resource_id")
    private String physicalResourceId;
    /**
     * The builder stores and the getter returns this same list reference, so a list passed to
     * Builder.links and later changed by the caller changes the event too.
     */
    @JsonProperty("links")
    private List<Link> links;
    @JsonProperty("resource_type")
    private String resourceType;

    /**
     * Used by Jackson, which creates an empty Event and then sets the annotated fields; any key
     * absent from the JSON leaves its field null.
     */
    public Event() {
    }


    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so only Builder.build reaches it; each builder value is copied one to one, and
     * unset ones arrive as null.
     */
    private Event(final Builder builder) {
        this.resourceName = builder.resourceName;
        this.time = builder.time;
        this.localReourceId = builder.localReourceId;
        this.reason = builder.reason;
        this.resourceStatus = builder.resourceStatus;
        this.physicalResourceId = builder.physicalResourceId;
        this.links = builder.links;
        this.resourceType = builder.resourceType;

    }

    /**
     * Each setter stores its argument and returns the same builder so calls chain, e.g.
     * builder().resourceName("web").reason("ok").build(); setting a value twice keeps the last
     * one, and nothing is checked.
     */
    public static class Builder {

        private String resourceName;
        private Date time;
        private String localReourceId;
        private String reason;
        private String resourceStatus;
        private String physicalResourceId;
        private List<Link> links;
        private String resourceType;


        public Builder resourceName(String resourceName) {
            this.resourceName = resourceName;
            return this;
        }

        public Builder time(Date time) {
            this.time = time;
            return this;
        }

        public Builder localReourceId(String localReourceId) {
            this.localReourceId = localReourceId;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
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

        public Builder links(List<Link> links) {
            this.links = links;
            return this;
        }

        public Builder resourceType(String resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new Event with the builder's values at
         * that moment, though any list is shared between them.
         */
        public Event build() {
            return new Event(this);
        }

    }

    public String getResourceName() {
        return resourceName;
    }

    public Date getTime() {
        return time;
    }

    public String getLocalReourceId() {
        return localReourceId;
    }

    public String getReason() {
        return reason;
    }

    public String getResourceStatus() {
        return resourceStatus;
    }

    public String getPhysicalResourceId() {
        return physicalResourceId;
    }

    public List<Link> getLinks() {
        return links;
    }

    public String getResourceType() {
        return resourceType;
    }
}
