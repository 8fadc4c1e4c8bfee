/*
 * Maps Neutron networks and their subnets, read and written through the openstack4j client held by
 * OpenstackTemplate, to the project's own Network and Subnet entities. Listing merges three
 * filtered queries (the token project's non-shared networks, shared networks and external
 * networks), removes duplicates, and joins each network to its subnets from one subnet listing.
 * Paging is then applied to the full list in memory. Creation checks the name against every listed
 * network, builds the network, and hands at most one subnet to SubnetService. External VLAN
 * networks are resolved through NetworkExternalService, and the found network's id and first
 * subnet are written back into the caller's object.
 */
package cn.brilafen.openstack.core.client.network.service;

import cn.brilafen.openstack.boot.autoconfigure.CloudClientExternalProperties;
import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.network.NetworkService;
import cn.brilafen.openstack.core.client.network.SubnetService;
import cn.brilafen.openstack.core.entity.network.Network;
import cn.brilafen.openstack.core.entity.network.Pool;
import cn.brilafen.openstack.core.exception.OpenstackException;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.paginator.PageImpl;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.utils.CollectionUtils;
import cn.brilafen.openstack.utils.Strings;
import cn.brilafen.openstack.utils.net.Cidr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.openstack4j.api.exceptions.ClientResponseException;
import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.network.NetworkUpdate;
import org.openstack4j.model.network.Subnet;
import org.openstack4j.openstack.networking.domain.NeutronNetworkUpdate;
import org.springframework.stereotype.Component;

@Component
public class NetworkServiceImpl implements NetworkService{

    private final OpenstackTemplate openstackTemplate;
    private final SubnetService subnetService;
    /**
     * Used only by createExternalNet to resolve the VLAN network for an external network request.
     */
    private final NetworkExternalService opsNetworkService;
    /**
     * Supplies the default CIDR for a VLAN id when the external network request carries none.
     */
    private final CloudClientExternalProperties cloudClientExternalProperties;
    public NetworkServiceImpl(OpenstackTemplate openstackTemplate, SubnetService subnetService, NetworkExternalService opsNetworkService, CloudClientExternalProperties cloudClientExternalProperties) {
        this.openstackTemplate = openstackTemplate;
        this.subnetService = subnetService;
        this.opsNetworkService = opsNetworkService;
        this.cloudClientExternalProperties = cloudClientExternalProperties;
    }

    @Override
    public Network get(String networkId) {
        org.openstack4j.model.network.Network network = openstackTemplate. networking().network().get(networkId);
        // A null lookup gives a null result, because translateNetwork returns null for it.
        // Otherwise the subnets come from the network's embedded Neutron subnets rather than from
        // a separate subnet query.
        List<? extends  Subnet> subnets = network == null ? null : network.getNeutronSubnets();
        return translateNetwork(network,subnets);
    }

    @Override
    public Network getByName(String name) {
        // Matching is by substring, so asking for "web" can return "web-2". The first match
        // follows the merge order of listByName, which puts the project's own non-shared networks
        // first.
        List<Network> networks = listByName(name, false);
        return CollectionUtils.isNotEmpty(networks) ? networks.get(0):null;
    }

    @Override
    public List<Network> list() {
        // A null name turns off the name filter, so every network the project can see is returned.
        return listByName(null,false);
    }

    @Override
    public Page<Network> list(PageQuery pageQuery) {
        // All matching networks are fetched and translated first, then PageImpl.of cuts out the
        // requested offset and limit.
        List<Network> networks = listByName(pageQuery.getName(), false);
        return PageImpl.of(networks, pageQuery.getOffset(), pageQuery.getLimit());
    }


    @Override
    public Page<Network> listExternalNetwork(PageQuery cloudPageQuery) {
        // Same as list(PageQuery), except that router:external=True is also present in the first
        // two queries of listByName.
        List<Network> networks = listByName(cloudPageQuery.getName(), true);
        return PageImpl.of(networks, cloudPageQuery.getOffset(), cloudPageQuery.getLimit());
    }

    /**
     * Reuses one filter map across three Neutron list calls, so the order of edits matters. With
     * isExternal false the calls use {tenant_id, shared=False}, then {shared=True}, then
     * {router:external=True}. With isExternal true the first two calls also carry
     * router:external=True, and the third is unchanged. A network can come back from more than one
     * call, for example a shared external network.
     */
    public List<Network> listByName(String name, boolean isExternal) {
        Map<String, String> filter = new HashMap<>();
        if (isExternal){
            filter.put("router:external", "True");
        }
        filter.put("tenant_id", openstackTemplate.token().getProject().getId());
        filter.put("shared", "False");
        // Copied into an ArrayList so the results of the later calls can be appended to it.
        List<org.openstack4j.model.network.Network> opsNetworkList = new ArrayList<>(openstackTemplate. networking().network().list(filter));

        //包括租户下的共享网络
        filter.remove("tenant_id");
        // With tenant_id removed, this call returns shared networks owned by any project.
        filter.put("shared", "True");
        List<? extends org.openstack4j.model.network.Network> opsNetworkShared = openstackTemplate. networking().network().list(filter);
        opsNetworkList.addAll(opsNetworkShared);

        //包括外部网络
        filter.remove("shared");
        // Removing shared before this call lets external networks match whether or not they are
        // shared.
        filter.put("router:external", "True");
        List<? extends org.openstack4j.model.network.Network> opsNetworkExternal = openstackTemplate. networking().network().list(filter);
        opsNetworkList.addAll(opsNetworkExternal);

        List<Network> networkList = new ArrayList<>();
        // An empty or null name keeps every network. distinct() then drops networks returned by
        // more than one query, based on the element type's equals.
        List<org.openstack4j.model.network.Network> opsNetworkListDistinct = opsNetworkList.stream().filter(network -> Strings.isEmpty(name) || network.getName().contains(name))
                .distinct()
                .collect(Collectors.toList());
        // Returning here skips the subnet listing when nothing matched.
        if(CollectionUtils.isEmpty(opsNetworkListDistinct)){
          return networkList;
        }

        // One unfiltered subnet listing is grouped by network id, so subnets are joined in memory
        // instead of with one request per network. A network with no subnets gets null from the
        // map.
        List<? extends Subnet> opsSubnetList = openstackTemplate. networking().subnet().list();
        Map<String, List<Subnet>> map = new HashMap<>();
        if (CollectionUtils.isNotEmpty(opsSubnetList)) {
            map = opsSubnetList.stream().collect(Collectors.groupingBy(subnet -> subnet.getNetworkId()));
        }

        for (org.openstack4j.model.network.Network opsNetwork : opsNetworkListDistinct) {
            networkList.add(translateNetwork(opsNetwork, map.get(opsNetwork.getId())));
        }
        return networkList;
    }

    @Override
    public Network create(Network network) {
        // 校验名称
        String networkName = network.getName();
        // The name check uses exact equality against every network the client lists, not only
        // those from listByName. A duplicate name throws before anything is created.
        List<? extends org.openstack4j.model.network.Network> networkList = openstackTemplate.networking().network().list();
        for (org.openstack4j.model.network.Network existingNetwork : networkList) {
            if (Strings.equals(existingNetwork.getName(),networkName)) {
                throw new OpenstackException("net.creatErrNetNameExit");
            }
        }
        Network cloudNetwork=null;
        try {
            // NetworkType.forValue turns the entity's network type string into the openstack4j
            // enum. Segment id and physical network are passed as given.
            org.openstack4j.model.network.Network createNetwork =openstackTemplate.networking().network().create(org.openstack4j.api.Builders.network()
                    .name(networkName)
                    .networkType(org.openstack4j.model.network.NetworkType.forValue(network.getNetworkType()))
                    .segmentId(network.getSegmentId())
                    .physicalNetwork(network.getPhysicalNet())
                    .adminStateUp(network.getAdminStateUp())
                    .build());
            if (Objects.nonNull(createNetwork)){
                List<? extends  Subnet> neutronSubnets = createNetwork.getNeutronSubnets();
                cloudNetwork = translateNetwork(createNetwork,neutronSubnets);
                // Only the first subnet in the request is created. It is created after the network
                // exists so that the new network id can be set on it, and the created subnet is
                // appended to the returned entity.
                if (CollectionUtils.isNotEmpty(network.getSubnet())) {
                    cn.brilafen.openstack.core.entity.network.Subnet subnet = network.getSubnet().get(0);
                    cn.brilafen.openstack.core.entity.network.Subnet newSubnet = cn.brilafen.openstack.core.entity.network.Subnet.builder().
                                                                                    networkId(createNetwork.getId())
                                                                                    .cidr(subnet.getCidr())
                                                                                    .disableGateway(subnet.getDisableGateway())
                                                                                    .dns(subnet.getDns())
                                                                                    .enableDhcp(subnet.getEnableDhcp())
                                                                                    .gateway(subnet.getGateway())
                                                                                    .ipVersion(subnet.getIpVersion())
                                                                                    .name(subnet.getName())
                                                                                    .pools(subnet.getPools())
                                                                                    .build();
                    cn.brilafen.openstack.core.entity.network.Subnet cloudSubnet = subnetService.create(newSubnet);
                    cloudNetwork.addSubnetItem(cloudSubnet);
                }
            }
            return cloudNetwork;
        } catch (ClientResponseException ex) {
            throw new OpenstackException(ex);
        }

    }

    @Override
    public int update(Network network) {
        // Returns 1 when the update call completes, and 0 when the client throws
        // ClientResponseException.
        try {
            NetworkUpdate networkUpdate=new NeutronNetworkUpdate();
            networkUpdate.toBuilder().name(network.getName()).adminStateUp(network.getAdminStateUp());
            openstackTemplate. networking().network().update(network.getId(),networkUpdate);
            return 1;
        }catch (ClientResponseException ex) {
            return 0;
        }
    }

    @Override
    public int delete(String networkId) {
        // Maps the ActionResponse to 1 on success and 0 otherwise, the same convention update
        // uses.
        ActionResponse actionResponse = openstackTemplate. networking().network().delete(networkId);
        return actionResponse.isSuccess()?1:0;
    }



    /**
     * 创建外部的VLAN网络： 复用已存在的相同vlan的网络或新建此网络
     */
    @Override
    public void createExternalNet(cn.brilafen.openstack.core.entity.external.Network externalNet) {
        // When the request has no CIDR, the default for its VLAN id is taken from the configured
        // external properties.
        Cidr cidr = com.google.common.base.Strings.isNullOrEmpty(externalNet.getCidr()) ?
                cloudClientExternalProperties.defaultCidrOfVlan(externalNet.getVlanId()) :
                Cidr.of(externalNet.getCidr());

        // Only the first allocation pool's start and end are passed on. Both are null when the
        // request has no pools.
        org.openstack4j.model.network.Network dbNet = opsNetworkService.findVlanNetwork(externalNet.getVlanId(),
                cidr, externalNet.getPhysicalNetwork(),
                CollectionUtils.isNotEmpty(externalNet.getAllocationPools())?externalNet.getAllocationPools().get(0).getStart(): null,
                CollectionUtils.isNotEmpty(externalNet.getAllocationPools())?externalNet.getAllocationPools().get(0).getEnd(): null,
                externalNet.getDhcp());
        // The result is returned by changing the argument. Its id and VLAN type are set here, and
        // its CIDR, gateway and pools are overwritten below from the found network.
        externalNet.setId(dbNet.getId());
        externalNet.setNetworkType(cn.brilafen.openstack.core.entity.network.NetworkType.VLAN);

        // The network's first Neutron subnet supplies the CIDR, gateway and allocation pools,
        // replacing what the request held, so the caller sees the values Neutron actually holds.
        if (Optional.ofNullable(dbNet.getNeutronSubnets()).isPresent()) {
            Subnet subnet = dbNet.getNeutronSubnets().stream().findFirst().get();
            externalNet.setCidr(subnet.getCidr());
            externalNet.setGateway(subnet.getGateway());
            externalNet.setAllocationPools(subnet.getAllocationPools().stream().map(e->{
                Pool pool = Pool.builder().build();
                pool.setStart(e.getStart());
                pool.setEnd(e.getEnd());
                return pool;})
                           .collect(Collectors.toList()));
        }
    }

    /**
     * Returns null for a null network, which lets get pass a missing lookup straight through. Port
     * security defaults to true when Neutron reports none. The network type is stored twice: as
     * the entity enum in type, and as the openstack4j enum name in networkType.
     */
    private Network translateNetwork(org.openstack4j.model.network.Network opsNetwork, List<? extends  Subnet> subnets) {
        if (Objects.isNull(opsNetwork)) {
            return null;
        }
        Network network = Network.builder()
                .name(opsNetwork.getName())
                .isShared(opsNetwork.isShared())
                .isExternal(opsNetwork.isRouterExternal())
                .status(opsNetwork.getStatus().toString())
                .isAdminStateUp(opsNetwork.isAdminStateUp())
                .type(cn.brilafen.openstack.core.entity.network.NetworkType.fromValue(opsNetwork.getNetworkType().toString()))
                .availabilityZones(opsNetwork.getAvailabilityZones())
                .networkType(opsNetwork.getNetworkType().name())
                .vlan(opsNetwork.getProviderSegID())
                .subnet(setCidrAndSubNet(subnets))
                .portSecurityEnabled(opsNetwork.isPortSecurityEnabled() != null ? opsNetwork.isPortSecurityEnabled() : true)
                .physicalNet(opsNetwork.getProviderPhyNet())
                .build();
        network.setId(opsNetwork.getId());
        network.setTenantId(opsNetwork.getTenantId());
        return network;
    }

    /**
     * Converts each Neutron subnet, copying its allocation pools into new Pool objects and storing
     * the IP version as its number. A null or empty input gives null rather than an empty list, so
     * a network without subnets carries a null subnet list.
     */
    private List<cn.brilafen.openstack.core.entity.network.Subnet> setCidrAndSubNet(List<? extends Subnet> opsSubnets) {
        if (!CollectionUtils.isEmpty(opsSubnets)) {
            List<cn.brilafen.openstack.core.entity.network.Subnet> subnetList = new ArrayList<>(opsSubnets.size());
            for (org.openstack4j.model.network.Subnet opsSubnet : opsSubnets) {
                cn.brilafen.openstack.core.entity.network.Subnet.Builder subnet = new cn.brilafen.openstack.core.entity.network.Subnet.Builder();
                subnet.name(opsSubnet.getName());
                subnet.cidr(opsSubnet.getCidr());
                subnet.dns(opsSubnet.getDnsNames());
                subnet.networkId(opsSubnet.getNetworkId());
                subnet.enableDhcp(opsSubnet.isDHCPEnabled());
                subnet.gateway(opsSubnet.getGateway());
                subnet.ipVersion(opsSubnet.getIpVersion().getVersion());
                List<Pool> pools = new ArrayList<>();
                for (org.openstack4j.model.network.Pool pool : opsSubnet.getAllocationPools()) {
                    Pool newPool = Pool.builder().build();
                    newPool.setStart(pool.getStart());
                    newPool.setEnd(pool.getEnd());
                    pools.add(newPool);
                }
                subnet.pools(pools);
                cn.brilafen.openstack.core.entity.network.Subnet newSubnet = subnet.build();
                newSubnet.setId(opsSubnet.getId());
                newSubnet.setTenantId(opsSubnet.getTenantId());
                subnetList.add(newSubnet);
            }
            return subnetList;
        }
        return null;
    }
}
