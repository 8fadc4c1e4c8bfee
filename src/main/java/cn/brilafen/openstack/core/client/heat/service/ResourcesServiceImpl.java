/*
 * Lists the resources of a Heat stack through the shared OpenstackTemplate client and maps each
 * one into the module's Resource entity. Which client list call runs depends on whether the query
 * gives a combined name-or-id and a non-zero depth.
 */
package cn.brilafen.openstack.core.client.heat.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.heat.ResourcesService;
import cn.brilafen.openstack.core.entity.heat.Resource;
import cn.brilafen.openstack.core.query.ResourceQuery;
import cn.brilafen.openstack.utils.Strings;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class ResourcesServiceImpl implements ResourcesService {

    private final OpenstackTemplate openstackTemplate;

    public ResourcesServiceImpl(OpenstackTemplate openstackTemplate) {
        this.openstackTemplate = openstackTemplate;
    }
    @Override
    public List<Resource> list(ResourceQuery resourceQuery) {
        return translateResource(resourceQuery);
    }

    private List<Resource> translateResource(ResourceQuery resourceQuery) {
        List<? extends org.openstack4j.model.heat.Resource> resources=null;
        // With no combined name-or-id, the stack is addressed by its separate name and id fields.
        if(Strings.isBlank(resourceQuery.getStackNameOrId())){
            resources=openstackTemplate.heat().resources()
                    .list(resourceQuery.getStackName()
                            ,resourceQuery.getStackId());
        }else if(Strings.isNotBlank(resourceQuery.getStackNameOrId())&&
                resourceQuery.getDepth()!=0){
            // A non-zero depth goes to the depth overload, so nameOrId "web" with depth 2 calls
            // list("web", 2). Depth 0 falls through to the plain call below.
            resources=openstackTemplate.heat().resources()
                    .list(resourceQuery.getStackNameOrId()
                            ,resourceQuery.getDepth());
        }else{
            resources=openstackTemplate.heat().resources()
                    .list(resourceQuery.getStackNameOrId());
        }
        // Each client resource becomes a new Resource built from eight copied fields; no id is set
        // on it.
        return resources.stream().map(opsResource->{
            Resource.Builder resource = Resource.builder();
            resource.localReourceId(opsResource.getLocalReourceId());
            resource.resourceName(opsResource.getResourceName());
            resource.resourceStatus(opsResource.getResourceStatus());
            resource.physicalResourceId(opsResource.getPhysicalResourceId());
            resource.reason(opsResource.getReason());
            resource.requiredBy(opsResource.getRequiredBy());
            resource.time(opsResource.getTime());
            resource.type(opsResource.getType());
            return resource.build();
        }).collect(Collectors.toList());
    }
}
