package cn.brilafen.openstack.core.client;

/**
 * Define apis
 *
 */
public interface APIProvider {

	/**
	 * Initialize the apis to use
	 */
	public void initialize();
	
	/**
	 * Get the API for the specified service type
	 * @return The service instance
	 */
	public <T> T get(Class<T> clazz);

	
}
