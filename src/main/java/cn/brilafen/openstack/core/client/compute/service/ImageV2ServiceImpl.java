/*
 * Adapts Glance v2 images, reached through the injected OpenstackTemplate, to and from the
 * LocalImage model. Reads fetch images from the server, keep named ACTIVE ones and pass each
 * through translateImage, which fills the core fields and then lets setProperties unpack the JSON
 * string stored under the "image_properties" extra property. Writes go the other way:
 * updatePropertyToImageBuilder packs LocalImage fields into that JSON and into a few flat extra
 * properties. A VERIFIED status survives a read only when the stored "sign" equals the MD5 digest
 * that generateSign recomputes from the current fields, so writes and reads must sign the same
 * field set. Create has a fixed order: register the metadata, upload the bytes, then re-read,
 * deleting the record if the upload fails.
 */
package cn.brilafen.openstack.core.client.compute.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.compute.ImageV2Service;
import cn.brilafen.openstack.core.client.compute.external.ImageV3Service;
import cn.brilafen.openstack.core.client.compute.external.impl.ImageV3ServiceImpl;
import cn.brilafen.openstack.core.entity.compute.Connection;
import cn.brilafen.openstack.core.entity.compute.ImageType;
import cn.brilafen.openstack.core.entity.compute.ImageVisibility;
import cn.brilafen.openstack.core.entity.compute.ScanStatus;
import cn.brilafen.openstack.core.entity.compute.v2.ImageStatus;
import cn.brilafen.openstack.core.entity.compute.v2.LocalImage;
import cn.brilafen.openstack.core.entity.compute.v2.VerifyResult;
import cn.brilafen.openstack.core.exception.OpenstackException;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.paginator.PageImpl;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.utils.CollectionUtils;
import cn.brilafen.openstack.utils.Jacksons;
import cn.brilafen.openstack.utils.Md5Utils;
import cn.brilafen.openstack.utils.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.openstack4j.api.Builders;
import org.openstack4j.api.exceptions.ClientResponseException;
import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.common.Payload;
import org.openstack4j.model.common.Payloads;
import org.openstack4j.model.image.v2.ContainerFormat;
import org.openstack4j.model.image.v2.DiskFormat;
import org.openstack4j.model.image.v2.Image;
import org.openstack4j.model.image.v2.builder.ImageBuilder;
import org.springframework.stereotype.Component;

/**
 * @description: OPenstack ImageV2 Service Implement
 */
@Component
public class ImageV2ServiceImpl implements ImageV2Service {

    /**
     * Shared client facade; every image call in this class goes through its imagesV2() accessor.
     */
    private final OpenstackTemplate openstackTemplate;

    public ImageV2ServiceImpl(OpenstackTemplate openstackTemplate) {
        this.openstackTemplate = openstackTemplate;
    }

    @Override
    public LocalImage get(String imageId) {
        // A null server result skips translation and is returned as null, so callers must check
        // for it.
        Image image = openstackTemplate.imagesV2().get(imageId);
        return Objects.nonNull(image) ? translateImage(image) : null;
    }

    @Override
    public LocalImage getImageByName(String name) {
        // Exact-name filter applied by the server; when several images share the name, only the
        // first in the server's order is translated.
        Map<String, String> filteringParams = new HashMap<>();
        filteringParams.put("name", name);
        List<? extends Image> imageList = openstackTemplate.imagesV2().list(filteringParams);
        return CollectionUtils.isNotEmpty(imageList) ? translateImage(imageList.get(0)) : null;
    }

    @Override
    public List<LocalImage> list() {
        // One request with the large limit from getDefaultFilter; entries with an empty name or
        // any status other than ACTIVE, such as queued or saving, are dropped before translation.
        return openstackTemplate.imagesV2().list(getDefaultFilter()).stream().filter(image -> {
            return StringUtils.isNotEmpty(image.getName()) && image.getStatus().equals(Image.ImageStatus.ACTIVE);
        }).map(this::translateImage).collect(Collectors.toList());
    }

    @Override
    public Page<LocalImage> list(PageQuery pageQuery) {
        // Name filtering and paging happen in memory over the full list, so every page request
        // still loads and translates every active image.
        List<LocalImage> images = list();
        if (Objects.isNull(pageQuery)) {
            return PageImpl.of(images, null, null);
        }
        if (StringUtils.isNotBlank(pageQuery.getName())) {
            // Case-sensitive substring match, e.g. "ubu" matches "ubuntu-server" but not "Ubuntu".
            images = images.stream().filter(image -> image.getName().contains(pageQuery.getName())).collect(Collectors.toList());
        }
        return PageImpl.of(images, pageQuery.getOffset(), pageQuery.getLimit());
    }

    @Override
    public LocalImage create(LocalImage image, InputStream  imageInputStream) {
        // Enums are bridged by constant name; the disk format is upper-cased first, e.g. "qcow2"
        // becomes QCOW2, while the container format must already match an openstack4j constant or
        // valueOf throws IllegalArgumentException before anything is created.
        ImageBuilder imageBuilder = Builders.imageV2().name(image.getName()).containerFormat(ContainerFormat.valueOf(image.getContainerFormat().toString())).diskFormat(DiskFormat.valueOf(image.getDiskFormat().toString().toUpperCase()));
        if(image.getMinDisk()!=null){
            imageBuilder.minDisk(image.getMinDisk().longValue());
        }
        if(image.getMinRam()!=null){
            imageBuilder.minRam(image.getMinRam().longValue());
        }
        if(image.getProtected()!=null){
            imageBuilder.isProtected(image.getProtected());
        }
        if(image.getImageVisibility()!=null){
            imageBuilder.visibility(Image.ImageVisibility.valueOf(image.getImageVisibility().name()));
        }
        // Adds the packed image_properties JSON and the flat extra properties, so the metadata is
        // in place before any bytes arrive.
        updatePropertyToImageBuilder(imageBuilder,image);
        // Creates only the metadata record; the image holds no data until the upload below.
        Image opsImage = openstackTemplate.imagesV2().create(imageBuilder.build());
        Payload<InputStream> payload =null;
        LocalImage localImage;
        try {
            // The payload is closed in the finally block on both success and failure, and an
            // IOException from closing does not replace the method's result.
            payload =Payloads.create(imageInputStream);
            ActionResponse actionResponse = openstackTemplate.imagesV2().upload(opsImage.getId(),payload ,opsImage);
            // A failed upload deletes the empty record first, then raises the server's fault text
            // as an OpenstackException.
            if (!actionResponse.isSuccess()) {
                delete(opsImage.getId());
                throw new OpenstackException(actionResponse.getFault());
            }
            // Re-reads the image because the object returned by create predates the upload, so its
            // size and status would be stale.
            opsImage = openstackTemplate.imagesV2().get(opsImage.getId());
            localImage = translateImage(opsImage);
        }finally {
            if(payload!=null){
                try {
                    payload.close();
                }catch (IOException e){

                }
            }
        }
        return localImage;
    }


    @Override
    public int update(LocalImage image) {
        // Returns 0 for an unknown image id, 1 after a successful v2 update, or whatever the v3
        // fallback returns.
        Image opsImage = openstackTemplate.imagesV2().get(image.getImageId());
        if (Objects.isNull(opsImage)) {
            return 0;
        }
        // Starts from the server's current record so fields LocalImage does not carry are kept;
        // the name is always replaced.
        ImageBuilder imageBuilder = opsImage.toBuilder().name(image.getName());
        updatePropertyToImageBuilder(imageBuilder, image);
        try {
            openstackTemplate.imagesV2().update(imageBuilder.build());
        }catch (ClientResponseException exception){
            // When the v2 call is rejected with a client error response, the same built image is
            // sent through ImageV3ServiceImpl on the raw client and its result is returned.
            ImageV3Service imageV3Service = new ImageV3ServiceImpl(openstackTemplate.openstackClient());
            return imageV3Service.updateImage(imageBuilder.build().getId(), imageBuilder.build());
        }
        return 1;
    }

    @Override
    public ActionResponse delete(String imageId) {
        return openstackTemplate.imagesV2().delete(imageId);
    }

    @Override
    public ActionResponse delete(LocalImage image) {
        // A null image counts as already deleted and yields success without calling the server.
        return Objects.nonNull(image) ? delete(image.getImageId()) : ActionResponse.actionSuccess();
    }

    @Override
    public ActionResponse deleteByName(String name) {
        Map<String, String> filter = new HashMap<>(1);
        filter.put("name", name);
        List<? extends Image> images = openstackTemplate.imagesV2().list(filter);
        // Only the first image with that name is deleted; no match is reported as success.
        return  CollectionUtils.isNotEmpty(images) ?  delete(images.get(0).getId()):ActionResponse.actionSuccess();
    }

    /**
     * Fills LocalImage from server fields first; setProperties then may override description, disk
     * format and status from the stored JSON, so the order matters.
     */
    private LocalImage translateImage(Image opsImage) {
        if (Objects.isNull(opsImage)) {
            return null;
        }
        LocalImage.Builder image = LocalImage.builder();
        image.imageId(opsImage.getId());
        if(opsImage.getVisibility()!=null){
            image.imageVisibility(ImageVisibility.valueOf(opsImage.getVisibility().name()));
        }
        // Only a true flag is copied; false leaves the builder's default.
        if(opsImage.getIsProtected()){
            image.isProtected(opsImage.getIsProtected());
        }
        // Snapshot versus plain image is decided solely by the "image_location" extra property
        // being exactly "snapshot".
        boolean isSnapShot = "snapshot".equals(opsImage.getAdditionalPropertyValue("image_location"));
        // The upper-case "DESCRIPTION" key wins; the lower-case key is the fallback when it is
        // absent.
        image.description(opsImage.getAdditionalPropertyValue("DESCRIPTION")!=null?opsImage.getAdditionalPropertyValue("DESCRIPTION"):opsImage.getAdditionalPropertyValue("description"));
        // A missing size becomes "0B"; both dates go through formatDate.
        image.name(opsImage.getName())
                .imageType(isSnapShot ? ImageType.SNAPSHOT : ImageType.IMAGE)
                .diskFormat(cn.brilafen.openstack.core.entity.compute.DiskFormat.valueOf(opsImage.getDiskFormat().name()))
                .status(ImageStatus.fromValue(opsImage.getStatus().name()))
                .containerFormat(cn.brilafen.openstack.core.entity.compute.ContainerFormat.valueOf(opsImage.getContainerFormat().name()))
                .size(Objects.nonNull(opsImage.getSize())? getImageSize(opsImage.getSize()) :"0B")
                .minDisk(opsImage.getMinDisk().intValue())
                .minRam(opsImage.getMinRam().intValue())
                .updateTime(formatDate(opsImage.getUpdatedAt()))
                .createTime(formatDate(opsImage.getCreatedAt()));
        // Runs last because it overwrites fields set above.
        setProperties(opsImage, image);
        return image.build();
    }

    private void setProperties(Image opsImage, LocalImage.Builder image) {
        // All custom metadata is one JSON string under this key; when it is absent, only the flat
        // os_type, hw_disk_bus and hw_vif_model properties below are consulted.
        String imageProperties = opsImage.getAdditionalPropertyValue("image_properties");
        if (StringUtils.isNotEmpty(imageProperties)) {
            // Raw map whose values are cast by key: strings, Integer for ports, Boolean for flags;
            // lists and connection objects are turned back into JSON text and parsed again to get
            // typed values.
            Map jsonObject =Jacksons.toJsonObject(imageProperties,Map.class);
            image.osType((String) jsonObject.get("os_type"))
                    .description((String) jsonObject.get("description"))
                    .architecture((String) jsonObject.get("architecture"))
                    .osVersion((String) jsonObject.get("os_version"))
                    .osDistro((String) jsonObject.get("os_distro"))
                    .scanStatus(ScanStatus.fromValue((String) jsonObject.get("scan_status"))
                    ).vulnerabilities( CollectionUtils.isNotEmpty((Collection) jsonObject.get("vulnerabilities")) ? Jacksons.toJsonObject(Jacksons.toJSONString(jsonObject.get("vulnerabilities")),List.class):null
                    ).tags(CollectionUtils.isNotEmpty((Collection) jsonObject.get("tags")) ? Jacksons.toJsonObject(Jacksons.toJSONString(jsonObject.get("tags")),List.class) :null)
                    .hwDiskBus((String) jsonObject.get("hw_disk_bus"))
                    .hwVifModel((String) jsonObject.get("hw_vif_model"))
                    .flavor((String) jsonObject.get("flavor"))
                    .user((String) jsonObject.get("user"))
                    .password((String) jsonObject.get("password"))
                    .rdpPort((Integer) jsonObject.get("rdp_port"))
                    .sshPort((Integer) jsonObject.get("ssh_port"))
                    .httpConnection(Jacksons.toJsonObject(Jacksons.toJSONString(jsonObject.get("http_connection")),Connection.class))
                    .httpsConnection(Jacksons.toJsonObject(Jacksons.toJSONString(jsonObject.get("https_connection")),Connection.class))
                    .vnc((Boolean) jsonObject.get("vnc"))
                    .cloudInit((Boolean) jsonObject.get("cloud_init"))
                    .qemuGuestAgent((Boolean) jsonObject.get("hw_qemu_guest_agent"))
                    .telemetryAgent((Boolean) jsonObject.get("telemetry_agent"))
                    .cancelVerify((Boolean) jsonObject.get("cancel_verify"))
                    .cancelVerifyReason((String) jsonObject.get("cancel_verify_reason"))
                    .status(ImageStatus.fromValue(((String) jsonObject.get("status")))
                    ).verifyTime((String) jsonObject.get("verify_time"))
                    .verifyResult(Jacksons.toJsonObject(Jacksons.toJSONString(jsonObject.get("verify_result")),VerifyResult.class));
            // A stored origin_disk_format replaces the server's disk format; it must be a
            // DiskFormat constant name or valueOf throws.
            String originDiskFormat = ((String) jsonObject.get("origin_disk_format"));
            if (StringUtils.isNotEmpty(originDiskFormat)) {
                    image.diskFormat( cn.brilafen.openstack.core.entity.compute.DiskFormat.valueOf((originDiskFormat)));
            }

            // Runs after every field is copied because the sign is recomputed from them; a missing
            // status, missing sign or mismatch clears status and verify time.
            setImageStatus(image, jsonObject);
        }
        // Built only to read the fields gathered so far; the builder keeps being filled
        // afterwards.
        LocalImage newImage = image.build();
        // The flat property is a fallback used only when the JSON supplied no value.
        if (StringUtils.isEmpty(newImage.getOsType())) {
            String osType = opsImage.getAdditionalPropertyValue("os_type");
            image.osType( StringUtils.isNotEmpty(osType)? osType:null);
        }
        if (StringUtils.isEmpty(newImage.getHwDiskBus())) {
            String hwDiskBus = opsImage.getAdditionalPropertyValue("hw_disk_bus");
            image.hwDiskBus(StringUtils.isNotEmpty(hwDiskBus) ? hwDiskBus : null);
        }
        // A non-blank flat hw_vif_model property always overrides the JSON value.
        String hwVifModel = opsImage.getAdditionalPropertyValue("hw_vif_model");
        if(StringUtils.isNotBlank(hwVifModel)){
            image.hwVifModel(StringUtils.isNotEmpty(hwVifModel) ?hwVifModel : "virtio");
        }
    }

    /**
     * Binary units with at most one decimal: 1000 gives "1000B", 1536 gives "1.5K", 5368709120
     * gives "5G".
     */
    private String getImageSize(long imgSize) {
        DecimalFormat df = new DecimalFormat("0.#");
        String fileSizeString = "";
        if (imgSize < 1024) {
            fileSizeString = df.format((double) imgSize) + "B";
        } else if (imgSize < 1048576) {
            fileSizeString = df.format((double) imgSize / 1024) + "K";
        } else if (imgSize < 1073741824) {
            fileSizeString = df.format((double) imgSize / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) imgSize / 1073741824) + "G";
        }
        return fileSizeString;
    }

    private String formatDate(Date created) {
        // A new formatter per call, since SimpleDateFormat keeps mutable state; the JVM default
        // time zone applies.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(created);
    }

    /**
     * Clears status and verify time unless the stored status and sign are present and the sign
     * matches the current fields.
     */
    private void setImageStatus(LocalImage.Builder image, Map jsonObject) {
        String status = (String) jsonObject.get("status");
        String opsSign = (String) jsonObject.get("sign");
        // Any non-VERIFIED status is cleared as well, because generateSign returns null for it and
        // the equality then fails.
        if (StringUtils.isEmpty(status) || StringUtils.isEmpty(opsSign)
                || !opsSign.equals(generateSign(image.build()))) {
            image.status(null);
            image.verifyTime(null);
        }
    }

    /**
     * Signs only VERIFIED images; other statuses return null.
     */
    private String generateSign(LocalImage image) {
        if (ImageStatus.VERIFIED.equals(image.getStatus())) {
            // A TreeMap keeps keys in sorted order, so the JSON text, and thus the digest, does
            // not depend on insertion order.
            TreeMap<String, Object> map = new TreeMap<>();
            map.put("name", image.getName());
            if (StringUtils.isNotEmpty(image.getOsVersion())) {
                map.put("os_version", image.getOsVersion());
            }
            if (StringUtils.isNotEmpty(image.getFlavor())) {
                map.put("flavor", image.getFlavor());
            }
            if (StringUtils.isNotEmpty(image.getUser())) {
                map.put("user", image.getUser());
            }
            if (StringUtils.isNotEmpty(image.getPassword())) {
                map.put("password", image.getPassword());
            }
            if (Objects.nonNull(image.getSshPort())) {
                map.put("ssh_port", image.getSshPort());
            }
            if (Objects.nonNull(image.getRdpPort())) {
                map.put("rdp_port", image.getRdpPort());
            }
            if (Objects.nonNull(image.getHttpConnection())) {
                // Only the connection ports enter the digest, not the other connection fields.
                map.put("http_port", image.getHttpConnection().getPort());
            }
            if (Objects.nonNull(image.getHttpsConnection())) {
                map.put("https_port", image.getHttpsConnection().getPort());
            }
            if (StringUtils.isNotEmpty(image.getVerifyTime())) {
                map.put("verify_time", image.getVerifyTime());
            }
            // These three flags are added even when null, so null and false produce different
            // digests.
            map.put("cloud_init", image.getCloudInit());
            map.put("hw_qemu_guest_agent", image.getHwQemuGuestAgent());
            map.put("telemetry_agent", image.getTelemetryAgent());
            // The status entry is always the VERIFIED string.
            map.put("status", ImageStatus.VERIFIED.toString());
            // Salted MD5 of the sorted JSON; changing any signed field without re-signing drops
            // the VERIFIED status on the next read.
            return Md5Utils.encode(Jacksons.toJSONString(map),"SIGN_SALT_PLACEHOLDER");
        }
        return null;
    }

    /**
     * A single request capped at 100000 images.
     */
    private Map<String, String> getDefaultFilter() {
        Map<String, String> filter = new HashMap<>();
        filter.put("limit", String.valueOf(100000));
        return filter;
    }

    /**
     * Replaces the stored image_properties JSON as a whole, so any field null here erases its
     * stored value.
     */
    private void updatePropertyToImageBuilder(ImageBuilder imageBuilder, LocalImage image) {
        Map<String,Object> map = new HashMap<>();
        map.put("vnc",image.getVnc());
        map.put("cloud_init", image.getCloudInit());
        map.put("cancel_verify", image.getCancelVerify());
        map.put("hw_qemu_guest_agent", image.getHwQemuGuestAgent());
        map.put("telemetry_agent", image.getTelemetryAgent());
        map.put("description", image.getDescription());
        map.put("cancel_verify_reason", image.getCancelVerifyReason());
        map.put("ssh_port", image.getSshPort());
        map.put("rdp_port", image.getRdpPort());
        map.put("http_connection", image.getHttpConnection());
        map.put("https_connection",image.getHttpsConnection());
        map.put("hw_disk_bus", image.getHwDiskBus());
        map.put("hw_vif_model", image.getHwVifModel());
        map.put("os_type", image.getOsType());
        map.put("flavor", image.getFlavor());
        map.put("user", image.getUser());
        map.put("password", image.getPassword());
        map.put("os_distro", image.getOsDistro());
        map.put("os_version", image.getOsVersion());
        map.put("architecture", image.getArchitecture());
        map.put("tags", image.getTags());
        map.put("vulnerabilities", image.getVulnerabilities());
        // Only a completed scan status is stored; any other scan status is dropped.
        if (ScanStatus.SCAN_COMPLETED.equals(image.getScanStatus())) {
           map.put("scan_status", image.getScanStatus());
        }
        // Status, verify time and sign are written together and only for VERIFIED, so the sign
        // covers the same fields that reads check.
        if (ImageStatus.VERIFIED.equals(image.getStatus())) {
            map.put("verify_time", image.getVerifyTime());
            map.put("sign", generateSign(image));
            map.put("status", image.getStatus());
        }
        map.put("verify_result", image.getVerifyResult());

        // Keeps the earliest known disk format: the prior origin value if set, otherwise the
        // current disk format, which reads later restore.
        map.put("origin_disk_format", Objects.nonNull(image.getOriginDiskFormat())? image.getOriginDiskFormat(): image.getDiskFormat());
        // Sets flat extra properties in addition to their copies inside the JSON.
        updateDiskBus(imageBuilder, image);
        updateVifModel(imageBuilder, image);
        updateQemu(imageBuilder, image);
        updateOsType(imageBuilder, image);
        imageBuilder.additionalProperty("image_properties",Jacksons.toJSONString(map));
        // Written under both key casings, matching the two keys that translateImage reads back.
        if(Strings.isNotBlank(image.getDescription())){
            imageBuilder.additionalProperty("DESCRIPTION", image.getDescription());
            imageBuilder.additionalProperty("description", image.getDescription());
        }
        if(image.getMinDisk()!=null){
            imageBuilder.minDisk(image.getMinDisk().longValue());
        }
        if(image.getMinRam()!=null){
            imageBuilder.minRam(image.getMinRam().longValue());
        }
        if(image.getProtected()!=null){
            imageBuilder.isProtected(image.getProtected());
        }
        if(image.getImageVisibility()!=null){
            imageBuilder.visibility(Image.ImageVisibility.valueOf(image.getImageVisibility().name()));
        }
    }

    private void updateDiskBus(ImageBuilder imageBuilder, LocalImage image) {
        if (StringUtils.isNotEmpty(image.getHwDiskBus())) {
            imageBuilder.additionalProperty("hw_disk_bus", image.getHwDiskBus());
        }
    }

    private void updateVifModel(ImageBuilder imageBuilder, LocalImage image) {
        // A blank model is stored as "virtio".
        imageBuilder.additionalProperty("hw_vif_model", StringUtils.isBlank(image.getHwVifModel()) ? "virtio" : image.getHwVifModel());
    }

    private void updateQemu(ImageBuilder imageBuilder, LocalImage image) {
        // Only Boolean.TRUE gives "yes"; false and null both give "no".
        if (Boolean.TRUE.equals(image.getHwQemuGuestAgent())) {
              imageBuilder.additionalProperty("hw_qemu_guest_agent", "yes");
        } else {
            imageBuilder.additionalProperty("hw_qemu_guest_agent", "no");
        }
    }

    private void updateOsType(ImageBuilder imageBuilder, LocalImage image) {
        if (StringUtils.isNotEmpty(image.getOsType())) {
            // "other" in any case is stored as "linux"; other values are lower-cased, e.g.
            // "Windows" becomes "windows"; an empty type leaves the property unset.
            if (("other").equalsIgnoreCase(image.getOsType())) {
                imageBuilder.additionalProperty("os_type", "linux");
            } else {
                imageBuilder.additionalProperty("os_type", image.getOsType().toLowerCase());
            }
        }
    }
}
