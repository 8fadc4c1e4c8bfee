/*
 * Start and end addresses of a subnet allocation pool, both null until set through the setters or
 * by Jackson.
 */
package cn.brilafen.openstack.core.entity.network;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An allocation pool of a subnet
 */
public class Pool {

    @JsonProperty("start")
    private String start = null;

    @JsonProperty("end")
    private String end = null;

    public static Builder builder(){return new Pool.Builder();}

    public Pool() {
    }

    /**
     * build() takes no values and returns an empty Pool, so start and end must be set on the
     * result afterwards.
     */
    public static class Builder{

        public Pool build(){
            return new Pool();
        }
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
