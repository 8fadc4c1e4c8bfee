package cn.brilafen.openstack.core.client.statistics;

import cn.brilafen.openstack.core.entity.statistics.HostInfo;
import cn.brilafen.openstack.core.entity.statistics.ResourceLimitStatistics;
import cn.brilafen.openstack.core.entity.statistics.ResourceStateWithTime;

import java.util.List;

/**
 *<p>Title:ResourceStatisticsService</p>
 *<p>Description:OPEN STACK统计接口 </p>
 */
public interface ResourceStatisticsService {

    /**
     * 获取概括信息
     */
    List<HostInfo> hostInfo();

    /**
     * OPEN STACK云平台总资源统计
     */
    ResourceLimitStatistics usedStatistics();

    /**
     * OPEN STACK云平台资源动态统计
     */
    List<ResourceStateWithTime> resourceDynamicStatistics(Integer type);
}
