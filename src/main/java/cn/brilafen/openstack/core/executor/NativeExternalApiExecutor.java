package cn.brilafen.openstack.core.executor;

import cn.brilafen.openstack.core.client.container.service.AppcontainerQuotaServiceImpl;
import cn.brilafen.openstack.core.client.container.service.AppcontainerServiceImpl;
import cn.brilafen.openstack.core.client.network.gateway.L2GatewayConnectionServiceImpl;
import cn.brilafen.openstack.core.client.network.gateway.L2GatewayServiceImpl;
import cn.brilafen.openstack.core.client.network.service.VpnServiceImpl;

import java.util.function.Supplier;

import org.openstack4j.api.OSClient;

/**
 * Signs in through the client supplier, so that the session is current on this thread,
 * and hands out the project's own api of the given mode.
 *
 * @param <T> the type of the api
 */
public class NativeExternalApiExecutor<T> {

    private final Supplier<OSClient.OSClientV3> clientSupplier;

    private final NativeMode mode;

    public NativeExternalApiExecutor(Supplier<OSClient.OSClientV3> clientSupplier, NativeMode mode) {
        this.clientSupplier = clientSupplier;
        this.mode = mode;
    }

    /**
     * Authenticate and return the api of the mode
     *
     * @return the api
     */
    @SuppressWarnings("unchecked")
    public T execute() {
        clientSupplier.get();
        switch (mode) {
            case APPCONTAINER: return (T) new AppcontainerServiceImpl();
            case APPCONTAINERQUOTA: return (T) new AppcontainerQuotaServiceImpl();
            case T2GATEWAY: return (T) new L2GatewayServiceImpl();
            case T2GATEWAYCONNECTION: return (T) new L2GatewayConnectionServiceImpl();
            default: return (T) new VpnServiceImpl();
        }
    }

    public enum NativeMode {
        APPCONTAINER, APPCONTAINERQUOTA, T2GATEWAY, T2GATEWAYCONNECTION, VPN
    }
}
