/*
 * Start and end of a segmentation id range, with no accessors, so only Jackson fills them through
 * the annotations.
 */
package cn.brilafen.openstack.core.entity.network;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A range of segmentation ids
 */
public class NetRange {

    @JsonProperty("start")
    private Integer start;

    @JsonProperty("end")
    private Integer end;
}
