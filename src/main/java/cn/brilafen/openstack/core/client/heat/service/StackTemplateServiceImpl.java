/*
 * Creates, looks up, updates and deletes Heat stacks through the shared OpenstackTemplate client.
 * createStack checks its input, picks one template source, sets a timeout and submits the build. A
 * template file name is resolved against the template path from CloudClientExternalProperties. The
 * delete by name and id retries once on failure.
 */
package cn.brilafen.openstack.core.client.heat.service;

import cn.brilafen.openstack.boot.autoconfigure.CloudClientExternalProperties;
import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.heat.StackTemplateService;
import cn.brilafen.openstack.core.entity.heat.StackInput;
import cn.brilafen.openstack.core.support.ResourceRenderer;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;


import org.openstack4j.api.Builders;
import org.openstack4j.api.heat.StackService;
import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.heat.Stack;
import org.openstack4j.model.heat.StackCreate;
import org.openstack4j.model.heat.StackUpdate;
import org.openstack4j.model.heat.builder.StackCreateBuilder;
import org.springframework.stereotype.Component;

@Component
public class StackTemplateServiceImpl implements StackTemplateService {

    private final OpenstackTemplate openstackTemplate;

    private final CloudClientExternalProperties cloudClientExternalNetProperties;

    public StackTemplateServiceImpl(OpenstackTemplate openstackTemplate, CloudClientExternalProperties cloudClientExternalNetProperties) {
        this.openstackTemplate = openstackTemplate;
        this.cloudClientExternalNetProperties = cloudClientExternalNetProperties;
    }

    @Override
    public Stack createStack(StackInput stackInput) {
        Preconditions.checkNotNull(stackInput.getName());
        // Fails with IllegalStateException only when template, URL and file name are all
        // non-empty. Any two may be set, and the order below then decides which one is used.
        Preconditions.checkState(Strings.isNullOrEmpty(stackInput.getTemplate()) ||
                                         Strings.isNullOrEmpty(stackInput.getTemplateURL()) ||
                                         Strings.isNullOrEmpty(stackInput.getTemplateFileName()));
        // disableRollback(false) keeps Heat's rollback of a failed create enabled.
        final StackCreateBuilder builder = Builders.stack()
                                                   .name(stackInput.getName())
                                                   .parameters(stackInput.getParameters())
                                                   .disableRollback(false);
        if (!Strings.isNullOrEmpty(stackInput.getTemplateFileName())) {
            String path = ResourceRenderer.resourcePath(cloudClientExternalNetProperties.getTemplatePath());
            // skipNulls drops a null base path, so the location is then the bare file name.
            // Otherwise path "/tpl" and file "net.yaml" give "/tpl/net.yaml".
            String tplFileLocation=  Joiner.on("/")
                                                .skipNulls()
                                                .join(path, stackInput.getTemplateFileName());
            builder.templateFromFile(tplFileLocation);
        } else if (!Strings.isNullOrEmpty(stackInput.getTemplateURL())) {
            builder.templateURL(stackInput.getTemplateURL());
        } else if (!Strings.isNullOrEmpty(stackInput.getTemplate())) {
            builder.template(stackInput.getTemplate());
        } else {
            // With no template source at all, no stack is created and null is returned.
            return null;
        }
        // A timeout of 0 is raised to 1 minute; any other value, null included, is passed as
        // given.
        builder.timeoutMins(Long.valueOf(0L).equals(stackInput.getTimeout())?Long.valueOf(1L):stackInput.getTimeout());
        return this.openstackTemplate.heat().stacks().create(builder.build());
    }


    @Override
    public Stack getStackByName(String stackName) {
        return this.openstackTemplate.heat().stacks().getStackByName(stackName);
    }

    @Override
    public ActionResponse deleteStack(Stack stack) {
        Preconditions.checkNotNull(stack);
        return this.openstackTemplate.heat().stacks().delete(stack.getName(), stack.getId());
    }

    @Override
    public ActionResponse deleteStack(String stackName, String stackId) {
        StackService stacks = this.openstackTemplate.heat().stacks();
        ActionResponse response = stacks.delete(stackName, stackId);
        // A failed first delete is sent once more, and the second response is returned whatever
        // its outcome.
        if (!response.isSuccess()) {
            response = stacks.delete(stackName, stackId);
        }
        return response;
    }

    @Override
    public ActionResponse updateStack(String stackId,String stackName,String template) {
        // Only the template is set on the update. The parameters arrive as id then name, but the
        // client call takes name then id.
        StackUpdate stackUpdate= Builders.stackUpdate()
                                        .template(template)
                                        .build();
        return openstackTemplate.heat().stacks().update(stackName, stackId,stackUpdate);
    }

}
