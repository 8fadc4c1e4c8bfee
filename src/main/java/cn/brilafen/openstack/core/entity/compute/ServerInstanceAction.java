/*
 * Records one action taken on a server instance: the action name, the instance and request
 * identifiers, the project and user, a message and a start time. The fields carry no JSON
 * annotations. Instances are made only through Builder, whose chained setters collect values that
 * build() hands to the private constructor, and the class offers getters but no setters.
 */
package cn.brilafen.openstack.core.entity.compute;

import java.util.Date;

public class ServerInstanceAction {


    private String action;
    private String instanceUuid;
    private String message;
    private String projectId;
    private String requestId;
    /**
     * A mutable Date held by reference, so the builder, every instance built from it and every
     * caller of getStartTime() share the same object.
     */
    private Date startTime;
    private String userId;

    public static Builder builder(){return new Builder();}

    /**
     * Assigns each field straight from the builder without checks, so any value never set stays
     * null.
     */
    private ServerInstanceAction(Builder builder){
        action = builder.action;
        instanceUuid = builder.instanceUuid;
        message =builder.message;
        projectId = builder.projectId;
        requestId = builder.requestId;
        startTime =builder.startTime;
        userId = builder.userId;

    }

    /**
     * Every setter returns this builder, so calls chain. Calling build() more than once gives
     * separate instances that hold the same current values.
     */
    public static class Builder{

        private String action;
        private String instanceUuid;
        private String message;
        private String projectId;
        private String requestId;
        private Date startTime;
        private String userId;



        public Builder action(String action){
            this.action = action;
            return this;
        }

        public Builder instanceUuid(String instanceUuid){
            this.instanceUuid = instanceUuid;
            return this;
        }

        public Builder message(String message){
            this.message = message;
            return this;
        }

        public Builder projectId(String projectId){
            this.projectId = projectId;
            return this;
        }

        public Builder requestId(String requestId){
            this.requestId = requestId;
            return this;
        }

        public Builder startTime(Date startTime){
            this.startTime = startTime;
            return this;
        }

        public Builder userId(String userId){
            this.userId = userId;
            return this;
        }


        public ServerInstanceAction build(){
            return new ServerInstanceAction(this);
        }
    }

    public String getAction() {
        return action;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public String getMessage() {
        return message;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns the stored Date itself, so changing it alters this instance.
     */
    public Date getStartTime() {
        return startTime;
    }

    public String getUserId() {
        return userId;
    }
}
