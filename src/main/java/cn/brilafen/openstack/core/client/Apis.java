package cn.brilafen.openstack.core.client;

import cn.brilafen.openstack.core.client.container.AppcontainerQuotaService;
import cn.brilafen.openstack.core.client.container.service.AppcontainerQuotaServiceImpl;

/**
 * Entry to the project's own openstack apis
 */
public final class Apis {

	private Apis() {
	}

	/**
	 * @return the zun quota api, working on the thread whose session is current
	 */
	public static AppcontainerQuotaService appContainerQuotaService() {
		return new AppcontainerQuotaServiceImpl();
	}
}
