/*
 * Models a logical gateway: an id, a name, a tenant and the devices it spans, with each device
 * bound from the devices JSON array as a DeviceImpl. A nested builder sets these fields directly
 * on one wrapped instance and returns that same instance from build. L2Gateways unwraps a list
 * response kept under the l2_gateways key.
 */
package cn.brilafen.openstack.core.entity.network.gateway;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import org.openstack4j.openstack.common.ListResult;

/**
 * 逻辑网关实体类
 * @ClassName L2GatewayImpl
 */
public class L2GatewayImpl implements L2Gateway{
    private static final long serialVersionUID = 1L;
    private String id;

    private String name;

    @JsonProperty(value = "tenant_id")
    private String tenantId;

    @JsonProperty(value = "devices")
    private List<DeviceImpl> devices;

    public L2GatewayImpl(){
    }
    public L2GatewayImpl(String id,String name,String tenantId, List<DeviceImpl> devices){
        this.id = id;
        this.name = name;
        this.tenantId = tenantId;
        this.devices = devices;
    }
    public static L2GatewayBuilder builder() {
        return new L2GatewayConcreteBuilder();
    }
    @Override
    public L2GatewayBuilder toBuilder() {
        // Setters on the returned builder modify this object in place.
        return new L2GatewayConcreteBuilder(this);
    }
    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getTenantId() {
        return tenantId;
    }

    @Override
    public List<? extends Device> getDevices() {
        return devices;
    }

    public static class L2GatewayConcreteBuilder implements L2GatewayBuilder {
        private L2GatewayImpl model;

        public L2GatewayConcreteBuilder(){
            this(new L2GatewayImpl());
        }
        public L2GatewayConcreteBuilder(L2GatewayImpl model){
            this.model = model;
        }
        @Override
        public L2Gateway build() {
            // No copy is made, so the builder and the caller share one instance after building.
            return model;
        }

        @Override
        public L2GatewayBuilder from(L2Gateway in) {
            // Null keeps the current model; an L2Gateway of another implementation class fails the
            // cast with ClassCastException.
            if(in!=null) this.model = (L2GatewayImpl)in;
            return this;
        }

        @Override
        public L2GatewayBuilder id(String id) {
            this.model.id = id;
            return this;
        }

        @Override
        public L2GatewayBuilder name(String name) {
            this.model.name = name;
            return this;
        }

        @Override
        public L2GatewayBuilder tenantId(String tenantId) {
            this.model.tenantId = tenantId;
            return this;
        }

        @Override
        public L2GatewayBuilder devices(List<DeviceImpl> devices) {
            this.model.devices = devices;
            return this;
        }
    }

    public static class L2Gateways extends ListResult<L2GatewayImpl> {
        private static final long serialVersionUID = 1L;

        @JsonProperty(value = "l2_gateways")
        private List<L2GatewayImpl> l2Gateways;

        @Override
        public List<L2GatewayImpl> value() {
            return l2Gateways;
        }
    }
}
