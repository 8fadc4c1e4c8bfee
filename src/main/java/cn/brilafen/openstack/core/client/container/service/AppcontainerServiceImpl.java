/*
 * Maps container operations onto REST calls to the /containers endpoints, using the request
 * builders inherited from BaseAppcontainerServices (get, post, patch, deleteWithResponse and uri).
 * Most methods null-check their arguments, build one request from a path, optional query
 * parameters, headers or a JSON body, execute it, and return the parsed entity, list or
 * ActionResponse. Many calls pin the "container 1.39" API version header. File transfer goes
 * through AppcontainerFileImpl: writes pack the content as a single-entry tar, base64-encode it
 * and wrap it as {"data": ...}; reads decode the "data" field back to UTF-8 text. Any IOException
 * from packing or unpacking is rethrown as OpenstackException.
 */
package cn.brilafen.openstack.core.client.container.service;

import cn.brilafen.openstack.core.client.container.AppcontainerService;
import cn.brilafen.openstack.core.client.container.BaseAppcontainerServices;
import cn.brilafen.openstack.core.entity.container.AppContainerStatsInfo;
import cn.brilafen.openstack.core.entity.container.Appcontainer;
import cn.brilafen.openstack.core.entity.container.AppcontainerAction;
import cn.brilafen.openstack.core.entity.container.AppcontainerLog;
import cn.brilafen.openstack.core.entity.container.AppcontainerNetwork;
import cn.brilafen.openstack.core.entity.container.AppcontainerUpdate;
import cn.brilafen.openstack.core.entity.container.ContainerExecCmdResult;
import cn.brilafen.openstack.core.entity.container.ZunAppcontainer;
import cn.brilafen.openstack.core.exception.OpenstackException;
import cn.brilafen.openstack.utils.Jacksons;
import cn.brilafen.openstack.utils.Strings;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.openstack4j.model.common.ActionResponse;

/**
 * The type Default zun service.
 */
public class AppcontainerServiceImpl extends BaseAppcontainerServices  implements AppcontainerService {

    @Override
    public Appcontainer get(String containerId) {
        Preconditions.checkNotNull(containerId);
        // The response is parsed into ZunAppcontainer, the concrete type handed back as an
        // Appcontainer.
        return get(ZunAppcontainer.class,
                uri("/containers/%s", containerId))
                .execute();
    }

    @Override
    public Appcontainer create(Appcontainer appcontainer) {
        Preconditions.checkNotNull(appcontainer);
        // The given entity is serialized as the request body, and the header fixes the call to API
        // version container 1.39.
        return post(ZunAppcontainer.class, uri("/containers"))
                .header("OpenStack-API-Version","container 1.39")
                .entity(appcontainer).execute();

    }
    @Override
    public ActionResponse delete(String containerId, boolean isForce) {
        Preconditions.checkNotNull(containerId);
        // deleteWithResponse returns the outcome as an ActionResponse; isForce is always sent as
        // the force query parameter, whether true or false.
        return deleteWithResponse(uri("/containers/%s", containerId))
                .header("OpenStack-API-Version","container 1.39")
                .param("force", isForce)
                .execute();
    }

    @Override
    public ActionResponse start(String containerId) {
        // Posts to the start action path with no body and no version header, in contrast to kill
        // below.
        return post(ActionResponse.class, uri("/containers/%s/start", containerId)).execute();
    }

    @Override
    public ActionResponse stop(String containerId) {
        return post(ActionResponse.class, uri("/containers/%s/stop", containerId)).execute();
    }

    @Override
    public ActionResponse pause(String containerId) {
        Preconditions.checkNotNull(containerId);
        return post(ActionResponse.class, uri("/containers/%s/pause", containerId)).execute();
    }

    @Override
    public ActionResponse unPause(String containerId) {
        Preconditions.checkNotNull(containerId);
        return post(ActionResponse.class, uri("/containers/%s/unpause", containerId)).execute();
    }

    @Override
    public ActionResponse restart(String containerId) {
        Preconditions.checkNotNull(containerId);
        // Restart is sent to the reboot action path, not to a path named restart.
        return post(ActionResponse.class, uri("/containers/%s/reboot", containerId)).execute();
    }
    @Override
    public ActionResponse rebuild(String containerId) {
        Preconditions.checkNotNull(containerId);
        return post(ActionResponse.class, uri("/containers/%s/rebuild", containerId)).execute();
    }
    @Override
    public List<? extends Appcontainer> list() {
        // The response is parsed into the wrapper ZunAppcontainer.Appcontainers, and getList
        // returns its entries.
        return get(ZunAppcontainer.Appcontainers.class, uri("/containers")).execute().getList();
    }

    @Override
    public List<? extends Appcontainer> list(Map<String, String> filteringParams) {
        // Each map entry becomes a query parameter, so {"name": "web"} adds ?name=web to the
        // request.
        return get(ZunAppcontainer.Appcontainers.class, uri("/containers")).params(filteringParams).execute().getList();
    }
    @Override
    public Appcontainer update(AppcontainerUpdate appcontainerUpdate) {
        Objects.requireNonNull(appcontainerUpdate.getContainerId());
        Objects.requireNonNull(appcontainerUpdate);
        // Only fields that are set go into the body: a blank name or a null cpu or memory is left
        // out. For example, name "web", cpu null and memory 512 give a body holding only name and
        // memory.
        Map<String, Object> params = new HashMap<>(3);
        if(Strings.isNotBlank(appcontainerUpdate.getName())){
            params.put("name", appcontainerUpdate.getName());
        }
        if(appcontainerUpdate.getCpu()!=null){
            params.put("cpu", appcontainerUpdate.getCpu());
        }
        if(appcontainerUpdate.getMemory()!=null){
            params.put("memory", appcontainerUpdate.getMemory());
        }
        // The map is serialized by Jacksons to a JSON string and sent with the json-patch content
        // type.
        return patch(ZunAppcontainer.class, uri("containers/%s", appcontainerUpdate.getContainerId()))
                .contentType("application/json-patch+json").json(Jacksons.toJSONString(params))
                .execute();
    }

    @Override
    public List<AppcontainerNetwork> networkList(String containerId) {
        Preconditions.checkNotNull(containerId);
        // The network list response is parsed into the AppcontainerNetworks wrapper and unwrapped
        // with getList.
        return get(AppcontainerNetwork.AppcontainerNetworks.class, uri("/containers/%s/network_list", containerId))
                .header("OpenStack-API-Version","container 1.39")
                .execute().getList();
    }
    @Override
    public AppContainerStatsInfo stats(String containerId) {
        Preconditions.checkNotNull(containerId);
        // The stats response maps straight onto AppContainerStatsInfo.
        return get(AppContainerStatsInfo.class, uri("/containers/%s/stats", containerId))
                .header("OpenStack-API-Version","container 1.39")
                .execute();
    }
    @Override
    public ActionResponse kill(String containerId) {
        Preconditions.checkNotNull(containerId);
        return post(ActionResponse.class, uri("/containers/%s/kill", containerId))
                .header("OpenStack-API-Version","container 1.39")
                .execute();
    }
    @Override
    public String logs(AppcontainerLog appcontainerLog) {
        Preconditions.checkNotNull(appcontainerLog.getContainerId());
        // Log options become query parameters; null flags and a blank since or tail are omitted,
        // so only options the caller set are sent.
        Map<String, Object> params = new HashMap<>(4);
        if(appcontainerLog.getStderr()!=null){
            params.put("stderr", appcontainerLog.getStderr());
        }
        if(appcontainerLog.getStdout()!=null){
            params.put("stdout", appcontainerLog.getStdout());
        }
        if(Strings.isNotBlank(appcontainerLog.getSince())){
            params.put("since", appcontainerLog.getSince());
        }
        if(Strings.isNotBlank(appcontainerLog.getTail())){
            params.put("tail", appcontainerLog.getTail());
        }
        if(appcontainerLog.getTimestamps()!=null){
            params.put("timestamps", appcontainerLog.getTimestamps());
        }
        // The response is read as a generic JsonNode, not as an entity type.
        JsonNode jsonNode = get(JsonNode.class, uri("/containers/%s/logs", appcontainerLog.getContainerId()))
                .contentType("application/json-patch+json").params(params)
                .execute();
        // asText returns the text of a JSON string node; Jackson returns an empty string for an
        // object or array node.
        return jsonNode.asText();
    }
    @Override
    public List<AppcontainerAction> listActions(String containerId) {
        Preconditions.checkNotNull(containerId);
        // Action history is parsed into the AppcontainerActions wrapper and returned as a list.
        return get(AppcontainerAction.AppcontainerActions.class, uri("/containers/%s/container_actions", containerId))
                .header("OpenStack-API-Version","container 1.39")
                .execute().getList();
    }

    @Override
    public ActionResponse writeFile(String containerId,String containerPath, String fileName, String fileContent) {
        Preconditions.checkNotNull(containerId);
        Preconditions.checkNotNull(containerPath);
        Preconditions.checkNotNull(fileName);
        Preconditions.checkNotNull(fileContent);
        String base64DataJson=null;
        try {
            // false means fileContent is plain text, encoded as UTF-8 bytes. The bytes become one
            // tar entry named fileName, and the base64 archive is wrapped as {"data":"..."}.
            base64DataJson = AppcontainerFileImpl.getTarFileBase64Json(fileName, fileContent, false);
        } catch (IOException ioException) {
            // The temporary tar file can raise IOException; it is wrapped in OpenstackException so
            // that callers need not declare it.
            throw new OpenstackException(ioException.getMessage(), ioException);
        }
        // The container path goes in the path query parameter, and the archive JSON is the request
        // body.
        return post(ActionResponse.class, uri("/containers/%s/put_archive", containerId))
                .header("OpenStack-API-Version","container 1.39")
                .param("path",containerPath).json(base64DataJson)
                .execute();
    }

    @Override
    public ActionResponse writeFile(String containerId, String containerPath, String fileName, String fileContent, Boolean isBase64) {
        Preconditions.checkNotNull(containerId);
        Preconditions.checkNotNull(containerPath);
        Preconditions.checkNotNull(fileName);
        Preconditions.checkNotNull(fileContent);
        // isBase64 is a boxed Boolean, so null is rejected here before it is unboxed into the
        // boolean parameter. true means fileContent is base64 and is decoded to raw bytes, so
        // binary content can be written.
        Preconditions.checkNotNull(isBase64);
        String base64DataJson=null;
        try {
            base64DataJson = AppcontainerFileImpl.getTarFileBase64Json(fileName, fileContent, isBase64);
        } catch (IOException ioException) {
            throw new OpenstackException(ioException.getMessage(), ioException);
        }
        return post(ActionResponse.class, uri("/containers/%s/put_archive", containerId))
                .header("OpenStack-API-Version","container 1.39")
                .param("path",containerPath)
                .json(base64DataJson)
                .execute();
    }
    @Override
    public String readFile(String containerId, String containerPath) {
        Preconditions.checkNotNull(containerId);
        Preconditions.checkNotNull(containerPath);
        // The get_archive response is read as a raw Map; the base64 tar archive is expected under
        // the "data" key.
        Map<String, Object> result = get(Map.class, uri("/containers/%s/get_archive",containerId))
                .header("OpenStack-API-Version","container 1.39")
                .param("path",containerPath)
                .execute();
        String fileContent = null;
        try {
            // getFileContent decodes the base64, takes the first tar entry, and returns its bytes
            // as UTF-8 text.
            fileContent = AppcontainerFileImpl.getFileContent((String) result.get("data"));
        } catch (IOException ioException) {
            throw new OpenstackException(ioException.getMessage(), ioException);
        }
        return fileContent;
    }
    @Override
    public ContainerExecCmdResult executeCommand(String containerId,String command) {
        Preconditions.checkNotNull(containerId);
        Preconditions.checkNotNull(command);
        Map<String, Object> params = new HashMap<>();
        // The command and run=true are sent as query parameters on the execute call.
        params.put("command",command);
        params.put("run",true);
        ContainerExecCmdResult result = post(ContainerExecCmdResult.class, uri("/containers/%s/execute", containerId))
                .header("OpenStack-API-Version","container 1.39")
                .params(params)
                .execute();
        // A null response is replaced with a ContainerExecCmdResult of "Not Found" and 404, so
        // this method never returns null.
        return Objects.isNull(result) ? new ContainerExecCmdResult("Not Found", 404) : result;
    }
}
