/*
 * Wraps openstack4j floating-IP calls behind the application's FloatingIp entity, using the shared
 * OpenstackTemplate client. Each lookup, create and port change ends in translateFloatingIp, which
 * copies the remote fields and attaches a network name when the caller has one. get and the two
 * network-name create overloads resolve that name with one extra NetworkService lookup, and
 * listByPageQuery resolves every name from a single network listing; the rest leave it null.
 * Filtering for lists happens in memory after the whole floating-IP list is fetched, and
 * list(PageQuery) then passes the filtered list with offset and limit to PageImpl.of.
 */
package cn.brilafen.openstack.core.client.network.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.network.FloatingIpService;
import cn.brilafen.openstack.core.client.network.NetworkService;
import cn.brilafen.openstack.core.entity.network.FloatingIp;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.paginator.PageImpl;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.utils.CollectionUtils;
import cn.brilafen.openstack.utils.Strings;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.openstack4j.api.Builders;
import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.network.NetFloatingIP;
import org.openstack4j.model.network.Network;
import org.openstack4j.model.network.builder.NetFloatingIPBuilder;
import org.springframework.stereotype.Component;

@Component
public class FloatingIpServiceImpl implements FloatingIpService {
    private final OpenstackTemplate openstackTemplate;
    private final NetworkService networkService;

    public FloatingIpServiceImpl(OpenstackTemplate openstackTemplate, NetworkService networkService) {
        this.openstackTemplate = openstackTemplate;
        this.networkService = networkService;
    }

    @Override
    public FloatingIp get(String floatingIpId) {
        NetFloatingIP netFloatingIP = openstackTemplate.networking().floatingip().get(floatingIpId);
        // A second remote lookup, by the floating IP's external network id, supplies the display
        // name.
        String networkName= networkService.get(netFloatingIP.getFloatingNetworkId()).getName();
        return translateFloatingIp(netFloatingIP,networkName);
    }

    @Override
    public FloatingIp getByFixedIpAddress(String fixedIpAddress) {
        // Only the first match is used and its network name stays null; no match returns null.
        Map<String,String> filteringParams = Maps.newHashMapWithExpectedSize(1);
        filteringParams.put("fixed_ip_address",fixedIpAddress);
        List<? extends NetFloatingIP> netFloatingIPs =openstackTemplate.networking().floatingip().list(filteringParams);
        if(CollectionUtils.isNotEmpty(netFloatingIPs)){
            NetFloatingIP netFloatingIP = netFloatingIPs.get(0);
            return translateFloatingIp(netFloatingIP,null);
        }
        return null;
    }

    @Override
    public List<FloatingIp> list() {
        return listByPageQuery(null);
    }

    @Override
    public Page<FloatingIp> list(PageQuery pageQuery) {
        List<FloatingIp> floatingIps=listByPageQuery(pageQuery);
        // Unlike listByPageQuery, this path needs a non-null pageQuery for the offset and limit.
        return PageImpl.of(floatingIps,pageQuery.getOffset(),pageQuery.getLimit());
    }

    @Override
    public int delete(String floatingIpId) {
        ActionResponse actionResponse = openstackTemplate.networking().floatingip().delete(floatingIpId);
        // Reports the outcome as a count: 1 on success, 0 for any failed response.
        return actionResponse.isSuccess()?1:0;
    }

    @Override
    public FloatingIp create(String networkName) {
        Map<String,String> filter = new HashMap<>();
        filter.put("name",networkName);
        // The external network is found by name; if several share it, the first listed one is
        // used, and none means no floating IP is created.
        List<? extends Network> list = openstackTemplate.networking().network().list(filter);
        if(CollectionUtils.isEmpty(list)){
            return null;
        }
        NetFloatingIP netFloatingIP = openstackTemplate.networking().floatingip().create(Builders.netFloatingIP().floatingNetworkId(list.get(0).getId()).build());
        // The name is fetched again by the created IP's network id rather than reused from the
        // matched network.
        return translateFloatingIp(netFloatingIP,networkService.get(netFloatingIP.getFloatingNetworkId()).getName());
    }
    /**
     * Same name lookup as the one-argument create, but also asks for a specific floating address.
     */
    public FloatingIp create(String networkName, String floatingIpAddress) {
        Map<String,String> filter = new HashMap<>();
        filter.put("name",networkName);
        List<? extends Network> list = openstackTemplate.networking().network().list(filter);
        if(CollectionUtils.isEmpty(list)){
            return null;
        }
        NetFloatingIPBuilder netFloatingIPBuilder = Builders.netFloatingIP();
        netFloatingIPBuilder.floatingNetworkId(list.get(0).getId());
        netFloatingIPBuilder.floatingIpAddress(floatingIpAddress);
        NetFloatingIP netFloatingIP = openstackTemplate.networking().floatingip().create(netFloatingIPBuilder.build());
        return translateFloatingIp(netFloatingIP,networkService.get(netFloatingIP.getFloatingNetworkId()).getName());
    }

    @Override
    public FloatingIp create(String networkId, String portId, String floatingIpAddress) {
        NetFloatingIPBuilder netFloatingIPBuilder = Builders.netFloatingIP();
        // A null portId leaves the new floating IP unassociated.
        if (portId!=null) {
            netFloatingIPBuilder.portId(portId);
        }
        netFloatingIPBuilder.floatingNetworkId(networkId);
        netFloatingIPBuilder.floatingIpAddress(floatingIpAddress);
        NetFloatingIP netFloatingIP = openstackTemplate.networking().floatingip().create(netFloatingIPBuilder.build());
        // The caller supplied only a network id, so no name is resolved here.
        return translateFloatingIp(netFloatingIP,null);
    }

    @Override
    public FloatingIp associateToPort(String floatingIpId, String portId) {
        NetFloatingIP netFloatingIP = openstackTemplate.networking().floatingip().associateToPort(floatingIpId,portId);
        return translateFloatingIp(netFloatingIP,null);
    }

    @Override
    public FloatingIp disassociateFromPort(String floatingIpId) {
        NetFloatingIP netFloatingIP = openstackTemplate.networking().floatingip().disassociateFromPort(floatingIpId);
        return translateFloatingIp(netFloatingIP,null);
    }
    public List<FloatingIp> listByPageQuery(PageQuery pageQuery) {
        List<? extends NetFloatingIP> opsFloatIpList = openstackTemplate.networking().floatingip().list();
        // A null pageQuery means no filters, which is how list() gets every floating IP.
        String queryName = pageQuery==null?null:pageQuery.getName();
        String queryStatus = pageQuery==null?null:pageQuery.getStatus();
        opsFloatIpList = opsFloatIpList.stream()
                .filter(opsFloatIp -> Strings.isEmpty(queryStatus) || queryStatus.equals(opsFloatIp.getStatus()))
                .filter(opsFloatIp -> Strings.isEmpty(queryName) || opsFloatIp.getFloatingIpAddress().contains(queryName))
                .collect(Collectors.toList());
        // One network listing builds an id-to-name map, so names cost a single call;
        // Collectors.toMap throws IllegalStateException on a repeated id, and a floating IP whose
        // network is not listed gets a null name.
        Map<String, String> networkIdNameMap = openstackTemplate.networking().network().list()
                .stream()
                .collect(Collectors.toMap(network -> network.getId(), network -> network.getName()));
        List<FloatingIp> floatIpList = new ArrayList<>();
        for (NetFloatingIP opsFloatIp : opsFloatIpList) {
            String networkName = networkIdNameMap.get(opsFloatIp.getFloatingNetworkId());
            floatIpList.add(translateFloatingIp(opsFloatIp, networkName));
        }
        return floatIpList;
    }

    /**
     * Returns null for null input, so callers passing a null remote result also get null.
     */
    private FloatingIp translateFloatingIp(NetFloatingIP opsFloatIp, String networkName) {
        if (Objects.isNull(opsFloatIp)) {
            return null;
        }
        String floatIpAddress = opsFloatIp.getFloatingIpAddress();
        FloatingIp floatIp = FloatingIp.builder()
                .routerId(opsFloatIp.getRouterId())
                .fixIpAddress(opsFloatIp.getFixedIpAddress())
                .floatingIpAddress(floatIpAddress)
                .networkId(opsFloatIp.getFloatingNetworkId())
                .portId(opsFloatIp.getPortId())
                .status(opsFloatIp.getStatus())
                .description(opsFloatIp.getDescription())
                .networkName(networkName)
                .build();
        floatIp.setTenantId(opsFloatIp.getTenantId());
        floatIp.setId(opsFloatIp.getId());
        return floatIp;
    }
}
