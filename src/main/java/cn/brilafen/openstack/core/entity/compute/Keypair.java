/*
 * Immutable key pair record of name, fingerprint and public key, made only through its Builder,
 * whose build() hands itself to the private constructor that copies the three fields.
 */
package cn.brilafen.openstack.core.entity.compute;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @ClassName Keypair
 **/

public class Keypair {

    @JsonProperty("name")
    private String name = null;

    @JsonProperty("fingerprint")
    private String fingerprint = null;

    /**
     * Unlike the snake_case keys used elsewhere, this key is camelCase publicKey and is matched
     * exactly as written.
     */
    @JsonProperty("publicKey")
    private String publicKey = null;

    public static Builder builder() {
        return new Builder();
    }

    private Keypair(Builder builder) {
        name = builder.name;
        fingerprint = builder.fingerprint;
        publicKey = builder.publicKey;
    }
    public static class Builder {

        /**
         * Any builder field never set stays null in the built Keypair.
         */
        private String name = null;

        private String fingerprint;

        private String publicKey;

        public Builder() {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }
        public Builder fingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }
        public Builder publicKey(String publicKey) {
            this.publicKey = publicKey;
            return this;
        }
        public Keypair build() {
            return new Keypair(this);
        }
    }

    public String getName() {
        return name;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
