/*
 * Wraps one parsed Cidr. The String factory passes null through, so fromCidr((String)
 * null).getCidr() is null rather than an error.
 */
package cn.brilafen.openstack.utils.net;

/**
 * The networks of a configured CIDR
 */
public class Cidrs {

    private final Cidr cidr;

    private Cidrs(Cidr cidr) {
        this.cidr = cidr;
    }

    public static Cidrs fromCidr(Cidr cidr) {
        return new Cidrs(cidr);
    }

    public static Cidrs fromCidr(String cidr) {
        return new Cidrs(cidr == null ? null : Cidr.of(cidr));
    }

    public Cidr getCidr() {
        return cidr;
    }
}
