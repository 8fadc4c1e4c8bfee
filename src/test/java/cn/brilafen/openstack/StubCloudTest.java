/*
 * Starts one in-process cloud when the class loads and seeds it with a project, a user and a
 * hypervisor. It then points the starter's properties at that server before the Spring context is
 * built. Subclasses share the running server through STUB and reach the starter through autowired
 * beans.
 */
package cn.brilafen.openstack;

import cn.brilafen.openstack.stub.OpenstackStub;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Runs a test against the auto-configured starter, signed in to the in-process stand-in cloud as admin of project demo.
 */
@SpringBootTest(classes = StubCloudTest.Application.class)
public abstract class StubCloudTest {

    protected static final OpenstackStub STUB = startStub();

    private static OpenstackStub startStub() {
        try {
            // The server is given port 0, and its URL is read later through identityUrl rather
            // than built here.
            return new OpenstackStub(0)
                    .addProject("demo-id", "demo", "Default")
                    .addUser("admin-id", "admin", "secret", "Default")
                    .addHypervisor("compute-1.stand-in", "127.0.0.11", 64, 131072, 1000)
                    .start();
        } catch (IOException e) {
            // A failed start surfaces as an unchecked error during class initialization, so every
            // subclass fails to load instead of running with no server.
            throw new UncheckedIOException(e);
        }
    }

    @DynamicPropertySource
    static void cloud(DynamicPropertyRegistry registry) {
        // Passed as a method reference, so Spring reads the URL when it resolves the property.
        registry.add("openstack.cloud-uri", STUB::identityUrl);
        registry.add("openstack.username", () -> "admin");
        registry.add("openstack.password", () -> "secret");
        registry.add("openstack.domain-name", () -> "Default");
        registry.add("openstack.project-name", () -> "demo");
        registry.add("openstack.wait-timeout", () -> "5");
        registry.add("openstack.interval-time", () -> "20");
        registry.add("openstack.cloud.external-net-vlan-cidr", () -> "10.20.%d.0/24");
        registry.add("openstack.cloud.external-net-cidr", () -> "172.24.4.0/24");
        registry.add("openstack.cloud.template-path", () -> "classpath:templates/");
    }

    /** The host application: nothing but Spring Boot's auto-configuration. */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    public static class Application {
    }
}
