/*
 * Base of entities that carry the id of a resource and its owning project, read from and written
 * to the JSON keys id and tenant_id, so each subclass gets both.
 */
package cn.brilafen.openstack.core.entity;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The id and the project of an openstack resource
 */
public abstract class ModelEntity implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("tenant_id")
    private String tenantId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
