/*
 * Keeps the sign-in settings given through its setters and turns them into a Keystone v3 sign-in
 * through openstack4j's builder. initOpenstackClient builds the transport config, picks one way to
 * authenticate, picks a scope and then authenticates. The wait and interval values are only stored
 * and handed back by getters; the sign-in does not read them.
 */
package cn.brilafen.openstack.core.support;

import cn.brilafen.openstack.utils.Strings;

import org.openstack4j.api.OSClient;
import org.openstack4j.api.client.IOSClientBuilder;
import org.openstack4j.core.transport.Config;
import org.openstack4j.model.common.Identifier;
import org.openstack4j.openstack.OSFactory;

/**
 * Holds the connection settings of an openstack cloud and signs in with them.
 */
public abstract class OpenstackAccessor {

    private String cloudUri;
    private String username;
    private String userId;
    private String password;
    private String domainName;
    private String projectName;
    private String projectId;
    private String token;
    private int waitTimeout;
    private int intervalTime;
    private int connectionTimeout;
    private int readTimeout;

    /**
     * Authenticate against Keystone v3 and bind the new session to the calling thread.
     *
     * @return the authenticated client
     */
    protected OSClient.OSClientV3 initOpenstackClient() {
        Config config = Config.newConfig();
        // Zero or a negative value leaves openstack4j's default in place; only positive values are
        // set.
        if (connectionTimeout > 0) {
            config = config.withConnectionTimeout(connectionTimeout);
        }
        if (readTimeout > 0) {
            config = config.withReadTimeout(readTimeout);
        }
        IOSClientBuilder.V3 builder = OSFactory.builderV3().endpoint(cloudUri).withConfig(config);
        // A token beats a user id, which beats a user name. With both a token and a user id set,
        // the token is used and the password is not sent.
        if (Strings.isNotBlank(token)) {
            builder = builder.token(token);
        } else if (Strings.isNotBlank(userId)) {
            builder = builder.credentials(userId, password);
        } else {
            // With neither a token nor a user id, the user name and domainName are used even when
            // they are blank or null.
            builder = builder.credentials(username, password, Identifier.byName(domainName));
        }
        // A project id wins over a project name, and a name scope reuses domainName as the
        // project's domain. With neither set, no scope is requested.
        if (Strings.isNotBlank(projectId)) {
            builder = builder.scopeToProject(Identifier.byId(projectId));
        } else if (Strings.isNotBlank(projectName)) {
            builder = builder.scopeToProject(Identifier.byName(projectName), Identifier.byName(domainName));
        }
        // A new client is built on every call, and a failure at the endpoint surfaces from
        // authenticate as an openstack4j exception.
        return builder.authenticate();
    }

    public void setCloudUri(String cloudUri) {
        this.cloudUri = cloudUri;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getWaitTimeout() {
        return waitTimeout;
    }

    public void setWaitTimeout(int waitTimeout) {
        this.waitTimeout = waitTimeout;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
