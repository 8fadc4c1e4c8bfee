package cn.brilafen.openstack.core.entity.container;

import org.openstack4j.model.ModelEntity;

public interface AppcontainerQuotaSet extends ModelEntity {
	/**
	 * Number of  disk for container
	 */
	public int getDisk();
	
	/**
	 * Number of cpu
	 */
	public int getCpu();
	
	/**
	 * Number of containers
	 */
	public int getContainers();
	
	/**
	 * Number of memory
	 */
	public int getMemory();
}
