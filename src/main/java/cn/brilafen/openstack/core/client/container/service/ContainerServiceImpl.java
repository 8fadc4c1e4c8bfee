/*
 * Adapts the OpenStack container client reached through OpenstackTemplate into the project's
 * ContainerService, turning client Appcontainer objects into Container values and lifecycle calls
 * into checked, often blocking operations. Each call fetches the client from the template through
 * getAppcontainerService. create builds a ZunAppcontainer from a ContainerBody, submits it, then
 * polls until the container reports CREATED; start, stop, rebuild and restart likewise poll until
 * the expected Status. A failed ActionResponse becomes an OpenstackException in the checked
 * operations, while action, kill, stats, logs, file and exec calls hand client results straight
 * back. createAndBindIp adds a floating IP from FloatingIpService after creation.
 */
package cn.brilafen.openstack.core.client.container.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.container.AppcontainerService;
import cn.brilafen.openstack.core.client.container.ContainerService;
import cn.brilafen.openstack.core.client.network.FloatingIpService;
import cn.brilafen.openstack.core.entity.container.Action;
import cn.brilafen.openstack.core.entity.container.AppContainerAddress;
import cn.brilafen.openstack.core.entity.container.AppContainerStatsInfo;
import cn.brilafen.openstack.core.entity.container.Appcontainer;
import cn.brilafen.openstack.core.entity.container.AppcontainerAction;
import cn.brilafen.openstack.core.entity.container.AppcontainerBuilder;
import cn.brilafen.openstack.core.entity.container.AppcontainerLog;
import cn.brilafen.openstack.core.entity.container.AppcontainerNetwork;
import cn.brilafen.openstack.core.entity.container.AppcontainerUpdate;
import cn.brilafen.openstack.core.entity.container.Container;
import cn.brilafen.openstack.core.entity.container.ContainerAction;
import cn.brilafen.openstack.core.entity.container.ContainerExecCmdResult;
import cn.brilafen.openstack.core.entity.container.DockerStatus;
import cn.brilafen.openstack.core.entity.container.Status;
import cn.brilafen.openstack.core.entity.container.ZunAppcontainer;
import cn.brilafen.openstack.core.entity.network.FloatingIp;
import cn.brilafen.openstack.core.exception.OpenstackException;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.paginator.PageImpl;
import cn.brilafen.openstack.core.query.ContainerBody;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.core.support.ResourceWaiting;
import cn.brilafen.openstack.utils.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.openstack4j.api.exceptions.ClientResponseException;
import org.openstack4j.model.common.ActionResponse;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component, so the template and the floating IP service are supplied
 * through the constructor.
 */
@Component
public class ContainerServiceImpl implements ContainerService {

    /**
     * Source of the container client, the wait timeout and the polling interval used by every
     * blocking call.
     */
    private final OpenstackTemplate openstackTemplate;
    /**
     * Used only by createAndBindIp, to allocate a floating IP after the container exists.
     */
    private final FloatingIpService floatingIpService;

    /**
     * Instantiates a new Container service.
     *
     * @param openstackTemplate the openstack template
     * @param floatingIpService the floating ip service
     */
    public ContainerServiceImpl(OpenstackTemplate openstackTemplate, FloatingIpService floatingIpService) {
        this.openstackTemplate = openstackTemplate;
        this.floatingIpService = floatingIpService;
    }

    @Override
    public List<Container> list() {
        // Fetches every container the client returns and converts each in turn, so the result has
        // the same size and order as the client list.
        List<? extends Appcontainer> list = openstackTemplate.appcontainer().list();
        List<Container> containers = new ArrayList<>(list.size());
        for (Appcontainer appcontainer : list) {
            Container container = translateContainer(appcontainer);
            containers.add(container);
        }
        return containers;
    }
    @Override
    public Page<Container> list(PageQuery pageQuery) {
        // Filtering and paging happen in memory: the full list is fetched first, so the cost grows
        // with the total container count, not with the page size.
        List<? extends Appcontainer> list = openstackTemplate.appcontainer().list();
        // An empty name or status disables that filter. Otherwise matching is a case-sensitive
        // substring test, so the name web matches web-1 and myweb, and the status RUN matches the
        // enum name RUNNING.
        list = list.stream()
                .filter(appcontainer -> Strings.isEmpty(pageQuery.getName()) || appcontainer.getName().contains(pageQuery.getName()))
                .filter(appcontainer -> Strings.isEmpty(pageQuery.getStatus())|| appcontainer.getStatus().name().contains(pageQuery.getStatus()))
                .collect(Collectors.toList());
        List<Container> containers = new ArrayList<>(list.size());
        for (Appcontainer appcontainer : list) {
            Container container = translateContainer(appcontainer);
            containers.add(container);
        }
        // Paging is applied after filtering and translation, using the query's offset and limit on
        // the filtered list.
        return PageImpl.of(containers, pageQuery.getOffset(), pageQuery.getLimit());
    }
    @Override
    public Container get(String containerId) {
        // Returns null when the client returns null, because translateContainer maps null to null.
        Appcontainer appcontainer = openstackTemplate.appcontainer().get(containerId);
        return translateContainer(appcontainer);

    }

    @Override
    public Container create(ContainerBody containerBody) {
        // One client reference is kept so the create request and the polling that follows use the
        // same instance.
        AppcontainerService appcontainerService = getAppcontainerService();
        Appcontainer appcontainer;
        // Client response errors are rewrapped as OpenstackException, with the original exception
        // kept as the cause.
        try {
            appcontainer = appcontainerService.create(getAppContainerBuilder(containerBody));
        } catch (ClientResponseException exception) {
            throw new OpenstackException(exception.getMessage(), exception);
        }
        // Blocks, re-reading the container by id at the template's interval, bounded by the
        // template's wait timeout, until its status equals CREATED. The container returned comes
        // from this polling, not from the create response.
        Appcontainer result = ResourceWaiting.waitForResource(() -> appcontainerService.get(appcontainer.getId()),
                (item) -> Status.CREATED.equals(item.getStatus()),
                openstackTemplate.getWaitTimeout(),
                openstackTemplate.getIntervalTime());
        return translateContainer(result);
    }
    @Override
    public Container update(AppcontainerUpdate appcontainerUpdate) {
        AppcontainerService appcontainerService = getAppcontainerService();
        // No status check and no waiting: the update result is translated as returned.
        Appcontainer result = appcontainerService.update(appcontainerUpdate);
        return translateContainer(result);
    }
    @Override
    public Container createAndBindIp(ContainerBody containerBody) {
        Container container = null;
        // The container is created and awaited first. A floating IP is requested only when
        // external is exactly Boolean.TRUE, so null counts as false.
        Container appContainer = create(containerBody);
        if (Boolean.TRUE.equals(containerBody.getExternal())) {
            // The floating IP is created from the network id, port id and requested address in the
            // body, not from anything read back from the created container.
            FloatingIp floatingIp = floatingIpService.create(containerBody.getNetworkId(), containerBody.getPortId(), containerBody.getFloatingIp());
            // Copies the created container's fields into a new Container. The second floatIp call
            // replaces the value copied earlier, so the result carries the newly created floating
            // IP.
            container =  Container.builder()
                    .id(appContainer.getId())
                    .status(appContainer.getStatus())
                    .statusDetail(appContainer.getStatusDetail())
                    .name(appContainer.getName())
                    .image(appContainer.getImage())
                    .imageDriver(appContainer.getImageDriver())
                    .privileged(appContainer.getPrivileged())
                    .nets(appContainer.getNets())
                    .floatIp(appContainer.getFloatIp())
                    .securityGroups(appContainer.getSecurityGroups())
                    .ports(appContainer.getPorts())
                    .address(appContainer.getAddress())
                    .cmd(appContainer.getCmd())
                    .imagePullPolicy(appContainer.getImagePullPolicy())
                    .cpu(appContainer.getCpu())
                    .memory(appContainer.getMemory())
                    .floatIp(floatingIp)
                    .build();
        }
        // Without the external flag, the created container is returned unchanged.
        return container != null ? container : appContainer;
    }

    @Override
    public void delete(String containerId, boolean isForce) {
        // A 404 is tolerated, so deleting a container that is already gone returns quietly. Any
        // other failure raises OpenstackException with the response fault.
        ActionResponse response = getAppcontainerService().delete(containerId, isForce);
        if (!response.isSuccess() && response.getCode() != 404) {
            throw new OpenstackException(response.getFault());
        }
    }

    @Override
    public List<AppcontainerNetwork> networkList(String containerId) {
        return getAppcontainerService().networkList(containerId);
    }

    @Override
    public void start(String containerId) {
        AppcontainerService appcontainerService = getAppcontainerService();
        // The start request must succeed before any waiting; on failure the fault is thrown and no
        // polling happens.
        ActionResponse response = appcontainerService.start(containerId);
        if(!response.isSuccess()) {
            throw new OpenstackException(response.getFault());
        }
       // Blocks until the container reports RUNNING.
       waitForContainer(containerId,appcontainerService,Status.RUNNING);
    }

    @Override
    public ActionResponse action(String containerId, Action action) {
        // Unlike start and stop, this dispatcher neither checks the response nor waits for a
        // status change, so the caller must inspect it. An Action constant not listed in the
        // switch leaves the response null.
        ActionResponse response = null;
        AppcontainerService appcontainerService = getAppcontainerService();
        switch (action) {
            case STOP :
                response = appcontainerService.stop(containerId);
                break;
            case START :
                response = appcontainerService.start(containerId);
                break;
            case PAUSE :
                response = appcontainerService.pause(containerId);
                break;
            case UNPAUSE :
                response = appcontainerService.unPause(containerId);
                break;
            case KILL :
                response = appcontainerService.kill(containerId);
                break;
            case RESTART :
                response = appcontainerService.restart(containerId);
                break;
            default:break;
        }
        return response;
    }

    @Override
    public void stop(String containerId) {
        AppcontainerService appcontainerService = getAppcontainerService();
        // The stop request must succeed before polling; otherwise its fault is thrown at once.
        ActionResponse response = appcontainerService.stop(containerId);
        if(!response.isSuccess()) {
            throw new OpenstackException(response.getFault());
        }
       // Blocks until the container reports STOPPED.
       waitForContainer(containerId,appcontainerService,Status.STOPPED);
    }

    @Override
    public void rebuild(String containerId) {
        AppcontainerService appcontainerService = getAppcontainerService();
        // A rebuild counts as complete once the container reports RUNNING again.
        ActionResponse response = appcontainerService.rebuild(containerId);
        if(!response.isSuccess()) {
            throw new OpenstackException(response.getFault());
        }
        waitForContainer(containerId,appcontainerService,Status.RUNNING);
    }

    @Override
    public void pause(String containerId) {
        // Pause and unpause only check the response; they return without waiting for the
        // container's new status.
        ActionResponse response = getAppcontainerService().pause(containerId);
        if(!response.isSuccess()) {
            throw new OpenstackException(response.getFault());
        }
    }

    @Override
    public void unPause(String containerId) {
        ActionResponse response = getAppcontainerService().unPause(containerId);
        if(!response.isSuccess()) {
            throw new OpenstackException(response.getFault());
        }
    }

    @Override
    public void restart(String containerId) {
        AppcontainerService appcontainerService = getAppcontainerService();
        // A restart counts as complete once polling sees RUNNING.
        ActionResponse response = appcontainerService.restart(containerId);
        if(!response.isSuccess()) {
            throw new OpenstackException(response.getFault());
        }
        waitForContainer(containerId,appcontainerService,Status.RUNNING);
    }

    @Override
    public AppContainerStatsInfo stats(String containerId) {
        return getAppcontainerService().stats(containerId);
    }

    @Override
    public ActionResponse kill(String containerId) {
        // Returns the raw response without raising on failure, unlike the checked lifecycle
        // methods.
        return getAppcontainerService().kill(containerId);
    }

    @Override
    public String logs(AppcontainerLog appcontainerLog) {
        return getAppcontainerService().logs(appcontainerLog);
    }

    @Override
    public List<ContainerAction> listActions(String containerId) {
        List<AppcontainerAction> appcontainerActions = getAppcontainerService().listActions(containerId);
        // Each client action record is copied field by field into a ContainerAction, keeping the
        // client's order; an empty client list gives an empty result.
        List<ContainerAction> containerActionList= Lists.newArrayList();
        for(AppcontainerAction appcontainerAction : appcontainerActions){
            ContainerAction containerAction = ContainerAction.builder()
                    .action(appcontainerAction.getAction())
                    .containerId(appcontainerAction.getContainerId())
                    .message(appcontainerAction.getMessage())
                    .projectId(appcontainerAction.getProjectId())
                    .requestId(appcontainerAction.getRequestId())
                    .startTime(appcontainerAction.getStartTime())
                    .finishTime(appcontainerAction.getFinishTime())
                    .userId(appcontainerAction.getUserId()).build();
            containerActionList.add(containerAction);
        }
        return containerActionList;
    }

    @Override
    public ActionResponse writeFile(String containerId, String containerPath, String fileName, String fileContent) {
        return getAppcontainerService().writeFile(containerId,containerPath,fileName,fileContent);
    }

    @Override
    public ActionResponse writeFile(String containerId, String containerPath, String fileName, String fileContent, Boolean isBase64) {
        // Overload that passes the isBase64 flag through to the client along with the path, file
        // name and content.
        return getAppcontainerService().writeFile(containerId,containerPath,fileName,fileContent,isBase64);
    }

    @Override
    public String readFile(String containerId, String containerPath) {
        return getAppcontainerService().readFile(containerId,containerPath);
    }

    @Override
    public ContainerExecCmdResult executeCommand(String containerId, String command) {
        return getAppcontainerService().executeCommand(containerId,command);
    }

    /**
     * Fetches the client from the template on every call. Methods that send a request and then
     * poll hold one reference, so both steps use the same instance.
     */
    public AppcontainerService getAppcontainerService() {
        return openstackTemplate.appcontainer();
    }

    /**
     * 使用生成器模式 生成一个容器
     * @param containerBody
     * @return
     */
    private Appcontainer getAppContainerBuilder(ContainerBody containerBody){
        // Optional fields are set only when present in the body, which leaves the rest to the
        // builder's defaults; name and image are always set, even when null.
        AppcontainerBuilder appcontainerBuilder =  ZunAppcontainer.builder();

        String imageDriver = null;
        // The image driver enum is sent as its constant name in lower case, so a constant named
        // ABC becomes abc.
        if(containerBody.getImageDriver()!=null){
            imageDriver = containerBody.getImageDriver().name();
        }
        if(imageDriver != null){
            appcontainerBuilder.imageDriver(imageDriver.toLowerCase());
        }
        appcontainerBuilder.name(containerBody.getName());
        appcontainerBuilder.image(containerBody.getImage());

        if(containerBody.getPortId()!= null){
            appcontainerBuilder.port(containerBody.getPortId());
        }
        if(containerBody.getNetworkId()!= null){
            appcontainerBuilder.network(containerBody.getNetworkId());
        }
        if(containerBody.getPrivileged() != null){
            appcontainerBuilder.privileged(containerBody.getPrivileged());
        }
        if(containerBody.getSecurityGroups() !=null ){
            appcontainerBuilder.securityGroups(containerBody.getSecurityGroups());
        }
        if(containerBody.getCmd() != null){
            appcontainerBuilder.cmd(containerBody.getCmd());
        }
        if(containerBody.getCpu() != null){
            appcontainerBuilder.cpu(containerBody.getCpu());
        }
        if (containerBody.getMemory() != null) {
            appcontainerBuilder.memory(containerBody.getMemory());
        }
        // A restart policy is set only when it is not blank, with a fixed second argument of 0.
        if (Strings.isNotBlank(containerBody.getRestartPolicy())) {
            appcontainerBuilder.restartPolicy(containerBody.getRestartPolicy(), 0);
        }
        // Every container built here is created as interactive.
        appcontainerBuilder.interactive(true);
        return appcontainerBuilder.build();
    }

    private Container translateContainer(Appcontainer appcontainer){
       // A null input gives null, which get and list pass on to their callers.
       if(Objects.isNull(appcontainer)){
           return null;
       }

        // Addresses from all networks are merged into one list. The map keys are dropped, so the
        // result no longer shows which network an address belongs to. A null address map gives an
        // empty list, never null.
        List<AppContainerAddress> appContainerAddressList= new ArrayList<AppContainerAddress>();
       if(appcontainer.getAddresses() != null){
           Map<String,List<ZunAppcontainer.AppSubnet>> addresses = appcontainer.getAddresses();
           Collection<List<ZunAppcontainer.AppSubnet>> appSubnets = addresses.values();
           if(appSubnets != null){
               for(List<ZunAppcontainer.AppSubnet> appSubnet : appSubnets){
                   for(ZunAppcontainer.AppSubnet app : appSubnet){
                       AppContainerAddress address = AppContainerAddress.builder().addr(app.addr).port(app.port).build();
                       appContainerAddressList.add(address);
                   }
               }
           }
       }

        // The status is mapped by enum name, so each Status name must also exist in DockerStatus;
        // otherwise valueOf throws IllegalArgumentException, and a null status throws
        // NullPointerException.
        return Container.builder()
                .id(appcontainer.getId())
                .name(appcontainer.getName())
                .image(appcontainer.getImage())
                .imageDriver(appcontainer.getImageDriver())
                .securityGroups(appcontainer.getSecurityGroups())
                .ports(appcontainer.getPorts())
                .statusDetail(appcontainer.getStatusDetail())
                .privileged(appcontainer.isPrivileged())
                .cmd(appcontainer.getCmd())
                .imagePullPolicy(appcontainer.getImagePullPolicy())
                .cpu(appcontainer.getCpu())
                .memory(appcontainer.getMemory())
                .address(appContainerAddressList)
                .status(DockerStatus.valueOf(appcontainer.getStatus().name()))
                .build();
    }

    /**
     * Polls the container by id at the template's interval, bounded by its wait timeout, until its
     * status equals the requested one; the fetched container is discarded.
     */
    private void waitForContainer(String containerId, AppcontainerService appcontainerService, Status status) {
        ResourceWaiting.waitForResource(() -> appcontainerService.get(containerId),
                (item) -> status.equals(item.getStatus()),
                openstackTemplate.getWaitTimeout(),
                openstackTemplate.getIntervalTime());
    }

}
