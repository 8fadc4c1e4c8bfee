package cn.brilafen.openstack.core.client.network;

import cn.brilafen.openstack.core.entity.network.Port;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.query.PageQuery;

import java.util.List;

public interface PortService {

    /**
     * get all ports
     * @return List
     */
    List<Port> list();

    /**
     *  get ports by networkId
     * @param networkId the networkId
     * @return List
     */
    List<Port> list(String networkId);

    /**
     *  get a page of ports by networkId
     * @param pageQuery the pageQuery
     * @param networkId the networkId
     * @return Page
     */
    Page<Port> list(PageQuery pageQuery,String networkId);

   /**
    * get port by portId
    * @param portId the port id
    * @return Port
    */
    Port get(String portId);

    /**
     * create port
     * @param portName      the port name
     * @param networkName   the network name
     * @param subenetName   the subnet name
     * @param ipAddress     the ip address
     * @return int
     */
    int create(String portName,String networkName,String subenetName,String ipAddress);

    /**
     * create port
     * @param port the port
     * @return int
     */
    int create(Port port);

    /**
     * update port
     * @param port the port
     * @return Port
     */
    Port update(Port port);

    /**
     * delete port
     * @param portId the port id
     * @return int
     */
    int delete(String portId);

    /**
     * get ports by networkId
     * @param networkId the networkId
     * @return List
     */
    List<Port> listPort(String networkId);

}
