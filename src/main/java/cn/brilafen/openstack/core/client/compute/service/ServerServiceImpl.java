/*
 * Wraps the openstack4j client held by the injected template to manage compute servers, and turns
 * the client's server, interface and instance-action objects into the project's own entity types.
 * Most state-changing operations report success as 1 and failure as 0. Read paths list or fetch
 * servers and pass each one through translateServer, which also looks up the flavor for every
 * server that has a flavor id. Creation runs toServerCreate (image or snapshot resolution, flavor
 * and network lookup), boots the server, and can then attach a new floating IP. Deletion frees the
 * server's floating IPs before deleting it. The only instance state is the four collaborators set
 * in the constructor, so calls need no fixed order.
 */
package cn.brilafen.openstack.core.client.compute.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.compute.FlavorService;
import cn.brilafen.openstack.core.client.compute.ServerService;
import cn.brilafen.openstack.core.client.network.FloatingIpService;
import cn.brilafen.openstack.core.client.network.NetworkService;
import cn.brilafen.openstack.core.entity.compute.Failure;
import cn.brilafen.openstack.core.entity.compute.ImageType;
import cn.brilafen.openstack.core.entity.compute.InterfaceAttachmentPort;
import cn.brilafen.openstack.core.entity.compute.Link;
import cn.brilafen.openstack.core.entity.compute.PowerStateType;
import cn.brilafen.openstack.core.entity.compute.Server;
import cn.brilafen.openstack.core.entity.compute.ServerAddress;
import cn.brilafen.openstack.core.entity.compute.ServerInstanceAction;
import cn.brilafen.openstack.core.entity.compute.ServerStatus;
import cn.brilafen.openstack.core.entity.network.FloatingIp;
import cn.brilafen.openstack.core.entity.network.Network;
import cn.brilafen.openstack.core.exception.OpenstackException;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.paginator.PageImpl;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.core.query.ServerBody;
import cn.brilafen.openstack.core.support.HeatServer;
import cn.brilafen.openstack.core.support.ResourceWaiting;
import cn.brilafen.openstack.utils.CollectionUtils;
import cn.brilafen.openstack.utils.Strings;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.openstack4j.api.Builders;
import org.openstack4j.api.exceptions.ClientResponseException;
import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.compute.Action;
import org.openstack4j.model.compute.Address;
import org.openstack4j.model.compute.BDMDestType;
import org.openstack4j.model.compute.BDMSourceType;
import org.openstack4j.model.compute.Flavor;
import org.openstack4j.model.compute.InstanceAction;
import org.openstack4j.model.compute.InterfaceAttachment;
import org.openstack4j.model.compute.RebootType;
import org.openstack4j.model.compute.SecurityGroup;
import org.openstack4j.model.compute.ServerCreate;
import org.openstack4j.model.compute.ServerUpdateOptions;
import org.openstack4j.model.compute.VNCConsole;
import org.openstack4j.model.compute.actions.RebuildOptions;
import org.openstack4j.model.compute.builder.ServerCreateBuilder;
import org.openstack4j.model.compute.ext.Hypervisor;
import org.openstack4j.model.image.v2.Image;
import org.openstack4j.model.network.NetFloatingIP;
import org.openstack4j.model.storage.block.Volume;
import org.openstack4j.model.storage.block.VolumeSnapshot;
import org.openstack4j.openstack.compute.domain.NovaBlockDeviceMappingCreate;
import org.openstack4j.openstack.compute.domain.NovaServerCreate;
import org.springframework.stereotype.Component;

/**
 * Spring bean implementing ServerService; all OpenStack access goes through openstackTemplate, and
 * the three other services handle flavor, network and floating IP lookups by name.
 */
@Component
public class ServerServiceImpl implements ServerService {


    /**
     * Entry point for the compute, block storage, image, networking and token APIs, and the source
     * of the timeout and interval used in every wait below.
     */
    private final OpenstackTemplate openstackTemplate;

    /**
     * Resolves the flavor name in a create request to a flavor id.
     */
    private final FlavorService flavorService;

    /**
     * Resolves an optional network name in a create request to a network id.
     */
    private final NetworkService networkService;

    /**
     * Creates floating IPs during create and disassociates and deletes them during delete.
     */
    private final FloatingIpService floatingIpService;


    /**
     * The only constructor, so Spring passes all four collaborators through it.
     */
    public ServerServiceImpl(OpenstackTemplate openstackTemplate,
                             FlavorService flavorService, NetworkService networkService,
                             FloatingIpService floatingIpService) {
        this.openstackTemplate = openstackTemplate;
        this.flavorService = flavorService;
        this.networkService = networkService;
        this.floatingIpService = floatingIpService;
    }


    @Override
    public List<Server> list() {
        // A null name adds no filter, so every server visible to the project is returned, with
        // host IP and image name filled in.
        return listByName(null);
    }
    
    /**
     * Passes null host IP and image name, so hostIp falls back to the server's own host field and
     * image is left null.
     */
    @Override
    public List<Server> listServer() {
        LinkedList<Server> serverList = new LinkedList<>();
        List<? extends org.openstack4j.model.compute.Server> opsServerList = openstackTemplate.compute().servers().list();
        for (org.openstack4j.model.compute.Server opsServer : opsServerList) {
            serverList.add(translateServer(opsServer,null,null));
        }
        return serverList;
    }

    /**
     * Fetches the full filtered list and only then pages it in memory by offset and limit, so each
     * call lists every matching server.
     */
    @Override
    public Page<Server> list(PageQuery pageQuery) {
        List<Server> servers = listByName(pageQuery.getName());
        return PageImpl.of(servers, pageQuery.getOffset(), pageQuery.getLimit());
    }

    /**
     * Hands the map to the Nova list call unchanged, and translates without the host and image
     * lookups that listByName does.
     */
    @Override
    public List<Server> list(Map<String, String> filteringParams) {
        LinkedList<Server> serverList = new LinkedList<>();
        List<? extends org.openstack4j.model.compute.Server> opsServerList = openstackTemplate.compute().servers().list(filteringParams);
        for (org.openstack4j.model.compute.Server opsServer : opsServerList) {
            serverList.add(translateServer(opsServer,null,null));
        }
        return serverList;
    }

    /**
     * Returns null when Nova finds no server for the id.
     */
    @Override
    public Server get(String serverId) {
        org.openstack4j.model.compute.Server opsServer = openstackTemplate.compute().servers().get(serverId);
        if(Objects.isNull(opsServer)){
          return null;
        }
        return translateServer(opsServer,null,null);
    }

    @Override
    public Server create(ServerBody serverBody) {
        // Request building can fail before boot: a missing image throws OpenstackException, and an
        // unknown flavor name fails when its id is read.
        ServerCreate serverCreate =  toServerCreate(serverBody);
        org.openstack4j.model.compute.Server server;
        try {
            server = openstackTemplate.compute().servers().boot(serverCreate);
        }catch (ClientResponseException e){
            // Wraps client errors from boot so callers only see OpenstackException.
            throw new OpenstackException(e.getMessage(), e);
        }
        final String serverId = server.getId();
        Boolean isConfigFloatIp = serverBody.getConfigFloatIp();
        String externalNetworkName = serverBody.getExternalNetworkName();

        // The null check comes first because comparing a null Boolean to true would throw on
        // unboxing; a floating IP is set up only when the flag is true and an external network
        // name is given.
        if(isConfigFloatIp!=null && isConfigFloatIp == true && !Strings.isEmpty(externalNetworkName)){
            // The floating IP is allocated before the wait, so it exists even if the server never
            // becomes active within the timeout.
            FloatingIp floatingIp = floatingIpService.create(externalNetworkName);
            //Waiting for instance active
            ResourceWaiting.waitForResource(() -> openstackTemplate.compute().servers().get(serverId),
                    (newestServer) -> HeatServer.isActive(newestServer),openstackTemplate.getWaitTimeout(),
                    openstackTemplate.getIntervalTime());
            // Binding uses the address string from the created floating IP and runs only after the
            // wait returns.
            bindFloatIp(serverId, floatingIp.getFloatingIpAddress());
        }
        // Translates the object returned by boot, not a fresh lookup, so status and addresses show
        // the boot-time state without the new floating IP.
        return translateServer(server,null,null);
    }

    @Override
    public int update(String serverId, String name) {
        // Only the name is changed; a client error returns 0 and any other exception propagates.
        try {
            ServerUpdateOptions options = ServerUpdateOptions.create();
            options.name(name);
            openstackTemplate.compute().servers().update(serverId, options);
        } catch (ClientResponseException e) {
            return 0;
        }
        return 1;
    }

    @Override
    public int delete(String serverId) {
        // Floating IPs are found through the server's address list, so they must be released while
        // the server still exists.
        releaseServerFloatingIp(serverId);
        ActionResponse response = openstackTemplate.compute().servers().delete(serverId);
        if (response.isSuccess()) {
            // After a successful delete request it waits on repeated lookups of the server,
            // bounded by the template's timeout and interval, before returning.
            ResourceWaiting.waitForResource(() -> openstackTemplate.compute().servers().get(serverId),
                    openstackTemplate.getWaitTimeout(), openstackTemplate.getIntervalTime());
        }
        return  response.isSuccess()?1:0;
    }

    @Override
    public int resize(String serverId,String flavorId) {
        // Starts the resize only; the server then needs confirmResize or revertResize to finish
        // it.
        ActionResponse response = openstackTemplate.compute().servers().resize(serverId,flavorId);
        return  response.isSuccess()?1:0;
    }

    @Override
    public int confirmResize(String serverId) {
        ActionResponse response = openstackTemplate.compute().servers().confirmResize(serverId);
        return  response.isSuccess()?1:0;
    }

    @Override
    public int revertResize(String serverId) {
        ActionResponse response = openstackTemplate.compute().servers().revertResize(serverId);
        return  response.isSuccess()?1:0;
    }

    @Override
    public int action(String serverId, Action action) {
        ActionResponse response = openstackTemplate.compute().servers().action(serverId, action);
        return  response.isSuccess()?1:0;
    }

    @Override
    public int rebuild(String serverId) {
        // Rebuilds from the server's current image, name and admin password; the server must
        // exist, as its getters are called with no null check.
        org.openstack4j.model.compute.Server server = openstackTemplate.compute().servers().get(serverId);
        RebuildOptions rebuildOptions =RebuildOptions.create();
        rebuildOptions.adminPass(server.getAdminPass());
        rebuildOptions.name(server.getName());
        rebuildOptions.image(server.getImageId());
        ActionResponse response =  openstackTemplate.compute().servers().rebuild(serverId,rebuildOptions);
        return  response.isSuccess()?1:0;
    }

    @Override
    public int reboot(String id) {
        // SOFT asks the guest to reboot itself rather than cutting power.
        ActionResponse response = openstackTemplate.compute().servers().reboot(id, RebootType.SOFT);
        return  response.isSuccess()?1:0;
    }

    @Override
    public int boot(String id) {
        ActionResponse actionResponse = openstackTemplate.compute().servers().action(id, Action.START);
        return  actionResponse.isSuccess()?1:0;
    }

    @Override
    public int shutDown(String id) {
        ActionResponse actionResponse = openstackTemplate.compute().servers().action(id, Action.STOP);
        return  actionResponse.isSuccess()?1:0;
    }

    @Override
    public String vncConsole(String id) {
        // Asks for a noVNC console and returns only its URL.
        VNCConsole console = openstackTemplate.compute().servers().getVNCConsole(id,VNCConsole.Type.NOVNC);
        return console.getURL();
    }

    @Override
    public int bindFloatIp(String serverId, String floatIp) {
        // Uses the Nova floating IP action, which takes the address itself rather than a floating
        // IP id.
        ActionResponse actionResponse = openstackTemplate.compute().floatingIps().addFloatingIP(serverId,floatIp);
        return  actionResponse.isSuccess()?1:0;
    }

    @Override
    public int unbindFloatIp(String serverId) {
          // The server must exist and have an address map, since both are read with no null check.
          org.openstack4j.model.compute.Server server = openstackTemplate.compute().servers().get(serverId);
          Map<String, List<? extends org.openstack4j.model.compute.Address>> address = server.getAddresses().getAddresses();
          Iterator<Map.Entry<String, List<? extends org.openstack4j.model.compute.Address>>> iter = address.entrySet().iterator();
          while (iter.hasNext()) {
              Map.Entry<String, List<? extends org.openstack4j.model.compute.Address>> entry = iter.next();
              List<? extends org.openstack4j.model.compute.Address> addrList = entry.getValue();
              for(org.openstack4j.model.compute.Address addressData:addrList){
                  String type=addressData.getType();
                  // Every address not typed "fixed" is treated as floating and removed, across all
                  // networks.
                  if(!Strings.equals(type,"fixed")){
                      String floatIp = addressData.getAddr();
                      ActionResponse actionResponse = openstackTemplate.compute().floatingIps().removeFloatingIP(server, floatIp);
                      if(!actionResponse.isSuccess()){
                          // Stops at the first failed removal and returns 0; addresses removed
                          // before it stay removed.
                          return 0;
                      }
                  }
              }
          }
          // A server with no floating addresses also returns 1.
          return 1;
    }

    @Override
    public int updateSecurityGroup(String serverId, String secGroupName) {
        org.openstack4j.model.compute.Server server = openstackTemplate.compute().servers().get(serverId);

        // Only the first security group is considered; a server with none is treated as having no
        // original group.
        String oriSecGroupName = CollectionUtils.isEmpty(server.getSecurityGroups()) ? null :
                server.getSecurityGroups().get(0).getName();

        // Returning 0 here means no change was needed, which callers cannot tell apart from a
        // failure.
        if (Strings.equals(oriSecGroupName, secGroupName)) {
            return 0;
        }

        // The old group is removed before the new one is added; if the later add fails, 0 is
        // returned with the old group already gone.
        if (!Strings.isEmpty(oriSecGroupName)) {
            ActionResponse delActResp = openstackTemplate.compute().servers().removeSecurityGroup(serverId,
                    server.getSecurityGroups().get(0).getName());

            if (!delActResp.isSuccess()) {
                return 0;
            }
        }

        ActionResponse addActResp = openstackTemplate.compute().servers().addSecurityGroup(serverId,
                secGroupName);

        return addActResp.isSuccess() ? 1 : 0;
    }

    @Override
    public String snapshot(String serverId, String snapshotName) {
        // Chooses between an image snapshot and a volume snapshot by whether Nova reports any
        // attached volume.
        org.openstack4j.model.compute.Server opsServer = openstackTemplate.compute().servers().get(serverId);
        if (Objects.isNull(opsServer)
                || CollectionUtils.isEmpty(opsServer.getOsExtendedVolumesAttached())) {
            // Servers with no attached volume, or a null lookup, get a Nova image snapshot, and
            // the id is returned only if the image ends up ACTIVE after the wait.
            Image imageSnapshot =  createImageSnapshot(serverId, snapshotName);
            if(Objects.isNull(imageSnapshot)) {
                return null;
            }
            if(Image.ImageStatus.ACTIVE.equals(imageSnapshot.getStatus())){
                return imageSnapshot.getId();
            }else {
                return null;
            }
        }

        // Only the first attached volume is snapshotted; with several volumes, for example a boot
        // volume and a data volume, just the first in Nova's list is captured.
        String volumeId = opsServer.getOsExtendedVolumesAttached().get(0);
        // force(true) lets Cinder snapshot a volume that is still attached and in use.
        VolumeSnapshot volumeSnapshot = Builders.volumeSnapshot()
                .volume(volumeId)
                .force(true)
                .name(snapshotName)
                .build();
        volumeSnapshot = openstackTemplate.blockStorage().snapshots().create(volumeSnapshot);
        return Objects.nonNull(volumeSnapshot)
                ? volumeSnapshot.getId()
                : null ;
    }

    /**
     * Starts a Nova snapshot, then polls the image service until the image leaves QUEUED and
     * SAVING; the returned image can therefore be ACTIVE or a failed status, and snapshot checks
     * for ACTIVE.
     */
    public Image createImageSnapshot(String serverId, String snapshotName){
        String snapshotId = openstackTemplate.compute().servers().createSnapshot(serverId, snapshotName);

        return ResourceWaiting.waitForResource(() -> openstackTemplate.imagesV2().get(snapshotId),
                (snapshot) -> !Image.ImageStatus.QUEUED.equals(snapshot.getStatus()) && !Image.ImageStatus.SAVING.equals(snapshot.getStatus()),
                openstackTemplate.getWaitTimeout(), openstackTemplate.getIntervalTime());
    }

    @Override
    public List<InterfaceAttachmentPort> listInterfaceAttachmentPort(String serverId) {
        // Each Nova interface attachment becomes one InterfaceAttachmentPort with its fixed IPs
        // copied as ip and subnet pairs.
        List<? extends InterfaceAttachment> interfaceAttachments = openstackTemplate.compute().servers().interfaces().list(serverId);

        List<InterfaceAttachmentPort> interfaceAttachmentPortList = new LinkedList<>();

        for (InterfaceAttachment interfaceAttachment : interfaceAttachments ) {
            List<InterfaceAttachmentPort.FixedIp> fixedIps = new LinkedList<>();
            List<? extends InterfaceAttachment.FixedIp> opsFixedIps = interfaceAttachment.getFixedIps();
            // An attachment with null or empty fixed IPs gets an empty list, not null.
            if (CollectionUtils.isNotEmpty(opsFixedIps)) {
                for (InterfaceAttachment.FixedIp opsFixedIp : opsFixedIps) {
                    InterfaceAttachmentPort.FixedIp fixedIp = InterfaceAttachmentPort.FixedIp.builder()
                            .ipAddress(opsFixedIp.getIpAddress())
                            .subnetId(opsFixedIp.getSubnetId())
                            .build();
                    fixedIps.add(fixedIp);
                }
            }

            // The port state is mapped by enum constant name, so it must be non-null and its name
            // must exist in InterfaceAttachmentPort.PortState or valueOf throws.
            InterfaceAttachmentPort interfaceAttachmentPort = InterfaceAttachmentPort.builder()
                    .portId(interfaceAttachment.getPortId())
                    .fixedIps(fixedIps)
                    .macAddr(interfaceAttachment.getMacAddr())
                    .portState(InterfaceAttachmentPort.PortState.valueOf(interfaceAttachment.getPortState().name()))
                    .netId(interfaceAttachment.getNetId())
                    .build();

            interfaceAttachmentPortList.add(interfaceAttachmentPort);
        }

        return interfaceAttachmentPortList;
    }

    @Override
    public Object changeTime(String serverId, String requestedTime, String requestedTimeZone) {
        // Delegates to the interface's default method; this class adds nothing to it.
        return ServerService.super.changeTime(serverId, requestedTime, requestedTimeZone);
    }

    @Override
    public Server waitForServerStatus(String serverId, ServerStatus serverStatus, int maxWait, TimeUnit maxWaitUnit) {
        // The project's status is mapped by enum name to openstack4j's Status, and openstack4j
        // then polls until that status or the time limit.
        org.openstack4j.model.compute.Server opsServer =
            openstackTemplate.compute().servers().waitForServerStatus(serverId,
                org.openstack4j.model.compute.Server.Status.forValue(serverStatus.name()), maxWait, maxWaitUnit);
        // Translated without host IP and image name, so hostIp falls back to the server's host
        // field.
        return translateServer(opsServer,null,null);
    }

    @Override
    public String consoleOutput(String serverId, int numLines) {
        return openstackTemplate.compute().servers().getConsoleOutput(serverId, numLines);
    }

    @Override
    public int resetState(String serverId,ServerStatus serverStatus) {
        // Uses the same name-based status mapping as waitForServerStatus before asking Nova to
        // force the state.
        ActionResponse actionResponse = openstackTemplate.compute().servers().resetState(serverId,org.openstack4j.model.compute.Server.Status.forValue(serverStatus.name()));
        return actionResponse.isSuccess()?1:0;
    }

    @Override
    public List<ServerInstanceAction> listInstanceAction(String serverId) {
        // Each instance action is copied field by field through translateServerInstanceAction,
        // keeping Nova's order.
        List<? extends InstanceAction> instanceActions = openstackTemplate.compute().servers().instanceActions().list(serverId);
        List<ServerInstanceAction> serverInstanceActions = Lists.newArrayList();
        for(InstanceAction instanceAction : instanceActions){
            serverInstanceActions.add(translateServerInstanceAction(instanceAction));
        }
        return serverInstanceActions;

    }

    @Override
    public ServerInstanceAction instanceAction(String serverId, String requestId)
    {
        InstanceAction instanceAction = openstackTemplate.compute().servers().instanceActions().get(serverId, requestId);
        return translateServerInstanceAction(instanceAction);
    }

    @Override
    public Object writeFile(String serverId, String filePath, String fileContent) {
        // Passed to the interface default, like the container file methods below.
        return ServerService.super.writeFile(serverId, filePath, fileContent);
    }

    @Override
    public String readFile(String serverId, String filePath) {
        return ServerService.super.readFile(serverId, filePath);
    }

    @Override
    public boolean checkAppContainer(String containerId) {
        return ServerService.super.checkAppContainer(containerId);
    }

    @Override
    public Object writeAppContainerFile(String containerId, String containerPath, String fileName, String fileContent) {
        return ServerService.super.writeAppContainerFile(containerId, containerPath, fileName, fileContent);
    }

    @Override
    public String readAppContainerFile(String containerId, String filePath) {
        return ServerService.super.readAppContainerFile(containerId, filePath);
    }

    private List<Server> listByName(String name) {
        // Only a non-blank name becomes a filter; otherwise Nova lists all servers.
        Map<String, String> filteringParams = new HashMap<>(1);
        if (Strings.isNotBlank(name)) {
            filteringParams.put("name", name);
        }

        // Volume and hypervisor maps are built once per call, so each server in the loop costs no
        // extra listing for them.
        Map<String, String> volumeImageMap = getVolumeImageMap();

        Map<String, String> hostMap = getHostMap();

        List<? extends org.openstack4j.model.compute.Server> opsServerList = openstackTemplate.compute().servers().list(filteringParams);
        LinkedList<Server> serverList = new LinkedList<>();
        for (org.openstack4j.model.compute.Server opsServer : opsServerList) {
            // Hypervisor hostname links a server to its hypervisor's IP; a server on an unknown
            // hypervisor gets null here and translateServer falls back to its host field.
            String hostIp = hostMap.get(opsServer.getHypervisorHostname());

            String imageId = opsServer.getImageId();
            org.openstack4j.model.compute.Image image;
            // Servers booted from a volume report no image id, so the image is found through the
            // first attached volume's image reference, for example volume id to image ref in
            // volumeImageMap.
            if (Strings.isEmpty(imageId) && !CollectionUtils.isEmpty(opsServer.getOsExtendedVolumesAttached())) {
                imageId = volumeImageMap.get(opsServer.getOsExtendedVolumesAttached().get(0));
                image = Strings.isEmpty(imageId) ? null : openstackTemplate.compute().images().get(imageId);
            } else {
                // For image-booted servers the image object embedded in the server is used, with
                // no extra lookup.
                image = opsServer.getImage();
            }
            // A null image becomes an empty name, so listed servers never carry a null image name
            // from this path.
            Server server= translateServer(opsServer,hostIp,image == null?"":image.getName());
            serverList.add(server);
        }
        return serverList;
    }


    /**
     * Central mapping from an openstack4j server to the project's Server; hostIp and imageName are
     * optional extras that only listByName supplies, and null input returns null.
     */
    private Server translateServer(org.openstack4j.model.compute.Server opsServer,String hostIp,String imageName){
        if (Objects.isNull(opsServer)){
            return null;
        }
        Server.Builder builder = Server.builder();
        builder.name(opsServer.getName());
        builder.imageId(opsServer.getImageId());
        builder.flavorId(opsServer.getFlavorId());
        builder.keypairName(opsServer.getKeyName());
        if(opsServer.getAddresses()!=null){
            // Addresses are copied only when the server has an address map; otherwise the
            // builder's address list stays unset.
            setServerAddr(opsServer.getAddresses().getAddresses(),builder);
        }
        builder.powerState(opsServer.getPowerState());
        if(opsServer.getPowerState()!=null){
            // The power state string is parsed as an integer code, so it must be numeric when
            // present.
            builder.powerStateType(PowerStateType.fromCode(Integer.valueOf(opsServer.getPowerState())));
        }
        if(opsServer.getStatus()!=null){
            builder.status(opsServer.getStatus().name());
        }
        if(opsServer.getCreated()!=null){
            // Running time counts from the creation date, not from the last start.
            String runningTime = getInstanceRunTime(opsServer.getCreated());
            builder.runningTime(runningTime);
        }
        // A supplied hypervisor IP takes priority; null or empty falls back to the host name Nova
        // reports.
        builder.hostIp(StringUtils.isNotEmpty(hostIp)?hostIp:opsServer.getHost());
        builder.taskState(opsServer.getTaskState());
        // Each link is copied into a new Link; with no links the builder's links stay unset.
        if(CollectionUtils.isNotEmpty(opsServer.getLinks())){
            List<Link> links = new LinkedList<>();
            for (org.openstack4j.model.common.Link lin : opsServer.getLinks()) {
                Link.Builder link=new Link.Builder();
                link.type(lin.getType());
                link.href(lin.getHref());
                link.rel(lin.getRel());
                links.add(link.build());
            }
            builder.links(links);
        }
        List<? extends SecurityGroup> opSecurityGroups = opsServer.getSecurityGroups();
        List<String> securityGroups = new ArrayList<>();
        // A null security group list gives an empty name list rather than null.
        Optional.ofNullable(opSecurityGroups).ifPresent(osg -> securityGroups.addAll(osg.stream().map(SecurityGroup::getName).collect(Collectors.toList())));
        builder.securityGroups(securityGroups);


        // A Failure is always built and set, even when the server has no fault, in which case all
        // its fields stay unset.
        Failure.Builder failure= Failure.builder();
        if (Objects.nonNull(opsServer.getFault())) {
            if (Strings.isNotBlank(opsServer.getFault().getMessage())) {
                failure.message(opsServer.getFault().getMessage());
            }
            if (Strings.isNotBlank(opsServer.getFault().getDetails())) {
                failure.details(opsServer.getFault().getDetails());
            }
            if (opsServer.getFault().getCreated() != null) {
                failure.created(opsServer.getFault().getCreated());
            }
            // A code of 0 is treated as no code and not copied.
            if (opsServer.getFault().getCode() != 0) {
                failure.code(opsServer.getFault().getCode());
            }
        }
        builder.failure(failure.build());
        // fault carries just the fault message as a plain string next to the structured failure.
        builder.fault(Objects.nonNull(opsServer.getFault()) ? opsServer.getFault().getMessage() : null);
        builder.serverStatus(opsServer.getStatus() != null ? ServerStatus.fromValue(opsServer.getStatus().name()) : null);
        // Every server with a flavor id causes one flavor lookup, so translating a list of N
        // servers makes up to N extra calls.
        if (opsServer.getFlavorId()!=null) {
            Flavor cloudFlavor = openstackTemplate.compute().flavors().get(opsServer.getFlavorId());
            if(!Objects.isNull(cloudFlavor)){
                cn.brilafen.openstack.core.entity.compute.Flavor flavor= cn.brilafen.openstack.core.entity.compute.Flavor.builder()
                        .swap(cloudFlavor.getSwap())
                        .name(cloudFlavor.getName())
                        .ephemeral(cloudFlavor.getEphemeral())
                        .ram(cloudFlavor.getRam())
                        .vcpus(cloudFlavor.getVcpus())
                        .disk(cloudFlavor.getDisk())
                        .isPublic(cloudFlavor.isPublic())
                        .build();
                builder.flavor(flavor);
            }
        }
        builder.image(imageName);
        Server server = builder.build();
        // The id is set on the built object rather than through the builder.
        server.setId(opsServer.getId());
        return server;
    }


    /**
     * Maps hypervisor hostname to host IP; hostnames must be unique and IPs non-null, because
     * Collectors.toMap rejects duplicate keys and null values.
     */
    private Map<String, String> getHostMap() {
        List<? extends Hypervisor> hypervisors = openstackTemplate.compute().hypervisors().list();
        return hypervisors.stream().collect(Collectors.toMap(
                Hypervisor::getHypervisorHostname,
                Hypervisor::getHostIP));
    }

    /**
     * Maps volume id to the image it was created from, skipping volumes with a blank image
     * reference; volume ids are unique, so toMap never sees a duplicate key.
     */
    private Map<String, String> getVolumeImageMap() {
        List<? extends Volume> volumeList = openstackTemplate.blockStorage().volumes().list();
        return volumeList.stream().filter(item -> Strings.isNotBlank(item.getImageRef()))
            .collect(Collectors.toMap(Volume::getId, Volume::getImageRef));
    }
    /**
     * Renders elapsed time since creation as at most two units, dropping the smaller unit when it
     * is zero.
     */
    private String getInstanceRunTime(Date created) {
        long currentTime = System.currentTimeMillis();
        // 转换Date类型为时间戳(毫秒)
        long createTime = created.getTime();
        // 计算时间差(秒)
        long runTimeSec = (currentTime - createTime) / 1000;

        // 定义时间常量(秒)
        final long SECOND = 1;
        final long MINUTE = 60 * SECOND;
        final long HOUR = 60 * MINUTE;
        final long DAY = 24 * HOUR;
        final long WEEK = 7 * DAY;
        // Months are fixed at 30 days and years at 365 days, so calendar lengths and leap years
        // are ignored.
        final long MONTH = 30 * DAY;
        final long YEAR = 365 * DAY;

        // 计算年、月、日、时、分
        long years = runTimeSec / YEAR;
        // Each step keeps only the remainder, so smaller units never repeat time already counted
        // by larger ones.
        runTimeSec %= YEAR;
        long months = runTimeSec / MONTH;
        runTimeSec %= MONTH;

        // 计算周和日(注意顺序)
        long weeks = runTimeSec / WEEK;
        runTimeSec %= WEEK;
        long days = runTimeSec / DAY;
        runTimeSec %= DAY;

        long hours = runTimeSec / HOUR;
        runTimeSec %= HOUR;
        long minutes = runTimeSec / MINUTE;

        // 构建结果字符串(最多保留两种时间单位)
        StringBuilder result = new StringBuilder();

        // Example: 400 days gives 1 year with 35 days left, then 1 month with 5 days left, so the
        // output is "1 years 1 months".
        if (years > 0) {
            result.append(years).append(" years ");
            if (months > 0) result.append(months).append(" months");
            return result.toString().trim();
        }

        // Weeks and days are merged back into days here; 45 days gives 1 month, 2 weeks and 1 day,
        // shown as "1 months 15 days".
        if (months > 0) {
            result.append(months).append(" months ");
            if (weeks * 7 + days > 0) result.append(weeks * 7 + days).append(" days");
            return result.toString().trim();
        }

        // Example: 10 days gives 1 week and 3 days, shown as "1 weeks 3 days".
        if (weeks > 0) {
            result.append(weeks).append(" weeks ");
            if (days > 0) result.append(days).append(" days");
            return result.toString().trim();
        }

        // Example: 2 days and 5 hours is shown as "2 days 5 hours".
        if (days > 0) {
            result.append(days).append(" days ");
            if (hours > 0) result.append(hours).append(" hours");
            return result.toString().trim();
        }

        // 最小单位至少显示分钟
        result.append(hours).append(" hours ");
        // Under one day hours are always shown, even when zero; 3 hours 5 minutes gives "3 hours 5
        // minutes" and 40 seconds gives "0 hours 0 minutes".
        result.append(minutes).append(" minutes");

        return result.toString().trim();
    }




    /**
     * Flattens Nova's network-name-to-address-list map into a single list, keeping the network
     * name on each entry.
     */
    private void setServerAddr(Map<String, List<? extends org.openstack4j.model.compute.Address>> addresses, Server.Builder serverBuilder) {
        Iterator<Map.Entry<String, List<? extends org.openstack4j.model.compute.Address>>> iter = addresses.entrySet().iterator();
        LinkedList<ServerAddress> serverAddressList=new LinkedList<>();
        while (iter.hasNext()) {
            Map.Entry<String, List<? extends org.openstack4j.model.compute.Address>> entry = iter.next();
            List<? extends org.openstack4j.model.compute.Address> addressList = entry.getValue();
            String key = entry.getKey();
            for(org.openstack4j.model.compute.Address addressData:addressList){
                ServerAddress.Builder builder= ServerAddress.builder();
                builder.addr(addressData.getAddr());
                builder.mac(addressData.getMacAddr());
                builder.version(addressData.getVersion());
                builder.network(key);
                // Only the exact type "fixed" stays fixed; any other type, including null, is
                // labelled "float-ip".
                if(Strings.equals(addressData.getType(),"fixed")){
                    builder.type("fixed");
                }
                else{
                    builder.type("float-ip");
                }
                ServerAddress serverAddress= builder.build();
                serverAddressList.add(serverAddress);
            }
        }
        serverBuilder.address(serverAddressList);
    }


    /**
     * Builds the Nova create request; the image id is resolved first because its meaning depends
     * on the image type chosen later.
     */
    private ServerCreate toServerCreate(ServerBody serverStart) {
        String imageId = getImageId(serverStart);

        // The flavor must exist, since its id is read below with no null check.
        cn.brilafen.openstack.core.entity.compute.Flavor flavor = flavorService.getByName(serverStart.getFlavor());

        // A null network id list starts empty; a named network is then added after any ids given
        // directly.
        List<String> networkIds = Objects.isNull(serverStart.getNetworkIds()) ? new ArrayList<>() : serverStart.getNetworkIds();

        if (Strings.isNotEmpty(serverStart.getNetworkName())) {
            Network network = networkService.getByName(serverStart.getNetworkName());

            // An unknown network name is skipped quietly, so the server may boot with fewer
            // networks than asked.
            Optional.ofNullable(network).ifPresent(net -> networkIds.add(net.getId()));
        }

        ServerCreateBuilder builder = NovaServerCreate.builder()
                .name(serverStart.getName())
                .availabilityZone(serverStart.getAvailabilityZone())
                .networks(networkIds)
                .configDrive(Boolean.FALSE)
                .flavor(flavor.getId());

        // security groups
        if (CollectionUtils.isNotEmpty(serverStart.getSecGroupNameList()))
            serverStart.getSecGroupNameList().forEach(builder::addSecurityGroup);

        // key pairs
        builder.keypairName(serverStart.getKeypairName());

        // IMAGE and SNAPSHOT types boot directly from a Glance image; every other type, including
        // null, boots from a new volume built from a volume snapshot.
        if (ImageType.IMAGE.equals(serverStart.getImageType()) || ImageType.SNAPSHOT.equals(serverStart.getImageType())) {
            builder.image(imageId);
        } else {
            // A null deleteOnTermination counts as true, so the boot volume is removed with the
            // server unless the request sets false.
            boolean deleteOnTermination = Objects.isNull(serverStart.getDeleteOnTermination()) ||
                    serverStart.getDeleteOnTermination();
            builder.blockDevice(NovaBlockDeviceMappingCreate.builder()
                    .sourceType(BDMSourceType.SNAPSHOT)
                    .deleteOnTermination(deleteOnTermination)
                    .bootIndex(0)
                    .uuid(imageId)
                    .destinationType(BDMDestType.VOLUME)
                    .build());
        }

        if (Strings.isNotEmpty(serverStart.getScript())) {
            // The script is Base64-encoded because Nova expects encoded user data; getBytes with
            // no argument uses the platform's default charset.
            builder.userData(Base64.getEncoder().encodeToString(serverStart.getScript().getBytes()));
        }

        return builder.build();
    }

    /**
     * Resolves the id that toServerCreate boots from: an explicit image id wins, otherwise a
     * Glance image owned by the current project is looked up by the request's image name.
     */
    private String getImageId(ServerBody serverStart) {
        String imageId = serverStart.getImageId();
        if (Strings.isEmpty(imageId)) {
            org.openstack4j.model.image.v2.Image image = getImageByName(serverStart.getImage());
            if (Objects.nonNull(image)) {
                imageId = image.getId();
            }
        }

        // For IMAGE and SNAPSHOT types a missing image is an error, so boot is never tried without
        // an image.
        if (ImageType.IMAGE.equals(serverStart.getImageType()) || ImageType.SNAPSHOT.equals(serverStart.getImageType())) {
            if (Strings.isNotEmpty(imageId)) {
                return imageId;
            }
            throw new OpenstackException(String.format("image %s does not exist", serverStart.getImage()));
        }

        // For other types the image name is also matched against volume snapshot names, and a
        // found snapshot id takes priority over the image id, which may itself be null.
        VolumeSnapshot volumeSnapshot = getVolumeSnapshot(serverStart.getImage());
        String volumeSnapshotId = null;
        if (Objects.nonNull(volumeSnapshot)) {
            volumeSnapshotId = volumeSnapshot.getId();
        }
        return Strings.isNotEmpty(volumeSnapshotId) ? volumeSnapshotId : imageId;

    }

    private org.openstack4j.model.image.v2.Image getImageByName(String name) {
        Map<String, String> filteringParams = new HashMap<>();
        filteringParams.put("name", name);
        // Restricting to the token's project keeps images shared by other projects from matching
        // the name.
        filteringParams.put("owner", openstackTemplate.token().getProject().getId());

        List<? extends org.openstack4j.model.image.v2.Image> imageList
                = openstackTemplate.imagesV2().list(filteringParams);

        // When several images share the name, only the first one in the returned list is used.
        return CollectionUtils.isNotEmpty(imageList) ? imageList.get(0) : null;
    }

    private VolumeSnapshot getVolumeSnapshot(String name) {
        // Lists every volume snapshot and matches by exact name, keeping the first match, since
        // the snapshot API is not filtered here.
        List<? extends VolumeSnapshot> volumeSnapshots = openstackTemplate.blockStorage().snapshots().list();
        Optional<? extends VolumeSnapshot> optional = volumeSnapshots
                .stream()
                .filter(volumeSnapshot -> Strings.equals(name, volumeSnapshot.getName()))
                .findFirst();

        return !optional.isPresent() ? null : optional.get();
    }

    /**
     * Field-by-field copy of a Nova instance action; no field is changed or checked.
     */
    private ServerInstanceAction translateServerInstanceAction(InstanceAction instanceAction){
        return ServerInstanceAction.builder()
            .action(instanceAction.getAction())
            .instanceUuid(instanceAction.getInstanceUuid())
            .message(instanceAction.getMessage())
            .projectId(instanceAction.getProjectId())
            .requestId(instanceAction.getRequestId())
            .startTime(instanceAction.getStartTime())
            .userId(instanceAction.getUserId())
            .build();
    }

    /**
     * Frees floating IPs before a server is deleted; a missing server does nothing, but an
     * existing one must have an address map.
     */
    private void releaseServerFloatingIp(String serverId) {
        org.openstack4j.model.compute.Server opsServer = openstackTemplate.compute().servers().get(serverId);
        if (opsServer != null) {
            // Any address whose type is not "fixed" counts as floating, across all of the server's
            // networks.
            List<String> floatingIpAddresses = opsServer.getAddresses().getAddresses().values().stream()
                    .flatMap(Collection::stream)
                    .filter(address -> !"fixed".equals(address.getType()))
                    .map(Address::getAddr)
                    .collect(Collectors.toList());

            if (!CollectionUtils.isEmpty(floatingIpAddresses)) {
                // Neutron floating IPs are matched by address string, since the server only
                // reports addresses, not floating IP ids.
                List<? extends NetFloatingIP> netFloatingIps = openstackTemplate.networking().floatingip().list().stream()
                        .filter(netFloatingIP -> floatingIpAddresses.contains(netFloatingIP.getFloatingIpAddress()))
                        .collect(Collectors.toList());

                for (NetFloatingIP netFloatingIp : netFloatingIps) {
                    // Each floating IP is disassociated from its port before it is deleted, for
                    // every match.
                    floatingIpService.disassociateFromPort(netFloatingIp.getId());
                    floatingIpService.delete(netFloatingIp.getId());
                }
            }
        }
    }
}
