/*
 * Holds a link's rel, href and type as strings, made either empty through the public constructor
 * or filled through the Builder, with no setters to change it afterwards.
 */
package cn.brilafen.openstack.core.entity.compute;

/**
 * @ClassName Link
 **/

public class Link {

    private String rel;

    private String href;

    private String type;

    public Link() {
    }

    public static Builder builder() {
        return new Builder();
    }

    private Link(Builder builder) {
        rel = builder.rel;
        href = builder.href;
        type = builder.type;
    }
    public static class Builder {

        private String rel;

        private String href;

        private String type;

        public Builder() {
        }

        /**
         * The parameter is named name but sets rel; getRel returns whatever was passed here.
         */
        public Builder rel(String name) {
            this.rel = name;
            return this;
        }
        public Builder href(String href) {
            this.href = href;
            return this;
        }
        public Builder type(String type) {
            this.type = type;
            return this;
        }
        public Link build() {
            return new Link(this);
        }
    }

    public String getRel() {
        return rel;
    }

    public String getHref() {
        return href;
    }

    public String getType() {
        return type;
    }
}
