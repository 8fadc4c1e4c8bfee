package cn.brilafen.openstack.core.entity.container;

public enum Action {
	/**
	 * Stops the container
	 */
	STOP,
	/**
	 * Starts the container
	 */
	START,
	/**
	 * Pause the container
	 */
	PAUSE,
	/**
	 * UnPause the container
	 */
	UNPAUSE,
	/**
	 * Restart the container
	 */
	RESTART,
	/**
	 * kill the container
	 */
	KILL
}
