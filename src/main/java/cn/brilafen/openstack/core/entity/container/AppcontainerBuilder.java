package cn.brilafen.openstack.core.entity.container;

import java.util.List;

import org.openstack4j.common.Buildable;

/**
 * Builds the body of a new zun container
 */
public interface AppcontainerBuilder extends Buildable.Builder<AppcontainerBuilder, Appcontainer> {

	AppcontainerBuilder name(String name);

	AppcontainerBuilder image(String image);

	AppcontainerBuilder imageDriver(String imageDriver);

	/**
	 * Plug the container into an existing port
	 */
	AppcontainerBuilder port(String portId);

	/**
	 * Plug the container into a network
	 */
	AppcontainerBuilder network(String networkId);

	AppcontainerBuilder privileged(Boolean privileged);

	AppcontainerBuilder securityGroups(List<String> securityGroups);

	/**
	 * @param cmd the command, split on white space
	 */
	AppcontainerBuilder cmd(String cmd);

	AppcontainerBuilder cpu(Float cpu);

	AppcontainerBuilder memory(String memory);

	AppcontainerBuilder restartPolicy(String name, int maxRetryCount);

	AppcontainerBuilder interactive(boolean interactive);
}
