package cn.brilafen.openstack.core.client.container;

import cn.brilafen.openstack.core.entity.container.AppContainerStatsInfo;
import cn.brilafen.openstack.core.entity.container.Appcontainer;
import cn.brilafen.openstack.core.entity.container.AppcontainerAction;
import cn.brilafen.openstack.core.entity.container.AppcontainerLog;
import cn.brilafen.openstack.core.entity.container.AppcontainerNetwork;
import cn.brilafen.openstack.core.entity.container.AppcontainerUpdate;
import cn.brilafen.openstack.core.entity.container.ContainerExecCmdResult;

import java.util.List;
import java.util.Map;

import org.openstack4j.common.RestService;
import org.openstack4j.model.common.ActionResponse;

/**
 * The interface Appcontainer container service.
 */
public interface AppcontainerService extends RestService {

    /**
     * Gets the appcontainer.
     *
     * @param containerId the container id
     * @return the appcontainer
     */
    Appcontainer get(String containerId);


    /**
     * Create the appcontainer.
     *
     * @param appcontainer the appcontainer
     * @return the appcontainer
     */
    Appcontainer create(Appcontainer appcontainer);

    /**
     * Delete the appcontainer.
     *
     * @param containerId the container id
     * @param isForce     the is force
     */
    ActionResponse delete(String containerId, boolean isForce);

    /**
     * Start the appcontainer.
     *
     * @param containerId the container id
     * @return tips
     */
    ActionResponse start(String containerId);

    /**
     * Stop the appcontainer.
     *
     * @param containerId the container id
     * @return tips
     */
    ActionResponse stop(String containerId);

    /**
     * Pause the appcontainer.
     *
     * @param containerId the container id
     * @return tips
     */
    ActionResponse pause(String containerId);

    /**
     * Unpause the appcontainer.
     *
     * @param containerId the container id
     * @return tips
     */
    ActionResponse unPause(String containerId);

    /**
     * Restart the appcontainer.
     *
     * @param containerId the container id
     * @return tips
     */
    ActionResponse restart(String containerId);

    /**
     * Rebuild the appcontainer.
     *
     * @param containerId the container id
     * @return tips
     */
    ActionResponse rebuild(String containerId);

    /**
     * The AppcontainerList.
     *
     * @return the list
     */
    List<? extends Appcontainer> list();

    /**
     * The AppcontainerList.
     *
     * @param filteringParams the filtering params
     * @return the list
     */
    List<? extends Appcontainer> list(Map<String, String> filteringParams);

    /**
     * Update the container.
     *
     * @param appcontainerUpdate the appcontainer update
     * @return the appcontainer
     */
    Appcontainer update(AppcontainerUpdate appcontainerUpdate);

    List<AppcontainerNetwork> networkList(String containerId);

    /**
     * Stats appcontainer stats info.
     *
     * @param containerId the container id
     * @return the appcontainer stats info
     */
    AppContainerStatsInfo stats(String containerId);

    /**
     * Kill appcontainer tips.
     *
     * @param containerId the container id
     * @return the tips
     */
    ActionResponse kill(String containerId);

    /**
     * Get the appcontainer log.
     *
     * @param appcontainerLog the appcontainer log
     * @return the string
     */
    String logs(AppcontainerLog appcontainerLog);

    /**
     * Action list appcontainer actions.
     *
     * @param containerId the container id
     * @return the list
     */
    List<AppcontainerAction> listActions(String containerId);

    /**
     * Write file tips.
     *
     * @param containerId   the container id
     * @param containerPath the container path
     * @param fileName      the file name
     * @param fileContent   the file content
     * @return the tips
     */
    ActionResponse writeFile(String containerId, String containerPath, String fileName, String fileContent);

    /**
     * Write file tips.
     *
     * @param containerId   the container id
     * @param containerPath the container path
     * @param fileName      the file name
     * @param fileContent   the file content
     * @param isBase64      the is base 64
     * @return the tips
     */
    ActionResponse writeFile(String containerId, String containerPath, String fileName, String fileContent, Boolean isBase64);

    /**
     * Read file string.
     *
     * @param containerId   the container id
     * @param containerPath the container path
     * @return the string
     */
    String readFile(String containerId, String containerPath);

    /**
     * Execute command container exec cmd result.
     *
     * @param containerId the container id
     * @param command     the command
     * @return the container exec cmd result
     */
    ContainerExecCmdResult executeCommand(String containerId, String command);
}
