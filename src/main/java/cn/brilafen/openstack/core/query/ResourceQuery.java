/*
 * Describes which stack's resources to look up: by name, by id, or by one value that may be
 * either, plus a nesting depth. Instances are built only through builder() and build(), with no
 * setters, so the values are fixed afterwards. Nothing here checks that any stack field is set or
 * that the fields agree with each other.
 */
package cn.brilafen.openstack.core.query;

public class ResourceQuery {

    private String stackName;
    private String stackId;
    private String stackNameOrId;
    /**
     * A primitive int, so it is 0 when depth(...) is never called, and an unset depth cannot be
     * told apart from an explicit 0.
     */
    private int depth;

    public static Builder builder() {
        return new Builder();
    }

    private ResourceQuery(Builder builder) {
        this.stackName = builder.stackName;
        this.stackId=builder.stackId;
        this.stackNameOrId=builder.stackNameOrId;
        this.depth=builder.depth;
    }

    public static class Builder {
        private String stackName;
        private String stackId;
        private String stackNameOrId;
        /**
         * Starts at 0 as well, and build() copies whatever is here unchanged, negative values
         * included.
         */
        private int depth;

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
         * @param stackNameOrId String
         * @return Builder
         */
        public Builder stackNameOrId(String stackNameOrId) {
            this.stackNameOrId = stackNameOrId;
            return this;
        }

        /**
         * @param depth int
         * @return Builder
         */
        public Builder depth(int depth) {
            this.depth = depth;
            return this;
        }

        public ResourceQuery build() {
            return new ResourceQuery(this);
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
     * @return String
     */
    public String getStackId() {
        return stackId;
    }

    /**
     *
     * @return String
     */
    public String getStackNameOrId() {
        return stackNameOrId;
    }

    /**
     *
     * @return int
     */
    public int getDepth() {
        return depth;
    }

}
