/*
 * Implements the tenant quota calls as REST requests built with the get, put, deleteWithResponse
 * and uri helpers inherited from BaseAppcontainerServices. Each method first checks its arguments
 * with Guava Preconditions, so a null tenant id or quota throws NullPointerException before any
 * request is built. Responses are read into the Zun entity classes and returned through the quota
 * interface types.
 */
package cn.brilafen.openstack.core.client.container.service;

import cn.brilafen.openstack.core.client.container.AppcontainerQuotaService;
import cn.brilafen.openstack.core.client.container.BaseAppcontainerServices;
import cn.brilafen.openstack.core.entity.container.AppcontainerQuotaSet;
import cn.brilafen.openstack.core.entity.container.AppcontainerQuotaSetUsage;
import cn.brilafen.openstack.core.entity.container.ZunAppcontainerQuotaSet;
import cn.brilafen.openstack.core.entity.container.ZunAppcontainerQuotaSetUsage;

import com.google.common.base.Preconditions;

import org.openstack4j.model.common.ActionResponse;

/**
 * The type Appcontainer quota service.
 */
public class AppcontainerQuotaServiceImpl extends BaseAppcontainerServices implements AppcontainerQuotaService {

    @Override
    public AppcontainerQuotaSet get(String tenantId) {
        Preconditions.checkNotNull(tenantId, "Project cannot be null");
        return get(ZunAppcontainerQuotaSet.class, uri("/quotas/%s", tenantId))
                .execute();
    }

    @Override
    public AppcontainerQuotaSetUsage getUsage(String tenantId) {
        Preconditions.checkNotNull(tenantId, "Project cannot be null");
        // Uses the same /quotas path as get; only the usages=true query parameter differs, and the
        // reply is read as a usage object.
        return get(ZunAppcontainerQuotaSetUsage.class, uri("/quotas/%s", tenantId))
                .param("usages", true)
                .execute();
    }

    @Override
    public AppcontainerQuotaSet getDefault(String tenantId) {
        Preconditions.checkNotNull(tenantId, "Project cannot be null");
        // The tenant id fills the %s of the path, and the /defaults suffix selects default limits
        // instead of the tenant's current ones.
        return get(ZunAppcontainerQuotaSet.class, uri("/quotas/%s/defaults", tenantId))
                .execute();
    }

    @Override
    public AppcontainerQuotaSet update(String tenantId, AppcontainerQuotaSet quota) {
        Preconditions.checkNotNull(tenantId, "Project cannot be null");
        Preconditions.checkNotNull(quota, "Quota cannot be null");
        // Sends the given quota as the PUT body and reads the reply back as a
        // ZunAppcontainerQuotaSet.
        return put(ZunAppcontainerQuotaSet.class, uri("/quotas/%s", tenantId))
                .entity(quota)
                .execute();
    }

    @Override
    public ActionResponse delete(String tenantId) {
        Preconditions.checkNotNull(tenantId, "Project cannot be null");
        // deleteWithResponse yields an ActionResponse instead of an entity, so success or failure
        // is left for the caller to check.
        return deleteWithResponse(uri("/quotas/%s", tenantId))
                .execute();
    }
}
