/*
 * Read view of a zun container, which Buildable links to AppcontainerBuilder for making new ones;
 * ZunAppcontainer implements both. getCmd returns the command as one string, and getAddresses
 * groups AppSubnet entries under string keys.
 */
package cn.brilafen.openstack.core.entity.container;

import java.util.List;
import java.util.Map;

import org.openstack4j.common.Buildable;
import org.openstack4j.model.ModelEntity;

/**
 * A zun container
 */
public interface Appcontainer extends ModelEntity, Buildable<AppcontainerBuilder> {

	String getId();

	String getName();

	String getImage();

	String getImageDriver();

	/**
	 * @return the status, UNRECOGNIZED when none was read
	 */
	Status getStatus();

	String getStatusDetail();

	String getCmd();

	String getImagePullPolicy();

	Float getCpu();

	String getMemory();

	Boolean isPrivileged();

	List<String> getSecurityGroups();

	List<Integer> getPorts();

	Map<String, List<ZunAppcontainer.AppSubnet>> getAddresses();
}
