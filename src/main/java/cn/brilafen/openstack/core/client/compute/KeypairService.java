/*
 * Declares listing keypairs and deleting one, which is keyed by name rather than id.
 */
package cn.brilafen.openstack.core.client.compute;

import cn.brilafen.openstack.core.entity.compute.Keypair;

import java.util.List;

public interface KeypairService {
    public List<Keypair> list();
    public int delete(String name);

}
