package cn.brilafen.openstack.core.client.compute.external;

import org.openstack4j.model.image.v2.Image;

/**
 * Updates a glance image with a json patch of its own
 */
public interface ImageV3Service {

    /**
     * Patch the image with the fields of the given image
     *
     * @param imageId the id of the image
     * @param image   the image as it should be
     * @return 1 on success, 0 on failure
     */
    int updateImage(String imageId, Image image);
}
