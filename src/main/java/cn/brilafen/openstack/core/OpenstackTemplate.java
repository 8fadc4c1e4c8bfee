package cn.brilafen.openstack.core;

import cn.brilafen.openstack.core.client.container.AppcontainerQuotaService;
import cn.brilafen.openstack.core.client.container.AppcontainerService;
import cn.brilafen.openstack.core.client.network.VpnService;
import cn.brilafen.openstack.core.client.network.gateway.L2GatewayConnectionService;
import cn.brilafen.openstack.core.client.network.gateway.L2GatewayService;
import cn.brilafen.openstack.core.executor.ClientApiExecutor;
import cn.brilafen.openstack.core.executor.NativeExternalApiExecutor;
import cn.brilafen.openstack.core.support.OpenstackAccessor;

import java.util.Map;

import org.openstack4j.api.OSClient;
import org.openstack4j.api.artifact.ArtifactService;
import org.openstack4j.api.barbican.BarbicanService;
import org.openstack4j.api.compute.ComputeService;
import org.openstack4j.api.dns.v2.DNSService;
import org.openstack4j.api.gbp.GbpService;
import org.openstack4j.api.heat.HeatService;
import org.openstack4j.api.identity.v3.IdentityService;
import org.openstack4j.api.image.ImageService;
import org.openstack4j.api.magnum.MagnumService;
import org.openstack4j.api.manila.ShareService;
import org.openstack4j.api.murano.v1.AppCatalogService;
import org.openstack4j.api.networking.NetworkService;
import org.openstack4j.api.networking.NetworkingService;
import org.openstack4j.api.networking.SubnetService;
import org.openstack4j.api.octavia.OctaviaService;
import org.openstack4j.api.sahara.SaharaService;
import org.openstack4j.api.senlin.SenlinService;
import org.openstack4j.api.storage.BlockStorageService;
import org.openstack4j.api.storage.ObjectStorageService;
import org.openstack4j.api.tacker.TackerService;
import org.openstack4j.api.telemetry.TelemetryService;
import org.openstack4j.api.trove.TroveService;
import org.openstack4j.api.workflow.WorkflowService;
import org.openstack4j.model.identity.v3.Token;

/**
 * Each accessor pairs a return type with one mode constant and hands both to an executor. This
 * class keeps no state of its own, so every call builds a fresh executor and nothing is cached
 * between calls.
 */
public class OpenstackTemplate extends OpenstackAccessor{

    /**
     *
     * @return the client
     */

    public OSClient.OSClientV3 openstackClient(){
        // Every accessor passes this method as a reference rather than a client. The executor, not
        // the caller, therefore decides when initOpenstackClient runs.
        return initOpenstackClient();
    }

    /**
     * <p>
     * Get Token api, do any necessary authentication against Keystone and receive the Token
     * </p>
     */
    public Token token(){
        // The type argument is inferred only from the declared variable. The compiler does not
        // check that the mode constant matches it, so pairing TOKEN with Token must be kept by
        // hand when adding or copying an accessor.
        ClientApiExecutor<Token> executor = new ClientApiExecutor<>(this::openstackClient,ClientApiExecutor.ClientMode.TOKEN);
        // Each call to token() runs a new executor. Keep the returned Token if it is needed more
        // than once instead of calling this again.
        return executor.execute();
    }

    /**
     * <p>
     *Get Identity API, Return {@link IdentityService} instance. <br>
     *
     * </p>
     */
    public IdentityService identity(){
        ClientApiExecutor<IdentityService> executor = new ClientApiExecutor<>(this::openstackClient,ClientApiExecutor.ClientMode.IDENTITY);
        return executor.execute();
    }

    /**
     * <p>
     * A Compute Service API wrapper that serves to manage Compute resources. <br>
     *
     * </p>
     */
    public ComputeService compute(){
        ClientApiExecutor<ComputeService> executor = new ClientApiExecutor<>(this::openstackClient,ClientApiExecutor.ClientMode.COMPUTE);
        return executor.execute();
    }

    /**
     * <p>
     * Return the Networking Service API operations
     * </p>
     */
    public NetworkingService networking(){
        // NETWORKING and NETWORK are separate modes returning NetworkingService and
        // NetworkService. Swapping the two constants still compiles.
        ClientApiExecutor<NetworkingService> executor = new ClientApiExecutor<>(this::openstackClient,ClientApiExecutor.ClientMode.NETWORKING);
        return executor.execute();
    }

    /**
     * <p>
     *  an operation based api for interfacing with the Neutron Networking REST API. <br>
     *
     * </p>
     */
    public NetworkService network(){
        ClientApiExecutor<NetworkService> executor = new ClientApiExecutor<>(this::openstackClient,ClientApiExecutor.ClientMode.NETWORK);
        return executor.execute();
    }

    /**
     * <p>
     *  a subnet based api for interfacing with the Neutron Networking REST API.<br>
     * </p>
     */
    public SubnetService subnet(){
        ClientApiExecutor<SubnetService> executor = new ClientApiExecutor<>(this::openstackClient,ClientApiExecutor.ClientMode.SUBNET);
        return executor.execute();
    }

    /**
     * <p>
     *Octavia load balancing service <br>
     *
     * </p>
     */
    public OctaviaService octavia(){
        ClientApiExecutor<OctaviaService> executor = new ClientApiExecutor<>(this::openstackClient,ClientApiExecutor.ClientMode.OCTAVIA);
        return executor.execute();
    }

    /**
     * <p>
     *Glance Artifacts <br>
     *
     * </p>
     */
    public ArtifactService artifact(){
        ClientApiExecutor<ArtifactService> executor = new ClientApiExecutor<>(this::openstackClient,ClientApiExecutor.ClientMode.ARTIFACT);
        return executor.execute();
    }

    /**
     * <p>
     * Return the Tacker API <br>
     *
     * </p>
     */
    public TackerService tacker(){
        ClientApiExecutor<TackerService> executor = new ClientApiExecutor<>(this::openstackClient,ClientApiExecutor.ClientMode.TACKER);
        return executor.execute();
    }

    /**
     * <p>
     *   Get BlockStorage API, Return {@link BlockStorageService} instance, in order to invoke service operations.<br>
     *
     * </p>
     */
    public BlockStorageService blockStorage(){
        ClientApiExecutor<BlockStorageService> executor = new ClientApiExecutor<>(this::openstackClient,ClientApiExecutor.ClientMode.BLOCKSTORAGE);
        return executor.execute();
    }

    /**
     * <p>
     *   Get ObjectStorage API, Return {@link ObjectStorageService} instance
     * </p>
     */
    public  ObjectStorageService objectStorage(){
        ClientApiExecutor<ObjectStorageService> executor = new ClientApiExecutor<>(this::openstackClient,ClientApiExecutor.ClientMode.OBJECTSTORAGE);
        return executor.execute();
    }

    /**
     * <p>
     * Get {@link ImageService}<br>
     *
     * </p>
     */
    public ImageService images(){
        ClientApiExecutor<ImageService> executor = new ClientApiExecutor<>(this::openstackClient,ClientApiExecutor.ClientMode.IMAGES);
        return executor.execute();
    }

    /**
     * <p>
     *  Returns an instance of {@link org.openstack4j.api.image.v2.ImageService}<br>
     *
     * </p>
     */
    public org.openstack4j.api.image.v2.ImageService imagesV2(){
        // The v2 ImageService is written fully qualified because the short name ImageService is
        // already taken by the import used for images(). IMAGESV2 must stay paired with this type
        // and IMAGES with the other.
        ClientApiExecutor<org.openstack4j.api.image.v2.ImageService> executor = new ClientApiExecutor<>
                (this::openstackClient,ClientApiExecutor.ClientMode.IMAGESV2);
        return executor.execute();
    }

    /**
     * <p>
     * Retrieves a TelemetryService client implementation which enables Telemetry queries <br>
     *
     * </p>
     */
    public TelemetryService telemetry(){
        ClientApiExecutor<TelemetryService> executor = new ClientApiExecutor<>
                (this::openstackClient,ClientApiExecutor.ClientMode.TELEMETRY);
        return executor.execute();
    }

    /**
     * <p>
     *   Return Share API service operations<br>
     *
     * </p>
     */
    public ShareService share(){
        ClientApiExecutor<ShareService> executor = new ClientApiExecutor<>
                (this::openstackClient,ClientApiExecutor.ClientMode.SHARE);
        return executor.execute();
    }

    /**
     * <p>
     * a Heat API client for managing Heat stacks, resources, structure and functionality <br>
     *
     * </p>
     */
    public HeatService heat(){
        ClientApiExecutor<HeatService> executor = new ClientApiExecutor<>
                (this::openstackClient,ClientApiExecutor.ClientMode.HEAT);
        return executor.execute();
    }

    /**
     * <p>
     *  Retrieve an entry point for the Murano OpenStack Service
     * </p>
     */
    public AppCatalogService murano(){
        ClientApiExecutor<AppCatalogService> executor = new ClientApiExecutor<>
                (this::openstackClient,ClientApiExecutor.ClientMode.MURANO);
        return executor.execute();
    }

    /**
     * <p>
     *  provide a point of access to the Sahara service<br>
     *
     * </p>
     */
    public SaharaService sahara(){
        ClientApiExecutor<SaharaService> executor = new ClientApiExecutor<>
                (this::openstackClient,ClientApiExecutor.ClientMode.SAHARA);
        return executor.execute();
    }

    /**
     * <p>
     *Retrieve an operation based workflow service for interacting with the Mistral service <br>
     *
     * </p>
     */
    public WorkflowService workflow(){
        ClientApiExecutor<WorkflowService> executor = new ClientApiExecutor<>
                (this::openstackClient,ClientApiExecutor.ClientMode.WORKFLOW);
        return executor.execute();
    }

    /**
     * <p>
     *Retrieves a Magnum service for interacting with the Magnum service <br>
     *
     * </p>
     */
    public MagnumService magnum(){
        ClientApiExecutor<MagnumService> executor = new ClientApiExecutor<>
                (this::openstackClient,ClientApiExecutor.ClientMode.MAGNUM);
        return executor.execute();
    }

    /**
     * <p>
     * Retrieves an API to the Group-Based Policy service <br>
     *
     * </p>
     */
    public GbpService gbp(){
        ClientApiExecutor<GbpService> executor = new ClientApiExecutor<>
                (this::openstackClient,ClientApiExecutor.ClientMode.GBP);
        return executor.execute();
    }

    /**
     * <p>
     * Senlin is a Clustering Service for OpenStack clouds <br>
     *
     * </p>
     */
    public SenlinService senlin(){
        ClientApiExecutor<SenlinService> executor = new ClientApiExecutor<>
                (this::openstackClient,ClientApiExecutor.ClientMode.SENLIN);
        return executor.execute();
    }

    /**
     * <p>
     * Retrieves a Trove service for interacting with the Trove service.
     *  </p>
     */
    public TroveService trove(){
        ClientApiExecutor<TroveService> executor = new ClientApiExecutor<>
                (this::openstackClient,ClientApiExecutor.ClientMode.TROVE);
        return executor.execute();
    }

    /**
     * <p>
     *Create a client interface for Barbican service
     * </p>
     */
    public BarbicanService barbican(){
        ClientApiExecutor<BarbicanService> executor = new ClientApiExecutor<>
                (this::openstackClient,ClientApiExecutor.ClientMode.BARBICAN);
        return executor.execute();
    }

    /**
     * <p>
     *Retrieves an instance of Designate V2 DNS Service
     * </p>
     */
    public DNSService dns(){
        ClientApiExecutor<DNSService> executor = new ClientApiExecutor<>
                (this::openstackClient,ClientApiExecutor.ClientMode.DNS);
        return executor.execute();
    }

    /**
     * <p>
     *  define extra headers
     *  </p>
     */
    public OSClient headers(Map headers){
        // This is the only accessor that forwards caller input. The raw Map goes to the executor
        // as given, together with the HEADERS mode. The result is an OSClient rather than a single
        // service.
        ClientApiExecutor<OSClient> executor = new ClientApiExecutor<>
                (this::openstackClient,headers,ClientApiExecutor.ClientMode.HEADERS);
        return executor.execute();
    }

    /**
     * <p>
     * AppContainerService
     *  </p>
     */
    public AppcontainerService appcontainer(){

        // Services from this project's own client packages go through NativeExternalApiExecutor
        // and its NativeMode constants instead of ClientApiExecutor. The same openstackClient
        // reference is passed, so both executor kinds draw on the one client source.
        NativeExternalApiExecutor<AppcontainerService> executor = new NativeExternalApiExecutor<>
                (this::openstackClient,NativeExternalApiExecutor.NativeMode.APPCONTAINER);
        return executor.execute();
    }

    /**
     * <p>
     * AppContainerQuotaService
     *  </p>
     */
    public AppcontainerQuotaService appcontainerQuota(){

        NativeExternalApiExecutor<AppcontainerQuotaService> executor = new NativeExternalApiExecutor<>
                (this::openstackClient,NativeExternalApiExecutor.NativeMode.APPCONTAINERQUOTA);
        return executor.execute();
    }

    /**
     * <p>
     * L2GatewayService
     *  </p>
     */
    public L2GatewayService l2Gateway(){

        // The mode constant for this accessor is spelled T2GATEWAY, not with a leading L2. Search
        // for that spelling when tracing it.
        NativeExternalApiExecutor<L2GatewayService> executor = new NativeExternalApiExecutor<>
                (this::openstackClient,NativeExternalApiExecutor.NativeMode.T2GATEWAY);
        return executor.execute();
    }

    /**
     * <p>
     * L2GatewayConnectionService
     *  </p>
     */
    public L2GatewayConnectionService l2GatewayConnection(){

        // The connection accessor follows the same spelling, T2GATEWAYCONNECTION. It must stay
        // distinct from T2GATEWAY, since both return different service types.
        NativeExternalApiExecutor<L2GatewayConnectionService> executor = new NativeExternalApiExecutor<>
                (this::openstackClient,NativeExternalApiExecutor.NativeMode.T2GATEWAYCONNECTION);
        return executor.execute();
    }

    /**
     * <p>
     * VpnService
     *  </p>
     */
    public VpnService vpn(){

        // VPN is a NativeMode constant, not a ClientMode one. Moving it to ClientApiExecutor would
        // require a matching constant there.
        NativeExternalApiExecutor<VpnService> executor = new NativeExternalApiExecutor<>
                (this::openstackClient,NativeExternalApiExecutor.NativeMode.VPN);
        return executor.execute();
    }




}
