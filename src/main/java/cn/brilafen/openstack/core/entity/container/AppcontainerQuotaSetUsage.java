package cn.brilafen.openstack.core.entity.container;

import org.openstack4j.model.ModelEntity;
import org.openstack4j.model.common.QuotaDetails;

public interface AppcontainerQuotaSetUsage extends ModelEntity {
	
	
	/**
	 * Number of disk
	 */
	public QuotaDetails getDisk();
	
	/**
	 * Number of CPU
	 */
	public QuotaDetails getCpu();
	
	/**
	 * Number of containers
	 */
	public QuotaDetails getContainers();
	
	/**
	 * Number of memory
	 */
	public QuotaDetails getMemory();
	
}
