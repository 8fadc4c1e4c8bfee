/*
 * Holds the client settings that Spring Boot binds from properties under the openstack prefix, so
 * a key such as openstack.cloud-uri or openstack.project-name reaches cloudUri or projectName
 * through relaxed binding and the setters. Nothing here checks or combines values, so an unset
 * string stays null and an unset int without a default stays zero.
 */
package cn.brilafen.openstack.boot.autoconfigure;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The type Openstack client properties.
 *
 */
@ConfigurationProperties(prefix = "openstack")
public class OpenstackClientProperties {

	/**
	 * Defaults to true, so the setting stays on unless openstack.enabled is set to false.
	 */
	private boolean enabled = true;

	private String cloudUri;

	private String username;

	private String userId;

	private String password;

	private String domainName;

	private String projectName;

	private String projectId;

	private String token;

	/**
	 * Defaults to 300 when no property overrides it; the unit is not fixed by this class.
	 */
	private int waitTimeout = 300;

	/**
	 * Defaults to 1000 when no property overrides it; the unit is not fixed by this class.
	 */
	private int intervalTime = 1000;

	/**
	 * Has no default, so it reads 0 unless set.
	 */
	private int connectionTimeout;

	/**
	 * Has no default, so it reads 0 unless set.
	 */
	private int readTimeout;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getCloudUri() {
		return cloudUri;
	}

	public void setCloudUri(String cloudUri) {
		this.cloudUri = cloudUri;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getToken() {
		return token;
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

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
}
