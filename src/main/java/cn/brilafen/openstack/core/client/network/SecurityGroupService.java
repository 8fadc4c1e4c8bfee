package cn.brilafen.openstack.core.client.network;

import cn.brilafen.openstack.core.entity.network.SecurityGroup;
import cn.brilafen.openstack.core.entity.network.SecurityGroupRule;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.query.PageQuery;

import java.util.List;

public interface SecurityGroupService {

    /**
     * list all security group
     * @return List<SecurityGroup>
     */
    List<SecurityGroup> list();

    /**
     * list all security group
     * @param pageQuery the page query
     * @return Page<SecurityGroup>
     */
    Page<SecurityGroup> list(PageQuery pageQuery);

    /**
     * get security group detail
     * @param securityGroupId   the securityGroupId
     * @return SecurityGroup detail
     */
    SecurityGroup get(String securityGroupId);

    /**
     * create security group
     * @param securityGroup     the securityGroup
     * @return SecurityGroup
     */
    SecurityGroup create(SecurityGroup securityGroup);

    /**
     * update security group
     * @param securityGroup     the securityGroup
     * @return SecurityGroup
     */
    SecurityGroup update(SecurityGroup securityGroup);

    /**
     * delete security group
     * @param securityGroupId   the securityGroupId
     * @return delete count
     */
    int delete(String securityGroupId);

    /**
     * batch delete security group
     * @param securityGroupIds  the securityGroupIds
     * @return delete count
     */
    int batchDelete(List<String> securityGroupIds);

    /**
     * create security group rule
     * @param securityGroupRule     the security group rule
     * @return int
     */
    int createRule(SecurityGroupRule securityGroupRule);

    List<SecurityGroupRule> listRule(String securityId);

    /**
     * delete rule
     * @param securityGroupRuleId Unique identification rule
     * @return int
     */
    int deleteRule(String securityGroupRuleId);

    /**
     * delete rules in batches.
     * @param ruleIds Rules to delete
     * @return int
     */
    int batchDeleteRule(List<String> ruleIds);
}
