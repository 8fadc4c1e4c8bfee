/*
 * Tests Heat stacks, stack events and resources, volumes and resource statistics against the stub
 * cloud through the cloud client template, with openstack4j calls for setup. Stacks are created
 * from inline text, a named template file or a file URL, then updated, listed and deleted. Volumes
 * are created from a snapshot whose id comes from openstack4j. The statistics test creates a
 * server directly and backdates it, then compares usage totals with direct list counts.
 */
package cn.brilafen.openstack.heat;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.brilafen.openstack.StubCloudTest;
import cn.brilafen.openstack.core.CloudClientTemplate;
import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.entity.compute.Link;
import cn.brilafen.openstack.core.entity.compute.Snapshot;
import cn.brilafen.openstack.core.entity.heat.Event;
import cn.brilafen.openstack.core.entity.heat.Resource;
import cn.brilafen.openstack.core.entity.heat.StackInput;
import cn.brilafen.openstack.core.entity.statistics.HostInfo;
import cn.brilafen.openstack.core.entity.statistics.ResourceLimitStatistics;
import cn.brilafen.openstack.core.entity.statistics.ResourceStateWithTime;
import cn.brilafen.openstack.core.entity.volume.Volume;
import cn.brilafen.openstack.core.entity.volume.VolumeStatus;
import cn.brilafen.openstack.core.query.EventQuery;
import cn.brilafen.openstack.core.query.ResourceQuery;
import cn.brilafen.openstack.utils.Jacksons;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openstack4j.api.Builders;
import org.openstack4j.model.heat.Stack;
import org.openstack4j.model.storage.block.VolumeSnapshot;
import org.springframework.beans.factory.annotation.Autowired;

class HeatVolumeStatisticsTest extends StubCloudTest {

    /**
     * A minimal template with a single port resource, used for the inline and URL stack sources.
     */
    private static final String TEMPLATE = "heat_template_version: 2018-08-31\nresources:\n  port:\n    type: OS::Neutron::Port\n";

    @Autowired
    private CloudClientTemplate cloud;

    @Autowired
    private OpenstackTemplate openstack;

    @Test
    void stackTemplates(@TempDir Path dir) throws IOException {
        // Inline source, with parameters and a timeout passed along with the template text.
        Stack inline = cloud.stackTemplateService().createStack(StackInput.builder().name("ht-inline").template(TEMPLATE)
                .parameters(Map.of("size", "1")).timeout(10L).build());
        assertThat(cloud.stackTemplateService().getStackByName("ht-inline").getId()).isEqualTo(inline.getId());
        // The named template file "network.yaml" yields exactly two resources, "net" and "subnet".
        Stack fromFile = cloud.stackTemplateService().createStack(StackInput.builder().name("ht-file").templateFileName("network.yaml").build());
        assertThat(cloud.resourcesService().list(ResourceQuery.builder().stackName("ht-file").stackId(fromFile.getId()).build()))
                .extracting(Resource::getResourceName).containsExactlyInAnyOrder("net", "subnet");
        // The template is written to a temporary file and passed as a file URI, so the URL source
        // is read from disk.
        Path url = Files.writeString(dir.resolve("url.yaml"), TEMPLATE);
        Stack fromUrl = cloud.stackTemplateService().createStack(StackInput.builder().name("ht-url").templateURL(url.toUri().toString()).build());
        assertThat(cloud.stackTemplateService().getStackByName("ht-url").getId()).isEqualTo(fromUrl.getId());
        // With no template, file or URL, createStack returns null instead of throwing.
        assertThat(cloud.stackTemplateService().createStack(StackInput.builder().name("ht-none").build())).isNull();
        // A stack without a name fails with NullPointerException, even when a template is given.
        assertThatThrownBy(() -> cloud.stackTemplateService().createStack(StackInput.builder().template(TEMPLATE).build()))
                .isInstanceOf(NullPointerException.class);

        String replaced = "heat_template_version: 2018-08-31\nresources:\n  volume:\n    type: OS::Cinder::Volume\n";
        // The update replaces the port with a volume, so the stack's only resource afterwards is
        // the Cinder volume.
        assertThat(cloud.stackTemplateService().updateStack(inline.getId(), "ht-inline", replaced).isSuccess()).isTrue();
        assertThat(cloud.stackTemplateService().getStackByName("ht-inline").getStatus()).isEqualTo("UPDATE_COMPLETE");
        assertThat(cloud.resourcesService().list(ResourceQuery.builder().stackNameOrId("ht-inline").build()))
                .extracting(Resource::getType).containsExactly("OS::Cinder::Volume");
        // Two delete forms are used: one takes the Stack object, the other a name and id pair.
        // After deletion a lookup by name returns null.
        assertThat(cloud.stackTemplateService().deleteStack(cloud.stackTemplateService().getStackByName("ht-url")).isSuccess()).isTrue();
        assertThat(cloud.stackTemplateService().deleteStack("ht-file", fromFile.getId()).isSuccess()).isTrue();
        assertThat(cloud.stackTemplateService().getStackByName("ht-file")).isNull();
    }

    @Test
    void eventsAndResources() {
        Stack stack = cloud.stackTemplateService().createStack(StackInput.builder().name("ht-events").templateFileName("network.yaml").build());
        List<Event> events = cloud.eventsService().list(EventQuery.builder().stackName("ht-events").stackId(stack.getId()).build());
        // Two resources, each with a CREATE_IN_PROGRESS and a CREATE_COMPLETE event, give 4
        // events. Filtering by "subnet" leaves those two, oldest first.
        assertThat(events).hasSize(4).allSatisfy(e -> assertThat(e.getId()).isNotNull());
        List<Event> ofSubnet = cloud.eventsService().list(EventQuery.builder().stackName("ht-events").stackId(stack.getId())
                .resourceName("subnet").build());
        assertThat(ofSubnet).extracting(Event::getResourceStatus).containsExactly("CREATE_IN_PROGRESS", "CREATE_COMPLETE");
        Event shown = cloud.eventsService().show(EventQuery.builder().stackName("ht-events").stackId(stack.getId())
                .resourceName("subnet").eventId(ofSubnet.get(1).getId()).build());
        assertThat(shown.getResourceType()).isEqualTo("OS::Neutron::Subnet");
        // Without a stack id, listing by stack name alone returns no events.
        assertThat(cloud.eventsService().list(EventQuery.builder().stackName("ht-events").build())).isEmpty();
        // Raw Heat JSON checks the mapping: logical_resource_id maps to getLocalReourceId on both
        // Event and Resource, and each entry of the links array becomes a Link.
        String heatJson = "{\"logical_resource_id\":\"subnet\",\"links\":[{\"rel\":\"self\",\"href\":\"http://heat/e1\"}]}";
        assertThat(Jacksons.toJsonObject(heatJson, Event.class).getLinks()).extracting(Link::getHref).containsExactly("http://heat/e1");
        assertThat(Jacksons.toJsonObject(heatJson, Event.class).getLocalReourceId()).isEqualTo("subnet");
        assertThat(Jacksons.toJsonObject(heatJson, Resource.class).getLocalReourceId()).isEqualTo("subnet");

        // Here the stack is found by id and listed with depth 2. "net" reports "subnet" in its
        // requiredBy list, the dependency in network.yaml.
        List<Resource> resources = cloud.resourcesService().list(ResourceQuery.builder().stackNameOrId(stack.getId()).depth(2).build());
        assertThat(resources).extracting(Resource::getType).containsExactlyInAnyOrder("OS::Neutron::Net", "OS::Neutron::Subnet");
        assertThat(resources).filteredOn(r -> r.getResourceName().equals("net")).flatExtracting(Resource::getRequiredBy)
                .containsExactly("subnet");
    }

    @Test
    void volumes() {
        org.openstack4j.model.storage.block.Volume source = openstack.blockStorage().volumes().create(Builders.volume().name("hv-source").size(4).build());
        VolumeSnapshot opsSnapshot = openstack.blockStorage().snapshots().create(Builders.volumeSnapshot().name("hv-snap").volume(source.getId()).build());
        // A cloud Snapshot entity is given the openstack4j snapshot id, so the volume is created
        // from that existing snapshot with the same size of 4.
        Snapshot snapshot = Snapshot.builder().name("hv-snap").size(4).build();
        snapshot.setId(opsSnapshot.getId());
        Volume created = cloud.volumeService().create(snapshot);
        assertThat(created.getSize()).isEqualTo(4);
        assertThat(cloud.volumeService().get(created.getId()).getStatus()).isEqualTo(VolumeStatus.AVAILABLE);
        // New volumes start non-bootable. bootable(id, true) returns 1, and the flag reads true
        // afterwards.
        assertThat(cloud.volumeService().get(created.getId()).getBootable()).isFalse();
        assertThat(cloud.volumeService().bootable(created.getId(), true)).isEqualTo(1);
        assertThat(cloud.volumeService().get(created.getId()).getBootable()).isTrue();
        // Uploading a volume returns a Glance image id, which can be read back by the requested
        // name.
        String imageId = cloud.volumeService().uploadToImage(created.getId(), "hv-image");
        assertThat(cloud.imageService().get(imageId).getName()).isEqualTo("hv-image");
        assertThat(cloud.volumeService().delete(created.getId())).isEqualTo(1);
        // Deleting a volume that is already gone returns 0 instead of failing.
        assertThat(cloud.volumeService().delete(created.getId())).isZero();
        assertThat(cloud.volumeService().get(created.getId())).isNull();
    }

    @Test
    void statistics() {
        // A 2-vCPU flavor, so the host's used vCPU count must reach at least 2 once the server
        // runs.
        org.openstack4j.model.compute.Flavor flavor = openstack.compute().flavors().create(Builders.flavor().name("hs-flavor")
                .ram(2048).vcpus(2).disk(20).build());
        String image = openstack.imagesV2().create(Builders.imageV2().name("hs-image").build()).getId();
        String server = openstack.compute().servers().boot(Builders.server().name("hs-server").flavor(flavor.getId()).image(image).build()).getId();
        // Backdating the server by 10 days gives it usage across the whole period the dynamic
        // statistics cover.
        STUB.backdateServer(server, Duration.ofDays(10));

        // The first host is expected to report 64 vCPUs in total.
        HostInfo host = cloud.resourceStatisticsService().hostInfo().get(0);
        assertThat(host.getName()).isEqualTo("compute-1.stand-in");
        assertThat(host.getTotalVcpu()).isEqualTo(64);
        assertThat(host.getUsedVcpu()).isGreaterThanOrEqualTo(2);

        ResourceLimitStatistics used = cloud.resourceStatisticsService().usedStatistics();
        String projectId = openstack.token().getProject().getId();
        // The totals come from quota limits, while the used figures must match direct counts:
        // servers, summed volume sizes in GB, security groups, and floating IPs filtered by the
        // token's project.
        assertThat(used.getTotalServer()).isEqualTo(10);
        assertThat(used.getUsedServer()).isEqualTo(openstack.compute().servers().list().size());
        assertThat(used.getUsedVolumeStorage()).isEqualTo(openstack.blockStorage().volumes().list().stream().mapToInt(v -> v.getSize()).sum());
        assertThat(used.getUsedSecurityGroup()).isEqualTo(cloud.securityGroupService().list().size());
        assertThat(used.getUsedFloatingIp()).isEqualTo(openstack.networking().floatingip().list(Map.of("tenant_id", projectId)).size());
        assertThat(used.getTotalContainer()).isEqualTo(40);

        // The argument selects a period. Selector 0 gives 6 windows of step 10, selector 2 gives 7
        // windows, selector 1 gives 6, and an unknown selector such as 9 gives an empty list.
        // Every week window shows a positive vCPU rate because the backdated server was running
        // throughout.
        assertThat(cloud.resourceStatisticsService().resourceDynamicStatistics(0)).hasSize(6)
                .allSatisfy(window -> assertThat(window.getStep()).isEqualTo(10));
        List<ResourceStateWithTime> week = cloud.resourceStatisticsService().resourceDynamicStatistics(2);
        assertThat(week).hasSize(7).allSatisfy(window -> assertThat(window.getVcpuRate()).isGreaterThan(BigDecimal.ZERO));
        assertThat(cloud.resourceStatisticsService().resourceDynamicStatistics(1)).hasSize(6);
        assertThat(cloud.resourceStatisticsService().resourceDynamicStatistics(9)).isEmpty();
    }
}
