/*
 * Wraps Neutron port calls made through OpenstackTemplate and converts openstack4j ports into the
 * project's Port entity via translatePort. Ports are listed by device id, by network id, or all at
 * once, and paging slices the device-filtered list in memory. Both create methods look up the
 * subnet first and take the network id from it. When no fixed IP is given, they fall back to the
 * gateway address derived from the subnet's CIDR. Create and delete report 1 or 0 instead of
 * returning the port.
 */
package cn.brilafen.openstack.core.client.network.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.network.PortService;
import cn.brilafen.openstack.core.entity.network.Port;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.paginator.PageImpl;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.utils.Strings;
import cn.brilafen.openstack.utils.net.Cidr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.openstack4j.api.exceptions.ClientResponseException;
import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.network.Subnet;
import org.openstack4j.model.network.builder.PortBuilder;
import org.openstack4j.model.network.options.PortListOptions;
import org.openstack4j.openstack.networking.domain.NeutronIP;
import org.springframework.stereotype.Component;

/**
 * The port service implementation
 */
@Component
public class PortServiceImpl implements PortService {

    private final OpenstackTemplate openstackTemplate;

    public PortServiceImpl(OpenstackTemplate openstackTemplate) {
        this.openstackTemplate = openstackTemplate;
    }

    @Override
    public List<Port> list(String routerId) {
        PortListOptions options = PortListOptions.create();
        // Returns the ports whose device id equals the given id.
        options.deviceId(routerId);
        List<? extends org.openstack4j.model.network.Port> opsPorts = openstackTemplate. networking().port().list(options);
        ArrayList<Port> ports = new ArrayList<>();
        for (org.openstack4j.model.network.Port opsPort : opsPorts) {
            ports.add(translatePort(opsPort));
        }
        return ports;
    }

    @Override
    public List<Port> list() {
        List<? extends org.openstack4j.model.network.Port> opsPorts = openstackTemplate.networking().port().list();
        ArrayList<Port> ports = new ArrayList<>();
        for (org.openstack4j.model.network.Port opsPort : opsPorts) {
            ports.add(translatePort(opsPort));
        }
        return ports;
    }

    @Override
    public List<Port> listPort(String networkId) {
        PortListOptions options = PortListOptions.create();
        // Filters by network id, so every port on that network is returned whatever device owns
        // it.
        options.networkId(networkId);
        List<? extends org.openstack4j.model.network.Port> opsPorts = openstackTemplate. networking().port().list(options);
        ArrayList<Port> ports = new ArrayList<>();
        for (org.openstack4j.model.network.Port opsPort : opsPorts) {
            ports.add(translatePort(opsPort));
        }
        return ports;
    }

    @Override
    public Page<Port> list(PageQuery pageQuery, String routerId) {
        // Every port of the device is fetched and translated before PageImpl.of applies the offset
        // and limit.
        List<Port> portList = list(routerId);
        return PageImpl.of(portList,pageQuery.getOffset(),pageQuery.getLimit());
    }


    @Override
    public Port get(String portId) {
        // A null lookup result becomes a null Port through translatePort.
        return translatePort(openstackTemplate.networking().port().get(portId));
    }

    @Override
    public int create(String routerId, String networkId, String subnetId, String fixedIp) {
        try {
            // The subnet is fetched first because both the port's network id and the default fixed
            // IP come from it. A missing subnet returns 0 before any port is created.
            Subnet subnet = openstackTemplate.networking().subnet().get(subnetId);
            if (subnet == null) {
                return 0;
            }
            // An empty fixedIp is replaced by the gateway address that Cidr derives from the
            // subnet's CIDR string.
            if(Strings.isEmpty(fixedIp)){
                String cidr = subnet.getCidr();
                fixedIp = Cidr.of(cidr).getGateway();
            }
            openstackTemplate.networking().port().create(org.openstack4j.api.Builders.port()
                    .deviceId(routerId)
                    .networkId(subnet.getNetworkId())
                    .fixedIp(fixedIp, subnetId)
                    .build());
            // Success is reported without reading the created port. A ClientResponseException from
            // either call yields 0.
            return 1;
        } catch (ClientResponseException ex) {
            return 0;
        }
    }

    @Override
    public int create(Port port) {
        // Starts from the requested fixed IP, and is replaced only when that value is empty.
        String fixedIp=port.getFixedIp();
        try {
            Subnet subnet = openstackTemplate.networking().subnet().get(port.getSubnetId());
            if (subnet == null) {
                return 0;
            }
            if(Strings.isEmpty(port.getFixedIp())){
                String cidr = subnet.getCidr();
                fixedIp = Cidr.of(cidr).getGateway();
            }
            PortBuilder portBuilder = org.openstack4j.api.Builders.port();
            portBuilder.deviceId(port.getRouterId());
            portBuilder.networkId(subnet.getNetworkId());
            portBuilder.fixedIp(fixedIp ,port.getSubnetId());
            // Admin state, name and MAC address are set only when supplied. Otherwise they are
            // left out of the create request.
            if(port.getAdminStateUp()!=null){
                portBuilder.adminState(port.getAdminStateUp());
            }
            if(Strings.isNotBlank(port.getName())){
                portBuilder.name(port.getName());
            }
            if(Strings.isNotBlank(port.getMacAddress())){
                portBuilder.macAddress(port.getMacAddress());
            }
            openstackTemplate.networking().port().create(portBuilder.build());
            return 1;
        } catch (ClientResponseException ex) {
            return 0;
        }
    }

    @Override
    public Port update(Port port) {
        // Only port security and admin state go into the update body, and only when non-null. The
        // name is set even when null.
        PortBuilder builder = org.openstack4j.api.Builders.port();
        if (Objects.nonNull(port.getPortSecurity())) {
            builder.portSecurityEnabled(port.getPortSecurity());
        }
        if (port.getAdminStateUp() != null) {
            builder.adminState(port.getAdminStateUp());
        }

        org.openstack4j.model.network.Port opPort = builder.build();
        // The id set here selects which port is updated. The returned port is translated so
        // callers see the state the server reports.
        opPort.setId(port.getId());
        opPort.setName(port.getName());
        org.openstack4j.model.network.Port opsPort = openstackTemplate.networking().port().update(opPort);

        return translatePort(opsPort);
    }

    @Override
    public int delete(String portId) {
       // Returns 1 when Neutron reports success and 0 otherwise. Unlike the create methods, client
       // exceptions are not caught here.
       ActionResponse actionResponse= openstackTemplate.networking().port().delete(portId);
       return actionResponse.isSuccess()?1:0;
    }


    /**
     * 转换
     */
    private Port translatePort(org.openstack4j.model.network.Port opsPort) {
        // Null input gives null, which get relies on. Only the first fixed IP in the set's
        // iteration order is kept, so a port with several addresses shows just one. Status is the
        // state enum's name, or null when there is no state.
        if (Objects.isNull(opsPort)) {
            return null;
        }
        List<NeutronIP> neutronIps = getNeutronIps(opsPort);
        Port port = Port.builder()
                .name(opsPort.getName())
                .networkId(opsPort.getNetworkId())
                .adminStateUp(opsPort.isAdminStateUp())
                .macAddress(opsPort.getMacAddress())
                .fixedIp(neutronIps.isEmpty() ? null : neutronIps.get(0).getIpAddress())
                .device(opsPort.getDeviceOwner())
                .trunkPortType(opsPort.getTrunkPortType())
                .vifType(opsPort.getVifType())
                .vNicType(opsPort.getvNicType())
                .status(opsPort.getState() != null ? opsPort.getState().name() : null)
                .build();
        port.setId(opsPort.getId());
        return port;
    }

    /**
     * Copies the port's fixed IPs from their set into a list, in the set's iteration order, so
     * translatePort can take the first element or see that there is none.
     */
    private List<NeutronIP> getNeutronIps(org.openstack4j.model.network.Port opsPort) {
        Set<NeutronIP> fixedIp = (Set<NeutronIP>) opsPort.getFixedIps();
        Iterator<NeutronIP> iterator = fixedIp.iterator();
        ArrayList<NeutronIP> neutronIps = new ArrayList<>();
        while (iterator.hasNext()) {
            neutronIps.add(iterator.next());
        }
        return neutronIps;
    }
}
