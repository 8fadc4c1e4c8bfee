package cn.brilafen.openstack.boot.autoconfigure;

import cn.brilafen.openstack.core.entity.network.Network;
import cn.brilafen.openstack.core.entity.network.NetworkType;
import cn.brilafen.openstack.utils.net.Cidr;
import cn.brilafen.openstack.utils.net.Cidrs;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The type Cloud client external properties.
 *
 */
@ConfigurationProperties(prefix = "openstack.cloud")
public class CloudClientExternalProperties {

	/**
	 * The constant CLOUD_PREFIX.
	 */
	public static final String CLOUD_PREFIX = "cloud";

	private String externalNetVlanCidr;
	
	private String externalNetCidr;
	
	private String physicalNetwork;
	
	private String templatePath;

	/**
	 * Gets external net vlan cidr.
	 *
	 * @return the external net vlan cidr
	 */
	public String getExternalNetVlanCidr() {
		return externalNetVlanCidr;
	}

	/**
	 * Sets external net vlan cidr.
	 *
	 * @param externalNetVlanCidr the external net vlan cidr
	 */
	public void setExternalNetVlanCidr(String externalNetVlanCidr) {
		this.externalNetVlanCidr = externalNetVlanCidr;
	}

	/**
	 * Gets external net cidr.
	 *
	 * @return the external net cidr
	 */
	public String getExternalNetCidr() {
		return externalNetCidr;
	}

	/**
	 * Sets external net cidr.
	 *
	 * @param externalNetCidr the external net cidr
	 */
	public void setExternalNetCidr(String externalNetCidr) {
		this.externalNetCidr = externalNetCidr;
	}

	/**
	 * Gets physical network.
	 *
	 * @return the physical network
	 */
	public String getPhysicalNetwork() {
		return physicalNetwork;
	}

	/**
	 * Sets physical network.
	 *
	 * @param physicalNetwork the physical network
	 */
	public void setPhysicalNetwork(String physicalNetwork) {
		this.physicalNetwork = physicalNetwork;
	}

	/**
	 * Gets template path.
	 *
	 * @return the template path
	 */
	public String getTemplatePath() {
		return templatePath;
	}

	/**
	 * Sets template path.
	 *
	 * @param templatePath the template path
	 */
	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}
	
	/**
	 * Gets default cidr.
	 *
	 * @param network the network
	 * @return the default cidr
	 */
	public Cidrs getDefaultCidr(Network network) {
		return NetworkType.VLAN.equals(network.getType())
				? Cidrs.fromCidr(defaultCidrOfVlan(network.getVlan()))
				: Cidrs.fromCidr(externalNetCidr);
	}
	
	/**
	 * Default cidr of vlan cidr.
	 *
	 * @param vlanId the vlan id
	 * @return the cidr
	 */
	public Cidr defaultCidrOfVlan(int vlanId) {
		final int ipSegment = vlanId % 256;
		return Cidr.of(String.format(externalNetVlanCidr, ipSegment), 129, 253);
	}
	
	public Cidr defaultCidrOfVlan(String vlanId) {
		final int ipSegment = Integer.parseInt(vlanId) % 256;
		return Cidr.of(String.format(externalNetVlanCidr, ipSegment), 129, 253);
	}
	
}
