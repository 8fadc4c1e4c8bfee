/*
 * Presents OpenStack block-storage volume snapshots and Glance v2 images as one Image entity,
 * reaching the cloud only through the injected OpenstackTemplate. Lookups by id or name try volume
 * snapshots first and fall back to images. Listing merges the general image list with separate
 * owner-scoped queries for docker and ISO images. Create and update map entity fields onto an
 * openstack4j ImageBuilder. The delete paths remove snapshots and then their volumes, polling
 * through ResourceWaiting until each resource is gone before going on. Two buildImage overloads
 * turn each kind of source object back into the entity.
 */
package cn.brilafen.openstack.core.client.compute.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.compute.ImageService;
import cn.brilafen.openstack.core.client.compute.external.ImageV3Service;
import cn.brilafen.openstack.core.client.compute.external.impl.ImageV3ServiceImpl;
import cn.brilafen.openstack.core.entity.compute.Image;
import cn.brilafen.openstack.core.entity.compute.ImageType;
import cn.brilafen.openstack.core.entity.compute.ImageVisibility;
import cn.brilafen.openstack.core.entity.compute.SystemType;
import cn.brilafen.openstack.core.exception.OpenstackException;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.paginator.PageImpl;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.core.support.ResourceWaiting;
import cn.brilafen.openstack.utils.CollectionUtils;
import cn.brilafen.openstack.utils.Dates;
import cn.brilafen.openstack.utils.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.openstack4j.api.Builders;
import org.openstack4j.api.exceptions.ClientResponseException;
import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.common.Payload;
import org.openstack4j.model.common.Payloads;
import org.openstack4j.model.image.v2.ContainerFormat;
import org.openstack4j.model.image.v2.DiskFormat;
import org.openstack4j.model.image.v2.builder.ImageBuilder;
import org.openstack4j.model.storage.block.Volume;
import org.openstack4j.model.storage.block.VolumeSnapshot;
import org.springframework.stereotype.Component;

/**
 * Spring component whose only state is the template; nothing is cached here, so every result
 * reflects the cloud at the moment of the call.
 */
@Component
public class ImageServiceImpl implements ImageService {
	
	private final OpenstackTemplate openstackTemplate;
	
	public ImageServiceImpl(OpenstackTemplate openstackTemplate) {
		this.openstackTemplate = openstackTemplate;
	}
	
	/**
	 * The id is looked up as a volume snapshot first, and the image service is asked only when
	 * that lookup returns null; a null from both ends as null through buildImage's null check.
	 */
	@Override
	public Image get(String imageId) {
		VolumeSnapshot volumeSnapshot = openstackTemplate.blockStorage().snapshots().get(imageId);
		if(Objects.nonNull(volumeSnapshot)) {
			return buildImage(volumeSnapshot);
		}else {
			org.openstack4j.model.image.v2.Image image = openstackTemplate.imagesV2().get(imageId);
			return buildImage(image);
		}
	}
	
	/**
	 * The first snapshot whose name is exactly equal wins. Otherwise images are filtered by name
	 * and by owner, the project of the current token, and the first match or null is returned.
	 */
	@Override
	public Image getImageByName(String name) {
		List<? extends VolumeSnapshot> volumeSnapshots = openstackTemplate.blockStorage().snapshots().list();
		Optional<? extends VolumeSnapshot> optional = volumeSnapshots.stream().filter(volumeSnapshot->
		Strings.equals(name, volumeSnapshot.getName())).findFirst();
		if(optional.isPresent()) {
			return buildImage(optional.get());
		}
		Map<String,String> filteringParams = new HashMap<>();
		filteringParams.put("name", name);
		filteringParams.put("owner", openstackTemplate.token().getProject().getId());
		List<? extends org.openstack4j.model.image.v2.Image> imageList = openstackTemplate.imagesV2().list(filteringParams);
		return CollectionUtils.isNotEmpty(imageList) ? buildImage(imageList.get(0)) : null;
	}
	
	/**
	 * The general query drops unnamed, non-ACTIVE, docker and ISO images, so docker and ISO images
	 * come only from their own owner-scoped queries and are never listed twice. Those two queries
	 * apply no name or status filter. The result order is general images, then docker, then ISO.
	 */
	@Override
	public List<Image> list() {
		List<Image> dockers =dockerImageList();
		List<Image> isos = isoImageList();
		List<Image> images = openstackTemplate.imagesV2().list(getDefaultFilter())
				.stream().filter(image->Strings.isNotEmpty(image.getName()) &&
						image.getStatus().equals(org.openstack4j.model.image.v2.Image.ImageStatus.ACTIVE) &&
						image.getContainerFormat() != ContainerFormat.DOCKER && image.getDiskFormat() != DiskFormat.ISO)
				.map(this::buildImage).collect(Collectors.toList());
		return Stream.of(images.stream(), dockers.stream(), isos.stream()).flatMap(imageStream ->
				imageStream).collect(Collectors.toList());
	}

	/**
	 * Caps the general listing at 10000 entries in a single request; nothing beyond that is
	 * fetched.
	 */
	private Map<String,String> getDefaultFilter(){
		Map<String,String> filter= new HashMap<>();
		filter.put("limit", String.valueOf(10000));
		return filter;
	}
	
	/**
	 * The whole list is fetched and then filtered in memory. A null query returns everything with
	 * null offset and limit. The name filter is a case-sensitive substring test: "cent" matches
	 * "centos-7" but not "CentOS".
	 */
	@Override
	public Page<Image> list(PageQuery pageQuery) {
		List<Image> images =list();
		if (Objects.isNull(pageQuery)){
			return PageImpl.of(images, null, null);
		}
		if(Strings.isNotBlank(pageQuery.getName())) {
			images = images.stream().filter(image -> image.getName() != null && image.getName().
					contains(pageQuery.getName())).collect(Collectors.toList());
		}
		return PageImpl.of(images, pageQuery.getOffset(), pageQuery.getLimit());
	}
	
	/**
	 * The container format and disk format must be non-null and map onto openstack4j enum
	 * constants. The container format is passed by its toString unchanged and the disk format
	 * upper-cased, and an unknown name makes valueOf throw IllegalArgumentException. The image
	 * record is created before the upload, so a failed upload leaves a record that has to be
	 * removed.
	 */
	@Override
	public Image create(Image image, InputStream imageInputStream) {
		ImageBuilder imageBuilder = Builders.imageV2();
		if(image.getMinDisk()!=null) {
			imageBuilder.minDisk(image.getMinDisk().longValue());
		}
		if(image.getMinRam()!=null) {
			imageBuilder.minRam(image.getMinRam().longValue());
		}
		imageBuilder.name(image.getName())
		.containerFormat(ContainerFormat.valueOf(image.getContainerFormat().toString()))
		.diskFormat(DiskFormat.valueOf(image.getDiskFormat().toString().toUpperCase()));
		if(image.getDescription()!=null) {
			imageBuilder.additionalProperty("DESCRIPTION", image.getDescription());
		}
		if(image.getProtected()!=null) {
			imageBuilder.isProtected(image.getProtected());
		}
		// An explicit visibility takes precedence. Otherwise the public flag is applied before the
		// private flag, so when both are true the image ends up PRIVATE.
		if(image.getImageVisibility()!=null) {
			imageBuilder.visibility(org.openstack4j.model.image.v2.Image.
					ImageVisibility.valueOf(image.getImageVisibility().name()));
		}else {
			if(image.getPublic()!=null&&image.getPublic().equals(true)) {
				imageBuilder.visibility(org.openstack4j.model.image.v2.Image.ImageVisibility.PUBLIC);
			}
			if(image.getPrivate()!=null&&image.getPrivate().equals(true)) {
				imageBuilder.visibility(org.openstack4j.model.image.v2.Image.ImageVisibility.PRIVATE);
			}
		}
		updateDiskBus(imageBuilder, image);
		updateVifModel(imageBuilder, image);
		setOsType(image, imageBuilder);
		org.openstack4j.model.image.v2.Image opsImage = 
				openstackTemplate.imagesV2().create(imageBuilder.build());
		// The payload is closed in the finally block whether or not the upload succeeds, and an
		// IOException on close is ignored.
		Payload<InputStream> payload=null;
		try {
			payload = Payloads.create(imageInputStream);
			ActionResponse actionResponse = openstackTemplate.imagesV2().upload(opsImage.getId(),payload,opsImage);
			if(!actionResponse.isSuccess()) {
				// remove the image record left behind by the failed upload
				delete(opsImage.getId());
				throw new OpenstackException(actionResponse.getFault());
			}
			// The entity is built from the record that create returned before the upload, not from
			// a fresh fetch after it.
			image = buildImage(opsImage);
		}finally {
			if(payload!=null) {
				try {
					payload.close();
				} catch (IOException e) {}
			}
		}
		return image;
	}
	
	/**
	 * Returns 1 on success and 0 when any step fails or no image id can be found. For a
	 * VOLUME_SNAPSHOT the snapshot is fetched before renaming so that its volume id is known. Both
	 * the snapshot and that volume are renamed, and the image the volume was created from is the
	 * one updated. Earlier renames are not undone if a later step fails.
	 */
	@Override
	public int update(Image image) {
		String imageId;
		if (ImageType.VOLUME_SNAPSHOT.equals(image.getImageType())) {
			VolumeSnapshot volumeSnapshot = openstackTemplate.blockStorage().snapshots()
					.get(image.getId());
			ActionResponse actionResponse = openstackTemplate.blockStorage().snapshots()
					.update(image.getId(), image.getName(), image.getDescription());
			if (!actionResponse.isSuccess()) {
				return 0;
			}
			actionResponse = openstackTemplate.blockStorage().volumes()
					.update(volumeSnapshot.getVolumeId(), image.getName(), image.getDescription());
			if (!actionResponse.isSuccess()) {
				return 0;
			}
			imageId = openstackTemplate.blockStorage().volumes().get(volumeSnapshot.getVolumeId())
					.getImageRef();
		} else {
			imageId = image.getId();
		}
		// A blank id, for example a volume that was not created from an image, ends the update
		// with 0 and no image change.
		if (Strings.isBlank(imageId)) {
			return 0;
		}
		org.openstack4j.model.image.v2.Image opsImage = openstackTemplate.imagesV2().get(imageId);
		// Unlike create, the description is always written here: a blank description becomes an
		// empty string, which overwrites any old value.
		ImageBuilder imageBuilder = opsImage.toBuilder()
				.name(image.getName())
				.additionalProperty("DESCRIPTION", Strings.isNotBlank(image.getDescription()) ? image.getDescription() : "");
		if (image.getMinDisk() != null) {
			imageBuilder.minDisk(image.getMinDisk().longValue());
		}
		if (image.getMinRam() != null) {
			imageBuilder.minRam(image.getMinRam().longValue());
		}
		if(image.getProtected()!=null) {
			imageBuilder.isProtected(image.getProtected());
		}
		// Visibility follows the same precedence as in create, where private wins over public when
		// both flags are set.
		if(image.getImageVisibility()!=null) {
			imageBuilder.visibility(org.openstack4j.model.image.v2.Image.
					ImageVisibility.valueOf(image.getImageVisibility().name()));
		}else {
			if(image.getPublic()!=null&&image.getPublic().equals(true)) {
				imageBuilder.visibility(org.openstack4j.model.image.v2.Image.ImageVisibility.PUBLIC);
			}
			if(image.getPrivate()!=null&&image.getPrivate().equals(true)) {
				imageBuilder.visibility(org.openstack4j.model.image.v2.Image.ImageVisibility.PRIVATE);
			}
		}
		updateDiskBus(imageBuilder, image);
		updateVifModel(imageBuilder, image);
		setOsType(image, imageBuilder);
		// The result of the v2 update call is not inspected; 1 is returned unless it throws
		// ClientResponseException.
		try {
			openstackTemplate.imagesV2().update(imageBuilder.build());
			return 1;
		} catch (ClientResponseException exception) {
			// fall back to the external image service when the v2 update is rejected
			ImageV3Service imageV3Service = new ImageV3ServiceImpl(openstackTemplate.openstackClient());
			return imageV3Service.updateImage(imageBuilder.build().getId(),imageBuilder.build());
		}
	}
	
	/**
	 * Deletes only the Glance image. The create rollback and the last step of deleteVolumeSnapshot
	 * both call it.
	 */
	@Override
	public int delete(String imageId) {
		ActionResponse response = openstackTemplate.imagesV2().delete(imageId);
		return response.isSuccess() ? 1 : 0;
	}
	
	/**
	 * The id is checked against volume snapshots first, so an entity built from a snapshot, whose
	 * id is the snapshot id, takes the instance-snapshot path. Otherwise a set volumeSnapshotId
	 * selects the volume-snapshot path, and anything else is a plain image delete. A null image
	 * returns 0.
	 */
	@Override
	public int delete(Image image) {
		if(Objects.isNull(image)) {
			return 0;
		}
		boolean isInstanceSnapshot = isInstanceSnapshot(image.getId());
		if(isInstanceSnapshot) {
			return deleteInstanceSnapshot(image.getId());
		}else {
			return Strings.isNotBlank(image.getVolumeSnapshotId()) ? deleteVolumeSnapshot(image) : delete(image.getId());
		}
	}
	
	/**
	 * Only the first snapshot with that name is handled. The snapshot wait uses the fixed
	 * arguments 180 and 1000, while the volume wait uses the template's timeout and interval. A
	 * non-null result from a wait is treated as the resource still existing and gives 0.
	 */
	@Override
	public int deleteByName(String name) {
		Map<String,String> filter = new HashMap<>(1);
		filter.put("name", name);
		List<? extends VolumeSnapshot> volumeSnapshotList = openstackTemplate.blockStorage().snapshots().list(filter);
		if(CollectionUtils.isEmpty(volumeSnapshotList)) {
			return 0;
		}
		ActionResponse actionResponse = openstackTemplate.blockStorage().snapshots().delete(volumeSnapshotList.get(0).getId());
		if(!actionResponse.isSuccess()) {
			return 0;
		}
		VolumeSnapshot volumeSnapshot = ResourceWaiting.waitForResource(() -> openstackTemplate.
				blockStorage().snapshots().get(volumeSnapshotList.get(0).getId()), 180, 1000);
		if(volumeSnapshot!=null) {
			return 0;
		}
		Volume originVolume = openstackTemplate.blockStorage().volumes().get(volumeSnapshotList.get(0).getVolumeId());
		// The image reference is read before the volume is deleted, since the volume cannot be
		// read once it is gone.
		String imageId = originVolume == null ? null : originVolume.getImageRef();
		actionResponse = openstackTemplate.blockStorage().volumes().delete(volumeSnapshotList.get(0).getVolumeId());
		if(!actionResponse.isSuccess()) {
			return 0;
		}
		Volume volume= ResourceWaiting.waitForResource(() ->openstackTemplate.blockStorage().volumes().
		get(volumeSnapshotList.get(0).getVolumeId()), openstackTemplate.getWaitTimeout(), openstackTemplate.getIntervalTime());
		if(volume!=null) {
			return 0;
		}
		// The image delete result is ignored, so 1 is returned once the snapshot and the volume
		// are gone.
		if (!Strings.isEmpty(imageId)) {
			openstackTemplate.imagesV2().delete(imageId);
		}
		return 1;
	}
	
	/**
	 * Only LINUX and WINDOWS write os_type. A null or any other system type writes nothing.
	 */
	private void setOsType(Image image, ImageBuilder imageBuilder) {
		if (Objects.nonNull(image.getSystemType())) {
			if (SystemType.LINUX.equals(image.getSystemType())) {
				imageBuilder.additionalProperty("os_type", SystemType.LINUX.
						toString());
			} else if (SystemType.WINDOWS.equals
					(image.getSystemType())) {
				imageBuilder.additionalProperty("os_type", SystemType.WINDOWS.toString());
			}
		}
	}
	
	/**
	 * Relies on the entity carrying volumeSnapshotId and volumeId. The steps run in order: delete
	 * the snapshot and wait, delete the volume and wait, then delete the Glance image by the
	 * entity id. Any failure returns 0 without undoing the earlier steps.
	 */
	private int deleteVolumeSnapshot(Image image) {
		ActionResponse response = openstackTemplate.blockStorage().snapshots().delete(image.getVolumeSnapshotId());
		if(!response.isSuccess()) {
			return 0;
		}
		VolumeSnapshot volumeSnapshot  = ResourceWaiting.waitForResource(
				() ->openstackTemplate.blockStorage().snapshots().get(image.getVolumeSnapshotId()),
				openstackTemplate.getWaitTimeout(), openstackTemplate.getIntervalTime());
		if(Objects.nonNull(volumeSnapshot)) {
			return 0;
		}
		response = openstackTemplate.blockStorage().volumes().delete(image.getVolumeId());
		if(!response.isSuccess()) {
			return 0;
		}
		Volume volume = ResourceWaiting.waitForResource(() ->openstackTemplate.blockStorage().volumes().get(image.getVolumeId()),
				openstackTemplate.getWaitTimeout(), openstackTemplate.getIntervalTime());
		return Objects.nonNull(volume) ? 0 : delete(image.getId());
	}

	/**
	 * True when the id resolves to a block-storage volume snapshot.
	 */
	private boolean isInstanceSnapshot(String id) {
		VolumeSnapshot volumeSnapshot = openstackTemplate.blockStorage().snapshots().get(id);
		return volumeSnapshot!=null;
	}

	// a 404 means the resource is already gone, which counts as deleted
	private boolean deleteSuccess(ActionResponse response) {
		return response.isSuccess() || 404 == response.getCode();
	}
	
	/**
	 * The snapshot is fetched before deletion so that its source volume id is still available
	 * afterwards. Because of deleteSuccess, a snapshot that is already gone still counts. The
	 * source volume is deleted only if no server is attached to it. That delete result is ignored
	 * and 1 is returned.
	 */
	private int deleteInstanceSnapshot(String snapshotId) {
		VolumeSnapshot volumeSnapshot = openstackTemplate.blockStorage().snapshots().get(snapshotId);
		ActionResponse response = openstackTemplate.blockStorage().snapshots().delete(snapshotId);
		if(!deleteSuccess(response)) {
			return 0;
		}
		VolumeSnapshot deleteVolumeSnapshot = ResourceWaiting.waitForResource(
				() ->openstackTemplate.blockStorage().snapshots().get(snapshotId), 
				openstackTemplate.getWaitTimeout(), openstackTemplate.getIntervalTime());
		if(Objects.nonNull(deleteVolumeSnapshot)) {
			return 0;
		}
		Volume volume = openstackTemplate.blockStorage().volumes().get(volumeSnapshot.getVolumeId());
		if(!isUsingVolume(volume)) {
			openstackTemplate.blockStorage().volumes().delete(volume.getId());
		}
		return 1;
	}
	
	/**
	 * Converts each named snapshot, up to 100000 of them, through buildImage, which makes up to
	 * two more calls per snapshot for its volume and image.
	 */
	private List<Image> getVolumeSnapshotList(){
		Map<String,String> filter = new HashMap<>();
		filter.put("limit", String.valueOf(100000));
		List<? extends VolumeSnapshot> volumeSnapshots = openstackTemplate.blockStorage().snapshots().list(filter);
		return volumeSnapshots.stream().filter(volumeSnapshot -> 
		!com.google.common.base.Strings.isNullOrEmpty(volumeSnapshot.getName())).map(volumeSnapshot -> 
		buildImage(volumeSnapshot)).collect(Collectors.toList());
	}
	
	/**
	 * Lists images whose container format is "docker" and whose owner is the client token's
	 * project, converting them with no further filtering.
	 */
	private List<Image> dockerImageList(){
		Map<String,String> filter = new HashMap<>();
		filter.put("limit", String.valueOf(100000));
		filter.put("container_format", cn.brilafen.openstack.core.entity.compute.ContainerFormat.DOCKER.name().toLowerCase());
		filter.put("owner", openstackTemplate.openstackClient().getToken().getProject().getId());
		List<? extends org.openstack4j.model.image.v2.Image> dockers = openstackTemplate.imagesV2().list(filter);
		return dockers.stream().map(this::buildImage).collect(Collectors.toList());
	}
	
	/**
	 * Lists images whose disk format is "iso" and whose owner is the client token's project,
	 * converting them with no further filtering.
	 */
	private List<Image> isoImageList(){
		Map<String,String> filter = new HashMap<>();
		filter.put("limit", String.valueOf(100000));
		filter.put("disk_format",cn.brilafen.openstack.core.entity.compute.DiskFormat.ISO.name().toLowerCase());
		filter.put("owner", openstackTemplate.
				openstackClient().getToken().getProject().getId());
		List<? extends org.openstack4j.model.image.v2.Image> dockers = 
				openstackTemplate.imagesV2().list(filter);
		return dockers.stream().map(this::buildImage).collect(Collectors.toList());
	}
	
	/**
	 * The id, name, size and status come from the snapshot. Formats, minimums, the protected flag
	 * and the description come from the image the source volume was created from, when there is
	 * one. A missing volume or image leaves those fields unset. The size is in gigabytes: a size
	 * of 20 gives disk "20" and size "20G".
	 */
	private Image buildImage(VolumeSnapshot volumeSnapshot) {
		if(Objects.isNull(volumeSnapshot)) {
			return null;
		}
		Image.Builder builder = Image.builder();
		builder.id(volumeSnapshot.getId());
		Volume volume = openstackTemplate.blockStorage().volumes().get(volumeSnapshot.getVolumeId());
		if(Objects.nonNull(volume) && Strings.isNotBlank(volume.getImageRef())) {
			org.openstack4j.model.image.v2.Image openstackImage = 
					openstackTemplate.imagesV2().get(volume.getImageRef());
			if(Objects.nonNull(openstackImage)) {
				builder.diskFormat(cn.brilafen.openstack.core.entity.compute.DiskFormat.valueOf(openstackImage.getDiskFormat().name()));
				builder.containerFormat(cn.brilafen.openstack.core.entity.compute.ContainerFormat.valueOf(openstackImage.getContainerFormat().name()));
				builder.minDisk(BigDecimal.valueOf(openstackImage.getMinDisk().longValue()));
				builder.minRam(BigDecimal.valueOf(openstackImage.getMinRam().longValue()));
				builder.isProtected(openstackImage.getIsProtected());
				// The upper-case DESCRIPTION property, which create and update write, is preferred
				// over the lower-case one.
				builder.description(openstackImage.getAdditionalPropertyValue("DESCRIPTION")!=null?
						openstackImage.getAdditionalPropertyValue("DESCRIPTION"):
					openstackImage.getAdditionalPropertyValue("description"));
			}
		}
		builder.name(volumeSnapshot.getName());
		builder.imageType(ImageType.VOLUME_SNAPSHOT);
		builder.disk(String.valueOf(volumeSnapshot.getSize()));
		builder.size(volumeSnapshot.getSize()+"G");
		builder.createTime(Dates.formatDate(volumeSnapshot.getCreated()));
		builder.status(volumeSnapshot.getStatus().value());
		return builder.build();
	}
	
	/**
	 * An image is typed SNAPSHOT only when its image_location property equals "snapshot". A blank
	 * os_type becomes "other". Format conversion uses valueOf on the local enums, which must
	 * define constants with the same names or IllegalArgumentException is thrown. A null size
	 * counts as 0 bytes.
	 */
	private Image buildImage(org.openstack4j.model.image.v2.Image opsImage) {
		if(Objects.isNull(opsImage)) {
			return null;
		}
		Image.Builder builder = Image.builder();
		builder.id(opsImage.getId());
		boolean isSnapShot = opsImage.getAdditionalPropertyValue("image_location") !=null &&
				"snapshot".equals(opsImage.getAdditionalPropertyValue("image_location"));
		String systemType =Strings.isNotBlank(opsImage.getAdditionalPropertyValue("os_type")) ? opsImage
				.getAdditionalPropertyValue("os_type") : "other";
		builder.name(opsImage.getName());
		builder.status(opsImage.getStatus().name());
		builder.imageType(isSnapShot ? ImageType.SNAPSHOT : ImageType.IMAGE);
		builder.diskFormat(Objects.nonNull(opsImage.getDiskFormat()) ? cn.brilafen.openstack.core.entity.compute.DiskFormat.valueOf(opsImage.getDiskFormat().name()):null);
		builder.containerFormat(Objects.nonNull(opsImage.getContainerFormat()) ? 
				cn.brilafen.openstack.core.entity.compute.ContainerFormat.valueOf(opsImage.getContainerFormat().name()) : null);
		builder.isPublic("PUBLIC".equalsIgnoreCase(opsImage.getVisibility().toString()));
		builder.isPrivate("PRIVATE".equalsIgnoreCase(opsImage.getVisibility().toString()));
		builder.imageVisibility(ImageVisibility.valueOf(opsImage.getVisibility().name()));
		builder.createTime(Dates.formatDate(opsImage.getCreatedAt()));
		String imageSize = getImageSize(Objects.nonNull(opsImage.getSize()) ? opsImage.getSize().longValue() : 0);
		builder.size(imageSize);
		// the disk value is the formatted size without its unit suffix
		builder.disk(imageSize.substring(0,imageSize.length()-1));
		builder.isProtected(opsImage.getIsProtected());
		builder.minDisk(BigDecimal.valueOf(opsImage.getMinDisk().longValue()));
		builder.minRam(BigDecimal.valueOf(opsImage.getMinRam().longValue()));
		builder.description(opsImage.getAdditionalPropertyValue("DESCRIPTION")!=null?
				opsImage.getAdditionalPropertyValue("DESCRIPTION"):
				opsImage.getAdditionalPropertyValue("description"));
		builder.systemType(SystemType.fromValue(systemType));
		builder.hwDiskBus(opsImage.getAdditionalPropertyValue("hw_disk_bus"));
		builder.hwVifModel(opsImage.getAdditionalPropertyValue("hw_vif_model"));
		return builder.build();
	}
	
	/**
	 * True when any attachment names a non-empty server id. A volume with no attachments is
	 * treated as free to delete.
	 */
	private boolean isUsingVolume(Volume volume) {
		return  CollectionUtils.isNotEmpty(volume.getAttachments()) && 
			volume.getAttachments().stream().anyMatch(attachment-> 
			!Strings.isEmpty(attachment.getServerId()));
	}
	
	/**
	 * Writes hw_disk_bus only when it is non-empty, so an empty value never clears an existing
	 * one.
	 */
	private void updateDiskBus(ImageBuilder imageBuilder,Image image) {
		if (StringUtils.isNotEmpty(image.getHwDiskBus()))
			imageBuilder.additionalProperty("hw_disk_bus", image.getHwDiskBus());
	}
	
	/**
	 * Writes hw_vif_model only when it is non-empty, so an empty value never clears an existing
	 * one.
	 */
	private void updateVifModel(ImageBuilder imageBuilder,Image image) {
		if (StringUtils.isNotEmpty(image.getHwVifModel()))
			imageBuilder.additionalProperty("hw_vif_model", image.getHwVifModel());
	}
	
	/**
	 * Uses binary thresholds of 1024 and one decimal place, followed by a one-letter unit. For
	 * example, 1048576 gives "1.0M" and 3221225472 gives "3.0G".
	 */
	private String getImageSize(long imgSize) {
		DecimalFormat df = new DecimalFormat("#.0");
        String fileSizeString = "";
        if (imgSize < 1024L) {
            fileSizeString = df.format((double)imgSize) + "B";
        } else if (imgSize < 1048576L) {
            fileSizeString = df.format(imgSize / 1024.0) + "K";
        } else if (imgSize < 1073741824L) {
            fileSizeString = df.format(imgSize / 1048576.0) + "M";
        } else {
            fileSizeString = df.format(imgSize / 1073741824.0) + "G";
        }
        return fileSizeString;
	}
}
