package cn.brilafen.openstack.core.entity.network;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The type Vpn connect record.
 */
public class VpnConnectRecord {

    /**
     * The JSON keys are snake_case while the fields are camelCase. Renaming a field is harmless,
     * but changing an annotation value breaks mapping to and from that key.
     */
    @JsonProperty("vpn_id")
    private String vpnId = null;

    @JsonProperty("user_name")
    private String userName = null;


    @JsonProperty("local_ip")
    private String localIp = null;


    @JsonProperty("local_real_ip")
    private String localRealIp = null;


    @JsonProperty("remote_ip")
    private String remoteIp = null;


    @JsonProperty("remote_real_ip")
    private String remoteRealIp = null;


    @JsonProperty("remote_hostname")
    private String remoteHostname = null;


    /**
     * The duration and byte counters are kept as text exactly as received. Nothing here parses
     * them, so callers must handle non-numeric or null values.
     */
    @JsonProperty("duration")
    private String duration = null;


    @JsonProperty("in_byte")
    private String inByte = null;


    @JsonProperty("out_byte")
    private String outByte = null;


    @JsonProperty("event")
    private String event = null;


    @JsonProperty("time")
    private String time = null;

    /**
     * New builder builder.
     *
     * @return the builder
     */
    public static Builder builder() {
        // Each call returns a fresh builder, so no builder state is shared between records.
        return new Builder();
    }

    /**
     * The type Builder.
     */
    public static class Builder {
        /**
         * All builder values start as null, so an omitted setter means null, never an empty
         * string.
         */
        private String vpnId = null;

        private String userName = null;

        private String localIp = null;

        private String localRealIp = null;

        private String remoteIp = null;

        private String remoteRealIp = null;

        private String remoteHostname = null;

        private String duration = null;

        private String inByte = null;

        private String outByte = null;

        private String event = null;

        private String time = null;


        /**
         * Vpn id builder.
         *
         * @param vpnId the vpn id
         * @return the builder
         */
        public Builder vpnId(String vpnId) {
            // Null is accepted, and when a setter is called twice the last value wins.
            this.vpnId = vpnId;
            return this;
        }

        /**
         * User name builder.
         *
         * @param userName the user name
         * @return the builder
         */
        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }


        /**
         * Local ip builder.
         *
         * @param localIp the local ip
         * @return the builder
         */
        public Builder localIp(String localIp) {
            this.localIp = localIp;
            return this;
        }


        /**
         * Local real ip builder.
         *
         * @param localRealIp the local real ip
         * @return the builder
         */
        public Builder localRealIp(String localRealIp) {
            this.localRealIp = localRealIp;
            return this;
        }


        /**
         * Remote ip builder.
         *
         * @param remoteIp the remote ip
         * @return the builder
         */
        public Builder remoteIp(String remoteIp) {
            this.remoteIp = remoteIp;
            return this;
        }


        /**
         * Remote real ip builder.
         *
         * @param remoteRealIp the remote real ip
         * @return the builder
         */
        public Builder remoteRealIp(String remoteRealIp) {
            this.remoteRealIp = remoteRealIp;
            return this;
        }


        /**
         * Remote hostname builder.
         *
         * @param remoteHostname the remote hostname
         * @return the builder
         */
        public Builder remoteHostname(String remoteHostname) {
            this.remoteHostname = remoteHostname;
            return this;
        }


        /**
         * Duration builder.
         *
         * @param duration the duration
         * @return the builder
         */
        public Builder duration(String duration) {
            this.duration = duration;
            return this;
        }


        /**
         * In byte builder.
         *
         * @param inByte the in byte
         * @return the builder
         */
        public Builder inByte(String inByte) {
            this.inByte = inByte;
            return this;
        }


        /**
         * Out byte builder.
         *
         * @param outByte the out byte
         * @return the builder
         */
        public Builder outByte(String outByte) {
            this.outByte = outByte;
            return this;
        }


        /**
         * Event builder.
         *
         * @param event the event
         * @return the builder
         */
        public Builder event(String event) {
            this.event = event;
            return this;
        }


        /**
         * Time builder.
         *
         * @param time the time
         * @return the builder
         */
        public Builder time(String time) {
            this.time = time;
            return this;
        }


        /**
         * Build vpn connect record.
         *
         * @return the vpn connect record
         */
        public VpnConnectRecord build() {
            // Performs no validation. Unset fields come out null, and each call gives a new record
            // holding the builder's current values, so building again after more setter calls
            // leaves earlier records unchanged.
            return new VpnConnectRecord(this);
        }
    }

    /**
     * Every builder field is copied here one by one. A new field needs a slot in the class, in
     * Builder, in this constructor and a getter, or it silently stays null.
     */
    private VpnConnectRecord(Builder builder) {
        this.vpnId = builder.vpnId ;
        this.userName = builder.userName ;
        this.localIp = builder.localIp ;
        this.localRealIp = builder.localRealIp ;
        this.remoteIp = builder.remoteIp ;
        this.remoteRealIp = builder.remoteRealIp ;
        this.remoteHostname = builder.remoteHostname ;
        this.duration = builder.duration ;
        this.inByte = builder.inByte ;
        this.outByte = builder.outByte ;
        this.event = builder.event ;
        this.time = builder.time ;
    }

    /**
     * Has no body and is private, so records are made only through the builder or by Jackson,
     * which can call it by reflection and then fill the annotated fields without setters.
     */
    private VpnConnectRecord() {
    }

    public String getVpnId() {
        return vpnId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLocalIp() {
        return localIp;
    }

    public String getLocalRealIp() {
        return localRealIp;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public String getRemoteRealIp() {
        return remoteRealIp;
    }

    public String getRemoteHostname() {
        return remoteHostname;
    }

    public String getDuration() {
        return duration;
    }

    public String getInByte() {
        return inByte;
    }

    public String getOutByte() {
        return outByte;
    }

    public String getEvent() {
        return event;
    }

    public String getTime() {
        return time;
    }

}
