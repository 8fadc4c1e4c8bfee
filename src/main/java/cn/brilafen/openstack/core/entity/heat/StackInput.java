/*
 * Bundles the values for a stack request: a stack id, a name, a timeout, the template as text,
 * file name or URL, string parameters and tags. Values go in only through builder() and chained
 * Builder calls ending in build(), and come out only through the getters. The class carries no
 * JSON annotations.
 */
package cn.brilafen.openstack.core.entity.heat;

import java.util.Map;

public class StackInput {

    private String stackId;
    private String name;
    /**
     * Boxed, so an unset timeout reads as null and can be told apart from 0.
     */
    private Long timeout;
    private String template;
    private String templateFileName;
    private String templateURL;
    /**
     * The map passed to Builder.parameters is stored and returned as the same reference, so later
     * changes to its entries show through getParameters.
     */
    private Map<String, String> parameters;
    private String tags;

    /**
     * Leaves every field null, and with no setters such an instance stays empty.
     */
    public StackInput() {
    }


    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies all eight builder values, stackId and tags included, into the new instance.
     */
    private StackInput(final Builder builder) {
        this.stackId = builder.stackId;
        this.name = builder.name;
        this.timeout = builder.timeout;
        this.template = builder.template;
        this.templateFileName = builder.templateFileName;
        this.templateURL = builder.templateURL;
        this.parameters = builder.parameters;
        this.tags = builder.tags;

    }

    /**
     * Each chained setter stores one value and returns this builder; template, templateFileName
     * and templateURL are held side by side and none is checked against the others.
     */
    public static class Builder {

        private String name;
        private Long timeout;
        private String template;
        private String templateFileName;
        private String templateURL;
        private Map<String, String> parameters;
        private String tags;
        private String stackId;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder timeout(Long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder template(String template) {
            this.template = template;
            return this;
        }

        public Builder templateFileName(String templateFileName) {
            this.templateFileName = templateFileName;
            return this;
        }

        public Builder templateURL(String templateURL) {
            this.templateURL = templateURL;
            return this;
        }

        public Builder parameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public Builder tags(String tags) {
            this.tags = tags;
            return this;
        }

        public Builder stackId(String stackId) {
            this.stackId = stackId;
            return this;
        }
        /**
         * Returns a new StackInput per call, built from the builder's current values.
         */
        public StackInput build() {
            return new StackInput(this);
        }

    }

    public String getStackId() {
        return stackId;
    }

    public String getName() {
        return name;
    }

    public Long getTimeout() {
        return timeout;
    }

    public String getTemplate() {
        return template;
    }

    public String getTemplateFileName() {
        return templateFileName;
    }

    public String getTemplateURL() {
        return templateURL;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public String getTags() {
        return tags;
    }

    /**
     * Prints only name, timeout, parameters and template, e.g. {name=s1, timeout=60,
     * parameters={a=b}, template=null} for a one-entry map; stackId, tags, templateFileName and
     * templateURL never appear.
     */
    @Override
    public String toString() {
        return '{' +
                "name=" + name +
                ", timeout=" + timeout +
                ", parameters=" + parameters +
                ", template=" + template +
                '}';
    }
}
