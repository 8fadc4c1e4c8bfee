/*
 * Exercises the flavor, keypair, image, local-image, snapshot and stack services of
 * CloudClientTemplate against the in-process cloud. The raw OpenstackTemplate client sets up
 * resources or checks results the services cannot show. All tests share one running server and its
 * state, so each uses names with its own prefix and mostly asserts with contains rather than exact
 * lists. Services report a delete as 1 when something was removed and 0 when nothing was.
 */
package cn.brilafen.openstack.compute;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.brilafen.openstack.StubCloudTest;
import cn.brilafen.openstack.core.CloudClientTemplate;
import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.compute.external.impl.ImageV3ServiceImpl;
import cn.brilafen.openstack.core.client.compute.service.SnapshotServiceImpl;
import cn.brilafen.openstack.core.entity.compute.ContainerFormat;
import cn.brilafen.openstack.core.entity.compute.DiskFormat;
import cn.brilafen.openstack.core.entity.compute.Flavor;
import cn.brilafen.openstack.core.entity.compute.Image;
import cn.brilafen.openstack.core.entity.compute.ImageType;
import cn.brilafen.openstack.core.entity.compute.Keypair;
import cn.brilafen.openstack.core.entity.compute.Stack;
import cn.brilafen.openstack.core.entity.compute.v2.ImageStatus;
import cn.brilafen.openstack.core.entity.compute.v2.LocalImage;
import cn.brilafen.openstack.core.entity.heat.StackInput;
import cn.brilafen.openstack.core.exception.OpenstackException;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.utils.Jacksons;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.openstack4j.api.Builders;
import org.openstack4j.model.storage.block.Volume;
import org.openstack4j.model.storage.block.VolumeSnapshot;
import org.springframework.beans.factory.annotation.Autowired;

class ComputeResourcesTest extends StubCloudTest {

    @Autowired
    private CloudClientTemplate cloud;

    @Autowired
    private OpenstackTemplate openstack;

    /**
     * Wraps text as UTF-8 bytes for the upload calls; each upload gets a fresh stream.
     */
    private static ByteArrayInputStream bytes(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void flavors() {
        Flavor small = cloud.flavorService().create(Flavor.builder().name("fl-small").ram(512).vcpus(1).disk(5).build());
        cloud.flavorService().create(Flavor.builder().name("fl-large").ram(4096).vcpus(4).disk(40).build());
        assertThat(cloud.flavorService().get(small.getId()).getRam()).isEqualTo(512);
        assertThat(cloud.flavorService().getByName("fl-large").getVcpus()).isEqualTo(4);
        // getByName returns null for an unknown name instead of throwing.
        assertThat(cloud.flavorService().getByName("fl-none")).isNull();
        assertThat(cloud.flavorService().list()).extracting(Flavor::getName).contains("fl-small", "fl-large");
        // The filter fl- matches both flavors. Offset 1 and limit 5 give from 1 and to min(6, 2) =
        // 2, leaving only the second match, fl-large.
        assertThat(cloud.flavorService().list(PageQuery.builder().name("fl-").offset(1).limit(5).build()).getContent())
                .extracting(Flavor::getName).containsExactly("fl-large");
        // The first delete returns 1; a repeat on the id already gone returns 0, and get
        // afterwards yields null.
        assertThat(cloud.flavorService().delete(small.getId())).isEqualTo(1);
        assertThat(cloud.flavorService().delete(small.getId())).isZero();
        assertThat(cloud.flavorService().get(small.getId())).isNull();
        // Checks that the ram key of a JSON object maps onto Flavor's ram property through
        // Jacksons.
        assertThat(Jacksons.toJsonObject("{\"name\":\"fl-json\",\"ram\":256}", Flavor.class).getRam()).isEqualTo(256);
    }

    @Test
    void keypairs() {
        // Keypairs are created through the raw client and read back through keypairService, so the
        // two views must agree.
        openstack.compute().keypairs().create("kp-one", "ssh-rsa AAAAB3one kp@host");
        openstack.compute().keypairs().create("kp-two", "ssh-rsa AAAAB3two kp@host");
        assertThat(cloud.keypairService().list()).extracting(Keypair::getName).contains("kp-one", "kp-two");
        assertThat(cloud.keypairService().delete("kp-one")).isEqualTo(1);
        assertThat(cloud.keypairService().delete("kp-one")).isZero();
        assertThat(cloud.keypairService().list()).extracting(Keypair::getName).doesNotContain("kp-one");
    }

    @Test
    void images() {
        Image created = cloud.imageService().create(Image.builder().name("img-cirros").diskFormat(DiskFormat.QCOW2)
                .containerFormat(ContainerFormat.BARE).description("tiny").build(), bytes("cirros-bytes"));
        Image docker = cloud.imageService().create(Image.builder().name("img-docker").diskFormat(DiskFormat.RAW)
                .containerFormat(ContainerFormat.DOCKER).build(), bytes("docker"));
        Image iso = cloud.imageService().create(Image.builder().name("img-iso").diskFormat(DiskFormat.ISO)
                .containerFormat(ContainerFormat.BARE).build(), bytes("iso"));
        cloud.imageService().create(Image.builder().name("img-ari").diskFormat(DiskFormat.ARI)
                .containerFormat(ContainerFormat.ARI).build(), bytes("ramdisk"));
        Image read = cloud.imageService().get(created.getId());
        // Read back, the uploaded image reports the status text ACTIVE and keeps its description.
        assertThat(read.getStatus()).isEqualTo("ACTIVE");
        assertThat(read.getDescription()).isEqualTo("tiny");
        assertThat(cloud.imageService().getImageByName("img-cirros").getId()).isEqualTo(created.getId());
        // doesNotHaveDuplicates fails if the list returns any image twice.
        assertThat(cloud.imageService().list()).extracting(Image::getId)
                .contains(created.getId(), docker.getId(), iso.getId()).doesNotHaveDuplicates();
        assertThat(cloud.imageService().list(PageQuery.builder().name("img-cir").build()).getContent()).hasSize(1);
        // An image created with no name through the raw client must not upset the name filter: the
        // img-cir query yields one result before and after it exists.
        String nameless = openstack.imagesV2().create(Builders.imageV2()
                .containerFormat(org.openstack4j.model.image.v2.ContainerFormat.DOCKER).build()).getId();
        assertThat(cloud.imageService().list(PageQuery.builder().name("img-cir").build()).getContent()).hasSize(1);
        openstack.imagesV2().delete(nameless);

        // update takes the id plus only the fields to change, and returns 1 when it applied them.
        assertThat(cloud.imageService().update(Image.builder().id(created.getId()).name("img-cirros2").description("renamed").build())).isEqualTo(1);
        assertThat(cloud.imageService().get(created.getId()).getName()).isEqualTo("img-cirros2");
        assertThat(cloud.imageService().get(created.getId()).getDescription()).isEqualTo("renamed");
        // toBuilder keeps the rest of the fetched image, so the patch differs from the stored
        // image only in its name.
        org.openstack4j.model.image.v2.Image patched = openstack.imagesV2().get(created.getId()).toBuilder().name("img-cirros3").build();
        assertThat(new ImageV3ServiceImpl(openstack.openstackClient()).updateImage(created.getId(), patched)).isEqualTo(1);
        assertThat(cloud.imageService().get(created.getId()).getName()).isEqualTo("img-cirros3");
        assertThat(cloud.imageService().delete(created.getId())).isEqualTo(1);
        assertThat(cloud.imageService().get(created.getId())).isNull();
        // delete also accepts the Image object found by name.
        assertThat(cloud.imageService().delete(cloud.imageService().getImageByName("img-ari"))).isEqualTo(1);
    }

    @Test
    void failedUploadDeletesTheImage() {
        // Caps uploads at four bytes so the 20-byte body fails. The finally restores the cap even
        // if the assertion fails, since later tests share the server.
        STUB.imageSizeCap(4);
        try {
            assertThatThrownBy(() -> cloud.imageService().create(Image.builder().name("img-too-big").diskFormat(DiskFormat.RAW)
                    .containerFormat(ContainerFormat.BARE).build(), bytes("more than four bytes")))
                    .isInstanceOf(OpenstackException.class);
        } finally {
            STUB.imageSizeCap(Long.MAX_VALUE);
        }
        // The failed create leaves no image of that name behind.
        assertThat(cloud.imageService().getImageByName("img-too-big")).isNull();
    }

    @Test
    void volumeSnapshotsAsImages() {
        Image source = cloud.imageService().create(Image.builder().name("img-boot").diskFormat(DiskFormat.QCOW2)
                .containerFormat(ContainerFormat.BARE).build(), bytes("boot"));
        Volume volume = openstack.blockStorage().volumes().create(Builders.volume().name("vol-boot").size(2).imageRef(source.getId()).build());
        VolumeSnapshot snapshot = openstack.blockStorage().snapshots().create(Builders.volumeSnapshot()
                .name("snap-boot").volume(volume.getId()).force(true).build());
        // imageService.get accepts a volume snapshot id and presents the snapshot as an image of
        // type VOLUME_SNAPSHOT with disk format QCOW2.
        Image asImage = cloud.imageService().get(snapshot.getId());
        assertThat(asImage.getImageType()).isEqualTo(ImageType.VOLUME_SNAPSHOT);
        assertThat(asImage.getDiskFormat()).isEqualTo(DiskFormat.QCOW2);
        assertThat(cloud.imageService().getImageByName("snap-boot").getId()).isEqualTo(snapshot.getId());
        // Deleting the snapshot by name also removes its volume and the source image, as the next
        // three checks show. A second delete by the same name then returns 0.
        assertThat(cloud.imageService().deleteByName("snap-boot")).isEqualTo(1);
        assertThat(openstack.blockStorage().snapshots().get(snapshot.getId())).isNull();
        assertThat(openstack.blockStorage().volumes().get(volume.getId())).isNull();
        assertThat(cloud.imageService().get(source.getId())).isNull();
        assertThat(cloud.imageService().deleteByName("snap-boot")).isZero();
    }

    @Test
    void localImages() {
        // Local images keep extra fields such as OS version, login user, SSH port, status and
        // verify time, which are read back below.
        LocalImage created = cloud.imageV2Service().create(LocalImage.builder().name("local-ubuntu").diskFormat(DiskFormat.QCOW2)
                .containerFormat(ContainerFormat.BARE).osVersion("22.04").user("ubuntu").sshPort(22)
                .status(ImageStatus.VERIFIED).verifyTime("2026-12-01 10:00:00").build(), bytes("ubuntu"));
        cloud.imageV2Service().create(LocalImage.builder().name("local-debian").diskFormat(DiskFormat.RAW)
                .containerFormat(ContainerFormat.BARE).build(), bytes("debian"));
        LocalImage read = cloud.imageV2Service().get(created.getImageId());
        assertThat(read.getStatus()).isEqualTo(ImageStatus.VERIFIED);
        assertThat(read.getVerifyTime()).isEqualTo("2026-12-01 10:00:00");
        assertThat(read.getOsVersion()).isEqualTo("22.04");
        // An image created without a status reads back with a null status.
        assertThat(cloud.imageV2Service().getImageByName("local-debian").getStatus()).isNull();
        assertThat(cloud.imageV2Service().list()).extracting(LocalImage::getName).contains("local-ubuntu", "local-debian");
        assertThat(cloud.imageV2Service().list(PageQuery.builder().name("local-deb").build()).getContent()).hasSize(1);

        // The update carries the id and only the changed fields; osVersion is read back afterwards
        // to show it was stored.
        assertThat(cloud.imageV2Service().update(LocalImage.builder().imageId(created.getImageId()).name("local-ubuntu2")
                .osVersion("24.04").build())).isEqualTo(1);
        assertThat(cloud.imageV2Service().get(created.getImageId()).getOsVersion()).isEqualTo("24.04");
        // For local images, delete and deleteByName return a result object checked with isSuccess
        // rather than a count.
        assertThat(cloud.imageV2Service().delete(read).isSuccess()).isTrue();
        assertThat(cloud.imageV2Service().get(created.getImageId())).isNull();
        assertThat(cloud.imageV2Service().deleteByName("local-debian").isSuccess()).isTrue();
        assertThat(cloud.imageV2Service().getImageByName("local-debian")).isNull();
    }

    @Test
    void volumeSnapshots() {
        Volume volume = openstack.blockStorage().volumes().create(Builders.volume().name("vol-data").size(3).build());
        VolumeSnapshot snapshot = openstack.blockStorage().snapshots().create(Builders.volumeSnapshot()
                .name("snap-data").volume(volume.getId()).build());
        // The snapshot reports the size 3 given to its volume.
        assertThat(cloud.snapshotService().get(snapshot.getId()).getSize()).isEqualTo(3);
        // Deleting by id returns 1 once; after that, get is null and a repeat returns 0.
        assertThat(cloud.snapshotService().deleteById(snapshot.getId())).isEqualTo(1);
        assertThat(cloud.snapshotService().get(snapshot.getId())).isNull();
        assertThat(cloud.snapshotService().deleteById(snapshot.getId())).isZero();

        // With two snapshots on the volume, deleteSnapshotAndVolume on one returns 0 and the
        // volume stays. That method is reached through the implementation type.
        VolumeSnapshot first = openstack.blockStorage().snapshots().create(Builders.volumeSnapshot().name("snap-a").volume(volume.getId()).build());
        openstack.blockStorage().snapshots().create(Builders.volumeSnapshot().name("snap-b").volume(volume.getId()).build());
        assertThat(((SnapshotServiceImpl) cloud.snapshotService()).deleteSnapshotAndVolume(first.getId())).isZero();
        assertThat(openstack.blockStorage().volumes().get(volume.getId())).isNotNull();
    }

    @Test
    void stacks() {
        // A minimal Heat template with a single port resource.
        String template = "heat_template_version: 2018-08-31\nresources:\n  port:\n    type: OS::Neutron::Port\n";
        cloud.stackTemplateService().createStack(StackInput.builder().name("stk-one").template(template).timeout(5L).build());
        cloud.stackTemplateService().createStack(StackInput.builder().name("stk-two").template(template).timeout(5L).build());
        Stack one = cloud.stackService().getByName("stk-one");
        // The stack already reads CREATE_COMPLETE when fetched right after createStack returns.
        assertThat(one.getStatus()).isEqualTo("CREATE_COMPLETE");
        // list accepts a null query and returns the stacks unfiltered.
        assertThat(cloud.stackService().list(null).getContent()).extracting(Stack::getName).contains("stk-one", "stk-two");
        assertThat(cloud.stackService().list(PageQuery.builder().name("stk-two").build()).getContent()).hasSize(1);
        // delete takes both the name and the id. After it returns 1, getByName gives null and the
        // list no longer holds the name.
        assertThat(cloud.stackService().delete("stk-one", one.getId())).isEqualTo(1);
        assertThat(cloud.stackService().getByName("stk-one")).isNull();
        assertThat(cloud.stackService().list(null).getContent().stream().map(Stack::getName).collect(Collectors.toList()))
                .doesNotContain("stk-one");
    }
}
