package cn.brilafen.openstack.core.client.volume;

import cn.brilafen.openstack.core.entity.compute.Snapshot;
import cn.brilafen.openstack.core.entity.volume.Volume;

/**
 * @ClassName VolumeService
 **/

public interface VolumeService {

    /**
     * Find volume.
     *
     * @param volumeId volumeId
     */
    Volume get(String volumeId);

    /**
     * Create volume image.
     *
     * @param volumeId the volume id
     * @param imageName the image name
     * @return String
     */
    String uploadToImage(String volumeId, String imageName);

    /**
     * Delete volume.
     *
     * @param volumeId volumeId
     * @return int
     */
    int delete(String volumeId);

    /**
     * Set bootable flag for volume.
     *
     * @param volumeId volumeId
     * @return int
     */
    int bootable(String volumeId,boolean bootable);

    /**
     * create a volume based on a given snapshot.
     *
     * @param snapshot the snapshot
     * @return volume
     */
    Volume create(Snapshot snapshot);
}
