package cn.brilafen.openstack.utils.net;

/**
 * An IPv4 network in CIDR notation
 */
public class Cidr {

    private final long network;
    private final int prefix;

    private Cidr(long network, int prefix) {
        this.network = network;
        this.prefix = prefix;
    }

    /**
     * @param cidr      the network, e.g. 10.20.5.0/24
     * @param firstHost the offset of the first host meant for allocation
     * @param lastHost  the offset of the last host meant for allocation
     */
    public static Cidr of(String cidr, int firstHost, int lastHost) {
        return of(cidr);
    }

    /**
     * @param cidr the network, e.g. 10.20.5.0/24
     */
    public static Cidr of(String cidr) {
        String[] parts = cidr.trim().split("/");
        int prefix = parts.length > 1 ? Integer.parseInt(parts[1]) : 32;
        long address = 0;
        for (String octet : parts[0].split("\\.")) {
            address = (address << 8) | Integer.parseInt(octet);
        }
        long mask = prefix == 0 ? 0 : (0xFFFFFFFFL << (32 - prefix)) & 0xFFFFFFFFL;
        return new Cidr(address & mask, prefix);
    }

    /**
     * @return the network as a.b.c.d/n
     */
    public String getCidrString() {
        return toAddress(network) + "/" + prefix;
    }

    /**
     * @return the first address of the network
     */
    public String getGateway() {
        return toAddress(network + 1);
    }

    private static String toAddress(long address) {
        return ((address >> 24) & 0xFF) + "." + ((address >> 16) & 0xFF) + "." + ((address >> 8) & 0xFF) + "." + (address & 0xFF);
    }
}
