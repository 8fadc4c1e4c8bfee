/*
 * Updates a glance image in two requests. It first reads the stored image, then turns both the
 * stored image and the given image into Jackson trees and diffs them. The resulting operations are
 * sent as a JSON patch with the glance v2.1 patch media type. The method returns 1 on a successful
 * response and 0 otherwise.
 */
package cn.brilafen.openstack.core.client.compute.external.impl;

import cn.brilafen.openstack.core.client.compute.external.ImageV3Service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.fge.jsonpatch.diff.JsonDiff;

import org.openstack4j.api.OSClient;
import org.openstack4j.model.image.v2.Image;
import org.openstack4j.openstack.image.v2.domain.GlanceImageUpdate;
import org.openstack4j.openstack.image.v2.internal.BaseImageServices;

/**
 * Sends the difference between the stored and the given image as a glance v2.1 json patch
 */
public class ImageV3ServiceImpl extends BaseImageServices implements ImageV3Service {

    private final OSClient.OSClientV3 client;

    public ImageV3ServiceImpl(OSClient.OSClientV3 client) {
        this.client = client;
    }

    @Override
    public int updateImage(String imageId, Image image) {
        // A null lookup means no image has this id, so 0 is returned and no patch is sent.
        Image current = client.imagesV2().get(imageId);
        if (current == null) {
            return 0;
        }
        ObjectMapper mapper = new ObjectMapper();
        // JsonDiff yields the patch operations that turn the stored tree into the given one, so
        // fields that are equal in both produce no operation.
        GlanceImageUpdate update = new GlanceImageUpdate(JsonDiff.asJson(mapper.valueToTree(current), mapper.valueToTree(image)));
        return patchWithResponse(uri("/images/%s", imageId))
                .contentType("application/openstack-images-v2.1-json-patch")
                .entity(update)
                .execute().isSuccess() ? 1 : 0;
    }
}
