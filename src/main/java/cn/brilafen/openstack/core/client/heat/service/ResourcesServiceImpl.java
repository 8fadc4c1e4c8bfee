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
        if(Strings.isBlank(resourceQuery.getStackNameOrId())){
            resources=openstackTemplate.heat().resources()
                    .list(resourceQuery.getStackName()
                            ,resourceQuery.getStackId());
        }else if(Strings.isNotBlank(resourceQuery.getStackNameOrId())&&
                resourceQuery.getDepth()!=0){
            resources=openstackTemplate.heat().resources()
                    .list(resourceQuery.getStackNameOrId()
                            ,resourceQuery.getDepth());
        }else{
            resources=openstackTemplate.heat().resources()
                    .list(resourceQuery.getStackNameOrId());
        }
        return resources.stream().map(rece->{
            Resource.Builder resource = Resource.builder();
            resource.localReourceId(rece.getLocalReourceId());
            resource.resourceName(rece.getResourceName());
            resource.resourceStatus(rece.getResourceStatus());
            resource.physicalResourceId(rece.getPhysicalResourceId());
            resource.reason(rece.getReason());
            resource.requiredBy(rece.getRequiredBy());
            resource.time(rece.getTime());
            resource.type(rece.getType());
            return resource.build();
        }).collect(Collectors.toList());
    }
}
