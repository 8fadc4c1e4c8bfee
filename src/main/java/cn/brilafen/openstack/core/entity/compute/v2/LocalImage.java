/*
 * Holds one image record as a Jackson-mapped value object: identity, file and format details,
 * guest operating system and hardware settings, login and connection details, and review and scan
 * state. Outside code creates instances through the nested Builder. Its chained setters each store
 * one value and return the same builder. build() then hands the builder to the private
 * constructor, which copies every field across. The class itself has no setters, only getters, so
 * the values fixed at build time are what Jackson writes out under the names given by the field
 * annotations.
 */
package cn.brilafen.openstack.core.entity.compute.v2;

import cn.brilafen.openstack.core.entity.compute.Connection;
import cn.brilafen.openstack.core.entity.compute.ContainerFormat;
import cn.brilafen.openstack.core.entity.compute.DiskFormat;
import cn.brilafen.openstack.core.entity.compute.Flavor;
import cn.brilafen.openstack.core.entity.compute.ImageType;
import cn.brilafen.openstack.core.entity.compute.ImageVisibility;
import cn.brilafen.openstack.core.entity.compute.ScanStatus;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The only constructor is private and takes a Builder, so instances come from builder() followed
 * by build(). The initial values written on the fields below are always overwritten there by the
 * builder's values.
 */
public class LocalImage {


    @JsonProperty("id")
    private Integer id=null;

    @JsonProperty("imageId")
    private String imageId=null;

    @JsonProperty("name")
    private String name=null;

    @JsonProperty("file_name")
    private String fileName=null;

    @JsonProperty("description")
    private String description=null;

    @JsonProperty("icon_url")
    private String iconUrl=null;

    @JsonProperty("format")
    private String format=null;

    @JsonProperty("disk_format")
    private DiskFormat diskFormat=null;

    @JsonProperty("origin_disk_format")
    private DiskFormat originDiskFormat=null;

    @JsonProperty("container_format")
    private ContainerFormat containerFormat=null;

    @JsonProperty("image_type")
    private ImageType imageType=null;

    @JsonProperty("image_category")
    private ImageCategory imageCategory=null;

    private ImageVisibility imageVisibility;

    @JsonProperty("flavor")
    private String flavor=null;

    @JsonProperty("flavor_resource")
    private Flavor flavorResource=null;

    @JsonProperty("size")
    private String size=null;

    /**
     * This is a Boolean wrapper rather than boolean, so it can hold null as well as true and false
     * if the builder is given null. The false here, as on the other flags, is only a starting
     * value, because the constructor replaces it.
     */
    @JsonProperty("is_protected")
    private Boolean isProtected=false;

    @JsonProperty("ftp_file")
    private String ftpFile=null;

    /**
     * Unlike the other Boolean flags, this one starts as null both here and in the Builder. An
     * image built without calling deleteFtpFile(...) therefore carries null rather than false.
     */
    @JsonProperty("delete_ftp_file") //删除
    private Boolean deleteFtpFile=null;

    @JsonProperty("vulnerabilities") //保存漏洞扫描结果
    private List<Vulnerability> vulnerabilities=null;

    @JsonProperty("tags")
    private List<String> tags=null;

    @JsonProperty("os_type")
    private String osType=null;

    @JsonProperty("os_distro")
    private String osDistro=null;

    @JsonProperty("os_version")
    private String osVersion=null;

    @JsonProperty("architecture")
    private String architecture=null;

    @JsonProperty("hw_disk_bus")
    private String hwDiskBus=null;

    /**
     * This is the only String field with a non-null starting value. An image built without calling
     * hwVifModel(...) reports "virtio", because the Builder field starts with the same value and
     * the constructor copies it.
     */
    @JsonProperty("hw_vif_model")
    private String hwVifModel ="virtio";

    @JsonProperty("user")
    private String user=null;

    /**
     * The password is held as a plain String and, like the other annotated fields, is included
     * when Jackson writes the object.
     */
    @JsonProperty("password")
    private String password=null;

    /**
     * Both ports are plain Integers with no checks in this class. Any value, including null, a
     * negative number or one above 65535, is stored exactly as given.
     */
    @JsonProperty("rdp_port")
    private Integer rdpPort=null;

    @JsonProperty("ssh_port")
    private Integer sshPort=null;

    @JsonProperty("http_connection")
    private Connection httpConnection=null;

    @JsonProperty("https_connection")
    private Connection httpsConnection=null;

    @JsonProperty("vnc")
    private Boolean vnc=false;

    @JsonProperty("cloud_init")
    private Boolean cloudInit=false;

    @JsonProperty("hw_qemu_guest_agent")
    private Boolean hwQemuGuestAgent=false;

    @JsonProperty("telemetry_agent")
    private Boolean telemetryAgent=false;

    /**
     * The minimum disk and RAM values are null unless set. This class fixes no unit or range for
     * them.
     */
    @JsonProperty("min_disk")
    private Integer minDisk=null;

    @JsonProperty("min_ram")
    private Integer minRam=null;

    /**
     * Nothing here ties cancelVerifyReason, cancelVerifyUserId or cancelVerifyUserName to this
     * flag. A builder can set any of them whether cancelVerify is true, false or null.
     */
    @JsonProperty("cancel_verify")
    private Boolean cancelVerify=false;

    @JsonProperty("cancel_verify_reason")
    private String cancelVerifyReason=null;

    @JsonProperty("verify_result")
    private VerifyResult verifyResult=null;

    /**
     * The status, scan and reason fields are independent values. For example, scanFailedReason may
     * be set while scanStatus is null; consistency between them is left to whoever fills the
     * builder.
     */
    @JsonProperty("status")
    private ImageStatus status=null;

    @JsonProperty("scan_status")
    private ScanStatus scanStatus=null;

    @JsonProperty("scan_failed_reason")
    private String scanFailedReason=null;

    @JsonProperty("reason")
    private String reason=null;

    @JsonProperty("create_user")
    private String createUser=null;

    /**
     * The create, update and verify times are kept as Strings with no parsing or format check, as
     * is size above.
     */
    @JsonProperty("create_time")
    private String createTime=null;

    @JsonProperty("update_time")
    private String updateTime=null;

    @JsonProperty("verify_time")
    private String verifyTime=null;

    @JsonProperty("server_id")
    private String serverId=null;

    @JsonProperty("cancel_verify_user_id")
    private String cancelVerifyUserId=null;

    @JsonProperty("cancel_verify_user_name")
    private String cancelVerifyUserName=null;




    /**
     * Returns a new Builder on each call, with every field at the Builder's starting values.
     * Builds started from separate calls share no state unless the same list or object is passed
     * to both.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies every builder field one by one. A field added to both classes needs its own line
     * here, or the image keeps the LocalImage initializer instead of the builder's value. Lists
     * and the Flavor and Connection objects are copied by reference, so the image shares them with
     * the builder.
     */
    private LocalImage(Builder builder) {
        this.id = builder.id;
        this.imageId = builder.imageId;
        this.name = builder.name;
        this.fileName = builder.fileName;
        this.description = builder.description;
        this.iconUrl = builder.iconUrl;
        this.format = builder.format;
        this.diskFormat = builder.diskFormat;
        this.originDiskFormat = builder.originDiskFormat;
        this.containerFormat = builder.containerFormat;
        this.imageType = builder.imageType;
        this.imageCategory = builder.imageCategory;
        this.imageVisibility = builder.imageVisibility;
        this.flavor = builder.flavor;
        this.flavorResource = builder.flavorResource;
        this.size = builder.size;
        this.isProtected = builder.isProtected;
        this.ftpFile = builder.ftpFile;
        this.deleteFtpFile = builder.deleteFtpFile;
        this.vulnerabilities = builder.vulnerabilities;
        this.tags = builder.tags;
        this.osType = builder.osType;
        this.osDistro = builder.osDistro;
        this.osVersion = builder.osVersion;
        this.architecture = builder.architecture;
        this.hwDiskBus = builder.hwDiskBus;
        this.hwVifModel = builder.hwVifModel;
        this.user = builder.user;
        this.password = builder.password;
        this.rdpPort = builder.rdpPort;
        this.sshPort = builder.sshPort;
        this.httpConnection = builder.httpConnection;
        this.httpsConnection = builder.httpsConnection;
        this.vnc = builder.vnc;
        this.cloudInit = builder.cloudInit;
        this.hwQemuGuestAgent = builder.hwQemuGuestAgent;
        this.telemetryAgent = builder.telemetryAgent;
        this.minDisk = builder.minDisk;
        this.minRam = builder.minRam;
        this.cancelVerify = builder.cancelVerify;
        this.cancelVerifyReason = builder.cancelVerifyReason;
        this.verifyResult = builder.verifyResult;
        this.status = builder.status;
        this.scanStatus = builder.scanStatus;
        this.scanFailedReason = builder.scanFailedReason;
        this.reason = builder.reason;
        this.createUser = builder.createUser;
        this.createTime = builder.createTime;
        this.updateTime = builder.updateTime;
        this.verifyTime = builder.verifyTime;
        this.serverId = builder.serverId;
        this.cancelVerifyUserId = builder.cancelVerifyUserId;
        this.cancelVerifyUserName = builder.cancelVerifyUserName;
    }


    /**
     * Mutable holder of pending values. Each setter overwrites one field and returns this, so
     * calls chain and the last call for a field wins; for example, name("a").name("b") builds with
     * name "b". build() can be called again after more setter calls: each call makes a new
     * LocalImage from the builder's current values, and images built earlier keep the values they
     * were built with.
     */
    public static class Builder {
        private Integer id=null;
        private  String imageId=null;
        private  String name=null;
        private  String fileName=null;
        private  String description=null;
        private  String iconUrl=null;
        private  String format=null;
        private  DiskFormat diskFormat=null;
        private DiskFormat originDiskFormat=null;
        private ContainerFormat containerFormat=null;
        private  ImageType imageType=null;
        private  ImageCategory imageCategory=null;
        private ImageVisibility imageVisibility;
        private  String flavor=null;
        private  Flavor flavorResource=null;
        private  String size=null;
        /**
         * These are the defaults a built image actually gets. isProtected, vnc, cloudInit,
         * hwQemuGuestAgent, telemetryAgent and cancelVerify start false, hwVifModel starts as
         * "virtio", and every other field, including deleteFtpFile and imageVisibility, starts
         * null.
         */
        private  Boolean isProtected=false;
        private  String ftpFile=null;
        private  Boolean deleteFtpFile=null;
        private  List<Vulnerability> vulnerabilities=null;
        private  List<String> tags=null;
        private  String osType=null;
        private  String osDistro=null;
        private  String osVersion=null;
        private  String architecture=null;
        private  String hwDiskBus=null;
        private  String hwVifModel ="virtio";
        private  String user=null;
        private  String password=null;
        private  Integer rdpPort=null;
        private  Integer sshPort=null;
        private  Connection httpConnection=null;
        private  Connection httpsConnection=null;
        private  Boolean vnc=false;
        private  Boolean cloudInit=false;
        private  Boolean hwQemuGuestAgent=false;
        private  Boolean telemetryAgent=false;
        private  Integer minDisk=null;
        private  Integer minRam=null;
        private  Boolean cancelVerify=false;
        private  String cancelVerifyReason=null;
        private  VerifyResult verifyResult=null;
        private  ImageStatus status=null;
        private  ScanStatus scanStatus=null;
        private  String scanFailedReason=null;
        private  String reason=null;
        private  String createUser=null;
        private  String createTime=null;
        private  String updateTime=null;
        private  String verifyTime=null;
        private  String serverId=null;
        private  String cancelVerifyUserId=null;
        private  String cancelVerifyUserName=null;

        /**
         * Like every setter in this builder, this does no validation and accepts null, which
         * replaces the default. For example, vnc(null) makes getVnc() return null rather than
         * false.
         */
        public Builder id(Integer id) {
            this.id = id;
            return this;
        }
        public Builder imageId(String imageId) {
            this.imageId = imageId;
            return this;
        }
        public Builder name(String name) {
            this.name = name;
            return this;
        }
        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }
        public Builder description(String description) {
            this.description = description;
            return this;
        }
        public Builder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder format(String format) {
            this.format = format;
            return this;
        }

        public Builder diskFormat(DiskFormat diskFormat) {
            this.diskFormat = diskFormat;
            return this;
        }

        public Builder originDiskFormat(DiskFormat originDiskFormat) {
            this.originDiskFormat = originDiskFormat;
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
        public Builder imageCategory(ImageCategory imageCategory) {
            this.imageCategory = imageCategory;
            return this;
        }
        public Builder imageVisibility(ImageVisibility imageVisibility) {
            this.imageVisibility = imageVisibility;
            return this;
        }

        public Builder flavor(String flavor) {
            this.flavor = flavor;
            return this;
        }
        public Builder flavorResource(Flavor flavorResource) {
            this.flavorResource = flavorResource;
            return this;
        }
        public Builder size(String size) {
            this.size = size;
            return this;
        }
        public Builder isProtected(Boolean isProtected) {
            this.isProtected = isProtected;
            return this;
        }

        public Builder ftpFile(String ftpFile) {
            this.ftpFile = ftpFile;
            return this;
        }
        public Builder deleteFtpFile(Boolean deleteFtpFile) {
            this.deleteFtpFile = deleteFtpFile;
            return this;
        }
        /**
         * Stores the given list itself rather than a copy. Every image built from this builder
         * holds that same list, so changes the caller makes to it afterwards show through
         * getVulnerabilities() on those images. tags(...) below works the same way.
         */
        public Builder vulnerabilities(List<Vulnerability> vulnerabilities) {
            this.vulnerabilities = vulnerabilities;
            return this;
        }
        public Builder tags(List<String> tags) {
            this.tags = tags;
            return this;
        }
        public Builder osType(String osType) {
            this.osType = osType;
            return this;
        }
        public Builder osDistro(String osDistro) {
            this.osDistro = osDistro;
            return this;
        }

        public Builder osVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder architecture(String architecture) {
            this.architecture = architecture;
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

        public Builder user(String user) {
            this.user = user;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }
        public Builder rdpPort(Integer rdpPort) {
            this.rdpPort = rdpPort;
            return this;
        }

        public Builder sshPort(Integer sshPort) {
            this.sshPort = sshPort;
            return this;
        }

        public Builder httpConnection(Connection httpConnection) {
            this.httpConnection = httpConnection;
            return this;
        }

        public Builder httpsConnection(Connection httpsConnection) {
            this.httpsConnection = httpsConnection;
            return this;
        }

        public Builder vnc(Boolean vnc) {
            this.vnc = vnc;
            return this;
        }
        public Builder cloudInit(Boolean cloudInit) {
            this.cloudInit = cloudInit;
            return this;
        }
        /**
         * This setter's name drops the hw prefix that the field, getter and JSON name carry. It
         * sets hwQemuGuestAgent, which is read back with getHwQemuGuestAgent().
         */
        public Builder qemuGuestAgent(Boolean hwQemuGuestAgent) {
            this.hwQemuGuestAgent = hwQemuGuestAgent;
            return this;
        }

        public Builder telemetryAgent(Boolean telemetryAgent) {
            this.telemetryAgent = telemetryAgent;
            return this;
        }

        public Builder minDisk(Integer minDisk) {
            this.minDisk = minDisk;
            return this;
        }
        public Builder minRam(Integer minRam) {
            this.minRam = minRam;
            return this;
        }
        public Builder cancelVerify(Boolean cancelVerify) {
            this.cancelVerify = cancelVerify;
            return this;
        }
        public Builder cancelVerifyReason(String cancelVerifyReason) {
            this.cancelVerifyReason = cancelVerifyReason;
            return this;
        }
        public Builder verifyResult(VerifyResult verifyResult) {
            this.verifyResult = verifyResult;
            return this;
        }
        public Builder status(ImageStatus status) {
            this.status = status;
            return this;
        }
        public Builder scanStatus(ScanStatus scanStatus) {
            this.scanStatus = scanStatus;
            return this;
        }

        public Builder scanFailedReason(String scanFailedReason) {
            this.scanFailedReason = scanFailedReason;
            return this;
        }
        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder createUser(String createUser) {
            this.createUser = createUser;
            return this;
        }
        public Builder createTime(String createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder updateTime(String updateTime) {
            this.updateTime = updateTime;
            return this;
        }
        public Builder verifyTime(String verifyTime) {
            this.verifyTime = verifyTime;
            return this;
        }

        public Builder serverId(String serverId) {
            this.serverId = serverId;
            return this;
        }
        public Builder cancelVerifyUserId(String cancelVerifyUserId) {
            this.cancelVerifyUserId = cancelVerifyUserId;
            return this;
        }
        public Builder cancelVerifyUserName(String cancelVerifyUserName) {
            this.cancelVerifyUserName = cancelVerifyUserName;
            return this;
        }

        /**
         * Passes the builder itself to the private constructor, which reads the builder's current
         * values. The builder keeps those values, so it can be changed and built again.
         */
        public LocalImage build() {
            return new LocalImage(this);
        }

    }


    /**
     * The getters return the stored values as they are, with no copying and no fallback. A field
     * never set on the builder reads back as the Builder's starting value, which is null for most
     * fields.
     */
    public Integer getId() {
        return id;
    }

    public String getImageId() {
        return imageId;
    }



    public String getName() {
        return name;
    }


    public String getFileName() {
        return fileName;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getFormat() {
        return format;
    }




    public DiskFormat getDiskFormat() {
        return diskFormat;
    }

    public DiskFormat getOriginDiskFormat() {
        return originDiskFormat;
    }

    public ContainerFormat getContainerFormat() {
        return containerFormat;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public ImageCategory getImageCategory() {
        return imageCategory;
    }

    public String getFlavor() {
        return flavor;
    }

    public Flavor getFlavorResource() {
        return flavorResource;
    }

    public String getSize() {
        return size;
    }

    /**
     * Named getProtected rather than getIsProtected, this returns the isProtected field. It is
     * false by default but null if the builder was given null.
     */
    public Boolean getProtected() {
        return isProtected;
    }

    public String getFtpFile() {
        return ftpFile;
    }

    public Boolean getDeleteFtpFile() {
        return deleteFtpFile;
    }

    /**
     * Returns the stored list itself, the same one passed to the builder. Adding or removing
     * entries through it changes this image and any other holder of that list.
     */
    public List<Vulnerability> getVulnerabilities() {
        return vulnerabilities;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsDistro() {
        return osDistro;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getArchitecture() {
        return architecture;
    }

    public String getHwDiskBus() {
        return hwDiskBus;
    }

    public String getHwVifModel() {
        return hwVifModel;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public Integer getRdpPort() {
        return rdpPort;
    }

    public Integer getSshPort() {
        return sshPort;
    }

    public Connection getHttpConnection() {
        return httpConnection;
    }

    public Connection getHttpsConnection() {
        return httpsConnection;
    }

    public Boolean getVnc() {
        return vnc;
    }

    public Boolean getCloudInit() {
        return cloudInit;
    }

    public Boolean getHwQemuGuestAgent() {
        return hwQemuGuestAgent;
    }

    public Boolean getTelemetryAgent() {
        return telemetryAgent;
    }

    public Integer getMinDisk() {
        return minDisk;
    }

    public Integer getMinRam() {
        return minRam;
    }

    public Boolean getCancelVerify() {
        return cancelVerify;
    }

    public String getCancelVerifyReason() {
        return cancelVerifyReason;
    }

    public VerifyResult getVerifyResult() {
        return verifyResult;
    }

    public ImageStatus getStatus() {
        return status;
    }

    /**
     * Returns null when imageVisibility(...) was never called, because neither this class nor the
     * Builder gives that field a starting value.
     */
    public ImageVisibility getImageVisibility() {
        return imageVisibility;
    }

    public ScanStatus getScanStatus() {
        return scanStatus;
    }

    public String getScanFailedReason() {
        return scanFailedReason;
    }

    public String getReason() {
        return reason;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVerifyTime() {
        return verifyTime;
    }

    public String getServerId() {
        return serverId;
    }

    public String getCancelVerifyUserId() {
        return cancelVerifyUserId;
    }

    /**
     * The getters end here, one for each field. A new field needs a field here, a Builder field
     * and setter, a line in the constructor and a getter before it can be both set and read.
     */
    public String getCancelVerifyUserName() {
        return cancelVerifyUserName;
    }
}
