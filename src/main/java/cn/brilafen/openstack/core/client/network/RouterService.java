package cn.brilafen.openstack.core.client.network;

import cn.brilafen.openstack.core.entity.network.Router;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.query.PageQuery;

import java.util.List;

public interface RouterService {

    /**
     * get router detail
     * @param routerId the router id
     * @return Router
     */
    Router get(String routerId);

    /**
     * list all router
     * @return List<Router>
     */
    List<Router> list();

    /**
     *  list all router
     * @param pageQuery     the page query
     * @return a new paged result
     */
    Page<Router> list(PageQuery pageQuery);

    /**
     * create router
     * @param router      the router
     * @return Router
     */
    Router create(Router router);

    /**
     * update router
     * @param router      the router
     * @return Router
     */
    Router update(Router router);

    /**
     *  delete router
     * @param routerId      the router id
     * @return delete count
     */
    int delete(String routerId);

    /**
     * batch delete router
     * @param routerIds      the router id list
     * @return delete count
     */
    int batchDelete(List<String> routerIds);

    int removeGateway(String routerId);

    int updateRouterGateway(String routerId,String networkId);

    int addRouterInterface(String routerId, String subNetId, String portId);

    int removeRouteInterface(String routerId);
}
