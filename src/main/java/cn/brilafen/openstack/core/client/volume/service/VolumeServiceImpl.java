/*
 * Implements the volume operations by calling the block storage volume API reached through the
 * injected OpenstackTemplate, then converting each result into this project's types. Lookup and
 * creation pass the library volume through translateVolume. Delete and bootable reduce the
 * library's ActionResponse to 1 for success and 0 otherwise. Image upload returns only the new
 * image's id.
 */
package cn.brilafen.openstack.core.client.volume.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.volume.VolumeService;
import cn.brilafen.openstack.core.entity.compute.Snapshot;
import cn.brilafen.openstack.core.entity.volume.Volume;
import cn.brilafen.openstack.core.entity.volume.VolumeStatus;

import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.storage.block.VolumeUploadImage;
import org.openstack4j.model.storage.block.options.UploadImageData;
import org.openstack4j.openstack.storage.block.domain.CinderVolume;
import org.springframework.stereotype.Component;

/**
 * @ClassName VolumeServiceImpl
 **/
@Component
public class VolumeServiceImpl implements VolumeService {

    /**
     * Source of the block storage client; set once in the constructor and shared by every method,
     * so all calls go through the same template.
     */
    private final OpenstackTemplate openstackTemplate;

    /**
     * Constructor injection: the container builds this component with the template it supplies.
     */
    public VolumeServiceImpl(OpenstackTemplate openstackTemplate) {
        this.openstackTemplate = openstackTemplate;
    }


    @Override
    public Volume get(String volumeId) {
        // The fetched library volume goes straight to translateVolume, which turns a null input
        // into a null result instead of failing.
        org.openstack4j.model.storage.block.Volume volume=openstackTemplate.blockStorage().volumes().get(volumeId);
        return  translateVolume(volume);
    }

    @Override
    public String uploadToImage(String volumeId, String imageName) {

        UploadImageData uploadImageData = UploadImageData.create(imageName);

        // The volume is identified by id and the target image by the name wrapped in
        // UploadImageData.
        VolumeUploadImage volumeUploadImage = openstackTemplate.blockStorage().volumes().uploadToImage(volumeId,uploadImageData);

        // Only the image id is kept from the upload response; the other fields of
        // VolumeUploadImage are dropped.
        return volumeUploadImage.getImageId();
    }

    @Override
    public int delete(String volumeId) {
        ActionResponse response=openstackTemplate.blockStorage().volumes().delete(volumeId);
        // isSuccess() true gives 1 and false gives 0; any failure message in the response is not
        // passed on to the caller.
        return response.isSuccess()? 1:0;
    }

    @Override
    public int bootable(String volumeId,boolean bootable) {

        ActionResponse response=openstackTemplate.blockStorage().volumes().bootable(volumeId,bootable);
        // Same 1 or 0 mapping as delete, so callers see success or failure but never the reason.
        return response.isSuccess()? 1:0;
    }

    @Override
    public Volume create(Snapshot snapshot) {
        // The new volume takes its source from the snapshot id and its size from the snapshot
        // size, so it is exactly as large as the snapshot.
        org.openstack4j.model.storage.block.Volume volumeCreate=CinderVolume.builder()
                .name("")
                .snapshot(snapshot.getId())
                .size(snapshot.getSize())
                .build();
        org.openstack4j.model.storage.block.Volume volume=openstackTemplate.blockStorage().volumes().create(volumeCreate);
        return  translateVolume(volume);
    }

    /**
     * Copies the library volume field by field into this project's Volume. Status crosses over by
     * its enum constant name, which VolumeStatus.fromValue looks up.
     */
    private Volume translateVolume(org.openstack4j.model.storage.block.Volume volume) {
        if (volume == null) {
            return null;
        }
        return Volume.builder().id(volume.getId())
                .name(volume.getName())
                .description(volume.getDescription())
                .size(volume.getSize())
                .bootable(volume.bootable())
                .encrypted(volume.encrypted())
                .imageRef(volume.getImageRef())
                .multiattach(volume.multiattach())
                .status(VolumeStatus.fromValue(volume.getStatus().name()))
                .build();
    }

}
