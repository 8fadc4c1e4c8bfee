/*
 * Declares creating, finding by name, updating and deleting Heat stacks, returning openstack4j
 * Stack and ActionResponse types.
 */
package cn.brilafen.openstack.core.client.heat;

import cn.brilafen.openstack.core.entity.heat.StackInput;

import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.heat.Stack;

public interface StackTemplateService {

    Stack createStack(StackInput stackInput);

    Stack getStackByName(String stackName);

    ActionResponse deleteStack(Stack stack);

    ActionResponse deleteStack(String stackName,String stackId);

    /**
     * Takes the id before the name, the reverse of the two-string deleteStack overload.
     */
    ActionResponse updateStack(String stackId,String stackName,String template);

}
