/*
 * Carries a zun container in both directions. When reading, Jackson fills the fields from the
 * api's snake_case keys. For requests, the nested builder writes straight into an instance whose
 * fields then form the body. builder() starts from an empty instance, while toBuilder() edits this
 * very object. build() returns that same object, not a copy. Two getters adapt stored data: a
 * missing status reads as UNRECOGNIZED, and the command list is joined with spaces.
 */
package cn.brilafen.openstack.core.entity.container;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.openstack4j.openstack.common.ListResult;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A zun container as the zun api sends and reads it
 */
public class ZunAppcontainer implements Appcontainer {

    private static final long serialVersionUID = 1L;

    /**
     * The api sends the container id under uuid, not id.
     */
    @JsonProperty("uuid")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("image")
    private String image;
    @JsonProperty("image_driver")
    private String imageDriver;
    @JsonProperty("status")
    private Status status;
    @JsonProperty("status_detail")
    private String statusDetail;
    @JsonProperty("image_pull_policy")
    private String imagePullPolicy;
    /**
     * This feature lets a command sent as a plain string be read as a one-element list, as well as
     * a command sent as an array.
     */
    @JsonProperty("command")
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    private List<String> command;
    @JsonProperty("cpu")
    private Float cpu;
    @JsonProperty("memory")
    private String memory;
    @JsonProperty("privileged")
    private Boolean privileged;
    @JsonProperty("interactive")
    private Boolean interactive;
    @JsonProperty("security_groups")
    private List<String> securityGroups;
    @JsonProperty("ports")
    private List<Integer> ports;
    @JsonProperty("addresses")
    private Map<String, List<AppSubnet>> addresses;
    /**
     * Each entry is a map with a single key, "port" or "network", appended by the builder in call
     * order. No getter reads it here; Jackson uses it through the annotation.
     */
    @JsonProperty("nets")
    private List<Map<String, String>> nets;
    /**
     * Holds the keys Name and MaximumRetryCount, and the LinkedHashMap keeps them in that order.
     */
    @JsonProperty("restart_policy")
    private Map<String, Object> restartPolicy;

    public static AppcontainerBuilder builder() {
        return new ZunAppcontainerBuilder(new ZunAppcontainer());
    }

    @Override
    public AppcontainerBuilder toBuilder() {
        return new ZunAppcontainerBuilder(this);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getImageDriver() {
        return imageDriver;
    }

    @Override
    public Status getStatus() {
        // forValue already maps unknown text to UNRECOGNIZED, so this fallback covers a status key
        // that was absent or null.
        return status == null ? Status.UNRECOGNIZED : status;
    }

    @Override
    public String getStatusDetail() {
        return statusDetail;
    }

    @Override
    public String getCmd() {
        // Joins with single spaces, so ["sh", "-c", "ls"] gives "sh -c ls". Spacing of the
        // original string is lost.
        return command == null ? null : String.join(" ", command);
    }

    @Override
    public String getImagePullPolicy() {
        return imagePullPolicy;
    }

    @Override
    public Float getCpu() {
        return cpu;
    }

    @Override
    public String getMemory() {
        return memory;
    }

    @Override
    public Boolean isPrivileged() {
        return privileged;
    }

    @Override
    public List<String> getSecurityGroups() {
        return securityGroups;
    }

    @Override
    public List<Integer> getPorts() {
        return ports;
    }

    @Override
    public Map<String, List<AppSubnet>> getAddresses() {
        return addresses;
    }

    /**
     * An address of a container
     */
    public static class AppSubnet {
        @JsonProperty("addr")
        public String addr;
        @JsonProperty("port")
        public String port;
        @JsonProperty("subnet_id")
        public String subnet_id;
        @JsonProperty("version")
        public Integer version;
        @JsonProperty("preserve_on_delete")
        public Boolean preserve_on_delete;
    }

    /**
     * A list of containers
     */
    public static class Appcontainers extends ListResult<ZunAppcontainer> {

        private static final long serialVersionUID = 1L;

        @JsonProperty("containers")
        private List<ZunAppcontainer> containers;

        /**
         * Returns the containers array of a list response, which is null if that key was missing.
         */
        @Override
        protected List<ZunAppcontainer> value() {
            return containers;
        }
    }

    /**
     * Keeps a reference to the model rather than a copy, so each setter changes that instance at
     * once.
     */
    private static class ZunAppcontainerBuilder implements AppcontainerBuilder {

        private ZunAppcontainer model;

        ZunAppcontainerBuilder(ZunAppcontainer model) {
            this.model = model;
        }

        @Override
        public AppcontainerBuilder name(String name) {
            model.name = name;
            return this;
        }

        @Override
        public AppcontainerBuilder image(String image) {
            model.image = image;
            return this;
        }

        @Override
        public AppcontainerBuilder imageDriver(String imageDriver) {
            model.imageDriver = imageDriver;
            return this;
        }

        @Override
        public AppcontainerBuilder port(String portId) {
            return net("port", portId);
        }

        @Override
        public AppcontainerBuilder network(String networkId) {
            return net("network", networkId);
        }

        /**
         * Each call appends a new one-key map and never replaces an earlier one. For example,
         * network("n1") then port("p1") gives [{network=n1}, {port=p1}].
         */
        private AppcontainerBuilder net(String key, String value) {
            if (model.nets == null) {
                model.nets = new ArrayList<>();
            }
            Map<String, String> net = new HashMap<>();
            net.put(key, value);
            model.nets.add(net);
            return this;
        }

        @Override
        public AppcontainerBuilder privileged(Boolean privileged) {
            model.privileged = privileged;
            return this;
        }

        @Override
        public AppcontainerBuilder securityGroups(List<String> securityGroups) {
            model.securityGroups = securityGroups;
            return this;
        }

        @Override
        public AppcontainerBuilder cmd(String cmd) {
            // Trims the command, then splits it on runs of white space. For example, "  sh -c  ls
            // " gives ["sh", "-c", "ls"]. An argument with spaces inside quotes is split as well.
            // An empty string gives one empty element, and null throws a NullPointerException. The
            // list from Arrays.asList has a fixed size.
            model.command = Arrays.asList(cmd.trim().split("\\s+"));
            return this;
        }

        @Override
        public AppcontainerBuilder cpu(Float cpu) {
            model.cpu = cpu;
            return this;
        }

        @Override
        public AppcontainerBuilder memory(String memory) {
            model.memory = memory;
            return this;
        }

        @Override
        public AppcontainerBuilder restartPolicy(String name, int maxRetryCount) {
            // Each call replaces the whole policy map.
            model.restartPolicy = new LinkedHashMap<>();
            model.restartPolicy.put("Name", name);
            model.restartPolicy.put("MaximumRetryCount", maxRetryCount);
            return this;
        }

        @Override
        public AppcontainerBuilder interactive(boolean interactive) {
            model.interactive = interactive;
            return this;
        }

        @Override
        public Appcontainer build() {
            // Returns the model the builder holds, so builder calls made after build still change
            // the returned object.
            return model;
        }

        @Override
        public AppcontainerBuilder from(Appcontainer in) {
            // Casts the input, so any Appcontainer other than a ZunAppcontainer throws a
            // ClassCastException. Setter calls made after this change the given object itself.
            model = (ZunAppcontainer) in;
            return this;
        }
    }
}
