/*
 * Declares stack lookup by name, paged listing, and deletion, which takes both the stack name and
 * its id.
 */
package cn.brilafen.openstack.core.client.compute;

import cn.brilafen.openstack.core.entity.compute.Stack;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.query.PageQuery;

public interface StackService {
    public Stack getByName(String stackName);
    public Page<Stack> list(PageQuery query);
    public int delete(String name,String id);
}
