package cn.brilafen.openstack.core.entity.network.gateway;

import org.openstack4j.common.Buildable;

/**
 * The interface L 2 gateway connection builder.
 *
 * @ClassName L2GatewayConnectionBuilder
 */
public interface L2GatewayConnectionBuilder  extends Buildable.Builder<L2GatewayConnectionBuilder, L2GatewayConnection>{
    /**
     * Id l 2 gateway connection builder.
     *
     * @param id the id
     * @return the l 2 gateway connection builder
     */
    L2GatewayConnectionBuilder id(String id);

    /**
     * Network id l 2 gateway connection builder.
     *
     * @param networkId the network id
     * @return the l 2 gateway connection builder
     */
    L2GatewayConnectionBuilder networkId(String networkId);

    /**
     * L 2 gateway id l 2 gateway connection builder.
     *
     * @param l2GatewayId the l 2 gateway id
     * @return the l 2 gateway connection builder
     */
    L2GatewayConnectionBuilder l2GatewayId(String l2GatewayId);

    /**
     * Tenant id l 2 gateway connection builder.
     *
     * @param tenantId the tenant id
     * @return the l 2 gateway connection builder
     */
    L2GatewayConnectionBuilder tenantId(String tenantId);

    /**
     * Segmentation id l 2 gateway connection builder.
     *
     * @param segmentationId the segmentation id
     * @return the l 2 gateway connection builder
     */
    L2GatewayConnectionBuilder segmentationId(String segmentationId);
}
