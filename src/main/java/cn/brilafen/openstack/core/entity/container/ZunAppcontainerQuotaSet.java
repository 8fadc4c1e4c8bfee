/*
 * Holds a container quota set read from JSON: Jackson fills the private fields through their
 * @JsonProperty annotations, as there are no setters, and the getters only return the stored
 * values.
 */
package cn.brilafen.openstack.core.entity.container;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ZunAppcontainerQuotaSet implements AppcontainerQuotaSet {

    private static final long serialVersionUID = 1L;

    @JsonProperty
    private String id;
    /**
     * These counts are primitive ints, so a key missing from the JSON leaves its value at 0, not
     * null.
     */
    @JsonProperty
    private int disk ;
    @JsonProperty
    private int cpu ;
    @JsonProperty
    private int containers ;
    @JsonProperty
    private int memory ;

    public String getId() {
        return id;
    }

    @Override
    public int getDisk() {
        return disk;
    }

    @Override
    public int getCpu() {
        return cpu;
    }

    @Override
    public int getContainers() {
        return containers;
    }

    @Override
    public int getMemory() {
        return memory;
    }


}
