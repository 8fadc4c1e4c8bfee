/*
 * Creates the OpenstackTemplate bean that the client services rely on, copying endpoint, identity,
 * token and timeout settings from OpenstackClientProperties onto it. The class is active by
 * default and is only skipped when openstack.enabled holds a value other than true; with
 * openstack.enabled=false no template comes from here, and CloudClientAutoconfigure, which
 * requires an OpenstackTemplate bean, then registers nothing unless another template bean exists.
 */
package cn.brilafen.openstack.boot.autoconfigure;

import cn.brilafen.openstack.core.OpenstackTemplate;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The type openstack client autoconfigure.
 *
 */
@Configuration
@ConditionalOnProperty(prefix = "openstack", name = "enabled", havingValue = "true", matchIfMissing = true)
@EnableConfigurationProperties(OpenstackClientProperties.class)
public class OpenstackClientAutoconfigure {
	
	private OpenstackClientProperties openstackClientProperties;
	

	public OpenstackClientAutoconfigure(OpenstackClientProperties openstackClientProperties) {
		this.openstackClientProperties = openstackClientProperties;
	}


	@Bean
	public OpenstackTemplate openstackTemplate() {
		// Each setting is copied through its own setter; a property left unset is passed on as
		// whatever its getter returns, since no default is applied here.
		OpenstackTemplate openstackTemplate = new OpenstackTemplate();
		openstackTemplate.setCloudUri(openstackClientProperties.getCloudUri());
		openstackTemplate.setUsername(this.openstackClientProperties.getUsername());
		openstackTemplate.setUserId(this.openstackClientProperties.getUserId());
		openstackTemplate.setPassword(this.openstackClientProperties.getPassword());
		openstackTemplate.setDomainName(this.openstackClientProperties.getDomainName());
		openstackTemplate.setProjectName(this.openstackClientProperties.getProjectName());
		openstackTemplate.setProjectId(this.openstackClientProperties.getProjectId());
		openstackTemplate.setToken(this.openstackClientProperties.getToken());
		openstackTemplate.setWaitTimeout(this.openstackClientProperties.getWaitTimeout());
		openstackTemplate.setIntervalTime(this.openstackClientProperties.getIntervalTime());
		openstackTemplate.setConnectionTimeout(this.openstackClientProperties.getConnectionTimeout());
		openstackTemplate.setReadTimeout(this.openstackClientProperties.getReadTimeout());
		return openstackTemplate;
	}
}
