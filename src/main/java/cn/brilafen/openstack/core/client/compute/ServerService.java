/*
 * Declares the server lifecycle operations of the compute client: listing, lookup, creation from a
 * ServerBody, rename, delete, resize with its confirm and revert, power and rebuild actions,
 * consoles, state reset, floating IP binding, security groups, snapshots and attached ports. Most
 * mutating calls take the server id and return an int. The file, time-zone and app-container
 * methods at the end have default bodies that throw UnsupportedOperationException, so only
 * implementations that override them support those calls.
 */
package cn.brilafen.openstack.core.client.compute;

import cn.brilafen.openstack.core.entity.compute.InterfaceAttachmentPort;
import cn.brilafen.openstack.core.entity.compute.Server;
import cn.brilafen.openstack.core.entity.compute.ServerInstanceAction;
import cn.brilafen.openstack.core.entity.compute.ServerStatus;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.core.query.ServerBody;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.openstack4j.model.compute.Action;

public interface ServerService {
    public List<Server> list();
    public List<Server> listServer();
    public Page<Server> list(PageQuery query);
    /**
     * Takes a map of server id keys rather than a query, unlike the other list overloads.
     */
    public List<Server> list(Map<String, String> serverIdMap);
    public Server get(String serverId);
    public Server create(ServerBody body);
    public int update(String serverId,String serverName);
    public int delete(String serverId);
    /**
     * A resize is settled afterwards with confirmResize or undone with revertResize.
     */
    public int resize(String serverId,String flavorId);
    public int confirmResize(String id);
    public int revertResize(String serverId);
    /**
     * Generic form taking an openstack4j Action value, alongside the dedicated reboot, boot and
     * shutDown methods.
     */
    public int action(String serverId,Action action);
    public int rebuild(String serverId);
    public int reboot(String serverId);
    public int boot(String serverId);
    public int shutDown(String serverId);
    public String vncConsole(String serverId);
    /**
     * Takes a target status, a timeout and its unit, and returns a Server.
     */
    public Server waitForServerStatus(String serverId,ServerStatus status, int timeout, TimeUnit unit);
    /**
     * The int argument bounds how many lines of console output are wanted.
     */
    public String consoleOutput(String serverId ,int line);
    /**
     * Takes the ServerStatus the server should be forced into.
     */
    public int resetState(String serverId,ServerStatus status);
    public List<ServerInstanceAction> listInstanceAction(String serverId);
    /**
     * Selects one action of a server by its request id, while listInstanceAction returns them all.
     */
    public ServerInstanceAction instanceAction(String serverId, String requestId);
    public int bindFloatIp(String serverId, String floatIp);
    public int unbindFloatIp(String serverId);
    public int updateSecurityGroup(String serverId, String name);
    /**
     * Returns a String, not the int status the other mutating calls give.
     */
    public String snapshot(String serverId,String snapshotName);
    public List<InterfaceAttachmentPort> listInterfaceAttachmentPort(String serverId);
    /**
     * Calling this on an implementation that does not override it throws
     * UnsupportedOperationException.
     */
    default Object changeTime(String serverId, String requestedTime, String requestedTimeZone) {
        throw new UnsupportedOperationException();
    }
    default Object writeFile(String serverId, String filePath, String fileContent) {
        throw new UnsupportedOperationException();
    }
    default String readFile(String serverId, String filePath) {
        throw new UnsupportedOperationException();
    }

    //appContainer operation interface
    default boolean checkAppContainer(String containerId) {
        throw new UnsupportedOperationException();
    }
    /**
     * Targets a container by id, with the directory and the file name given as separate arguments.
     */
    default Object writeAppContainerFile(String containerId, String containerPath , String fileName, String fileContent ) {
        throw new UnsupportedOperationException();
    }
    default String readAppContainerFile(String containerId, String filePath) {
        throw new UnsupportedOperationException();
    }
}
