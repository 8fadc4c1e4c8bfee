/*
 * Reports container quota usage for the current token's project. getUsage takes the project id
 * from the OpenstackTemplate token, asks the app-container quota service for that project's usage,
 * and flattens its nested cpu, disk, memory and containers entries into a flat
 * ContainerQuotaSetUsage of limit and in-use pairs.
 */
package cn.brilafen.openstack.core.client.container.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.Apis;
import cn.brilafen.openstack.core.client.container.AppcontainerQuotaService;
import cn.brilafen.openstack.core.client.container.ContainerQuotaSetService;
import cn.brilafen.openstack.core.entity.container.AppcontainerQuotaSetUsage;
import cn.brilafen.openstack.core.entity.container.ContainerQuotaSetUsage;

import org.springframework.stereotype.Component;

@Component
public class ContainerQuotaSetServiceImpl implements ContainerQuotaSetService {

    private final OpenstackTemplate openstackTemplate;

    /**
     * Instantiates a new Container quota set service.
     *
     * @param openstackTemplate the openstack template
     */
    public ContainerQuotaSetServiceImpl(OpenstackTemplate openstackTemplate) {
        this.openstackTemplate = openstackTemplate;
    }

    @Override
    public ContainerQuotaSetUsage getUsage() {
        // Usage is scoped to whichever project the template's current token carries.
        AppcontainerQuotaSetUsage appcontainerQuotaSetUsage = getAppcontainerQuotaService().getUsage(openstackTemplate.token().getProject().getId());
        return translateContainer(appcontainerQuotaSetUsage);
    }

    /**
     * All four resource entries must be present; a null one throws NullPointerException when its
     * getter is dereferenced.
     */
    private ContainerQuotaSetUsage translateContainer(AppcontainerQuotaSetUsage usage) {
        return ContainerQuotaSetUsage.builder()
                .cpuLimit(usage.getCpu().getLimit())
                .cpuInUse(usage.getCpu().getInUse())
                .diskLimit(usage.getDisk().getLimit())
                .diskInUse(usage.getDisk().getInUse())
                .memoryLimit(usage.getMemory().getLimit())
                .memoryInUse(usage.getMemory().getInUse())
                .containersLimit(usage.getContainers().getLimit())
                .containersInUse(usage.getContainers().getInUse())
                .build();
    }

    /**
     * The quota client is fetched from Apis on every call rather than held in a field.
     */
    public AppcontainerQuotaService getAppcontainerQuotaService() {
        return Apis.appContainerQuotaService();
    }
}
