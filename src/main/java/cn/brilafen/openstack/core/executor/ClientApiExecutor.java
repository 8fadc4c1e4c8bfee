/*
 * Builds one openstack4j service api per call. execute asks the supplier for a client, applies the
 * extra headers when they are set, then picks the accessor named by the mode and casts it to the
 * caller's type. Nothing is cached, so every execute runs the supplier again. The cast is
 * unchecked, so a type argument that does not match the mode fails only where the caller uses the
 * result.
 */
package cn.brilafen.openstack.core.executor;

import java.util.Map;
import java.util.function.Supplier;

import org.openstack4j.api.OSClient;

/**
 * Signs in through the client supplier and hands out the openstack4j api of the given mode.
 *
 * @param <T> the type of the api
 */
public class ClientApiExecutor<T> {

    private final Supplier<OSClient.OSClientV3> clientSupplier;

    /**
     * Null means no extra headers; the shorter constructor passes null.
     */
    private final Map<String, String> headers;

    private final ClientMode mode;

    public ClientApiExecutor(Supplier<OSClient.OSClientV3> clientSupplier, ClientMode mode) {
        this(clientSupplier, null, mode);
    }

    public ClientApiExecutor(Supplier<OSClient.OSClientV3> clientSupplier, Map<String, String> headers, ClientMode mode) {
        this.clientSupplier = clientSupplier;
        this.headers = headers;
        this.mode = mode;
    }

    /**
     * Authenticate and return the api of the mode
     *
     * @return the api
     */
    @SuppressWarnings("unchecked")
    public T execute() {
        OSClient.OSClientV3 client = clientSupplier.get();
        if (headers != null) {
            // The client returned by headers is the one the switch reads from, so the headers go
            // with whatever api is handed out.
            client = client.headers(headers);
        }
        switch (mode) {
            case TOKEN: return (T) client.getToken();
            case IDENTITY: return (T) client.identity();
            case COMPUTE: return (T) client.compute();
            case NETWORKING: return (T) client.networking();
            // NETWORK and SUBNET reach one level deeper, into the networking api's network and
            // subnet services.
            case NETWORK: return (T) client.networking().network();
            case SUBNET: return (T) client.networking().subnet();
            case OCTAVIA: return (T) client.octavia();
            case ARTIFACT: return (T) client.artifact();
            case TACKER: return (T) client.tacker();
            case BLOCKSTORAGE: return (T) client.blockStorage();
            case OBJECTSTORAGE: return (T) client.objectStorage();
            case IMAGES: return (T) client.images();
            case IMAGESV2: return (T) client.imagesV2();
            case TELEMETRY: return (T) client.telemetry();
            case SHARE: return (T) client.share();
            case HEAT: return (T) client.heat();
            case MURANO: return (T) client.murano();
            case SAHARA: return (T) client.sahara();
            case WORKFLOW: return (T) client.workflow();
            case MAGNUM: return (T) client.magnum();
            case GBP: return (T) client.gbp();
            case SENLIN: return (T) client.senlin();
            case TROVE: return (T) client.trove();
            case BARBICAN: return (T) client.barbican();
            case DNS: return (T) client.dns();
            // HEADERS has no case of its own and lands here, giving the client itself with the
            // headers applied.
            default: return (T) client;
        }
    }

    public enum ClientMode {
        TOKEN, IDENTITY, COMPUTE, NETWORKING, NETWORK, SUBNET, OCTAVIA, ARTIFACT, TACKER, BLOCKSTORAGE,
        OBJECTSTORAGE, IMAGES, IMAGESV2, TELEMETRY, SHARE, HEAT, MURANO, SAHARA, WORKFLOW, MAGNUM, GBP,
        SENLIN, TROVE, BARBICAN, DNS, HEADERS
    }
}
