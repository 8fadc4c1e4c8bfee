/*
 * Declares one lookup of container quota usage that takes no arguments.
 */
package cn.brilafen.openstack.core.client.container;

import cn.brilafen.openstack.core.entity.container.ContainerQuotaSetUsage;

public interface ContainerQuotaSetService {
    ContainerQuotaSetUsage getUsage();
}
