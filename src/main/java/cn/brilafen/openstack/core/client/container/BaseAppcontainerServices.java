package cn.brilafen.openstack.core.client.container;

import org.openstack4j.api.types.ServiceType;
import org.openstack4j.openstack.internal.BaseOpenStackService;
import org.openstack4j.openstack.common.functions.EnforceVersionToURL;

/**
 * Base of the zun services: the "container" endpoint of the current session's catalog, under /v1
 */
public class BaseAppcontainerServices extends BaseOpenStackService {

    protected BaseAppcontainerServices() {
        super(ServiceType.MAGNUM, EnforceVersionToURL.instance("/v1", true));
    }
}
