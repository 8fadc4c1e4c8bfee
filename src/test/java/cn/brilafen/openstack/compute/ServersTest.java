/*
 * Drives the server service of the cloud client against the stub cloud and checks the entities it
 * returns. Each test builds servers from shared fixtures and then calls the service: creation
 * (plain, with a floating IP, from a volume snapshot), listing and filtering, rename and delete,
 * power and state actions, resize, console, instance actions, floating IP and security group
 * binding, snapshots and interfaces. Results are read back through the same service or the
 * openstack4j template. Most calls return 1 on success and 0 when nothing was done.
 */
package cn.brilafen.openstack.compute;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.brilafen.openstack.StubCloudTest;
import cn.brilafen.openstack.core.CloudClientTemplate;
import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.compute.ServerService;
import cn.brilafen.openstack.core.entity.compute.ContainerFormat;
import cn.brilafen.openstack.core.entity.compute.DiskFormat;
import cn.brilafen.openstack.core.entity.compute.Flavor;
import cn.brilafen.openstack.core.entity.compute.Image;
import cn.brilafen.openstack.core.entity.compute.ImageType;
import cn.brilafen.openstack.core.entity.compute.PowerStateType;
import cn.brilafen.openstack.core.entity.compute.Server;
import cn.brilafen.openstack.core.entity.compute.ServerAddress;
import cn.brilafen.openstack.core.entity.compute.ServerInstanceAction;
import cn.brilafen.openstack.core.entity.compute.ServerStatus;
import cn.brilafen.openstack.core.entity.network.Network;
import cn.brilafen.openstack.core.entity.network.Subnet;
import cn.brilafen.openstack.core.exception.OpenstackException;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.core.query.ServerBody;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openstack4j.api.Builders;
import org.openstack4j.model.compute.Action;
import org.openstack4j.model.storage.block.Volume;
import org.openstack4j.model.storage.block.VolumeSnapshot;
import org.springframework.beans.factory.annotation.Autowired;

class ServersTest extends StubCloudTest {

    @Autowired
    private CloudClientTemplate cloud;

    @Autowired
    private OpenstackTemplate openstack;

    /**
     * Reassigned in every setup run, because the service is taken from the autowired template per
     * test.
     */
    private ServerService servers;

    @BeforeEach
    void cloudForServers() {
        servers = cloud.serverService();
        // The fixtures live in the shared stub cloud, so they are built only when "srv-small" is
        // still missing. Without this guard every test method would create the flavors, image,
        // networks and group again.
        if (cloud.flavorService().getByName("srv-small") != null) {
            return;
        }
        cloud.flavorService().create(Flavor.builder().name("srv-small").ram(1024).vcpus(1).disk(10).build());
        // The larger flavor exists only as a resize target for the resize test.
        cloud.flavorService().create(Flavor.builder().name("srv-large").ram(4096).vcpus(2).disk(20).build());
        cloud.imageService().create(Image.builder().name("srv-image").diskFormat(DiskFormat.QCOW2)
                .containerFormat(ContainerFormat.BARE).build(), new ByteArrayInputStream(new byte[] {1, 2, 3}));
        // Private tenant network: every fixed address a test checks starts with 10.70.0. from this
        // subnet.
        cloud.networkService().create(Network.builder().name("srv-net").networkType("vxlan").segmentId("170").isAdminStateUp(true)
                .subnet(List.of(Subnet.builder().name("srv-subnet").cidr("10.70.0.0/24").ipVersion(4).enableDhcp(true).build())).build());
        Network external = cloud.networkService().create(Network.builder().name("srv-public").networkType("vxlan").segmentId("171")
                .isAdminStateUp(true).subnet(List.of(Subnet.builder().name("srv-public-subnet").cidr("172.70.0.0/24")
                        .ipVersion(4).enableDhcp(false).build())).build());
        // Marking the network external lets the floating IP calls use "srv-public" as a pool.
        STUB.markExternal(external.getId());
        // Created directly through openstack4j so that the security group test has a second group
        // besides "default".
        openstack.networking().securitygroup().create(Builders.securityGroup().name("srv-web").build());
    }

    private Server server(String name) {
        // Shared recipe for an image-backed server on "srv-net" with the default group and a shell
        // user-data script, without a floating IP.
        return servers.create(ServerBody.builder().name(name).image("srv-image").imageType(ImageType.IMAGE).flavor("srv-small")
                .networkName("srv-net").secGroupNameList(List.of("default")).script("#!/bin/sh\necho hi").build());
    }

    private static String floatingAddress(Server server) {
        // Returns the first address whose type is not "fixed", or null when the server has only
        // fixed addresses. The tests use this to see whether a floating IP is bound.
        return server.getAddress().stream().filter(a -> !"fixed".equals(a.getType())).map(ServerAddress::getAddr).findFirst().orElse(null);
    }

    @Test
    void create() {
        Server created = servers.create(ServerBody.builder().name("srv-create").image("srv-image").imageType(ImageType.IMAGE)
                .flavor("srv-small").networkName("srv-net").isConfigFloatIp(true).externalNetworkName("srv-public")
                .availabilityZone("nova").build());
        Server read = servers.get(created.getId());
        assertThat(read.getStatus()).isEqualTo("ACTIVE");
        // With isConfigFloatIp and an external network name, one fixed and one "float-ip" address
        // are expected, and the floating one comes from the srv-public subnet.
        assertThat(read.getAddress()).extracting(ServerAddress::getType).containsExactlyInAnyOrder("fixed", "float-ip");
        assertThat(floatingAddress(read)).startsWith("172.70.0.");
        // An image name that cannot be resolved fails before any server is created, and the
        // message names that image.
        assertThatThrownBy(() -> servers.create(ServerBody.builder().name("srv-none").image("srv-missing").imageType(ImageType.IMAGE)
                .flavor("srv-small").build())).isInstanceOf(OpenstackException.class).hasMessage("image srv-missing does not exist");
    }

    @Test
    void createFromVolumeSnapshot() {
        // The volume is built from "srv-image", so a server booted from its snapshot should still
        // report that image name.
        Volume volume = openstack.blockStorage().volumes().create(Builders.volume().name("srv-vol").size(10)
                .imageRef(cloud.imageService().getImageByName("srv-image").getId()).build());
        VolumeSnapshot snapshot = openstack.blockStorage().snapshots().create(Builders.volumeSnapshot().name("srv-vol-snap").volume(volume.getId()).build());
        // With VOLUME_SNAPSHOT the image field holds a volume snapshot name, not a Glance image
        // name.
        Server created = servers.create(ServerBody.builder().name("srv-from-snap").image("srv-vol-snap").imageType(ImageType.VOLUME_SNAPSHOT)
                .flavor("srv-small").networkName("srv-net").build());
        assertThat(servers.list(PageQuery.builder().name("srv-from-snap").build()).getContent())
                .extracting(Server::getImage).containsExactly("srv-image");
        // For this volume-backed server, snapshot returns a block-storage snapshot id rather than
        // an image id. It is looked up through the volume API and must differ from the snapshot
        // the server was booted from.
        String volumeSnapshot = servers.snapshot(created.getId(), "srv-from-snap-backup");
        assertThat(openstack.blockStorage().snapshots().get(volumeSnapshot).getName()).isEqualTo("srv-from-snap-backup");
        assertThat(snapshot.getId()).isNotEqualTo(volumeSnapshot);
    }

    @Test
    void query() {
        Server one = server("srv-query-one");
        server("srv-query-two");
        // Shifts the creation time back 40 days so the running time has a month part: 40 days is
        // expected to read as "1 months 10 days".
        STUB.backdateServer(one.getId(), Duration.ofDays(40));
        List<Server> all = servers.list();
        assertThat(all).extracting(Server::getName).contains("srv-query-one", "srv-query-two");
        Server listed = all.stream().filter(s -> s.getName().equals("srv-query-one")).findFirst().get();
        assertThat(listed.getHostIp()).isEqualTo("127.0.0.11");
        assertThat(listed.getImage()).isEqualTo("srv-image");
        assertThat(listed.getFlavor().getName()).isEqualTo("srv-small");
        assertThat(listed.getPowerStateType()).isEqualTo(PowerStateType.RUNNING);
        assertThat(listed.getRunningTime()).isEqualTo("1 months 10 days");
        assertThat(servers.listServer()).extracting(Server::getName).contains("srv-query-one", "srv-query-two");
        // "srv-query-" is only a prefix of both names, so the name filter matches partially.
        // Offset 1 with limit 1 then leaves one of the two servers.
        assertThat(servers.list(PageQuery.builder().name("srv-query-").offset(1).limit(1).build()).getContent()).hasSize(1);
        // The map filter here returns only the exact name, unlike the prefix match above.
        assertThat(servers.list(Map.of("name", "srv-query-two"))).extracting(Server::getName).containsExactly("srv-query-two");
        assertThat(servers.get(one.getId()).getAddress()).extracting(ServerAddress::getAddr).allMatch(a -> a.startsWith("10.70.0."));
        // An unknown id yields null instead of an exception.
        assertThat(servers.get("no-such-server")).isNull();
    }

    @Test
    void renameAndDelete() {
        Server created = servers.create(ServerBody.builder().name("srv-delete").image("srv-image").imageType(ImageType.IMAGE)
                .flavor("srv-small").networkName("srv-net").isConfigFloatIp(true).externalNetworkName("srv-public").build());
        // The floating address is captured before deletion so the test can check that deleting the
        // server also releases it.
        String floating = floatingAddress(servers.get(created.getId()));
        assertThat(servers.update(created.getId(), "srv-deleted")).isEqualTo(1);
        assertThat(servers.get(created.getId()).getName()).isEqualTo("srv-deleted");
        assertThat(servers.delete(created.getId())).isEqualTo(1);
        assertThat(servers.get(created.getId())).isNull();
        // No floating IP with the old address may remain after the server is deleted.
        assertThat(openstack.networking().floatingip().list()).noneMatch(f -> f.getFloatingIpAddress().equals(floating));
    }

    @Test
    void powerAndState() {
        String id = server("srv-power").getId();
        // The order matters: pause, suspend and the later actions are issued only after boot
        // brings the server back from SHUTOFF. UNPAUSE comes before SUSPEND and RESUME, so each
        // action starts from a running server.
        assertThat(servers.shutDown(id)).isEqualTo(1);
        assertThat(servers.get(id).getStatus()).isEqualTo("SHUTOFF");
        assertThat(servers.boot(id)).isEqualTo(1);
        assertThat(servers.action(id, Action.PAUSE)).isEqualTo(1);
        assertThat(servers.get(id).getPowerStateType()).isEqualTo(PowerStateType.PAUSED);
        assertThat(servers.action(id, Action.UNPAUSE)).isEqualTo(1);
        assertThat(servers.action(id, Action.SUSPEND)).isEqualTo(1);
        assertThat(servers.get(id).getStatus()).isEqualTo("SUSPENDED");
        assertThat(servers.action(id, Action.RESUME)).isEqualTo(1);
        assertThat(servers.reboot(id)).isEqualTo(1);
        assertThat(servers.rebuild(id)).isEqualTo(1);
        // Reset to ERROR changes the reported status directly. Resetting to ACTIVE afterwards lets
        // the wait below finish within its 5-second limit.
        assertThat(servers.resetState(id, ServerStatus.ERROR)).isEqualTo(1);
        assertThat(servers.get(id).getStatus()).isEqualTo("ERROR");
        assertThat(servers.resetState(id, ServerStatus.ACTIVE)).isEqualTo(1);
        assertThat(servers.waitForServerStatus(id, ServerStatus.ACTIVE, 5, TimeUnit.SECONDS).getStatus()).isEqualTo("ACTIVE");
    }

    @Test
    void resize() {
        String id = server("srv-resize").getId();
        String large = cloud.flavorService().getByName("srv-large").getId();
        // With no resize pending, confirming does nothing and returns 0.
        assertThat(servers.confirmResize(id)).isZero();
        assertThat(servers.resize(id, large)).isEqualTo(1);
        // A resize is left awaiting confirmation, so it can still be reverted to the old flavor.
        assertThat(servers.get(id).getStatus()).isEqualTo("VERIFY_RESIZE");
        assertThat(servers.revertResize(id)).isEqualTo(1);
        assertThat(servers.get(id).getFlavor().getName()).isEqualTo("srv-small");
        assertThat(servers.resize(id, large)).isEqualTo(1);
        // Only a confirmed resize keeps the new flavor.
        assertThat(servers.confirmResize(id)).isEqualTo(1);
        assertThat(servers.get(id).getFlavor().getName()).isEqualTo("srv-large");
    }

    @Test
    void console() {
        Server server = server("srv-console");
        // The reboot is logged as the last console line. Asking for 1 line returns only that line,
        // while 10 lines reach back to the boot banner.
        servers.reboot(server.getId());
        assertThat(servers.vncConsole(server.getId())).contains(server.getId());
        assertThat(servers.consoleOutput(server.getId(), 1)).endsWith("reboot");
        assertThat(servers.consoleOutput(server.getId(), 10)).startsWith("Booting srv-console");
    }

    @Test
    void instanceActions() {
        String id = server("srv-actions").getId();
        servers.shutDown(id);
        List<ServerInstanceAction> actions = servers.listInstanceAction(id);
        // Actions come back oldest first: the creation, then the shutdown. Index 1 is therefore
        // the stop action.
        assertThat(actions).extracting(ServerInstanceAction::getAction).containsExactly("create", "stop");
        ServerInstanceAction stop = servers.instanceAction(id, actions.get(1).getRequestId());
        assertThat(stop.getAction()).isEqualTo("stop");
        assertThat(stop.getStartTime()).isNotNull();
    }

    @Test
    void floatingIpAndSecurityGroup() {
        String id = server("srv-fip").getId();
        // Allocates an address from the external pool first, because bindFloatIp takes an existing
        // address, not a pool.
        String address = cloud.floatingIpService().create("srv-public").getFloatingIpAddress();
        assertThat(servers.bindFloatIp(id, address)).isEqualTo(1);
        assertThat(floatingAddress(servers.get(id))).isEqualTo(address);
        assertThat(servers.unbindFloatIp(id)).isEqualTo(1);
        assertThat(floatingAddress(servers.get(id))).isNull();
        // The server already belongs to "default", so setting it again changes nothing and returns
        // 0.
        assertThat(servers.updateSecurityGroup(id, "default")).isZero();
        assertThat(servers.updateSecurityGroup(id, "srv-web")).isEqualTo(1);
        // The new group replaces the old one instead of being added, leaving exactly one group.
        assertThat(servers.get(id).getSecurityGroups()).containsExactly("srv-web");
    }

    @Test
    void snapshotAndInterfaces() {
        String id = server("srv-snap").getId();
        // For an image-backed server, snapshot returns the id of a new Glance image.
        String imageId = servers.snapshot(id, "srv-snap-image");
        assertThat(imageId).isNotNull();
        Image snapshot = cloud.imageService().get(imageId);
        assertThat(snapshot.getImageType()).isEqualTo(ImageType.SNAPSHOT);
        assertThat(snapshot.getStatus()).isEqualTo("ACTIVE");
        assertThat(servers.listInterfaceAttachmentPort(id)).hasSize(1)
                .allSatisfy(port -> assertThat(port.getFixedIps().get(0).getIpAddress()).startsWith("10.70.0."));
    }
}
