package cn.brilafen.openstack.core.entity.network.gateway;

import java.util.List;

import org.openstack4j.common.Buildable;

/**
 * The interface L 2 gateway builder.
 *
 * @ClassName L2GatewayBuilder
 */
public interface L2GatewayBuilder extends Buildable.Builder<L2GatewayBuilder, L2Gateway>{
    /**
     * Id l 2 gateway builder.
     *
     * @param id the id
     * @return the l 2 gateway builder
     */
    L2GatewayBuilder id(String id);

    /**
     * Name l 2 gateway builder.
     *
     * @param name the name
     * @return the l 2 gateway builder
     */
    L2GatewayBuilder name(String name);

    /**
     * Tenant id l 2 gateway builder.
     *
     * @param tenantId the tenant id
     * @return the l 2 gateway builder
     */
    L2GatewayBuilder tenantId(String tenantId);

    /**
     * Devices l 2 gateway builder.
     *
     * @param devices the devices
     * @return the l 2 gateway builder
     */
    L2GatewayBuilder devices(List<DeviceImpl> devices);
}
