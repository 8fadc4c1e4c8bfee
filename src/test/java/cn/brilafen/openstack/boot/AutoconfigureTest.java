/*
 * Checks the starter's auto-configuration in two ways. The shared context inherited from
 * StubCloudTest must hold the templates and services, sign in to project demo and supply the
 * default CIDRs. A separate ApplicationContextRunner builds a small context per case to try
 * disabling the starter, each sign-in style and a wrong password.
 */
package cn.brilafen.openstack.boot;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.brilafen.openstack.StubCloudTest;
import cn.brilafen.openstack.boot.autoconfigure.CloudClientAutoconfigure;
import cn.brilafen.openstack.boot.autoconfigure.CloudClientExternalProperties;
import cn.brilafen.openstack.boot.autoconfigure.OpenstackClientAutoconfigure;
import cn.brilafen.openstack.core.CloudClientTemplate;
import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.compute.ServerService;
import cn.brilafen.openstack.core.client.network.VpnService;
import cn.brilafen.openstack.core.entity.network.Network;
import cn.brilafen.openstack.core.entity.network.NetworkType;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.openstack4j.api.OSClient;
import org.openstack4j.api.exceptions.AuthenticationException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.task.TaskExecutionAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.ApplicationContext;

class AutoconfigureTest extends StubCloudTest {

    /**
     * Each runner context loads only these three auto-configurations and knows only the stub URL
     * and password, so each case adds the identity properties it needs. withPropertyValues returns
     * a new runner, which leaves this field unchanged between cases.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(TaskExecutionAutoConfiguration.class,
                    OpenstackClientAutoconfigure.class, CloudClientAutoconfigure.class))
            .withPropertyValues("openstack.cloud-uri=" + STUB.identityUrl(), "openstack.password=secret");

    /**
     * The context built for the whole class from StubCloudTest's properties, as opposed to the
     * runner's per-case contexts.
     */
    @Autowired
    private ApplicationContext context;

    @Autowired
    private CloudClientExternalProperties cloudProperties;

    @Test
    void startsWithTemplatesAndServices() {
        assertThat(context.getBean(CloudClientTemplate.class)).isNotNull();
        assertThat(context.getBean(ServerService.class)).isNotNull();
        assertThat(context.getBean(VpnService.class)).isNotNull();
        // token() signs in against the stub, so this checks that the project name demo from
        // StubCloudTest's properties reached the session.
        assertThat(context.getBean(OpenstackTemplate.class).token().getProject().getName()).isEqualTo("demo");
        // headers takes extra request headers as a map and hands back an OSClient.
        assertThat(context.getBean(OpenstackTemplate.class).headers(Map.of("X-Request-Source", "test"))).isInstanceOf(OSClient.class);
    }

    @Test
    void disabledStartsWithoutThem() {
        // With openstack.enabled=false the context must still start, but neither template may be
        // registered.
        runner.withPropertyValues("openstack.enabled=false").run(ctx -> {
            assertThat(ctx).hasNotFailed();
            assertThat(ctx).doesNotHaveBean(OpenstackTemplate.class);
            assertThat(ctx).doesNotHaveBean(CloudClientTemplate.class);
        });
    }

    @Test
    void signsInEachWay() {
        // Each run builds its own context, so the three sign-in styles never share a session: ids,
        // names scoped by a domain, and a preset token.
        runner.withPropertyValues("openstack.user-id=admin-id", "openstack.project-id=demo-id")
                .run(ctx -> assertThat(ctx.getBean(OpenstackTemplate.class).token().getProject().getId()).isEqualTo("demo-id"));
        runner.withPropertyValues("openstack.username=admin", "openstack.domain-name=Default", "openstack.project-name=demo")
                .run(ctx -> assertThat(ctx.getBean(OpenstackTemplate.class).token().getProject().getName()).isEqualTo("demo"));
        // The token must exist in the stub before the context signs in with it, and project-id
        // scopes it to demo.
        STUB.addToken("given-token", "admin-id", "demo-id");
        runner.withPropertyValues("openstack.token=given-token", "openstack.project-id=demo-id")
                .run(ctx -> assertThat(ctx.getBean(OpenstackTemplate.class).token().getProject().getId()).isEqualTo("demo-id"));
    }

    @Test
    void refusesWrongPassword() {
        // The AuthenticationException is expected from within the lambda that fetches the template
        // and asks for a token.
        runner.withPropertyValues("openstack.user-id=admin-id", "openstack.password=wrong", "openstack.project-id=demo-id")
                .run(ctx -> assertThatThrownBy(() -> ctx.getBean(OpenstackTemplate.class).token())
                        .isInstanceOf(AuthenticationException.class));
    }

    @Test
    void defaultCidrOfVlanAndOtherNetworks() {
        Network vlan = Network.builder().type(NetworkType.VLAN).vlan("261").build();
        assertThat(cloudProperties.getDefaultCidr(vlan).getCidr().getCidrString()).isEqualTo("10.20.5.0/24");
        Network flat = Network.builder().type(NetworkType.FLAT).build();
        assertThat(cloudProperties.getDefaultCidr(flat).getCidr().getCidrString()).isEqualTo("172.24.4.0/24");
    }
}
