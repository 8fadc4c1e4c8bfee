/*
 * Wraps block storage snapshot calls made through the injected OpenstackTemplate. Deletes report 1
 * for success and 0 for failure; deleteSnapshotAndVolume also removes the snapshot's source volume
 * once the snapshot is gone, and get maps a VolumeSnapshot to the local Snapshot model.
 */
package cn.brilafen.openstack.core.client.compute.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.compute.SnapshotService;
import cn.brilafen.openstack.core.entity.compute.Snapshot;
import cn.brilafen.openstack.core.support.ResourceWaiting;

import java.util.Objects;

import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.storage.block.VolumeSnapshot;
import org.springframework.stereotype.Component;

/**
 * @description: OPenstack Snapshot Service Implement
 */
@Component
public class SnapshotServiceImpl implements SnapshotService {

    private final OpenstackTemplate openstackTemplate;

    public SnapshotServiceImpl(OpenstackTemplate openstackTemplate) {
        this.openstackTemplate = openstackTemplate;
    }

    @Override
    public int deleteById(String snapshotId) {
        ActionResponse actionResponse = openstackTemplate.blockStorage().snapshots().delete(snapshotId);
        // 1 only when the server accepts the delete, otherwise 0.
        return actionResponse.isSuccess() ? 1 : 0;
    }

    /**
     * Returns 1 also for an unknown snapshot id, since nothing is deleted; 0 when the snapshot is
     * still present after waiting or the volume delete fails.
     */
    public int deleteSnapshotAndVolume(String snapshotId) {
        VolumeSnapshot volumeSnapshot = openstackTemplate.blockStorage().snapshots().get(snapshotId);
        if (Objects.nonNull(volumeSnapshot)) {
            openstackTemplate.blockStorage().snapshots().delete(snapshotId);
            // wait until the snapshot is gone before deleting its volume
            VolumeSnapshot snapshot = ResourceWaiting.waitForResource(() -> {
                return openstackTemplate.blockStorage().snapshots().get(snapshotId);
            }, openstackTemplate.getWaitTimeout(), openstackTemplate.getIntervalTime());
            // A non-null result here is treated as the snapshot still existing.
            if (Objects.nonNull(snapshot)) {
                return 0;
            }
            // The volume id comes from the snapshot read before deletion, since the snapshot can
            // no longer be read afterwards.
            if (!openstackTemplate.blockStorage().volumes().delete(volumeSnapshot.getVolumeId()).isSuccess()) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public Snapshot get(String snapshotId) {
        VolumeSnapshot volumeSnapshot = openstackTemplate.blockStorage().snapshots().get(snapshotId);
        if (Objects.isNull(volumeSnapshot)) {
            return null;
        }
        // Status is mapped by enum constant name; the id is set after build.
        Snapshot snapshot = Snapshot.builder().name(volumeSnapshot.getName()).size(volumeSnapshot.getSize())
                .status(Snapshot.StatusEnum.fromValue(volumeSnapshot.getStatus().name())).build();
        snapshot.setId(volumeSnapshot.getId());
        return snapshot;
    }
}
