/*
 * Declares the flavor operations of the compute client: lookup by id or by name, a full or paged
 * listing, creation from an entity, and deletion by id returning an int.
 */
package cn.brilafen.openstack.core.client.compute;

import cn.brilafen.openstack.core.entity.compute.Flavor;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.query.PageQuery;

import java.util.List;

public interface FlavorService {
    public Flavor get(String id);
    public Flavor getByName(String name);
    public List<Flavor> list();
    public Page<Flavor> list(PageQuery query);
    public Flavor create(Flavor flavor);
    public int delete(String id);
}
