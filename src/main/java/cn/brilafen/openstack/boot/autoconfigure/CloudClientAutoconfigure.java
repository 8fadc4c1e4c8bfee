/*
 * Builds the Spring beans for the OpenStack client services once an OpenstackTemplate bean exists,
 * and passes that one template to each implementation that takes it, so they share its endpoint,
 * credentials and timeouts. Some services are wired from others. The subnet and external-network
 * beans feed the network service, which feeds floating IPs, which in turn feed the server and
 * container services. The statistics service takes the container-quota and security-group beans.
 * The CloudClientTemplate bean at the end gathers twenty of these services into one access point,
 * while the external-network and VPN beans are registered but not passed to it.
 */
package cn.brilafen.openstack.boot.autoconfigure;

import cn.brilafen.openstack.core.CloudClientTemplate;
import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.compute.FlavorService;
import cn.brilafen.openstack.core.client.compute.ImageService;
import cn.brilafen.openstack.core.client.compute.ImageV2Service;
import cn.brilafen.openstack.core.client.compute.KeypairService;
import cn.brilafen.openstack.core.client.compute.ServerService;
import cn.brilafen.openstack.core.client.compute.SnapshotService;
import cn.brilafen.openstack.core.client.compute.StackService;
import cn.brilafen.openstack.core.client.compute.service.FlavorServiceImpl;
import cn.brilafen.openstack.core.client.compute.service.ImageServiceImpl;
import cn.brilafen.openstack.core.client.compute.service.ImageV2ServiceImpl;
import cn.brilafen.openstack.core.client.compute.service.KeypairServiceImpl;
import cn.brilafen.openstack.core.client.compute.service.ServerServiceImpl;
import cn.brilafen.openstack.core.client.compute.service.SnapshotServiceImpl;
import cn.brilafen.openstack.core.client.compute.service.StackServiceImpl;
import cn.brilafen.openstack.core.client.container.ContainerQuotaSetService;
import cn.brilafen.openstack.core.client.container.ContainerService;
import cn.brilafen.openstack.core.client.container.service.ContainerQuotaSetServiceImpl;
import cn.brilafen.openstack.core.client.container.service.ContainerServiceImpl;
import cn.brilafen.openstack.core.client.heat.EventsService;
import cn.brilafen.openstack.core.client.heat.ResourcesService;
import cn.brilafen.openstack.core.client.heat.StackTemplateService;
import cn.brilafen.openstack.core.client.heat.service.EventsServiceImpl;
import cn.brilafen.openstack.core.client.heat.service.ResourcesServiceImpl;
import cn.brilafen.openstack.core.client.heat.service.StackTemplateServiceImpl;
import cn.brilafen.openstack.core.client.network.FloatingIpService;
import cn.brilafen.openstack.core.client.network.NetworkService;
import cn.brilafen.openstack.core.client.network.PortService;
import cn.brilafen.openstack.core.client.network.RouterService;
import cn.brilafen.openstack.core.client.network.SecurityGroupService;
import cn.brilafen.openstack.core.client.network.SubnetService;
import cn.brilafen.openstack.core.client.network.VpnService;
import cn.brilafen.openstack.core.client.network.service.FloatingIpServiceImpl;
import cn.brilafen.openstack.core.client.network.service.NetworkExternalService;
import cn.brilafen.openstack.core.client.network.service.NetworkServiceImpl;
import cn.brilafen.openstack.core.client.network.service.PortServiceImpl;
import cn.brilafen.openstack.core.client.network.service.RouterServiceImpl;
import cn.brilafen.openstack.core.client.network.service.SecurityGroupServiceImpl;
import cn.brilafen.openstack.core.client.network.service.SubnetServiceImpl;
import cn.brilafen.openstack.core.client.network.service.VpnServiceImpl;
import cn.brilafen.openstack.core.client.statistics.ResourceStatisticsService;
import cn.brilafen.openstack.core.client.statistics.service.ResourceStatisticsServiceImpl;
import cn.brilafen.openstack.core.client.volume.VolumeService;
import cn.brilafen.openstack.core.client.volume.service.VolumeServiceImpl;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * The type CloudClient autoconfigure.
 *
 */
@Configuration
@AutoConfigureAfter(OpenstackClientAutoconfigure.class)
@ConditionalOnBean(OpenstackTemplate.class)
@EnableConfigurationProperties(CloudClientExternalProperties.class)
public class CloudClientAutoconfigure {

	private final OpenstackTemplate openstackTemplate;
	
	/**
	 * Bound from the CloudClientExternalProperties enabled on the class; of the services built
	 * here only the network and stack-template implementations receive it.
	 */
	private  final CloudClientExternalProperties cloudClientExternalProperties;
	
	/**
	 * Spring fills every parameter by constructor injection, so each one needs a matching bean in
	 * the context before this configuration, and with it any service below, can be created.
	 */
	public CloudClientAutoconfigure(OpenstackTemplate openstackTemplate,
			CloudClientExternalProperties cloudClientExternalProperties,
			ThreadPoolTaskExecutor serverQueryExecutor) {
		this.openstackTemplate = openstackTemplate;
		this.cloudClientExternalProperties = cloudClientExternalProperties;
	}

	@Bean
	public ImageService imageService() {

		return new ImageServiceImpl(openstackTemplate);
	}
	
	@Bean
	public FlavorService flavorService() {

		return new FlavorServiceImpl(openstackTemplate);
	}
	
	@Bean
	public KeypairService keypairService() {

		return new KeypairServiceImpl(openstackTemplate);
	}
	@Bean
	public SnapshotService snapshotService() {

		return new SnapshotServiceImpl(openstackTemplate);
	}
	@Bean
	public StackService stackService() {
		return new StackServiceImpl(openstackTemplate);
	}
	
	/**
	 * The bean name comes from the method name, so this is registered as opsNetworkService and
	 * does not collide with the NetworkService bean named networkService below.
	 */
	@Bean
	public NetworkExternalService opsNetworkService() {
		return new NetworkExternalService(openstackTemplate);
	}
	
	@Bean
	public SubnetService subnetService() {

		return new SubnetServiceImpl(openstackTemplate);
	}
	@Bean
	public NetworkService networkService() {
		// Because the class is a full @Configuration, the calls to subnetService() and
		// opsNetworkService() here are routed through the container and return the existing
		// singletons rather than new objects; with bean-method proxying turned off each call would
		// build a private copy instead.
		return new NetworkServiceImpl(openstackTemplate, subnetService(),
				opsNetworkService(), cloudClientExternalProperties);
	}
	
	@Bean
	public FloatingIpService floatingIpService() {
		// Receives the same NetworkService singleton the server service gets, so network and
		// floating-IP lookups go through one instance.
		return new FloatingIpServiceImpl(openstackTemplate, networkService());
	}
	@Bean
	public ServerService serverService() {
		// The flavor, network and floating-IP instances passed here are the same singletons that
		// CloudClientTemplate later exposes through its own accessors.
		return new ServerServiceImpl(openstackTemplate,flavorService(),networkService(),floatingIpService());
	}
	@Bean
	public PortService portService() {
		return new PortServiceImpl(openstackTemplate);
	}
	@Bean
	public RouterService routerService() {
		return new RouterServiceImpl(openstackTemplate);
	}
	@Bean
	public SecurityGroupService securityGroupService() {
		return new SecurityGroupServiceImpl(openstackTemplate);
	}
	@Bean
	public ContainerService containerService() {
		// Shares the FloatingIpService singleton with the server service.
		return new ContainerServiceImpl(openstackTemplate,floatingIpService());
	}
	@Bean
	public VolumeService volumeService() {
		return new VolumeServiceImpl(openstackTemplate);
	}
	@Bean
	public ContainerQuotaSetService containerQuotaSetService() {
		return new ContainerQuotaSetServiceImpl(openstackTemplate);
	}
	
	@Bean
	public ResourceStatisticsService resourceStatisticsService() {
		return new ResourceStatisticsServiceImpl(openstackTemplate,containerQuotaSetService(),securityGroupService());
	}
	
	@Bean
	public VpnService vpnService() {
		return new VpnServiceImpl();
	}
	
	@Bean
	public EventsService eventsService() {
		return new EventsServiceImpl(openstackTemplate);
	}
	
	@Bean
	public ResourcesService resourcesService() {
		return new ResourcesServiceImpl(openstackTemplate);
	}
	
	@Bean
	public StackTemplateService stackTemplateService() {
		// Besides the template, this is the second service that reads
		// CloudClientExternalProperties.
		return new StackTemplateServiceImpl(openstackTemplate,cloudClientExternalProperties);
	}
	
	@Bean
	public ImageV2Service imageV2Service() {
		return new ImageV2ServiceImpl(openstackTemplate);
	}
	/**
	 * Arguments are positional and follow the CloudClientTemplate constructor order, which ends
	 * with imageV2Service before resourceStatisticsService; each call returns the container's
	 * singleton, so the template hands out the same instances that were injected into the other
	 * services here.
	 */
	@Bean
	public CloudClientTemplate cloudClientTemplate() {
		return new CloudClientTemplate(imageService(),flavorService(),keypairService(),snapshotService(),stackService(),subnetService(),networkService(),
				floatingIpService(),serverService(),portService(),routerService(),securityGroupService(),volumeService(),
				containerService(),containerQuotaSetService(),eventsService(),resourcesService(),stackTemplateService(),imageV2Service(),resourceStatisticsService());
	}
}
