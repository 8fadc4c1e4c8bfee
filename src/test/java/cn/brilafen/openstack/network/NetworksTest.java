/*
 * Drives the network client services end to end through the injected CloudClientTemplate:
 * networks, subnets, ports, routers with their gateways and interfaces, and floating IPs.
 * OpenstackTemplate is used only where a test needs a raw openstack4j call. The fixture helpers
 * come first: network makes a vxlan network with one IPv4 subnet whose gateway and pool are
 * derived from the CIDR, and externalNetwork then flags that network external through the base
 * class's STUB. Each test gives its resources their own name prefix and CIDR second octet, so name
 * filters and address checks match only that test's resources. Plain list assertions use contains
 * or minimum sizes, since other resources may also be present.
 */
package cn.brilafen.openstack.network;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.brilafen.openstack.StubCloudTest;
import cn.brilafen.openstack.core.CloudClientTemplate;
import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.network.service.FloatingIpServiceImpl;
import cn.brilafen.openstack.core.entity.network.FloatingIp;
import cn.brilafen.openstack.core.entity.network.Network;
import cn.brilafen.openstack.core.entity.network.NetworkType;
import cn.brilafen.openstack.core.entity.network.Pool;
import cn.brilafen.openstack.core.entity.network.Port;
import cn.brilafen.openstack.core.entity.network.Router;
import cn.brilafen.openstack.core.entity.network.Subnet;
import cn.brilafen.openstack.core.exception.OpenstackException;
import cn.brilafen.openstack.core.query.PageQuery;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.openstack4j.api.Builders;
import org.springframework.beans.factory.annotation.Autowired;

class NetworksTest extends StubCloudTest {

    @Autowired
    private CloudClientTemplate cloud;

    @Autowired
    private OpenstackTemplate openstack;

    /** A vxlan network of the project with one IPv4 subnet of the CIDR. */
    private Network network(String name, String cidr) {
        String prefix = cidr.substring(0, cidr.lastIndexOf('.') + 1);
        Subnet subnet = Subnet.builder().name(name + "-subnet").cidr(cidr).ipVersion(4).enableDhcp(true)
                .gateway(prefix + "1").pools(List.of(pool(prefix + "10", prefix + "20"))).build();
        return cloud.networkService().create(Network.builder().name(name).networkType("vxlan").segmentId("1" + cidr.split("\\.")[1])
                .isAdminStateUp(true).subnet(List.of(subnet)).build());
    }

    /**
     * Start and end are set after building; the same helper supplies subnet pools and the
     * external-network entity's allocation pools.
     */
    private static Pool pool(String start, String end) {
        Pool pool = Pool.builder().build();
        pool.setStart(start);
        pool.setEnd(end);
        return pool;
    }

    /** An external flat network with a subnet, made the way an administrator would. */
    private Network externalNetwork(String name, String cidr) {
        Network created = network(name, cidr);
        // The network is created as an ordinary project network and flagged external afterwards
        // through STUB; listExternalNetwork in queryNetworks depends on that flag.
        STUB.markExternal(created.getId());
        return created;
    }

    @Test
    void queryNetworks() {
        Network alpha = network("qn-alpha", "10.61.0.0/24");
        network("qn-beta", "10.62.0.0/24");
        externalNetwork("qn-public", "172.61.0.0/24");
        Network read = cloud.networkService().get(alpha.getId());
        assertThat(read.getName()).isEqualTo("qn-alpha");
        assertThat(read.getSubnet()).extracting(Subnet::getCidr).containsExactly("10.61.0.0/24");
        assertThat(cloud.networkService().getByName("qn-beta").getSubnet().get(0).getIpVersion()).isEqualTo(4);
        assertThat(cloud.networkService().list()).extracting(Network::getName).contains("qn-alpha", "qn-beta", "qn-public");
        // The filter "qn-" matches all three networks made above, so a limit of 2 must cut the
        // page to two.
        assertThat(cloud.networkService().list(PageQuery.builder().name("qn-").offset(0).limit(2).build()).getContent()).hasSize(2);
        // Only qn-public was flagged external, so the same filter over external networks returns
        // it alone.
        assertThat(cloud.networkService().listExternalNetwork(PageQuery.builder().name("qn-").build()).getContent())
                .extracting(Network::getName).containsExactly("qn-public");
        // An unknown id yields null rather than an exception.
        assertThat(cloud.networkService().get("no-such-network")).isNull();
    }

    @Test
    void networkLifecycle() {
        Network created = network("nl-net", "10.63.0.0/24");
        // The gateway is the helper's prefix "10.63.0." plus "1".
        assertThat(created.getSubnet()).extracting(Subnet::getGateway).containsExactly("10.63.0.1");
        // A second network with an existing name is refused with this message key, even though its
        // CIDR differs.
        assertThatThrownBy(() -> network("nl-net", "10.64.0.0/24")).isInstanceOf(OpenstackException.class)
                .hasMessage("net.creatErrNetNameExit");
        // The change carries only the id, a new name and a down admin state; update answers 1 for
        // the one network changed.
        Network change = Network.builder().name("nl-renamed").isAdminStateUp(false).build();
        change.setId(created.getId());
        assertThat(cloud.networkService().update(change)).isEqualTo(1);
        assertThat(cloud.networkService().get(created.getId()).getName()).isEqualTo("nl-renamed");
        assertThat(cloud.networkService().delete(created.getId())).isEqualTo(1);
        // Deleting an id that is already gone answers 0 instead of throwing.
        assertThat(cloud.networkService().delete(created.getId())).isZero();
    }

    @Test
    void externalVlanNetwork() {
        cn.brilafen.openstack.core.entity.external.Network external = new cn.brilafen.openstack.core.entity.external.Network();
        external.setVlanId(261);
        external.setPhysicalNetwork("physnet1");
        external.setDhcp(false);
        cloud.networkService().createExternalNet(external);
        assertThat(external.getId()).isNotNull();
        assertThat(external.getNetworkType()).isEqualTo(NetworkType.VLAN);
        Network created = cloud.networkService().get(external.getId());
        assertThat(created.getVlan()).isEqualTo("261");
        assertThat(created.getSubnet()).extracting(Subnet::getCidr).containsExactly("10.20.5.0/24");

        // Asking again for the same VLAN on the same physical network returns the existing
        // network's id and fills in its CIDR, gateway and pool instead of creating a second
        // network.
        cn.brilafen.openstack.core.entity.external.Network again = new cn.brilafen.openstack.core.entity.external.Network();
        again.setVlanId(261);
        again.setPhysicalNetwork("physnet1");
        again.setDhcp(false);
        cloud.networkService().createExternalNet(again);
        assertThat(again.getId()).isEqualTo(external.getId());
        assertThat(again.getCidr()).isEqualTo("10.20.5.0/24");
        assertThat(again.getGateway()).isEqualTo("10.20.5.1");
        assertThat(again.getAllocationPools()).extracting(Pool::getStart).containsExactly("10.20.5.2");

        cn.brilafen.openstack.core.entity.external.Network badPool = new cn.brilafen.openstack.core.entity.external.Network();
        badPool.setVlanId(262);
        badPool.setPhysicalNetwork("physnet1");
        badPool.setDhcp(false);
        // The test expects this pool to make creation fail. The check after it requires that no
        // network with VLAN 262 is listed, so the failed attempt must leave no network behind.
        badPool.setAllocationPools(List.of(pool("10.99.0.2", "10.99.0.9")));
        assertThatThrownBy(() -> cloud.networkService().createExternalNet(badPool)).isInstanceOf(OpenstackException.class);
        assertThat(cloud.networkService().list()).extracting(Network::getVlan).doesNotContain("262");
    }

    @Test
    void subnets() {
        // Created without subnets, so the first subnet list is empty.
        Network bare = cloud.networkService().create(Network.builder().name("sn-bare").networkType("vxlan").segmentId("165").isAdminStateUp(true).build());
        assertThat(cloud.subnetService().list(bare.getId())).isEmpty();
        Subnet created = cloud.subnetService().create(Subnet.builder().name("sn-one").networkId(bare.getId()).cidr("10.65.0.0/24")
                .ipVersion(4).enableDhcp(true).build());
        cloud.subnetService().create(Subnet.builder().name("sn-two").networkId(bare.getId()).cidr("10.65.1.0/24")
                .ipVersion(4).enableDhcp(false).build());
        assertThat(cloud.subnetService().get(created.getId()).getIpVersion()).isEqualTo(4);
        assertThat(cloud.subnetService().list(bare.getId())).extracting(Subnet::getName).containsExactlyInAnyOrder("sn-one", "sn-two");
        // Offset 1 and limit 1 return a single subnet, but the page's total still counts both
        // subnets of the network.
        assertThat(cloud.subnetService().list(PageQuery.builder().offset(1).limit(1).build(), bare.getId())).extracting(Page -> Page.getTotal()).isEqualTo(2L);
        assertThat(cloud.subnetService().delete(created.getId())).isEqualTo(1);
        assertThat(cloud.subnetService().list(bare.getId())).extracting(Subnet::getName).containsExactly("sn-two");
        assertThat(cloud.subnetService().get(created.getId())).isNull();
        Subnet pooled = cloud.subnetService().create(Subnet.builder().name("sn-pools").networkId(bare.getId()).cidr("10.65.2.0/24")
                .ipVersion(4).enableDhcp(true).pools(List.of(pool("10.65.2.10", "10.65.2.19"), pool("10.65.2.30", "10.65.2.39"))).build());
        assertThat(cloud.subnetService().get(pooled.getId()).getPools()).extracting(Pool::getStart).containsExactly("10.65.2.10", "10.65.2.30");
        // Flattening gives 3 pools. sn-two had no pool given, so the stub Neutron gave it one
        // default pool. sn-pools has its two. sn-one was deleted.
        assertThat(cloud.networkService().get(bare.getId()).getSubnet()).flatExtracting(Subnet::getPools).hasSize(3);
    }

    @Test
    void ports() {
        Network net = network("pt-net", "10.66.0.0/24");
        String subnetId = net.getSubnet().get(0).getId();
        // The port is given routerId "device-1", and listing by "device-1" below finds it, so that
        // value is what listing by device matches.
        assertThat(cloud.portService().create(Port.builder().name("pt-named").status("DOWN").routerId("device-1")
                .networkId(net.getId()).subnetId(subnetId).fixedIp("10.66.0.50").adminStateUp(true).build())).isEqualTo(1);
        assertThat(cloud.portService().create("device-1", null, subnetId, "")).isEqualTo(1);
        List<Port> ofDevice = cloud.portService().list("device-1");
        assertThat(ofDevice).extracting(Port::getName).contains("pt-named");
        assertThat(ofDevice).extracting(Port::getFixedIp).containsExactlyInAnyOrder("10.66.0.50", "10.66.0.1");
        assertThat(cloud.portService().list(PageQuery.builder().offset(0).limit(1).build(), "device-1").getContent()).hasSize(1);
        assertThat(cloud.portService().listPort(net.getId())).hasSize(2);
        // At least two, because ports made by other tests may also exist.
        assertThat(cloud.portService().list()).hasSizeGreaterThanOrEqualTo(2);
        Port named = ofDevice.stream().filter(p -> "pt-named".equals(p.getName())).findFirst().get();
        // The stub Neutron gives each new port a MAC address that starts with fa:16:3e.
        assertThat(cloud.portService().get(named.getId()).getMacAddress()).startsWith("fa:16:3e");
        Port change = Port.builder().name("pt-renamed").adminStateUp(false).build();
        change.setId(named.getId());
        assertThat(cloud.portService().update(change).getName()).isEqualTo("pt-renamed");
        // An update that carries only a name, with the admin state left unset, must still succeed.
        Port renameOnly = Port.builder().name("pt-renamed-again").build();
        renameOnly.setId(named.getId());
        assertThat(cloud.portService().update(renameOnly).getName()).isEqualTo("pt-renamed-again");
        assertThat(cloud.portService().delete(named.getId())).isEqualTo(1);
        assertThat(cloud.portService().get(named.getId())).isNull();

        Network bare = cloud.networkService().create(Network.builder().name("pt-bare").networkType("vxlan").segmentId("170").isAdminStateUp(true).build());
        // Made through openstack4j on a network with no subnet, so the port has no fixed IP;
        // getFixedIp must answer null rather than fail.
        String unaddressed = openstack.networking().port().create(Builders.port().networkId(bare.getId()).build()).getId();
        assertThat(cloud.portService().get(unaddressed).getFixedIp()).isNull();
        Subnet upper = cloud.subnetService().create(Subnet.builder().name("pt-upper").networkId(bare.getId()).cidr("10.70.0.64/26")
                .ipVersion(4).enableDhcp(true).build());
        assertThat(cloud.portService().create("device-2", null, upper.getId(), "")).isEqualTo(1);
        assertThat(cloud.portService().list("device-2")).extracting(Port::getFixedIp).containsExactly("10.70.0.65");
    }

    @Test
    void routers() {
        Network external = externalNetwork("rt-public", "172.67.0.0/24");
        Router created = cloud.routerService().create(Router.builder().name("rt-one").isAdminStateUp(true).externalNetworkId(external.getId()).build());
        Router second = cloud.routerService().create(Router.builder().name("rt-two").isAdminStateUp(true).build());
        // getExternalNetwork reports the external network's name, rt-public, even though the
        // router was created with its id.
        assertThat(cloud.routerService().get(created.getId()).getExternalNetwork()).isEqualTo("rt-public");
        assertThat(cloud.routerService().list()).extracting(Router::getName).contains("rt-one", "rt-two");
        // "rt-t" matches rt-two but not rt-one.
        assertThat(cloud.routerService().list(PageQuery.builder().name("rt-t").build()).getContent()).hasSize(1);
        Router change = Router.builder().name("rt-renamed").isAdminStateUp(false).build();
        change.setId(created.getId());
        assertThat(cloud.routerService().update(change).getName()).isEqualTo("rt-renamed");
        assertThat(cloud.routerService().get(created.getId()).getAdminStateUp()).isFalse();
        assertThat(cloud.routerService().delete(created.getId())).isEqualTo(1);
        assertThat(cloud.routerService().batchDelete(List.of(second.getId()))).isEqualTo(1);
        assertThat(cloud.routerService().get(second.getId())).isNull();
    }

    @Test
    void routerGatewayAndInterfaces() {
        Network external = externalNetwork("rg-public", "172.68.0.0/24");
        Network inside = network("rg-inside", "10.68.0.0/24");
        String subnetId = inside.getSubnet().get(0).getId();
        Router router = cloud.routerService().create(Router.builder().name("rg-router").isAdminStateUp(true).build());
        assertThat(cloud.routerService().updateRouterGateway(router.getId(), external.getId())).isEqualTo(1);
        assertThat(cloud.routerService().get(router.getId()).getExternalNetworkId()).isEqualTo(external.getId());
        // Removing the gateway leaves no external network id, because the stub Neutron nulls
        // external_gateway_info once it has no network_id.
        assertThat(cloud.routerService().removeGateway(router.getId())).isEqualTo(1);
        assertThat(cloud.routerService().get(router.getId()).getExternalNetworkId()).isNull();

        // An empty IP adds the interface by subnet, and the router port takes the subnet's
        // gateway, 10.68.0.1. The next call asks for 10.68.0.99. Both ports are then listed under
        // the router's id.
        assertThat(cloud.routerService().addRouterInterface(router.getId(), subnetId, "")).isEqualTo(1);
        assertThat(cloud.routerService().addRouterInterface(router.getId(), subnetId, "10.68.0.99")).isEqualTo(1);
        List<Port> interfaces = cloud.portService().list(router.getId());
        assertThat(interfaces).extracting(Port::getFixedIp).containsExactlyInAnyOrder("10.68.0.1", "10.68.0.99");
        // Removing one interface by its port id leaves one port on the router.
        assertThat(cloud.routerService().removeRouteInterface(interfaces.get(0).getId())).isEqualTo(1);
        assertThat(cloud.portService().list(router.getId())).hasSize(1);
    }

    @Test
    void floatingIps() {
        Network external = externalNetwork("fi-public", "172.69.0.0/24");
        Network inside = network("fi-inside", "10.69.0.0/24");
        cloud.portService().create("fi-device", null, inside.getSubnet().get(0).getId(), "10.69.0.30");
        Port port = cloud.portService().list("fi-device").get(0);

        FloatingIp free = cloud.floatingIpService().create("fi-public");
        assertThat(free.getFloatingIpAddress()).startsWith("172.69.0.");
        assertThat(free.getNetworkName()).isEqualTo("fi-public");
        // An unknown network name gives null rather than an exception.
        assertThat(cloud.floatingIpService().create("fi-unknown")).isNull();
        // Created on the external network's id and bound to the port in the same call.
        FloatingIp bound = cloud.floatingIpService().create(external.getId(), port.getId(), null);
        assertThat(((FloatingIpServiceImpl) cloud.floatingIpService()).create("fi-public", "172.69.0.77").getFloatingIpAddress())
                .isEqualTo("172.69.0.77");
        // Explicit addresses, .77 above and .88 here, are used as given even though they lie
        // outside the pool.
        assertThat(cloud.floatingIpService().create(external.getId(), null, "172.69.0.88").getFloatingIpAddress()).isEqualTo("172.69.0.88");
        assertThat(cloud.floatingIpService().getByFixedIpAddress("10.69.0.30").getId()).isEqualTo(bound.getId());
        // free was never bound to a port, so its status is DOWN.
        assertThat(cloud.floatingIpService().get(free.getId()).getStatus()).isEqualTo("DOWN");
        assertThat(cloud.floatingIpService().list()).extracting(FloatingIp::getId).contains(free.getId(), bound.getId());
        assertThat(cloud.floatingIpService().list(PageQuery.builder().name(free.getFloatingIpAddress()).build()).getContent()).hasSize(1);

        // Disassociating clears the port id. Associating free with the port then reports that
        // port's fixed address, 10.69.0.30.
        assertThat(cloud.floatingIpService().disassociateFromPort(bound.getId()).getPortId()).isNull();
        assertThat(cloud.floatingIpService().associateToPort(free.getId(), port.getId()).getFixIpAddress()).isEqualTo("10.69.0.30");
        assertThat(cloud.floatingIpService().delete(free.getId())).isEqualTo(1);
        assertThat(cloud.floatingIpService().list()).extracting(FloatingIp::getId).doesNotContain(free.getId());
    }
}
