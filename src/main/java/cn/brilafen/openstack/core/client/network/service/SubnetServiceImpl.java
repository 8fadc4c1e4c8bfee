/*
 * Converts subnet operations of the OpenStack networking API to and from the application's Subnet
 * entity. Listing reads either all subnets or those of one network, and the paged variant hands
 * that list to PageImpl. Creation goes through setBuilder, which turns the entity's gateway
 * setting, IP version, allocation pools and DNS servers into a SubnetBuilder. Results are mapped
 * back by translateSubnet.
 */
package cn.brilafen.openstack.core.client.network.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.network.SubnetService;
import cn.brilafen.openstack.core.entity.network.Pool;
import cn.brilafen.openstack.core.entity.network.Subnet;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.paginator.PageImpl;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.utils.CollectionUtils;
import cn.brilafen.openstack.utils.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.openstack4j.api.Builders;
import org.openstack4j.api.exceptions.ClientResponseException;
import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.network.IPVersionType;
import org.openstack4j.model.network.builder.SubnetBuilder;
import org.springframework.stereotype.Component;

/**
 * The type Subnet service.
 */
@Component
public class SubnetServiceImpl implements SubnetService {
	
	/**
	 * The Client.
	 */
	private final OpenstackTemplate openstackTemplate;
	
	/**
	 * Instantiates a new Subnet service.
	 *
	 * @param openstackTemplate the client
	 */
	public SubnetServiceImpl(OpenstackTemplate openstackTemplate) {
		
		this.openstackTemplate = openstackTemplate;
	}
	
	@Override
	public Subnet get(String id) {
		
		// translateSubnet returns null when the lookup yields null.
		return translateSubnet(openstackTemplate.networking().subnet().get(id));
	}
	
	@Override
	public List<Subnet> list(String networkId) {
		
		List<? extends org.openstack4j.model.network.Subnet> opsSubnetList;
		// An empty or null network id lists all subnets; otherwise the network is fetched and its
		// own subnets are used.
		if (Strings.isEmpty(networkId)) {
			opsSubnetList = openstackTemplate.networking().subnet().list();
		} else {
			org.openstack4j.model.network.Network network = openstackTemplate.networking().network().get(networkId);
			opsSubnetList = network.getNeutronSubnets();
		}
		// A null subnet list is replaced with an empty one, so callers receive an empty list
		// rather than null.
		if (opsSubnetList == null) {
			opsSubnetList = new ArrayList<>();
		}
		List<Subnet> subnetList = new ArrayList<>();
		for (org.openstack4j.model.network.Subnet subnet : opsSubnetList) {
			subnetList.add(translateSubnet(subnet));
		}
		return subnetList;
	}
	
	@Override
	public Page<Subnet> list(PageQuery cloudPageQuery, String networkId) {
		
		// Offset and limit are applied to the complete list built by list(networkId).
		return PageImpl.of(list(networkId), cloudPageQuery.getOffset(), cloudPageQuery.getLimit());
	}
	
	@Override
	public int delete(String id) {
		
		ActionResponse response = openstackTemplate.networking().subnet().delete(id);
		// Maps the action response to 1 on success and 0 otherwise.
		return (response.isSuccess()) ? 1 : 0;
	}
	
	@Override
	public Subnet create(Subnet cloudSubnet) {
		
		try {
			SubnetBuilder builder = setBuilder(cloudSubnet);
			org.openstack4j.model.network.Subnet opsSubnet =  openstackTemplate.networking().subnet().create(builder.build());
			return translateSubnet(opsSubnet);
		} catch (ClientResponseException e) {
			// Client errors yield null rather than an exception, so callers must check the result
			// for null.
			return null;
		}
	}
	
	/**
	 * Sets builder.
	 *
	 * @param cloudSubnet the cloud subnet
	 * @return the builder
	 */
	private SubnetBuilder setBuilder(Subnet cloudSubnet) {
		
		SubnetBuilder builder = Builders.subnet()
				.name(cloudSubnet.getName())
				.cidr(cloudSubnet.getCidr())
				.networkId(cloudSubnet.getNetworkId())
				.enableDHCP(cloudSubnet.getEnableDhcp());
		// Boolean.TRUE.equals treats null as false. Disabling the gateway wins over any given
		// address, and with neither set no gateway is sent.
		if (Boolean.TRUE.equals(cloudSubnet.getDisableGateway())) {
			builder.noGateway();
		} else {
			if (!Strings.isEmpty(cloudSubnet.getGateway())) {
				builder.gateway(cloudSubnet.getGateway());
			}
		}
		// Only 4 selects IPv4; any other value, such as 6 or 0, selects IPv6.
		if ( cloudSubnet.getIpVersion() == 4) {
			builder.ipVersion(IPVersionType.V4);
		} else {
			builder.ipVersion(IPVersionType.V6);
		}
		List<Pool> pools = cloudSubnet.getPools();
		// Each pool's start and end become one allocation pool; a null list adds none.
		if (Objects.nonNull(pools)) {
			pools.forEach(p -> builder.addPool(p.getStart(), p.getEnd()));
		}
		setBuilderDns(cloudSubnet.getDns(), builder);
		return builder;
	}
	
	/**
	 * Sets builder dns.
	 *
	 * @param dnsNames the dns names
	 * @param builder  the builder
	 */
	private void setBuilderDns(List<String> dnsNames, SubnetBuilder builder) {
		
		// A null or empty DNS list adds no name servers.
		if (!CollectionUtils.isEmpty(dnsNames)) {
			for (String dns : dnsNames) {
				builder.addDNSNameServer(dns);
			}
		}
	}
	
	/**
	 * Translate subnet subnet.
	 *
	 * @param opsSubnet the ops subnet
	 * @return the subnet
	 */
	public Subnet translateSubnet(org.openstack4j.model.network.Subnet opsSubnet) {
		
		if (opsSubnet == null) {
			return null;
		}
		// Copies fields one by one, turning the IP version enum into its number, e.g. V4 into 4.
		Subnet.Builder subnet = Subnet.builder();
		subnet.name(opsSubnet.getName());
		subnet.cidr(opsSubnet.getCidr());
		subnet.dns(opsSubnet.getDnsNames());
		subnet.networkId(opsSubnet.getNetworkId());
		subnet.enableDhcp(opsSubnet.isDHCPEnabled());
		subnet.gateway(opsSubnet.getGateway());
		subnet.ipVersion(opsSubnet.getIpVersion().getVersion());
		List<Pool> pools = new ArrayList<>();
		// Each allocation pool is rebuilt as an entity Pool with the same start and end.
		for (org.openstack4j.model.network.Pool pool : opsSubnet.getAllocationPools()) {
			Pool newPool = Pool.builder().build();
			newPool.setStart(pool.getStart());
			newPool.setEnd(pool.getEnd());
			pools.add(newPool);
		}
		subnet.pools(pools);
		Subnet newSubnet = subnet.build();
		// Id and tenant id are set on the built entity rather than through the builder.
		newSubnet.setId(opsSubnet.getId());
		newSubnet.setTenantId(opsSubnet.getTenantId());
		return newSubnet;
	}
}
