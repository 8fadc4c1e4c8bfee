/*
 * Stand-in for an OpenStack cloud, for tests and trials: Glance v2 images, kept in memory with the size and checksum of their data.
 */
package cn.brilafen.openstack.stub;

import org.springframework.util.DigestUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Glance under {@code /image/v2}: images are sent and answered bare, extra keys kept as properties.
 */
class Glance implements OpenstackStub.Service {

    static final String JSON_PATCH = "application/openstack-images-v2.1-json-patch";

    private final Crud images;
    private long sizeCap = Long.MAX_VALUE;

    Glance(Store store) {
        images = new Crud(store, "images", null, "id");
    }

    /** Refuse uploads larger than this many bytes, as Glance's image_size_cap does. */
    void sizeCap(long bytes) {
        sizeCap = bytes;
    }

    @Override
    public StubResponse handle(StubRequest r) {
        if (!"images".equals(r.seg(1))) {
            return null;
        }
        if (r.is("POST", 2)) {
            return StubResponse.json(201, create(images.unwrap(r.body()), r.projectId));
        }
        ObjectNode image = images.get(r.seg(2));
        if (r.size() == 4 && "file".equals(r.seg(3)) && image != null) {
            if (r.rawBody.length > sizeCap) {
                return StubResponse.json(413, Json.obj("message", "Image exceeds the storage quota"));
            }
            // Glance also refuses data until disk_format and container_format are set, answering
            // 400; this stub accepts the data without them.
            if (!image.get("status").asText().equals("queued")) {
                return StubResponse.json(409, Json.obj("message", "Image status transition from " + image.get("status").asText() + " to saving is not allowed"));
            }
            image.put("size", r.rawBody.length);
            image.put("checksum", DigestUtils.md5DigestAsHex(r.rawBody));
            image.put("status", "active");
            touch(image);
            return StubResponse.empty(204);
        }
        if (r.is("PATCH", 3) && image != null) {
            if (r.contentType == null || !r.contentType.startsWith("application/openstack-images-v2.")) {
                return StubResponse.json(415, Json.obj("message", "Unsupported media type " + r.contentType));
            }
            // Any op other than remove is applied here as a plain set, with no check of read-only
            // keys such as id or status, which Glance refuses with 403.
            for (JsonNode op : r.body()) {
                String key = op.get("path").asText().substring(1);
                if (op.get("op").asText().equals("remove")) {
                    image.remove(key);
                } else {
                    image.set(key, op.get("value"));
                }
            }
            touch(image);
            return StubResponse.json(200, image);
        }
        if (r.is("DELETE", 3) && image != null && image.path("protected").asBoolean()) {
            return StubResponse.json(403, Json.obj("message", "Image is protected"));
        }
        if (r.is("GET", 3) && image != null) {
            progress(image);
        }
        return images.handle(r, 1);
    }

    ObjectNode create(ObjectNode image, String owner) {
        Neutron.defaults(image, "status", "queued", "visibility", "shared", "protected", false, "min_disk", 0, "min_ram", 0,
                "size", null, "checksum", null, "tags", Json.arr(), "owner", owner, "container_format", null, "disk_format", null,
                "created_at", Json.now());
        images.create(image);
        image.put("file", "/v2/images/" + image.get("id").asText() + "/file");
        image.put("self", "/v2/images/" + image.get("id").asText());
        touch(image);
        return image;
    }

    ObjectNode get(String id) {
        return images.get(id);
    }

    /** A snapshot that Nova is writing goes from queued through saving to active, one step each time it is read. */
    private static void progress(ObjectNode image) {
        if ("snapshot".equals(image.path("image_type").asText()) && !image.get("status").asText().equals("active")) {
            image.put("status", image.get("status").asText().equals("queued") ? "saving" : "active");
        }
    }

    private static void touch(ObjectNode image) {
        image.put("updated_at", Json.now());
    }
}
