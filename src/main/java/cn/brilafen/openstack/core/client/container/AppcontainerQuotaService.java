/*
 * Declares tenant-scoped quota operations for app containers: read the limits, usage and defaults,
 * replace the limits, and delete the tenant's quota set, which returns a raw ActionResponse.
 */
package cn.brilafen.openstack.core.client.container;

import cn.brilafen.openstack.core.entity.container.AppcontainerQuotaSet;
import cn.brilafen.openstack.core.entity.container.AppcontainerQuotaSetUsage;

import org.openstack4j.model.common.ActionResponse;

/**
 * The interface Appcontainer quota service.
 */
public interface AppcontainerQuotaService {

    AppcontainerQuotaSet get(String tenantId);

    AppcontainerQuotaSetUsage getUsage(String tenantId);

    AppcontainerQuotaSet getDefault(String tenantId);

    AppcontainerQuotaSet update(String tenantId, AppcontainerQuotaSet quotaSet);

    ActionResponse delete(String tenantId);
}
