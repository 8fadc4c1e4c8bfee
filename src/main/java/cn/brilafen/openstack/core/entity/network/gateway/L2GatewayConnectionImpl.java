/*
 * Models a link between a logical gateway and a network, with its tenant and a single segmentation
 * id, bound by Jackson from snake_case JSON keys. Instances come from the constructors, from JSON,
 * or from the nested builder, which writes straight into the fields of one wrapped instance. The
 * nested L2GatewayConnections type unwraps a list response held under the l2_gateway_connections
 * key.
 */
package cn.brilafen.openstack.core.entity.network.gateway;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import org.openstack4j.openstack.common.ListResult;

/**
 * 网关连接实体类
 * @ClassName L2GatewayConnectionImpl
 */
public class L2GatewayConnectionImpl implements L2GatewayConnection{

    private String id;

    @JsonProperty(value = "network_id")
    private String networkId;

    @JsonProperty(value = "l2_gateway_id")
    private String l2GatewayId;

    @JsonProperty(value = "tenant_id")
    private String tenantId;

    @JsonProperty(value = "segmentation_id")
    private String segmentationId;

    public L2GatewayConnectionImpl(){
    }
    public L2GatewayConnectionImpl(String id,String networkId,String l2GatewayId,String tenantId,String segmentationId){
        this.id = id;
        this.networkId = networkId;
        this.l2GatewayId = l2GatewayId;
        this.tenantId = tenantId;
        this.segmentationId = segmentationId;
    }
    /**
     * Starts from a new empty instance, so every field is null until it is set.
     */
    public static L2GatewayConnectionBuilder builder() {
        return new L2GatewayConnectionConcreteBuilder();
    }
    @Override
    public L2GatewayConnectionBuilder toBuilder() {
        return new L2GatewayConnectionConcreteBuilder(this);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getNetworkId() {
        return networkId;
    }

    @Override
    public String getL2GatewayId() {
        return l2GatewayId;
    }

    @Override
    public String getTenantId() {
        return tenantId;
    }

    @Override
    public String getSegmentationId() {
        return segmentationId;
    }

    public static class L2GatewayConnectionConcreteBuilder implements L2GatewayConnectionBuilder {

        /**
         * The one instance that every setter writes into and that build returns; it is never
         * copied.
         */
        private L2GatewayConnectionImpl model;

        public L2GatewayConnectionConcreteBuilder(){
            this(new L2GatewayConnectionImpl());
        }
        public L2GatewayConnectionConcreteBuilder(L2GatewayConnectionImpl model){
            this.model = model;
        }
        @Override
        public L2GatewayConnectionBuilder id(String id) {
            this.model.id = id;
            return this;
        }

        @Override
        public L2GatewayConnectionBuilder networkId(String networkId) {
            this.model.networkId = networkId;
            return this;
        }

        @Override
        public L2GatewayConnectionBuilder l2GatewayId(String l2GatewayId) {
            this.model.l2GatewayId = l2GatewayId;
            return this;
        }

        @Override
        public L2GatewayConnectionBuilder tenantId(String tenantId) {
            this.model.tenantId = tenantId;
            return this;
        }

        @Override
        public L2GatewayConnectionBuilder segmentationId(String segmentationId) {
            this.model.segmentationId = segmentationId;
            return this;
        }

        @Override
        public L2GatewayConnection build() {
            return model;
        }

        @Override
        public L2GatewayConnectionBuilder from(L2GatewayConnection in) {
            if(in!=null) this.model = (L2GatewayConnectionImpl)in;
            return this;
        }
    }
    public static class L2GatewayConnections extends ListResult<L2GatewayConnectionImpl>{
        private static final long serialVersionUID = 1L;

        @JsonProperty(value = "l2_gateway_connections")
        private List<L2GatewayConnectionImpl> l2GatewayConnections;

        @Override
        public List<L2GatewayConnectionImpl> value() {
            return l2GatewayConnections;
        }
    }
}
