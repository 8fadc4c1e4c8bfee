/*
 * Collects OpenStack figures through the injected OpenstackTemplate: one HostInfo per hypervisor,
 * the current project's quota limits against usage for compute, block storage, networking,
 * security groups and containers, and per-window utilisation rates. For the rates,
 * getTimeListByType picks a step, window count and calendar unit, getTimeList builds back-to-back
 * windows going back from now, and putUsage fetches tenant usage for each window and turns it into
 * percentages through rateOf. getTimeList shifts window bounds back eight hours and formatTime
 * adds them again on output. Beyond the three constructor-injected collaborators the class holds
 * no state.
 */
package cn.brilafen.openstack.core.client.statistics.service;

import cn.brilafen.openstack.core.OpenstackTemplate;
import cn.brilafen.openstack.core.client.container.ContainerQuotaSetService;
import cn.brilafen.openstack.core.client.network.SecurityGroupService;
import cn.brilafen.openstack.core.client.statistics.ResourceStatisticsService;
import cn.brilafen.openstack.core.entity.container.ContainerQuotaSetUsage;
import cn.brilafen.openstack.core.entity.statistics.HostInfo;
import cn.brilafen.openstack.core.entity.statistics.ResourceLimitStatistics;
import cn.brilafen.openstack.core.entity.statistics.ResourceStateWithTime;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.openstack4j.api.compute.QuotaSetService;
import org.openstack4j.model.common.QuotaDetails;
import org.openstack4j.model.compute.AbsoluteLimit;
import org.openstack4j.model.compute.SimpleTenantUsage;
import org.openstack4j.model.compute.ext.Hypervisor;
import org.openstack4j.model.network.NetQuota;
import org.springframework.stereotype.Component;

/**
 *<p>Title:ResourceStatisticsServiceImpl</p>
 *<p>Description:OPEN STACK统计接口实现类 </p>
 */
@Component
public class ResourceStatisticsServiceImpl implements ResourceStatisticsService {

    private final OpenstackTemplate openstackTemplate;
    private final ContainerQuotaSetService containerQuotaSetService;
    private final SecurityGroupService securityGroupService;
    public ResourceStatisticsServiceImpl(OpenstackTemplate openstackTemplate, ContainerQuotaSetService containerQuotaSetService,
                                         SecurityGroupService securityGroupService) {
        this.openstackTemplate = openstackTemplate;
        this.containerQuotaSetService = containerQuotaSetService;
        this.securityGroupService = securityGroupService;

    }
    @Override
    public List<HostInfo> hostInfo() {
        // Each hypervisor becomes one HostInfo, in the order the list call returns them; an empty
        // list gives an empty result.
        List<? extends Hypervisor> hypervisors = openstackTemplate.compute().hypervisors().list();
        List<HostInfo> hostInfoList = new ArrayList<>();
        for (Hypervisor hypervisor : hypervisors) {
            HostInfo hostInfo = HostInfo.builder()
                    .id(hypervisor.getId())
                    .name(hypervisor.getHypervisorHostname())
                    .ip(hypervisor.getHostIP())
                    .totalMemory(hypervisor.getLocalMemory())
                    .usedMemory(hypervisor.getLocalMemoryUsed())
                    .usedVcpu(hypervisor.getVirtualUsedCPU())
                    .totalVcpu(hypervisor.getVirtualCPU())
                    .status(hypervisor.getState())
                    .totalStorage(hypervisor.getLocalDisk())
                    .usedStorage(hypervisor.getLocalDiskUsed())
                    .runningServers(hypervisor.getRunningVM())
                    .build();
            hostInfoList.add(hostInfo);
        }

        return hostInfoList;
    }

    @Override
    public ResourceLimitStatistics usedStatistics() {
        // Absolute limits give both the quota maximum and the current usage for instances, cores
        // and RAM, so one call feeds the first six builder fields.
        AbsoluteLimit absoluteLimit = openstackTemplate.compute().quotaSets().limits().getAbsolute();

        // Block storage quota usage is read for the project of the current token; its gigabytes
        // entry supplies both the volume limit and the amount in use.
        QuotaDetails gigabytes = openstackTemplate.blockStorage().quotaSets()
                .usageForTenant(openstackTemplate.token().getProject().getId()).getGigabytes();

        ResourceLimitStatistics.Builder builder = ResourceLimitStatistics.builder()
        .totalServer(absoluteLimit.getMaxTotalInstances()) //云主机配额
        .usedServer(absoluteLimit.getTotalInstancesUsed()) //已分配云主机数
        .totalVcpu(absoluteLimit.getMaxTotalCores()) //CPU总核数
        .usedVcpu(absoluteLimit.getTotalCoresUsed()) //已使用CPU核数
        .totalMemory(getRamGB(absoluteLimit.getMaxTotalRAMSize())) //内存配额
        .usedMemory(getRamGB(absoluteLimit.getTotalRAMUsed())) //已使用内存量
        .totalVolumeStorage(gigabytes.getLimit()) //云硬盘容量
        .usedVolumeStorage(gigabytes.getInUse());  //已使用云硬盘容量

        String projectId = openstackTemplate.token().getProject().getId();
      NetQuota quota = openstackTemplate.networking().quotas().get(projectId);
      // Used floating IPs are counted by listing those whose tenant_id matches the project and
      // taking the list size.
      int totalFloatingIpsUsed = openstackTemplate.networking().floatingip().list(filterByTenant(projectId)).size();
      builder.totalFloatingIp(quota.getFloatingIP()); //floatingIp总配额
      builder.usedFloatingIp(totalFloatingIpsUsed); //floatingIp已使用配额
      // The used count is the number of groups securityGroupService.list() returns, compared with
      // the networking quota's security group limit.
      int totalSecurityGroupUsed = securityGroupService.list().size();
      builder.totalSecurityGroup(quota.getSecurityGroup()); //安全组总量
      builder.usedSecurityGroup(totalSecurityGroupUsed);//已用安全组
      ContainerQuotaSetUsage containerQuotaSetUsage = containerQuotaSetService.getUsage();
      builder.totalContainer(containerQuotaSetUsage.getContainersLimit());//容器总量
      builder.usedContainer(containerQuotaSetUsage.getContainersInUse());//已用容器

        return builder.build();
    }

    @Override
    public List<ResourceStateWithTime> resourceDynamicStatistics(Integer type) {
        // The windows carry only start, end and step; putUsage builds new objects with the rates
        // filled in.
        List<ResourceStateWithTime> timeList = getTimeListByType(type);
        return putUsage(timeList);

    }

    private Map<String, String> filterByTenant(String projectId) {
        return Collections.singletonMap("tenant_id", projectId);
    }

    // MB -> GB, one decimal place, trailing zeros trimmed
    private String getRamGB(int ram){
        // A value of -1 is passed through as the string "-1" rather than converted.
        if(ram==-1) {
            return "-1";
        }
        // Rounds to one decimal of GB, then trims trailing zeros and a bare point: 1536 gives
        // 15.0/10 = 1.5, so "1.5"; 2048 gives "2.0", then "2.", then "2".
        String toGB = String.valueOf(Math.round(ram * 10f / 1024f) / 10f) ;
        if (toGB.indexOf('.') >= 0) {
            toGB=toGB.replaceAll("0+?$", "");
            toGB=toGB.replaceAll("[.]$", "");
        }
        return toGB;
    }

    private List<ResourceStateWithTime> putUsage(List<ResourceStateWithTime> timeList) {
        List<ResourceStateWithTime> resourceStateWithTimeList = new ArrayList<>(timeList.size());
        String projectId = openstackTemplate.token().getProject().getId();
        QuotaSetService quotaSetService = openstackTemplate.compute().quotaSets();
        AbsoluteLimit limit = quotaSetService.limits().getAbsolute();
        int totalCpu = limit.getMaxTotalCores(); //总CPU
        int totalRam = limit.getMaxTotalRAMSize(); //总内存

        // Disk capacity is the sum of every hypervisor's local disk; a zero sum becomes 1 so
        // rateOf still computes a disk rate instead of falling back to 0.
        int totalGb = 0;
        List<? extends Hypervisor> hypervisors = openstackTemplate.compute().hypervisors().list();
        for (Hypervisor hypervisor : hypervisors) {
            totalGb += hypervisor.getLocalDisk();
        }
        totalGb = totalGb == 0 ? 1 : totalGb;

        for (ResourceStateWithTime resourceStateWithTime : timeList) {
            // getTenantUsage may return null; the Optional turns that into rates of 0 for the
            // window.
            Optional<SimpleTenantUsage> usage = Optional.ofNullable(quotaSetService.getTenantUsage(projectId, resourceStateWithTime.getStartTime(),
                    resourceStateWithTime.getEndTime()));
            double hours;
            // Only the one-hour view uses step 10, counted in minutes: 10*100/60 = 16.67, rounded
            // to 17, gives 0.17 hours. Steps 4 and 24 are already hours.
            if(resourceStateWithTime.getStep()==10){
                // a step of 10 is in minutes; convert to hours
                hours = Math.round(resourceStateWithTime.getStep() * 100.0 / 60.0) / 100.0;
            }else{
                hours = resourceStateWithTime.getStep();
            }
            double cpuRate = rateOf(totalCpu, hours, usage.map(SimpleTenantUsage::getTotalVcpusUsage));
            double gbRate = rateOf(totalGb, hours, usage.map(SimpleTenantUsage::getTotalLocalGbUsage));
            double ramRate = rateOf(totalRam, hours, usage.map(SimpleTenantUsage::getTotalMemoryMbUsage));
            // Bounds pass through formatTime, which adds back the eight hours removed in
            // getTimeList.
            ResourceStateWithTime resourcesTime = ResourceStateWithTime.builder().step(resourceStateWithTime.getStep())
                    .ramRate(BigDecimal.valueOf(ramRate))
                    .diskRate(BigDecimal.valueOf(gbRate))
                    .vcpuRate(BigDecimal.valueOf(cpuRate))
                    .startTime(formatTime(resourceStateWithTime.getStartTime()))
                    .endTime(formatTime(resourceStateWithTime.getEndTime()))
                    .build();
            resourceStateWithTimeList.add(resourcesTime);

        }

        return resourceStateWithTimeList;
    }

    /**
     * Turns the ISO-style "T" separator back into a space and adds eight hours, so "…T02:00:00"
     * becomes "… 10:00:00". If parsing fails, the current time is used instead.
     */
    private String formatTime(String openstackTime){
        openstackTime = openstackTime.replace("T", " ");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = sdf.parse(openstackTime);
        } catch (ParseException e) {
            //ignore
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR, 8);
        return sdf.format(cal.getTime());
    }


    /**
     * Returns usage as a percent of capacity over the window, to two decimals: 16 vcpu-hours
     * against 8 cores over 4 hours gives 16*10000/8/4 = 5000, rounded and divided by 100 to 50.0.
     * Missing usage or a total of zero or less gives 0.0.
     */
    private double rateOf(int total, double hour, Optional<BigDecimal> usage) {
        return usage.filter(it -> total > 0).map(BigDecimal::doubleValue).map(it -> Math.round(it * 10000 / total / hour) / 100.0).orElse(0.00);

    }

    /**
     * Type 0 gives six 10-minute windows (one hour), 1 gives six 4-hour windows (one day), 2 gives
     * seven 24-hour windows (one week). Any other value leaves amount at 0 and yields an empty
     * list. A null type throws NullPointerException when the switch unboxes it.
     */
    private List<ResourceStateWithTime> getTimeListByType(Integer type) {

        int step=0,amount=0,unit = 0;
        switch (type) {
            case 0: //一小时
                step = 10;
                amount = 6;
                unit = Calendar.MINUTE;
                break;
            case 1:  //一天
                step = 4;
                amount = 6;
                unit = Calendar.HOUR;
                break;
            case 2: //一周
                step = 24;
                amount = 7;
                unit = Calendar.HOUR;
                break;
            default:
                break;

        }
        return getTimeList(step, amount, unit);
    }

    /**
     * Windows run newest first and share edges: each end is the previous start. With step 4 in
     * hours and a shifted time of 12:00, they are 08:00–12:00, 04:00–08:00, and so on.
     */
    private List<ResourceStateWithTime> getTimeList(int step, int amount, int unit) {
        List<ResourceStateWithTime> timeList = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        // formatTime adds these eight hours back when the bounds are returned.
        cal.add(Calendar.HOUR,-8);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < amount; i++) {
            String startTime,endTime;
            // The space is replaced with "T" to give the "yyyy-MM-ddTHH:mm:ss" form passed to
            // getTenantUsage; formatTime reverses it.
            endTime = sdf.format(cal.getTime()).replace(" ", "T");
            cal.add(unit, -1 * step);
            startTime = sdf.format(cal.getTime()).replace(" ", "T");
            ResourceStateWithTime resourceStateWithTime = ResourceStateWithTime.builder()
                    .startTime(startTime).endTime(endTime).step(step).build();
            timeList.add(resourceStateWithTime);
        }

        return timeList;
    }

}
