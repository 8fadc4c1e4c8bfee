/*
 * Gathers twenty OpenStack client services behind one object, so callers reach compute, network,
 * volume, container, Heat and statistics operations through a single injected bean. The
 * constructor stores each service in a final field and each accessor returns that stored
 * reference, so the template never creates, replaces or checks services itself. When built by
 * CloudClientAutoconfigure every reference is a Spring singleton, so the services reached here are
 * the same instances other beans were wired with.
 */
package cn.brilafen.openstack.core;

import cn.brilafen.openstack.core.client.compute.FlavorService;
import cn.brilafen.openstack.core.client.compute.ImageService;
import cn.brilafen.openstack.core.client.compute.ImageV2Service;
import cn.brilafen.openstack.core.client.compute.KeypairService;
import cn.brilafen.openstack.core.client.compute.ServerService;
import cn.brilafen.openstack.core.client.compute.SnapshotService;
import cn.brilafen.openstack.core.client.compute.StackService;
import cn.brilafen.openstack.core.client.container.ContainerQuotaSetService;
import cn.brilafen.openstack.core.client.container.ContainerService;
import cn.brilafen.openstack.core.client.heat.EventsService;
import cn.brilafen.openstack.core.client.heat.ResourcesService;
import cn.brilafen.openstack.core.client.heat.StackTemplateService;
import cn.brilafen.openstack.core.client.network.FloatingIpService;
import cn.brilafen.openstack.core.client.network.NetworkService;
import cn.brilafen.openstack.core.client.network.PortService;
import cn.brilafen.openstack.core.client.network.RouterService;
import cn.brilafen.openstack.core.client.network.SecurityGroupService;
import cn.brilafen.openstack.core.client.network.SubnetService;
import cn.brilafen.openstack.core.client.statistics.ResourceStatisticsService;
import cn.brilafen.openstack.core.client.volume.VolumeService;

/**
 * cloud client template.
 *
 */
public class CloudClientTemplate {

	/**
	 * All fields are final and assigned only in the constructor, so the service each accessor
	 * returns stays fixed for the template's lifetime.
	 */
	private final ImageService imageService;
	
	private final FlavorService flavorService;

	private final KeypairService keypairService;
	
	private final SnapshotService snapshotService;
	
	private final StackService stackService;
	
	private final SubnetService subnetService;

	private final NetworkService networkService;
	
	private final FloatingIpService floatingIpService;
	
	private final ServerService serverService;
	
	private final PortService portService;
	
	private final RouterService routerService;
	
	private final SecurityGroupService securityGroupService;
	
	private final VolumeService volumeService;
	
	private final ContainerService containerService;
	
	private final ContainerQuotaSetService containerQuotaSetService;
	
	private final EventsService eventsService;
	
	private final ResourcesService resourcesService;
	
	private final StackTemplateService stackTemplateService;
	
	private final ResourceStatisticsService resourceStatisticsService;
	
	private final ImageV2Service imageV2Service;

	/**
	 * Parameters are positional and their order differs from the field order: the last two are
	 * imageV2Service then resourceStatisticsService, the order CloudClientAutoconfigure follows.
	 * No argument is checked, so a null passed here is returned later by the matching accessor
	 * instead of failing at construction.
	 */
	public CloudClientTemplate(ImageService imageService, FlavorService flavorService,KeypairService keypairService,
			SnapshotService snapshotService,StackService stackService, SubnetService subnetService,
			NetworkService networkService, FloatingIpService floatingIpService,ServerService serverService,
			PortService portService, RouterService routerService,SecurityGroupService securityGroupService,
			VolumeService volumeService,ContainerService containerService,ContainerQuotaSetService containerQuotaSetService,
			EventsService eventsService,ResourcesService resourcesService,StackTemplateService stackTemplateService,
			ImageV2Service imageV2Service,ResourceStatisticsService resourceStatisticsService) {
		this.imageService = imageService;
		this.flavorService = flavorService;
		this.keypairService =keypairService;
		this.snapshotService=snapshotService;
		this.stackService = stackService;
		this.subnetService = subnetService;
		this.networkService=networkService;
		this.floatingIpService=floatingIpService;
		this.serverService= serverService;
		this.portService=portService;
		this.routerService= routerService;
		this.securityGroupService=securityGroupService;
		this.volumeService=volumeService;
		this.containerService=containerService;
		this.containerQuotaSetService=containerQuotaSetService;
		this.eventsService = eventsService;
		this.resourcesService = resourcesService;
		this.stackTemplateService = stackTemplateService;
		this.imageV2Service = imageV2Service;
		this.resourceStatisticsService = resourceStatisticsService;
	}


	/**
	 * Image service.
	 *
	 * @return the Image service
	 */
	public ImageService imageService() {
		return imageService;
	}

	/**
	 * flavor service.
	 *
	 * @return the flavor service
	 */
	public FlavorService flavorService() {
		return flavorService;
	}
	
	/**
	 * key pair service.
	 *
	 * @return the key pair service
	 */
	public KeypairService keypairService() {
		return keypairService;
	}
	
	/**
	 * snapshot service.
	 *
	 * @return the snapshot service
	 */
	public SnapshotService snapshotService() {
		return snapshotService;
	}
	
	/**
	 * Stack service.
	 *
	 * @return the Stack service
	 */
	public StackService stackService() {
		return stackService;
	}
	
	/**
	 * Subnets service.
	 *
	 * @return the Subnets service
	 */
	public SubnetService subnetService() {
		return subnetService;
	}
	
	/**
	 * Network service.
	 *
	 * @return the Network service
	 */
	public NetworkService networkService() {
		// In the autoconfigured setup this is the instance the floating-IP and server services
		// depend on, and it was itself wired with the subnet service returned by subnetService().
		return networkService;
	}
	
	/**
	 * Under autoconfiguration this is the same object passed into the server and container
	 * services, so calls made here and through those services reach one instance.
	 */
	public FloatingIpService floatingIpService() {
		return floatingIpService;
	}
	
	/**
	 * The server service was built with the flavor, network and floating-IP services that this
	 * template also returns.
	 */
	public ServerService serverService() {
		return serverService;
	}
	
	public PortService portService() {
		return portService;
	}
	
	public RouterService routerService() {
		return routerService;
	}
	
	/**
	 * Also a collaborator of the statistics service returned by resourceStatisticsService().
	 */
	public SecurityGroupService securityGroupService() {
		return securityGroupService;
	}
	
	public VolumeService volumeService() {
		return volumeService;
	}
	
	public ContainerService containerService() {
		return containerService;
	}
	
	/**
	 * The same instance the statistics service was built with.
	 */
	public ContainerQuotaSetService containerQuotaSetService() {
		return containerQuotaSetService;
	}
	
	public EventsService eventsService() {
		return eventsService;
	}
	
	public ResourcesService resourcesService() {
		return resourcesService;
	}
	
	/**
	 * Built with CloudClientExternalProperties as well as the OpenstackTemplate, like the network
	 * service.
	 */
	public StackTemplateService stackTemplateService() {
		return stackTemplateService;
	}
	
	public ImageV2Service imageV2Service() {
		return imageV2Service;
	}
	
	/**
	 * Its collaborators, the container-quota and security-group services, are the same instances
	 * returned by containerQuotaSetService() and securityGroupService().
	 */
	public ResourceStatisticsService resourceStatisticsService() {
		return resourceStatisticsService;
	}
	
}
