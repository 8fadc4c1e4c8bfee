/*
 * Declares fetching a snapshot by id and deleting one by id, returning an int.
 */
package cn.brilafen.openstack.core.client.compute;

import cn.brilafen.openstack.core.entity.compute.Snapshot;

public interface SnapshotService {
    public int deleteById(String snapshotId);
    public Snapshot get(String snapshotId);
}
