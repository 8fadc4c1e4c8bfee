/*
 * Holds paging and filter values for list requests: offset and limit for paging, plus name, zone
 * id and status filters, each mapped to a JSON key by Jackson. Values are set on the Builder and
 * copied into a new instance by build(). There are no setters, so a built query does not change.
 * Every field defaults to null, and nothing checks ranges, so a negative offset or a zero limit is
 * passed along as given.
 */
package cn.brilafen.openstack.core.query;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * base page request
 */
public class PageQuery {

    /**
     * The blank line does not detach the annotation: it still applies to the field below, giving
     * that field the key "offset".
     */
    @JsonProperty("offset")

    private Integer offset = null;

    @JsonProperty("limit")

    private Integer limit = null;

    @JsonProperty("name")

    private String name = null;

    /**
     * Written under the key "zone_id", not under the Java field name.
     */
    @JsonProperty("zone_id")
    private String zoneId = null;

    @JsonProperty("status")
    private String status = null;

    public static Builder builder() {
        return new Builder();
    }

    private PageQuery(Builder builder) {
        this.offset = builder.offset;
        this.limit = builder.limit;
        this.name = builder.name;
        this.zoneId = builder.zoneId;
        this.status = builder.status;
    }

    public static class Builder {
        private Integer offset = null;
        private Integer limit = null;
        private String name = null;
        private String zoneId = null;
        private String status = null;

        /**
         * @param offset Integer
         * @return Builder
         */
        public Builder offset(Integer offset) {
            this.offset = offset;
            return this;
        }

        /**
         * @param limit Integer
         * @return Builder
         */
        public Builder limit(Integer limit) {
            this.limit = limit;
            return this;
        }

        /**
         * @param name String
         * @return Builder
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * @param zoneId String
         * @return Builder
         */
        public Builder zoneId(String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        /**
         * @param status String
         * @return Builder
         */
        public Builder status(String status) {
            this.status = status;
            return this;
        }

        /**
         * Each call returns a new instance built from the builder's current values, so one builder
         * can produce several queries.
         */
        public PageQuery build() {
            return new PageQuery(this);
        }
    }

    public Integer getOffset() {
        return offset;
    }

    public Integer getLimit() {
        return limit;
    }

    public String getName() {
        return name;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getStatus() {
        return status;
    }

}
