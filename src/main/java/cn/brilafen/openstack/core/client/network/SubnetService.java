/*
 * Declares getting, creating and deleting subnets; listing is scoped to one network, either whole
 * or as a Page chosen by a PageQuery.
 */
package cn.brilafen.openstack.core.client.network;

import cn.brilafen.openstack.core.entity.network.Subnet;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.query.PageQuery;

import java.util.List;

public interface SubnetService {

    Subnet get(String subnetId);

    List<Subnet> list(String networkId);

    Page<Subnet> list(PageQuery pageQuery,String networkId);

    int delete(String subnetId);

    Subnet create(Subnet subnet);
}
