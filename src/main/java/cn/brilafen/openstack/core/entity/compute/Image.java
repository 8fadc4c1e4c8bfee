/*
 * Plain model of an image as exchanged in JSON, with each field bound to a key by @JsonProperty.
 * The container format and image type fields convert through their enums' JSON creators, which
 * give null for text matching no constant. Objects come either from the public no-argument
 * constructor, with every field null, or from the Builder, whose build() passes itself to the
 * private constructor that copies all fields. With no setters, fields are fixed once constructed.
 */
package cn.brilafen.openstack.core.entity.compute;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * This is a model class for Image object.
 */

public class Image  {


    @JsonProperty(value = "id")
    private String id = null;

    @JsonProperty(value = "name")
    private String name = null;

    @JsonProperty(value = "status")
    private String status = null;


    /**
     * Kept as text, unlike minDisk and minRam below, which are numeric.
     */
    @JsonProperty(value = "disk")
    private String disk = null;

    /**
     * BigDecimal keeps the number as it was sent, without rounding it through a double.
     */
    @JsonProperty(value = "min_disk")
    private BigDecimal minDisk = null;

    @JsonProperty(value = "min_ram")
    private BigDecimal minRam = null;

    /**
     * Also a String, so any size arithmetic needs parsing first.
     */
    @JsonProperty(value = "size")
    private String size = null;

    @JsonProperty(value = "disk_format")
    private DiskFormat diskFormat = null;

    /**
     * Bound through ContainerFormat.fromValue, an exact case-sensitive match: "BARE" gives BARE,
     * while "bare" matches nothing and gives null.
     */
    @JsonProperty(value = "container_format")
    private ContainerFormat containerFormat = null;

    /**
     * Same exact lookup through ImageType.fromValue: "VOLUME" gives VOLUME, and any unmatched text
     * gives null.
     */
    @JsonProperty(value = "image_type")
    private ImageType imageType = null;

    /**
     * isPublic and isPrivate are separate flags; nothing here keeps them consistent with each
     * other or with imageVisibility.
     */
    @JsonProperty(value = "is_public")
    private Boolean isPublic = null;

    @JsonProperty(value = "is_protected")
    private Boolean isProtected = null;

    /**
     * Creation time is kept as raw text and is not parsed into a date.
     */
    @JsonProperty(value = "create_time")
    private String  createTime = null;

    @JsonProperty(value = "is_private")
    private Boolean isPrivate = null;

    @JsonProperty(value = "description")
    private String description = null;

    /**
     * volumeId and volumeSnapshotId are plain ids with no link checked between them or to
     * imageType.
     */
    @JsonProperty(value = "volume_id")
    private String volumeId = null;

    @JsonProperty(value = "volume_snapshot_id")
    private String volumeSnapshotId = null;

    @JsonProperty(value = "system_type")
    private SystemType systemType = null;

    /**
     * This JSON key starts with a capital V, unlike the other keys, and is matched exactly as
     * written.
     */
    @JsonProperty(value = "Visibility")
    private ImageVisibility imageVisibility;

    @JsonProperty(value = "hw_disk_bus")
    private String hwDiskBus = null;

    /**
     * Like imageVisibility, declared without an initializer, but it still defaults to null.
     */
    @JsonProperty(value = "hw_vif_model")
    private String hwVifModel;

    /**
     * Allows an empty Image, as Jackson's default deserialization needs; all fields remain null.
     */
    public Image(){

    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies every builder field one for one; the builder stays usable, so later build() calls
     * give separate Image objects holding the values current at that time.
     */
    private Image(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.status = builder.status;
        this.disk = builder.disk;
        this.minDisk = builder.minDisk;
        this.minRam = builder.minRam;
        this.size = builder.size;
        this.diskFormat = builder.diskFormat;
        this.containerFormat = builder.containerFormat;
        this.imageType = builder.imageType;
        this.isPublic = builder.isPublic;
        this.isProtected = builder.isProtected;
        this.createTime = builder.createTime;
        this.isPrivate = builder.isPrivate;
        this.description = builder.description;
        this.volumeId = builder.volumeId;
        this.volumeSnapshotId = builder.volumeSnapshotId;
        this.systemType = builder.systemType;
        this.imageVisibility = builder.imageVisibility;
        this.hwDiskBus = builder.hwDiskBus;
        this.hwVifModel = builder.hwVifModel;
    }


    /**
     * Chained setters, each returning this builder; any field never set reaches the Image as null.
     */
    public static class Builder {

        private String id = null;
        private String name = null;
        private String status = null;
        private String disk = null;
        private BigDecimal minDisk = null;
        private BigDecimal minRam = null;
        private String size = null;
        private DiskFormat diskFormat = null;
        private ContainerFormat containerFormat = null;
        private ImageType imageType = null;
        private Boolean isPublic = null;
        private Boolean isProtected = null;
        private String createTime = null;
        private Boolean isPrivate = null;
        private String description = null;
        private String volumeId = null;
        private String volumeSnapshotId = null;
        private SystemType systemType = null;
        private ImageVisibility imageVisibility;
        private String hwDiskBus = null;
        private String hwVifModel;
        public Builder(){}

        public Builder id(String id) {
            this.id = id;
            return this;
        }
        public Builder name(String name) {
            this.name = name;
            return this;
        }
        public Builder status(String status) {
            this.status = status;
            return this;
        }
        public Builder disk(String disk) {
            this.disk = disk;
            return this;
        }
        public Builder minDisk(BigDecimal minDisk) {
            this.minDisk = minDisk;
            return this;
        }
        public Builder minRam(BigDecimal minRam) {
            this.minRam = minRam;
            return this;
        }
        public Builder size(String size) {
            this.size = size;
            return this;
        }
        public Builder diskFormat(DiskFormat diskFormat) {
            this.diskFormat = diskFormat;
            return this;
        }
        public Builder containerFormat(ContainerFormat containerFormat) {
            this.containerFormat = containerFormat;
            return this;
        }
        public Builder imageType(ImageType imageType) {
            this.imageType = imageType;
            return this;
        }
        /**
         * Unlike Flavor's builder, this takes a boxed Boolean, so null can be passed to clear a
         * value set earlier.
         */
        public Builder isPublic(Boolean isPublic) {
            this.isPublic = isPublic;
            return this;
        }

        public Builder isProtected(Boolean isProtected) {
            this.isProtected = isProtected;
            return this;
        }

        public Builder createTime(String createTime) {
            this.createTime = createTime;
            return this;
        }
        public Builder isPrivate(Boolean isPrivate) {
            this.isPrivate = isPrivate;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }
        public Builder volumeId(String volumeId) {
            this.volumeId = volumeId;
            return this;
        }
        public Builder volumeSnapshotId(String volumeSnapshotId) {
            this.volumeSnapshotId = volumeSnapshotId;
            return this;
        }
        public Builder systemType(SystemType systemType) {
            this.systemType = systemType;
            return this;
        }
        public Builder imageVisibility(ImageVisibility imageVisibility) {
            this.imageVisibility = imageVisibility;
            return this;
        }
        public Builder hwDiskBus(String hwDiskBus) {
            this.hwDiskBus = hwDiskBus;
            return this;
        }
        public Builder hwVifModel(String hwVifModel) {
            this.hwVifModel = hwVifModel;
            return this;
        }

        public Image build() {
            return new Image(this);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getDisk() {
        return disk;
    }

    public BigDecimal getMinDisk() {
        return minDisk;
    }

    public BigDecimal getMinRam() {
        return minRam;
    }

    public String getSize() {
        return size;
    }

    public DiskFormat getDiskFormat() {
        return diskFormat;
    }

    public ContainerFormat getContainerFormat() {
        return containerFormat;
    }

    public ImageType getImageType() {
        return imageType;
    }

    /**
     * Getters for the is-prefixed flags drop the prefix, as in getPublic, getProtected and
     * getPrivate; each may return null.
     */
    public Boolean getPublic() {
        return isPublic;
    }

    public Boolean getProtected() {
        return isProtected;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Boolean getPrivate() {
        return isPrivate;
    }

    public String getDescription() {
        return description;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public String getVolumeSnapshotId() {
        return volumeSnapshotId;
    }

    public SystemType getSystemType() {
        return systemType;
    }

    public ImageVisibility getImageVisibility() {
        return imageVisibility;
    }

    public String getHwDiskBus() {
        return hwDiskBus;
    }

    public String getHwVifModel() {
        return hwVifModel;
    }
}
