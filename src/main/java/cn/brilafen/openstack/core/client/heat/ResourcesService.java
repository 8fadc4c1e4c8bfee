package cn.brilafen.openstack.core.client.heat;

import cn.brilafen.openstack.core.entity.heat.Resource;
import cn.brilafen.openstack.core.query.ResourceQuery;

import java.util.List;

public interface ResourcesService {

    /**
     *  List all resources for the specified stack
     * @param resourceQuery the resourceQuery
     * @return List
     */
     List<Resource> list(ResourceQuery resourceQuery);

}
