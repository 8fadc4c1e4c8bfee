/*
 * Holds container quota usage parsed from JSON, one nested quota-details object each for disk,
 * cpu, containers and memory, returned through the QuotaDetails interface.
 */
package cn.brilafen.openstack.core.entity.container;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import org.openstack4j.model.common.QuotaDetails;
import org.openstack4j.openstack.common.QuotaDetailsEntity;

public class ZunAppcontainerQuotaSetUsage implements AppcontainerQuotaSetUsage {

    private static final long serialVersionUID = 1L;

    /**
     * The concrete QuotaDetailsEntity type gives Jackson a class to build from each nested object;
     * an absent key leaves the field null.
     */
    @JsonProperty
    private QuotaDetailsEntity disk;
    @JsonProperty
    private QuotaDetailsEntity cpu;
    @JsonProperty
    private QuotaDetailsEntity containers;
    @JsonProperty
    private QuotaDetailsEntity memory;


    @Override
    public QuotaDetails getDisk() {
        return disk;
    }

    @Override
    public QuotaDetails getCpu() {
        return cpu;
    }

    @Override
    public QuotaDetails getContainers() {
        return containers;
    }

    @Override
    public QuotaDetails getMemory() {
        return memory;
    }

    /**
     * Guava's helper prints null fields as null, so a partly filled usage still lists all four
     * names.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("disk", disk)
                .add("cpu", cpu)
                .add("containers", containers)
                .add("memory", memory)
                .toString();
    }


}
