package cn.brilafen.openstack.core.client.network;

import cn.brilafen.openstack.core.entity.network.Network;
import cn.brilafen.openstack.core.entity.network.NetworkConfig;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.query.PageQuery;

import java.util.List;

public interface NetworkService {

    /**
     * get network by id
     *
     * @param networkId networkId
     * @return network
     */
    Network get(String networkId);

    /**
     * get network by name
     *
     * @param networkName networkName
     * @return network
     */
    Network getByName(String networkName);

    /**
     * list all network
     *
     * @return network list
     */
    List<Network> list();

    /**
     * list all network
     * @param pageQuery the page query
     * @return the network page
     */
    Page<Network> list(PageQuery pageQuery);

    /**
     * list all external network
     * @param pageQuery the page query
     * @return the network page
     */
    Page<Network> listExternalNetwork(PageQuery pageQuery);

    /**
     * create network
     *
     * @param network network
     * @return network
     */
    Network create(Network network);

    /**
     * update network
     *
     * @param network network
     * @return update count
     */
    int update(Network network);

    /**
     * delete network
     *
     * @param networkId networkId
     * @return delete count
     */
    int delete(String networkId);


    /**
     * create external network
     * @param network the network
     */
    void createExternalNet(cn.brilafen.openstack.core.entity.external.Network network);


    /**
     * network config
     * @param zoneId the zoneId
     * @return the network config
     */
    default NetworkConfig networkConfig(String zoneId){
        return new NetworkConfig();
    }

}
