/*
 * Declares the container operations the client offers: plain and paged listing, lookup, create,
 * update, create-with-IP, lifecycle changes by container id, stats, logs, action history, file
 * read and write, and command execution. Lifecycle methods such as start and stop return nothing.
 * kill, action and writeFile instead return an ActionResponse that the caller must inspect.
 */
package cn.brilafen.openstack.core.client.container;

import cn.brilafen.openstack.core.entity.container.Action;
import cn.brilafen.openstack.core.entity.container.AppContainerStatsInfo;
import cn.brilafen.openstack.core.entity.container.AppcontainerLog;
import cn.brilafen.openstack.core.entity.container.AppcontainerNetwork;
import cn.brilafen.openstack.core.entity.container.AppcontainerUpdate;
import cn.brilafen.openstack.core.entity.container.Container;
import cn.brilafen.openstack.core.entity.container.ContainerAction;
import cn.brilafen.openstack.core.entity.container.ContainerExecCmdResult;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.query.ContainerBody;
import cn.brilafen.openstack.core.query.PageQuery;

import java.util.List;

import org.openstack4j.model.common.ActionResponse;

public interface ContainerService {
    List<Container> list();

    Page<Container> list(PageQuery pageQuery);

    Container get(String containerId);

    Container create(ContainerBody containerBody);
    Container update(AppcontainerUpdate appcontainerUpdate);

    Container createAndBindIp(ContainerBody containerBody);

    /**
     * This is the only default method; an implementation that does not override it makes every
     * delete call throw UnsupportedOperationException.
     */
    default void delete(String containerId, boolean isForce) {
        throw new UnsupportedOperationException();
    }

    List<AppcontainerNetwork> networkList(String containerId);
    void start(String containerId);

    void stop(String containerId);

    void pause(String containerId);

    void unPause(String containerId);

    void rebuild(String containerId);

    void restart(String containerId);


    AppContainerStatsInfo stats(String containerId);

    ActionResponse kill(String containerId);


    String logs(AppcontainerLog appcontainerLog);
    List<ContainerAction> listActions(String containerId);

    ActionResponse action(String containerId, Action action);

    /**
     * The shorter overload takes no isBase64 flag; the overload below lets callers state whether
     * fileContent is Base64-encoded.
     */
    ActionResponse writeFile(String containerId, String containerPath,String fileName,String fileContent);

    ActionResponse writeFile(String containerId, String containerPath, String fileName, String fileContent,Boolean isBase64);

    String readFile(String containerId, String containerPath);

    /**
     * Runs the command inside the given container and returns it as a ContainerExecCmdResult
     * instead of a plain string.
     */
    ContainerExecCmdResult executeCommand(String containerId, String command);

}
