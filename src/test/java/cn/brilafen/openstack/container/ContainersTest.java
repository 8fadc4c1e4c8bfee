package cn.brilafen.openstack.container;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.brilafen.openstack.StubCloudTest;
import cn.brilafen.openstack.core.CloudClientTemplate;
import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.container.ContainerService;
import cn.brilafen.openstack.core.entity.container.Action;
import cn.brilafen.openstack.core.entity.container.AppContainerAddress;
import cn.brilafen.openstack.core.entity.container.Appcontainer;
import cn.brilafen.openstack.core.entity.container.AppcontainerLog;
import cn.brilafen.openstack.core.entity.container.AppcontainerQuotaSet;
import cn.brilafen.openstack.core.entity.container.AppcontainerUpdate;
import cn.brilafen.openstack.core.entity.container.Container;
import cn.brilafen.openstack.core.entity.container.ContainerAction;
import cn.brilafen.openstack.core.entity.container.ContainerExecCmdResult;
import cn.brilafen.openstack.core.entity.container.DockerStatus;
import cn.brilafen.openstack.core.entity.container.Status;
import cn.brilafen.openstack.core.entity.container.ZunAppcontainer;
import cn.brilafen.openstack.core.entity.network.Network;
import cn.brilafen.openstack.core.entity.network.Subnet;
import cn.brilafen.openstack.core.exception.OpenstackException;
import cn.brilafen.openstack.core.query.ContainerBody;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.utils.Jacksons;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ContainersTest extends StubCloudTest {

    @Autowired
    private CloudClientTemplate cloud;

    @Autowired
    private OpenstackTemplate openstack;

    private ContainerService containers;

    private String networkId;

    @BeforeEach
    void containerNetwork() {
        containers = cloud.containerService();
        Network network = cloud.networkService().getByName("zun-net");
        if (network == null) {
            network = cloud.networkService().create(Network.builder().name("zun-net").networkType("vxlan").segmentId("180")
                    .isAdminStateUp(true).subnet(List.of(Subnet.builder().name("zun-subnet").cidr("10.80.0.0/24")
                            .ipVersion(4).enableDhcp(true).build())).build());
            STUB.markExternal(network.getId());
        }
        networkId = network.getId();
    }

    private Container container(String name) {
        return containers.create(ContainerBody.builder().name(name).image("cirros").imageDriver(ContainerBody.ImageDriver.DOCKER)
                .networkId(networkId).securityGroups(List.of("default")).cmd("sleep 100").cpu(0.5f).memory("256")
                .restartPolicy("always").build());
    }

    @Test
    void create() {
        Container created = container("zun-create");
        assertThat(created.getStatus()).isEqualTo(DockerStatus.CREATED);
        assertThat(created.getCmd()).isEqualTo("sleep 100");
        assertThat(created.getAddress()).extracting(AppContainerAddress::getAddr).allMatch(a -> a.startsWith("10.80.0."));
        Container plain = containers.createAndBindIp(ContainerBody.builder().name("zun-plain").image("cirros").networkId(networkId).build());
        assertThat(plain.getName()).isEqualTo("zun-plain");
        Container bound = containers.createAndBindIp(ContainerBody.builder().name("zun-bound").image("cirros").networkId(networkId)
                .external(true).build());
        assertThat(bound.getFloatIp().getFloatingIpAddress()).startsWith("10.80.0.");
        Appcontainer direct = openstack.appcontainer().create(ZunAppcontainer.builder().name("zun-direct").image("nginx")
                .imageDriver("docker").network(networkId).build());
        assertThat(direct.getStatus()).isEqualTo(Status.CREATING);
        assertThat(Jacksons.toJSONString(ContainerBody.builder().restartPolicy("always").build()))
                .contains("\"restart_policy\":\"always\"");
    }

    @Test
    void query() {
        Container one = container("zun-query-one");
        container("zun-query-two");
        assertThat(containers.list()).extracting(Container::getName).contains("zun-query-one", "zun-query-two");
        assertThat(containers.list(PageQuery.builder().name("zun-query").offset(0).limit(1).build()).getTotal()).isEqualTo(2);
        assertThat(containers.get(one.getId()).getMemory()).isEqualTo("256");
        assertThat(openstack.appcontainer().list()).extracting(Appcontainer::getName).contains("zun-query-one", "zun-query-two");
        assertThat(openstack.appcontainer().list(Map.of("name", "zun-query-two"))).extracting(Appcontainer::getName)
                .containsExactly("zun-query-two");
        assertThat(openstack.appcontainer().get(one.getId()).getAddresses()).containsKey(networkId);
        assertThat(containers.get("no-such-container")).isNull();
    }

    @Test
    void updateAndDelete() {
        Container created = container("zun-update");
        Container updated = containers.update(AppcontainerUpdate.builder().containerId(created.getId()).name("zun-updated")
                .cpu(2.0f).memory(1024).build());
        assertThat(updated.getName()).isEqualTo("zun-updated");
        assertThat(updated.getMemory()).isEqualTo("1024");
        containers.start(created.getId());
        assertThatThrownBy(() -> containers.delete(created.getId(), false)).isInstanceOf(OpenstackException.class);
        containers.delete(created.getId(), true);
        assertThat(containers.get(created.getId())).isNull();
    }

    @Test
    void lifecycle() {
        String id = container("zun-life").getId();
        containers.start(id);
        assertThat(containers.get(id).getStatus()).isEqualTo(DockerStatus.RUNNING);
        assertThatThrownBy(() -> containers.start(id)).isInstanceOf(OpenstackException.class);
        containers.pause(id);
        assertThat(containers.get(id).getStatus()).isEqualTo(DockerStatus.PAUSED);
        containers.unPause(id);
        containers.restart(id);
        containers.rebuild(id);
        containers.stop(id);
        assertThat(containers.get(id).getStatus()).isEqualTo(DockerStatus.STOPPED);
        assertThat(containers.action(id, Action.START).isSuccess()).isTrue();
        assertThat(containers.kill(id).isSuccess()).isTrue();
        assertThat(containers.get(id).getStatus()).isEqualTo(DockerStatus.STOPPED);
        assertThat(containers.kill(id).isSuccess()).isFalse();
    }

    @Test
    void monitoring() {
        String id = container("zun-monitor").getId();
        containers.start(id);
        assertThat(containers.stats(id).getMemLimit()).isEqualTo(256f);
        assertThat(containers.logs(AppcontainerLog.builder().containerId(id).timestamps(false).build())).isEqualTo("create\nstart\n");
        assertThat(containers.logs(AppcontainerLog.builder().containerId(id).timestamps(true).tail("1").build())).matches("\\S+ start\n");
        assertThat(containers.networkList(id)).hasSize(1);
        List<ContainerAction> actions = containers.listActions(id);
        assertThat(actions).extracting(ContainerAction::getAction).containsExactly("create", "start");
        assertThat(actions).allSatisfy(a -> assertThat(a.getRequestId()).startsWith("req-"));
    }

    @Test
    void filesAndCommands() {
        String id = container("zun-files").getId();
        assertThat(containers.writeFile(id, "/etc", "motd", "hello zun").isSuccess()).isTrue();
        String encoded = Base64.getEncoder().encodeToString("binary\u0001".getBytes(StandardCharsets.UTF_8));
        assertThat(containers.writeFile(id, "/tmp", "blob", encoded, true).isSuccess()).isTrue();
        assertThat(containers.readFile(id, "/etc/motd")).isEqualTo("hello zun");
        assertThat(containers.readFile(id, "/tmp/blob")).isEqualTo("binary\u0001");
        ContainerExecCmdResult cat = containers.executeCommand(id, "cat /etc/motd");
        assertThat(cat.getOutput()).isEqualTo("hello zun");
        assertThat(cat.getExitCode()).isZero();
        assertThat(containers.executeCommand(id, "cat /etc/none").getExitCode()).isEqualTo(1);
        ContainerExecCmdResult missing = containers.executeCommand("no-such-container", "echo hi");
        assertThat(missing.getOutput()).isEqualTo("Not Found");
        assertThat(missing.getExitCode()).isEqualTo(404);
    }

    @Test
    void quotas() {
        String projectId = openstack.token().getProject().getId();
        container("zun-quota");
        int inUse = openstack.appcontainerQuota().getUsage(projectId).getContainers().getInUse();
        assertThat(inUse).isEqualTo(containers.list().size());
        assertThat(cloud.containerQuotaSetService().getUsage().getContainersInUse()).isEqualTo(inUse);
        assertThat(openstack.appcontainerQuota().getDefault(projectId).getContainers()).isEqualTo(40);
        AppcontainerQuotaSet wanted = new AppcontainerQuotaSet() {
            public int getDisk() { return 50; }
            public int getCpu() { return 10; }
            public int getContainers() { return 12; }
            public int getMemory() { return 4096; }
        };
        assertThat(openstack.appcontainerQuota().update(projectId, wanted).getContainers()).isEqualTo(12);
        assertThat(openstack.appcontainerQuota().get(projectId).getMemory()).isEqualTo(4096);
        assertThat(cloud.containerQuotaSetService().getUsage().getContainersLimit()).isEqualTo(12);
        assertThat(openstack.appcontainerQuota().delete(projectId).isSuccess()).isTrue();
        assertThat(openstack.appcontainerQuota().get(projectId).getContainers()).isEqualTo(40);
    }
}
