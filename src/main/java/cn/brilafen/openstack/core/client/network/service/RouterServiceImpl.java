/*
 * Adapts router operations of the OpenStack networking API, reached through the injected
 * OpenstackTemplate, to the application's own Router entity, using int codes where 1 means
 * success. Both translateRouter and listByName copy name, admin state and status. When a router
 * has an external gateway, they also look up that network to fill in its name, availability zones
 * and id. Paged listing fetches every router, filters by name in memory and then hands the list to
 * PageImpl for slicing. Write methods either rethrow client errors as OpenstackException or turn
 * them into 0.
 */
package cn.brilafen.openstack.core.client.network.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.network.RouterService;
import cn.brilafen.openstack.core.entity.network.Router;
import cn.brilafen.openstack.core.exception.OpenstackException;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.paginator.PageImpl;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.utils.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.openstack4j.api.Builders;
import org.openstack4j.api.exceptions.ClientResponseException;
import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.network.AttachInterfaceType;
import org.openstack4j.model.network.Network;
import org.openstack4j.model.network.Port;
import org.openstack4j.model.network.RouterInterface;
import org.openstack4j.model.network.Subnet;
import org.springframework.stereotype.Component;

/**
 * The type Router service.
 */
@Component
public class RouterServiceImpl implements RouterService {
	
	/**
	 * The Client.
	 */
	private final OpenstackTemplate openstackTemplate;
	
	/**
	 * Instantiates a new Router service.
	 *
	 * @param openstackTemplate the client
	 */
	public RouterServiceImpl(OpenstackTemplate openstackTemplate) {
		
		this.openstackTemplate = openstackTemplate;
	}
	
	@Override
	public Router get(String routerId) {
		
		// If the lookup yields null, translateRouter passes null straight back.
		return translateRouter(openstackTemplate.networking().router().get(routerId));
	}
	
	@Override
	public List<Router> list() {
		
		// A null name turns off the name filter in listByName, so every router is returned.
		return listByName(null);
	}
	
	@Override
	public Page<Router> list(PageQuery cloudPageQuery) {
		
		// Filtering runs on the full router list, and the offset and limit are applied afterwards
		// by PageImpl to that in-memory list.
		List<Router> routerList = listByName(cloudPageQuery.getName());
		return PageImpl.of(routerList, cloudPageQuery.getOffset(), cloudPageQuery.getLimit());
	}
	
	@Override
	public Router create(Router route) {
		
		try {
			// Only name, admin state and the external gateway, taken from the entity's external
			// network id, are sent on create.
			org.openstack4j.model.network.Router opsRouter = openstackTemplate.networking().router().create(Builders.router()
					.name(route.getName())
					.adminStateUp(route.getAdminStateUp())
					.externalGateway(route.getExternalNetworkId())
					.build());
			return translateRouter(opsRouter);
		} catch (ClientResponseException exception) {
			// Client errors from the API are rethrown as the application's own exception, carrying
			// only the original message.
			throw new OpenstackException(exception.getMessage());
		}
	}
	
	@Override
	public Router update(Router cloudRouter) {
		
		try {
			// The current router is read first so that toBuilder keeps every field not set here,
			// such as the external gateway; only admin state and name are overwritten.
			org.openstack4j.model.network.Router opsRouter = openstackTemplate.networking().router().get(cloudRouter.getId());
			opsRouter = openstackTemplate.networking().router().update(opsRouter.toBuilder()
					.adminStateUp(cloudRouter.getAdminStateUp())
					.name(cloudRouter.getName())
					.build());
			return translateRouter(opsRouter);
		} catch (ClientResponseException exception) {
			throw new OpenstackException(exception.getMessage());
		}
	}
	
	@Override
	public int delete(String id) {
		
		ActionResponse actionResponse = openstackTemplate.networking().router().delete(id);
		// Maps the action response to 1 on success and 0 otherwise.
		return actionResponse.isSuccess() ? 1 : 0;
	}
	
	@Override
	public int batchDelete(List<String> ids) {
		
		// Starts at 1 and drops to 0 on any failure, but the loop still tries every remaining id;
		// an empty list returns 1.
		int result = 1;
		for (String id : ids) {
			if (delete(id) == 0) {
				result = 0;
			}
		}
		return result;
	}
	@Override
	public int removeGateway(String routerId) {
		
		try {
			// Rebuilds the current router with its gateway cleared and its other settings kept;
			// any client error is reported as 0.
			org.openstack4j.model.network.Router router =  openstackTemplate.networking().router().get(routerId);
			openstackTemplate.networking().router().update(router.toBuilder().clearExternalGateway().build());
			return 1;
		}catch (ClientResponseException exception){
			return 0;
		}
	}
	
	@Override
	public int updateRouterGateway(String routerId, String networkId) {
		
		try {
			// Replaces the external gateway with the given network on a copy of the current
			// router, keeping its other settings.
			org.openstack4j.model.network.Router router =  openstackTemplate.networking().router().get(routerId);
			openstackTemplate.networking().router().update(router.toBuilder().externalGateway(networkId).build());
			return 1;
		}catch (ClientResponseException exception){
			return 0;
		}
	}
	
	@Override
	public int addRouterInterface(String routerId, String subnetId, String ipAddress) {
		
		try {
			// The subnet is read up front because the fixed-address branch needs its network id to
			// create the port.
			Subnet subnet = openstackTemplate.networking().subnet().get(subnetId);
			if(Strings.isEmpty(ipAddress)) {
				// With no address given, the router is attached to the subnet directly; a null
				// interface counts as failure.
				RouterInterface routerInterface = openstackTemplate.networking().router().attachInterface(routerId, AttachInterfaceType.SUBNET, subnetId);
				if(Objects.isNull(routerInterface)) {
					return 0;
				}
				return 1;
			}else{
				// With an address, a port holding that fixed IP on the given subnet is created in
				// the subnet's network, then attached by port id.
				Port port = openstackTemplate.networking().port().create(Builders.port()
						.networkId(subnet.getNetworkId())
						.fixedIp(ipAddress, subnetId)
						.build());
				RouterInterface routerInterface =  openstackTemplate.networking().router().attachInterface(routerId, AttachInterfaceType.PORT, port.getId());
				if(!Objects.isNull(routerInterface)) {
					return 1;
				}else{
					// If attaching gives no interface, the new port is deleted so the failed call
					// leaves no port behind.
					openstackTemplate.networking().port().delete(port.getId());
					return 0;
				}
			}
		}catch (ClientResponseException exception){
			return 0;
		}
	}
	
	@Override
	public int removeRouteInterface(String portId) {
		
		try {
			// A null port returns 0 before any detach is tried.
			Port port = openstackTemplate.networking().port().get(portId);
			if (port == null) {
				return 0;
			}
			// The port's device id serves as the router id, and the port id alone names the
			// interface to detach, so no subnet id is passed.
			openstackTemplate.networking().router().detachInterface(port.getDeviceId(), null, port.getId());
			return 1;
		}catch (ClientResponseException exception){
			return 0;
		}
	}

	/**
	 * Translate router router.
	 *
	 * @param opsRouter the ops router
	 * @return the router
	 */
	private Router translateRouter(org.openstack4j.model.network.Router opsRouter) {
		
		// Null in gives null out, which get relies on.
		if (Objects.isNull(opsRouter)) {
			return null;
		}
		Router.Builder builder = Router.builder();
		builder.name(opsRouter.getName());
		builder.isAdminStateUp(opsRouter.isAdminStateUp());
		builder.status(opsRouter.getStatus().toString());
		// A gateway costs one extra network fetch per translated router, used for the network's
		// name and availability zones.
		if (opsRouter.getExternalGatewayInfo() != null) {
			String externalNetworkId = opsRouter.getExternalGatewayInfo().getNetworkId();
			Network net = openstackTemplate.networking().network().get(externalNetworkId);
			builder.availabilityZones(net.getAvailabilityZones());
			builder.externalNetwork(net.getName());
			builder.externalNetworkId(externalNetworkId);
		}
		Router router = builder.build();
		// The id is set on the built entity rather than through the builder.
		router.setId(opsRouter.getId());
		return router;
	}
	
	/**
	 * List by name list.
	 *
	 * @param name the name
	 * @return the list
	 */
	private List<Router> listByName(String name) {
		
		// Caches networks by id for this call only; for example, three routers on one external
		// network cost one network fetch instead of three.
		Map<String, Network> networkInfo = new HashMap<>();
		List<? extends org.openstack4j.model.network.Router> routers = openstackTemplate.networking().router().list();
		List<Router> routerList = new ArrayList<>();
		for (org.openstack4j.model.network.Router opsRouter : routers) {
			// A non-empty name keeps only routers whose names contain it, case-sensitively: the
			// filter "web" keeps "web-1" and drops "db".
			if (!Strings.isEmpty(name) && !opsRouter.getName().contains(name)) {
				continue;
			}
			// Same mapping as translateRouter, but it shares the network cache across the loop.
			Router.Builder builder = Router.builder();
			builder.name(opsRouter.getName());
			builder.isAdminStateUp(opsRouter.isAdminStateUp());
			builder.status(opsRouter.getStatus().toString());
			if (opsRouter.getExternalGatewayInfo() != null) {
				String networkId = opsRouter.getExternalGatewayInfo().getNetworkId();
				Network network;
				// Reuses the cached network when present; otherwise it fetches the network and
				// stores it for later routers.
				if (networkInfo.get(networkId) != null) {
					network = networkInfo.get(networkId);
				} else {
					network = openstackTemplate.networking().network().get(networkId);
					networkInfo.put(networkId, network);
				}
				builder.availabilityZones(network.getAvailabilityZones());
				builder.externalNetwork(network.getName());
				builder.externalNetworkId(networkId);
			}
			Router router = builder.build();
			router.setId(opsRouter.getId());
			routerList.add(router);
		}
		return routerList;
	}
}
