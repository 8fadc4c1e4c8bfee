/*
 * Exposes Heat stacks as the project's own Stack entity by calling the stacks API of the injected
 * OpenstackTemplate and passing every result through translateStack. list fetches all stacks
 * first, converts them, filters by exact name when one is given, and hands the whole list with the
 * query's offset and limit to PageImpl.
 */
package cn.brilafen.openstack.core.client.compute.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.compute.StackService;
import cn.brilafen.openstack.core.entity.compute.Stack;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.paginator.PageImpl;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.utils.Strings;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.openstack4j.model.common.ActionResponse;
import org.springframework.stereotype.Component;

@Component
public class StackServiceImpl implements StackService {

    private final OpenstackTemplate openstackTemplate;

    public StackServiceImpl(OpenstackTemplate openstackTemplate) {
        this.openstackTemplate = openstackTemplate;
    }

    @Override
    public Stack getByName(String stackName) {
        // When the Heat lookup yields null, translateStack also returns null, so callers get null
        // rather than an exception.
        org.openstack4j.model.heat.Stack stack = openstackTemplate.heat().stacks().getStackByName(stackName);
        return translateStack(stack);
    }

    @Override
    public Page<Stack> list(PageQuery pageQuery) {
        List<? extends org.openstack4j.model.heat.Stack> stacks = openstackTemplate.heat().stacks().list();
        List<Stack> cloudStacks = stacks.stream().map(this::translateStack).collect(Collectors.toList());
        // A null query returns every stack unfiltered, with null offset and limit passed on to
        // PageImpl.
        if (java.util.Objects.isNull(pageQuery)) {
            return PageImpl.of(cloudStacks, null,null);
        }
        // The filter runs only for a non-blank name and keeps stacks whose names equal it exactly.
        if (Strings.isNotBlank(pageQuery.getName())) {
            cloudStacks = cloudStacks.stream().filter(stack -> Strings.equals(stack.getName(), pageQuery.getName())).collect(Collectors.toList());
        }
        return PageImpl.of(cloudStacks, pageQuery.getOffset(), pageQuery.getLimit());
    }



    @Override
    public int delete(String stackName,String stackId) {
        ActionResponse actionResponse = openstackTemplate.heat().stacks().delete(stackName,stackId);
        // Reports the outcome as a count: 1 on success, 0 on any failure.
        return  actionResponse.isSuccess()?1:0;
    }

    private Stack translateStack(org.openstack4j.model.heat.Stack opsStack){
        if(Objects.nonNull(opsStack)){
            Stack stack = Stack.builder()
                    .name(opsStack.getName())
                    .status(opsStack.getStatus())
                    .createTime(opsStack.getCreationTime())
                    .build();
            // The id is set through the setter after building, since the builder call above sets
            // only name, status and creation time.
            stack.setId(opsStack.getId());
            return stack;
        }
        return null;
    }
}
