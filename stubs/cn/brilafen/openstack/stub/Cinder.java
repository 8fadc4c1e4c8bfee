/*
 * Stand-in for an OpenStack cloud, for tests and trials: Cinder v3 volumes, snapshots and quotas, kept in memory.
 */
package cn.brilafen.openstack.stub;

import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Cinder under {@code /volume/v3/<project>}.
 */
class Cinder implements OpenstackStub.Service {

    private static final int GIGABYTES_LIMIT = 1000;

    private final Store store;
    private final Glance glance;
    private final Crud volumes;
    private final Crud snapshots;
    private String projectId;

    Cinder(Store store, Glance glance) {
        this.store = store;
        this.glance = glance;
        volumes = new Crud(store, "volumes", "volume", "id").onCreate(this::newVolume);
        snapshots = new Crud(store, "snapshots", "snapshot", "id").onCreate(this::newSnapshot);
    }

    @Override
    public StubResponse handle(StubRequest r) {
        projectId = r.projectId;
        String name = r.seg(2);
        if ("os-quota-sets".equals(name) && r.is("GET", 4)) {
            // The limits are fixed here, whereas Cinder returns the quotas set for the project.
            // Cinder also gives in_use and reserved only when usage is requested, while this stub
            // always gives them.
            int inUse = store.list("volumes").stream().mapToInt(v -> v.path("size").asInt()).sum();
            return StubResponse.json(200, Json.obj("quota_set", Json.obj("id", r.seg(3),
                    "gigabytes", Json.obj("limit", GIGABYTES_LIMIT, "in_use", inUse, "reserved", 0),
                    "volumes", Json.obj("limit", 10, "in_use", store.list("volumes").size(), "reserved", 0),
                    "snapshots", Json.obj("limit", 10, "in_use", store.list("snapshots").size(), "reserved", 0))));
        }
        if ("volumes".equals(name)) {
            ObjectNode volume = volumes.get(r.seg(3));
            if (r.is("POST", 5) && "action".equals(r.seg(4)) && volume != null) {
                return action(volume, r.body());
            }
            if (r.is("POST", 3)) {
                return withStatus(volumes.handle(r, 2), 202);
            }
            if (r.is("DELETE", 4) && volume != null) {
                if (!volume.path("attachments").isEmpty() || !store.list("snapshots", Map.of("volume_id", r.seg(3))).isEmpty()) {
                    return StubResponse.json(400, Json.obj("badRequest", Json.obj("code", 400,
                            "message", "Volume status must be available or error and must not be attached or have snapshots")));
                }
                return withStatus(volumes.handle(r, 2), 202);
            }
            return volumes.handle(r, 2);
        }
        if ("snapshots".equals(name)) {
            if (r.is("POST", 3) || r.is("DELETE", 4) && snapshots.get(r.seg(3)) != null) {
                return withStatus(snapshots.handle(r, 2), 202);
            }
            return snapshots.handle(r, 2);
        }
        return null;
    }

    private StubResponse action(ObjectNode volume, JsonNode body) {
        if (body.has("os-set_bootable")) {
            volume.put("bootable", String.valueOf(body.get("os-set_bootable").path("bootable").asBoolean()));
            return StubResponse.empty(200);
        }
        if (body.has("os-volume_upload_image")) {
            JsonNode upload = body.get("os-volume_upload_image");
            ObjectNode image = glance.create(Json.obj("name", upload.path("image_name").asText(),
                    "container_format", upload.path("container_format").asText("bare"),
                    "disk_format", upload.path("disk_format").asText("raw")), projectId);
            // The image is active at once here, while Cinder uploads in the background and Glance
            // shows the image as queued or saving until the upload is done.
            image.put("status", "active");
            image.put("size", volume.path("size").asLong() << 30);
            return StubResponse.json(202, Json.obj("os-volume_upload_image", Json.obj("id", volume.get("id"),
                    "image_id", image.get("id"), "image_name", image.get("name"), "status", "uploading",
                    "disk_format", image.get("disk_format"), "container_format", image.get("container_format"),
                    "size", volume.get("size"))));
        }
        // Other actions, such as os-extend, get 400 here even though Cinder supports them.
        return StubResponse.json(400, Json.obj("badRequest", Json.obj("code", 400, "message", "Unsupported volume action")));
    }

    private void newVolume(ObjectNode volume) {
        ObjectNode snapshot = store.get("snapshots", volume.path("snapshot_id").asText(null));
        if (snapshot != null) {
            Neutron.defaults(volume, "size", snapshot.get("size"));
            ObjectNode source = store.get("volumes", snapshot.path("volume_id").asText());
            if (source != null && source.has("volume_image_metadata")) {
                volume.set("volume_image_metadata", source.get("volume_image_metadata"));
            }
        }
        if (volume.hasNonNull("imageRef")) {
            ObjectNode image = glance.get(volume.get("imageRef").asText());
            volume.set("volume_image_metadata", Json.obj("image_id", volume.get("imageRef").asText(),
                    "image_name", image == null ? null : image.path("name").asText()));
        }
        // New volumes start as available here, while Cinder creates them as creating and moves
        // them on asynchronously.
        Neutron.defaults(volume, "name", "", "description", null, "status", "available", "attachments", Json.arr(),
                "bootable", String.valueOf(volume.has("volume_image_metadata")), "encrypted", false, "multiattach", false,
                "availability_zone", "nova", "volume_type", "lvmdriver-1", "created_at", Json.now(), "os-vol-tenant-attr:tenant_id", projectId);
    }

    private void newSnapshot(ObjectNode snapshot) {
        ObjectNode volume = store.get("volumes", snapshot.path("volume_id").asText());
        if (volume == null) {
            // Cinder answers a missing volume with 404; this stub throws instead.
            throw new IllegalArgumentException("volume " + snapshot.path("volume_id").asText() + " not found");
        }
        snapshot.remove("force");
        Neutron.defaults(snapshot, "name", "", "description", null, "size", volume.get("size"), "status", "available",
                "created_at", Json.now(), "os-extended-snapshot-attributes:project_id", projectId);
    }

    private static StubResponse withStatus(StubResponse response, int status) {
        return response.status >= 400 ? response : new StubResponse(status, response.body, response.contentType);
    }

    /** Attach the volume to a server, as Nova does when it boots from it. */
    void attach(ObjectNode volume, String serverId) {
        volume.set("attachments", Json.arr(Json.obj("server_id", serverId, "volume_id", volume.get("id").asText(),
                "attachment_id", Store.newId(), "device", "/dev/vda")));
        volume.put("status", "in-use");
    }

    Crud volumes() {
        return volumes;
    }

    Crud snapshots() {
        return snapshots;
    }
}
