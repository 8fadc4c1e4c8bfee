/*
 * Finds or creates an external VLAN provider network with an IPv4 subnet. findVlanNetwork first
 * queries networks by type vlan, segmentation id, physical network and router:external=true,
 * reusing the first match; only when none is found does it create the network and then its subnet.
 * If subnet creation fails, the new network is deleted before the error propagates, and
 * openstack4j failures during creation reach callers as OpenstackException.
 */
package cn.brilafen.openstack.core.client.network.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.exception.OpenstackException;
import cn.brilafen.openstack.utils.Strings;
import cn.brilafen.openstack.utils.net.Cidr;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.openstack4j.api.Builders;
import org.openstack4j.api.exceptions.OS4JException;
import org.openstack4j.api.networking.NetworkService;
import org.openstack4j.model.network.IPVersionType;
import org.openstack4j.model.network.Network;
import org.openstack4j.model.network.NetworkType;
import org.openstack4j.model.network.Subnet;
import org.openstack4j.model.network.builder.SubnetBuilder;
import org.springframework.stereotype.Component;

@Component
public class NetworkExternalService {

    private final OpenstackTemplate openstackTemplate;
    public NetworkExternalService(OpenstackTemplate openstackTemplate) {
        this.openstackTemplate = openstackTemplate;
    }
    public Network findVlanNetwork(int vlanId, Cidr cidr, String physicalNetwork, String start, String end, boolean dhcp) {
        Optional<? extends Network> network = getVlanNetwork(vlanId, physicalNetwork);
        // When an existing network matches, the cidr, pool and dhcp arguments are ignored.
        if (network!=null && network.isPresent()) {
            return network.get();
        }
        return createVlanNetwork(vlanId, cidr, physicalNetwork, start, end, dhcp);
    }

    public Optional<? extends Network> getVlanNetwork(int vlanId, String physicalNetworkParam) {
        final Map<String, String> params = new HashMap<>();
        params.put("provider:network_type", "vlan");
        params.put("provider:segmentation_id", String.valueOf(vlanId));
        params.put("router:external", Boolean.TRUE.toString());
        params.put("provider:physical_network", physicalNetworkParam);
        return getNetwork(params);
    }

    public Network createVlanNetwork(int vlanId, Cidr cidr, String physicalNetwork, String start, String end, boolean dhcp) {
        try {
            final NetworkService networkService = openstackTemplate.network();
            final Network network = networkService.create(
                    Builders.network()
                            .name(vlanNetName(physicalNetwork, vlanId))
                            .networkType(NetworkType.VLAN)
                            .segmentId(String.valueOf(vlanId))
                            .physicalNetwork(physicalNetwork)
                            .isRouterExternal(true)
                            .adminStateUp(true)
                            .build());

            // The gateway comes from the Cidr, and the subnet is bound to the network just
            // created.
            final SubnetBuilder subnetBuilder = Builders.subnet()
                    .name(subnetName(vlanId))
                    .cidr(cidr.getCidrString())
                    .gateway(cidr.getGateway())
                    .ipVersion(IPVersionType.V4)
                    .network(network)
                    .enableDHCP(dhcp);

            // A pool is added only when both bounds are given; a single bound is dropped.
            if (Strings.isNotEmpty(start) && Strings.isNotEmpty(end)) {
                subnetBuilder.addPool(start, end);
            }

            try {
                openstackTemplate.subnet().create(subnetBuilder.build());
            } catch (OS4JException e) {
                networkService.delete(network.getId());
                throw e;
            }
            return network;
        } catch (OS4JException e) {
            // For vlanId 100 the message reads "create network for VLan 100 failed", with the
            // openstack4j error as cause.
            throw new OpenstackException(String.format("create network for VLan %d failed", vlanId), e);
        }
    }
    private Optional<? extends Network> getNetwork(Map<String, String> params) {
        // Only the first network matching all filters is returned; an empty list gives an empty
        // Optional.
        return openstackTemplate.network().list(params).stream().findFirst();
    }
    private String subnetName(int vlanId) {
        // The subnet name carries only the VLAN id, so VLAN 100 on two physical networks yields
        // two subnets both named "subnet-vlan-100".
        return String.format("subnet-vlan-%d", vlanId);
    }

    private String vlanNetName(String physicalNetwork, int vlanId) {
        // For physical network physnet1 and VLAN 100 this yields "external-net-vlan-physnet1-100".
        return String.format("external-net-vlan-%s-%d", physicalNetwork, vlanId);
    }
}
