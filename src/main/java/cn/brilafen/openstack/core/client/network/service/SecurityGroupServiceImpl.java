/*
 * Maps security groups and their rules between the OpenStack networking API and the application's
 * own entities, returning int codes for rule and delete operations. Listing goes through
 * listByNameLike, which keeps only groups whose tenant id equals the project of the current token
 * and then filters by name substring. create checks the project's network quota and exact-name
 * uniqueness against that list before calling the API. update runs the same uniqueness check but
 * lets a group keep its own name. Rule listing labels each rule with its owning group's name,
 * taken from the same project-scoped list.
 */
package cn.brilafen.openstack.core.client.network.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.network.SecurityGroupService;
import cn.brilafen.openstack.core.entity.network.SecurityGroup;
import cn.brilafen.openstack.core.entity.network.SecurityGroupRule;
import cn.brilafen.openstack.core.exception.OpenstackException;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.paginator.PageImpl;
import cn.brilafen.openstack.core.query.PageQuery;
import cn.brilafen.openstack.utils.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.openstack4j.api.Builders;
import org.openstack4j.api.exceptions.ClientResponseException;
import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.network.NetQuota;
import org.springframework.stereotype.Component;

/**
 * The type Security group service.
 */
@Component
public class SecurityGroupServiceImpl implements SecurityGroupService {
	
	/**
	 * The Client.
	 */
	private final OpenstackTemplate openstackTemplate;
	
	/**
	 * Instantiates a new Security group service.
	 *
	 * @param openstackTemplate the client
	 */
	public SecurityGroupServiceImpl(OpenstackTemplate openstackTemplate) {
		
		this.openstackTemplate = openstackTemplate;
	}
	
	@Override
	public List<SecurityGroup> list() {
		
		// A null name keeps every group of the current project.
		return listByNameLike(null);
	}
	
	@Override
	public Page<SecurityGroup> list(PageQuery cloudPageQuery) {
		
		// PageImpl applies offset and limit to the already filtered in-memory list.
		List<SecurityGroup> securityGroupList = listByNameLike(cloudPageQuery.getName());
		return PageImpl.of(securityGroupList, cloudPageQuery.getOffset(), cloudPageQuery.getLimit());
	}
	
	@Override
	public SecurityGroup get(String id) {
		
		// Unlike the listing methods, this lookup goes by id alone and does not filter by project.
		return translateSecurityGroup(openstackTemplate.networking().securitygroup().get(id));
	}
	
	@Override
	public SecurityGroup create(SecurityGroup cloudSecurityGroup) {
		
		try {
			// Quota is read for the current token's project, the same project listByNameLike
			// filters by, so the count below matches it.
			String projectId =  openstackTemplate.token().getProject().getId();
			NetQuota quota =  openstackTemplate.networking().quotas().get(projectId);
			int totalSecurityGroupUsed = list().size();
			// A quota of -1 skips the limit check; otherwise reaching the limit blocks creation,
			// e.g. a limit of 10 with 10 groups already in the project throws.
			if (quota.getSecurityGroup() != -1 && totalSecurityGroupUsed >= quota.getSecurityGroup()) {
				throw new OpenstackException("net.createFail.group.limit");
			}
			// listByNameLike matches by substring, so the exact equals check is needed: creating
			// "web" passes when only "web-2" exists, but throws if "web" exists.
			List<SecurityGroup> securityGroupList = listByNameLike(cloudSecurityGroup.getName());
			if (securityGroupList.stream().anyMatch(s -> s.getName().equals(cloudSecurityGroup.getName()))) {
				throw new OpenstackException("net.createFail.groupNameExit");
			}
			org.openstack4j.model.network.SecurityGroup createdSecurityGroup = openstackTemplate.networking().securitygroup()
					.create(Builders.securityGroup()
							.description(cloudSecurityGroup.getDescription())
							.name(cloudSecurityGroup.getName())
							.build());
			// Only name and description were sent, and the translation likewise keeps only id,
			// name and description.
			return translateSecurityGroup(createdSecurityGroup);
		} catch (ClientResponseException exception) {
			throw new OpenstackException(exception.getMessage());
		}
	}
	
	@Override
	public SecurityGroup update(SecurityGroup cloudSecurityGroup) {
		
		try {
			List<SecurityGroup> securityGroupList = listByNameLike(cloudSecurityGroup.getName());
			// A clash counts only when a group with a different id has exactly the same name, so
			// saving a group under its unchanged name passes.
			if (securityGroupList.stream().anyMatch(s ->
					s.getName().equals(cloudSecurityGroup.getName())
							&& !s.getId().equals(cloudSecurityGroup.getId()))) {
				throw new OpenstackException("net.updateFail.groupNameExit");
			}
			// The update targets the group by id and sends only name and description.
			org.openstack4j.model.network.SecurityGroup updatedSecurityGroup = openstackTemplate.networking().securitygroup().update(
					cloudSecurityGroup.getId(),
					Builders.securityGroupUpdate()
							.name(cloudSecurityGroup.getName())
							.description(cloudSecurityGroup.getDescription())
							.build());
			return translateSecurityGroup(updatedSecurityGroup);
		} catch (ClientResponseException exception) {
			throw new OpenstackException(exception.getMessage());
		}
	}
	
	@Override
	public int delete(String id) {
		
		ActionResponse actionResponse = openstackTemplate.networking().securitygroup().delete(id);
		// Maps the action response to 1 on success and 0 otherwise.
		return actionResponse.isSuccess() ? 1 : 0;
	}
	
	@Override
	public int batchDelete(List<String> ids) {
		
		// Every id is tried even after a failure; the result is 1 only if all deletes succeed, and
		// 1 for an empty list.
		int result = 1;
		for (String id : ids) {
			if (delete(id) == 0) {
				result = 0;
			}
		}
		return result;
	}
	
	@Override
	public int createRule(SecurityGroupRule cloudSecurityGroupRule) {
		
		try {
			org.openstack4j.model.network.SecurityGroupRule opsSecurityGroupRule;
			// Port bounds are sent only when both are set; if either is null, both are left out,
			// so a rule with only a minimum gets no port range.
			if (cloudSecurityGroupRule.getPortRangeMax() != null && cloudSecurityGroupRule.getPortRangeMin() != null) {
				opsSecurityGroupRule = Builders.securityGroupRule()
						.direction(cloudSecurityGroupRule.getDirection())
						.ethertype(cloudSecurityGroupRule.getEtherType())
						.protocol(cloudSecurityGroupRule.getProtocol())
						.remoteIpPrefix(cloudSecurityGroupRule.getRemoteIpPrefix())
						.remoteGroupId(cloudSecurityGroupRule.getRemoteGroupId())
						.securityGroupId(cloudSecurityGroupRule.getSecurityGroupId())
						.portRangeMax(cloudSecurityGroupRule.getPortRangeMax())
						.portRangeMin(cloudSecurityGroupRule.getPortRangeMin())
						.build();
			} else {
				opsSecurityGroupRule = Builders.securityGroupRule()
						.direction(cloudSecurityGroupRule.getDirection())
						.ethertype(cloudSecurityGroupRule.getEtherType())
						.protocol(cloudSecurityGroupRule.getProtocol())
						.remoteIpPrefix(cloudSecurityGroupRule.getRemoteIpPrefix())
						.remoteGroupId(cloudSecurityGroupRule.getRemoteGroupId())
						.securityGroupId(cloudSecurityGroupRule.getSecurityGroupId())
						.build();
			}
			if (opsSecurityGroupRule == null) {
			
				return 0;
			}
			// The created rule is not read; getting past this call without a client error counts
			// as success.
			openstackTemplate.networking().securityrule().create(opsSecurityGroupRule);
			return 1;
		} catch (ClientResponseException exception) {
			// Client errors become 0 here instead of an exception, unlike group create and update.
			return 0;
		}
	}
	
	@Override
	public List<SecurityGroupRule> listRule(String id) {
		
		// Maps group id to name for the current project's groups; a rule whose group is not in
		// that list ends up with a null name.
		Map<String, String> nameMap = new HashMap<>();
		List<SecurityGroup> securityGroupList = list();
		for(SecurityGroup securityGroup : securityGroupList) {
			nameMap.put(securityGroup.getId(), securityGroup.getName());
		}
		List<SecurityGroupRule> securityGroupRulesList = new ArrayList<>();
		// Rules are read from the group fetched by the given id.
		List<? extends org.openstack4j.model.network.SecurityGroupRule> rulesList = openstackTemplate.networking()
				.securitygroup().get(id).getRules();
		for (org.openstack4j.model.network.SecurityGroupRule securityGroupRule : rulesList) {
			SecurityGroupRule rule = new SecurityGroupRule();
			// The rule's name is the owning group's name, looked up by the rule's security group
			// id.
			rule.setName(nameMap.get(securityGroupRule.getSecurityGroupId()));
			rule.setDirection(securityGroupRule.getDirection());
			rule.setEtherType(securityGroupRule.getEtherType());
			rule.setId(securityGroupRule.getId());
			rule.setPortRangeMax(securityGroupRule.getPortRangeMax());
			rule.setPortRangeMin(securityGroupRule.getPortRangeMin());
			rule.setProtocol(securityGroupRule.getProtocol());
			rule.setRemoteGroupId(securityGroupRule.getRemoteGroupId());
			rule.setRemoteIpPrefix(securityGroupRule.getRemoteIpPrefix());
			rule.setSecurityGroupId(securityGroupRule.getSecurityGroupId());
			securityGroupRulesList.add(rule);
		}
		return securityGroupRulesList;
	}
	
	@Override
	public int deleteRule(String id) {
		
		// Returns 1 whenever the delete call returns without throwing; the call's result is not
		// inspected.
		openstackTemplate.networking().securityrule().delete(id);
		return 1;
	}
	
	@Override
	public int batchDeleteRule(List<String> ids) {
		
		// Ids are deleted in order; if one call throws, later ids are not attempted and the error
		// propagates.
		for (String id : ids) {
			openstackTemplate.networking().securityrule().delete(id);
		}
		return 1;
	}
	
	/**
	 * List by name list.
	 *
	 * @param name the name
	 * @return the list
	 */
	private List<SecurityGroup> listByNameLike(String name) {
		
		// Groups are kept only when their tenant id equals the token's project id, compared with
		// Strings.equals.
		String projectId = openstackTemplate.token().getProject().getId();
		List<org.openstack4j.model.network.SecurityGroup> securitys  =   openstackTemplate.networking().securitygroup().list().
				stream().filter(s->Strings.equals(projectId,s.getTenantId())).collect(Collectors.toList());
		List<SecurityGroup> securityGroupList = new ArrayList<>();
		securitys.forEach(sg -> {
			// A null or empty name keeps every project group; otherwise the name must contain it,
			// case-sensitively.
			if (Strings.isEmpty(name)
					|| (!Strings.isEmpty(name) && sg.getName().contains(name))) {
				securityGroupList.add(translateSecurityGroup(sg));
			}
		});
		return securityGroupList;
	}
	
	/**
	 * Translate security group security group.
	 *
	 * @param opsSecurityGroup the ops security group
	 * @return the security group
	 */
	private SecurityGroup translateSecurityGroup(org.openstack4j.model.network.SecurityGroup opsSecurityGroup) {
		
		// Null maps to null; only id, name and description are copied, so rules are not carried
		// into the entity.
		if (Objects.isNull(opsSecurityGroup)) {
			return null;
		}
		SecurityGroup.Builder builder = SecurityGroup.builder();
		builder.name(opsSecurityGroup.getName());
		builder.description(opsSecurityGroup.getDescription());
		SecurityGroup securityGroup = builder.build();
		securityGroup.setId(opsSecurityGroup.getId());
		return securityGroup;
	}
}
