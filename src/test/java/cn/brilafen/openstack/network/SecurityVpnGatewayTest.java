/*
 * Covers security groups and their rules, the security group quota, the openconnect VPN, and L2
 * gateways with their connections. Security groups go through CloudClientTemplate's service. VPN
 * and L2 gateway calls use OpenstackTemplate's clients, except that the injected VpnService bean
 * starts and deletes a VPN. The one fixture helper, group, gives each group a description derived
 * from its name.
 */
package cn.brilafen.openstack.network;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.brilafen.openstack.StubCloudTest;
import cn.brilafen.openstack.core.CloudClientTemplate;
import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.network.VpnService;
import cn.brilafen.openstack.core.entity.network.SecurityGroup;
import cn.brilafen.openstack.core.entity.network.SecurityGroupRule;
import cn.brilafen.openstack.core.entity.network.VpnConnect;
import cn.brilafen.openstack.core.entity.network.VpnConnectRecord;
import cn.brilafen.openstack.core.entity.network.gateway.DeviceImpl;
import cn.brilafen.openstack.core.entity.network.gateway.DeviceInterfaceImpl;
import cn.brilafen.openstack.core.entity.network.gateway.L2Gateway;
import cn.brilafen.openstack.core.entity.network.gateway.L2GatewayConnection;
import cn.brilafen.openstack.core.entity.network.gateway.L2GatewayConnectionImpl;
import cn.brilafen.openstack.core.entity.network.gateway.L2GatewayImpl;
import cn.brilafen.openstack.core.exception.OpenstackException;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.utils.Jacksons;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.openstack4j.api.Builders;
import org.springframework.beans.factory.annotation.Autowired;

class SecurityVpnGatewayTest extends StubCloudTest {

    @Autowired
    private CloudClientTemplate cloud;

    @Autowired
    private OpenstackTemplate openstack;

    @Autowired
    private VpnService vpnService;

    private SecurityGroup group(String name) {
        return cloud.securityGroupService().create(SecurityGroup.builder().name(name).description(name + " group").build());
    }

    @Test
    void securityGroups() {
        SecurityGroup web = group("sg-web");
        SecurityGroup db = group("sg-db");
        assertThat(cloud.securityGroupService().get(web.getId()).getDescription()).isEqualTo("sg-web group");
        assertThat(cloud.securityGroupService().list()).extracting(SecurityGroup::getName).contains("sg-web", "sg-db");
        assertThat(cloud.securityGroupService().list(PageQuery.builder().name("sg-d").build()).getContent()).hasSize(1);
        // Group names must be unique: a second group named sg-web is refused with this message
        // key.
        assertThatThrownBy(() -> group("sg-web")).hasMessage("net.createFail.groupNameExit");

        SecurityGroup rename = SecurityGroup.builder().name("sg-db").description("clash").build();
        rename.setId(web.getId());
        // Renaming sg-web to sg-db, a name another group already holds, is refused with the update
        // message key.
        assertThatThrownBy(() -> cloud.securityGroupService().update(rename)).hasMessage("net.updateFail.groupNameExit");
        SecurityGroup change = SecurityGroup.builder().name("sg-web2").description("renamed").build();
        change.setId(web.getId());
        assertThat(cloud.securityGroupService().update(change).getName()).isEqualTo("sg-web2");

        assertThat(cloud.securityGroupService().delete(web.getId())).isEqualTo(1);
        assertThat(cloud.securityGroupService().batchDelete(List.of(db.getId()))).isEqualTo(1);
        // A second batch delete of the same id answers 0, since nothing was removed.
        assertThat(cloud.securityGroupService().batchDelete(List.of(db.getId()))).isZero();
        assertThat(cloud.securityGroupService().list()).extracting(SecurityGroup::getName).doesNotContain("sg-web2", "sg-db");
    }

    @Test
    void securityGroupQuota() {
        String projectId = openstack.token().getProject().getId();
        // used counts every group visible now, including other tests' groups, so a quota of used +
        // 1 leaves room for exactly one more.
        int used = cloud.securityGroupService().list().size();
        openstack.networking().quotas().updateForTenant(projectId, Builders.netQuota().securityGroup(used + 1).build());
        try {
            group("sg-quota-one");
            // The stub Neutron stores quotas but never enforces them, so this refusal comes from
            // the service's own check against the quota.
            assertThatThrownBy(() -> group("sg-quota-two")).isInstanceOf(OpenstackException.class)
                    .hasMessage("net.createFail.group.limit");
            // A quota of -1 counts as unlimited, so creation succeeds again.
            openstack.networking().quotas().updateForTenant(projectId, Builders.netQuota().securityGroup(-1).build());
            assertThat(group("sg-quota-unlimited").getName()).isEqualTo("sg-quota-unlimited");
        } finally {
            // Runs whatever happens above and sets 100, well above the stub Neutron's default of
            // 10, so later tests are not limited.
            openstack.networking().quotas().updateForTenant(projectId, Builders.netQuota().securityGroup(100).build());
        }
    }

    @Test
    void securityGroupRules() {
        SecurityGroup group = group("sg-rules");
        SecurityGroupRule http = new SecurityGroupRule();
        http.setSecurityGroupId(group.getId());
        http.setDirection("ingress");
        http.setEtherType("IPv4");
        http.setProtocol("tcp");
        http.setPortRangeMin(80);
        http.setPortRangeMax(80);
        http.setRemoteIpPrefix("0.0.0.0/0");
        SecurityGroupRule ping = new SecurityGroupRule();
        ping.setSecurityGroupId(group.getId());
        ping.setDirection("ingress");
        ping.setEtherType("IPv4");
        ping.setProtocol("icmp");
        assertThat(cloud.securityGroupService().createRule(http)).isEqualTo(1);
        assertThat(cloud.securityGroupService().createRule(ping)).isEqualTo(1);
        // The stub Neutron also gives each new group two egress rules, one for IPv4 and one for
        // IPv6, with no protocol. That is why this check uses contains and the final check uses
        // doesNotContain.
        List<SecurityGroupRule> rules = cloud.securityGroupService().listRule(group.getId());
        assertThat(rules).extracting(SecurityGroupRule::getProtocol).contains("tcp", "icmp");
        // Only the tcp rule has a port range, 80 to 80.
        assertThat(rules).filteredOn(r -> "tcp".equals(r.getProtocol())).extracting(SecurityGroupRule::getPortRangeMax).containsExactly(80);
        String tcpId = rules.stream().filter(r -> "tcp".equals(r.getProtocol())).findFirst().get().getId();
        String icmpId = rules.stream().filter(r -> "icmp".equals(r.getProtocol())).findFirst().get().getId();
        assertThat(cloud.securityGroupService().deleteRule(tcpId)).isEqualTo(1);
        assertThat(cloud.securityGroupService().batchDeleteRule(List.of(icmpId))).isEqualTo(1);
        assertThat(cloud.securityGroupService().listRule(group.getId())).extracting(SecurityGroupRule::getProtocol)
                .doesNotContain("tcp", "icmp");
    }

    @Test
    void vpn() {
        // Created without an admin state, the VPN comes back ACTIVE, because the stub Neutron
        // defaults admin_state_up to true and derives the status from it.
        VpnConnect created = openstack.vpn().create(VpnConnect.builder().name("vpn-one").routerId("router-vpn-1")
                .cidr("10.8.0.0/24").user("alice").password("pw").build());
        assertThat(created.getStatus()).isEqualTo(VpnConnect.StatusEnum.ACTIVE);
        openstack.vpn().create(VpnConnect.builder().name("vpn-two").routerId("router-vpn-2").cidr("10.9.0.0/24").build());
        // A VPN is looked up by its router's id, not by its name.
        assertThat(openstack.vpn().get("router-vpn-1").getCidr()).isEqualTo("10.8.0.0/24");
        assertThat(openstack.vpn().list()).extracting(VpnConnect::getName).contains("vpn-one", "vpn-two");
        assertThat(openstack.vpn().stop("router-vpn-1").getAdminStateUp()).isFalse();
        openstack.token();
        // Through the VpnService bean the same router's VPN starts and becomes ACTIVE again.
        // Deleting it answers 1, and a second delete answers 0.
        assertThat(vpnService.start("router-vpn-1").getStatus()).isEqualTo(VpnConnect.StatusEnum.ACTIVE);
        assertThat(vpnService.delete("router-vpn-1")).isEqualTo(1);
        assertThat(openstack.vpn().delete("router-vpn-1")).isZero();
        // Checks that the snake_case key user_name in JSON maps to the record's userName.
        assertThat(Jacksons.toJsonObject("{\"vpn_id\":\"vpn-one\",\"user_name\":\"alice\"}", VpnConnectRecord.class).getUserName())
                .isEqualTo("alice");
    }

    @Test
    void l2Gateways() {
        // One device with one interface on segment "100"; reading back must keep that nesting.
        L2Gateway created = openstack.l2Gateway().create(L2GatewayImpl.builder().name("gw-one")
                .devices(List.of(new DeviceImpl("switch-1", List.of(new DeviceInterfaceImpl("eth1", List.of("100")))))).build());
        openstack.l2Gateway().create(L2GatewayImpl.builder().name("gw-two").devices(List.of(new DeviceImpl("switch-2", List.of()))).build());
        L2Gateway read = openstack.l2Gateway().get(created.getId());
        assertThat(read.getDevices().get(0).getInterfaces().get(0).getSegmentationId()).containsExactly("100");
        assertThat(openstack.l2Gateway().list()).extracting(L2Gateway::getName).contains("gw-one", "gw-two");
        // An update that names only the new name is enough to rename the gateway.
        assertThat(openstack.l2Gateway().update(created.getId(), L2GatewayImpl.builder().name("gw-renamed").build()).getName())
                .isEqualTo("gw-renamed");
        // Delete reports success, and the gateway then reads as null.
        assertThat(openstack.l2Gateway().delete(created.getId()).isSuccess()).isTrue();
        assertThat(openstack.l2Gateway().get(created.getId())).isNull();
    }

    @Test
    void l2GatewayConnections() {
        L2Gateway gateway = openstack.l2Gateway().create(L2GatewayImpl.builder().name("gw-conn").build());
        // Two connections of the same gateway, told apart by network and segment.
        L2GatewayConnection first = openstack.l2GatewayConnection().create(L2GatewayConnectionImpl.builder()
                .l2GatewayId(gateway.getId()).networkId("net-1").segmentationId("100").build());
        openstack.l2GatewayConnection().create(L2GatewayConnectionImpl.builder()
                .l2GatewayId(gateway.getId()).networkId("net-2").segmentationId("200").build());
        assertThat(openstack.l2GatewayConnection().get(first.getId()).getSegmentationId()).isEqualTo("100");
        assertThat(openstack.l2GatewayConnection().list()).extracting(L2GatewayConnection::getNetworkId).contains("net-1", "net-2");
        assertThat(openstack.l2GatewayConnection().delete(first.getId()).isSuccess()).isTrue();
        assertThat(openstack.l2GatewayConnection().get(first.getId())).isNull();
    }
}
