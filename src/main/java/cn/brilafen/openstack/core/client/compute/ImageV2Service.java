/*
 * Declares the same image operations as the older image interface but over the LocalImage entity.
 * Creation still takes a content stream, and update still returns an int.
 */
package cn.brilafen.openstack.core.client.compute;

import cn.brilafen.openstack.core.entity.compute.v2.LocalImage;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.query.PageQuery;

import java.io.InputStream;
import java.util.List;

import org.openstack4j.model.common.ActionResponse;

public interface ImageV2Service {
    public LocalImage get(String id);
    public LocalImage getImageByName(String name);
    public List<LocalImage> list();
    public Page<LocalImage> list(PageQuery query);
    public LocalImage create(LocalImage image, InputStream fromIs);
    public int update(LocalImage image);
    /**
     * The deletes return the openstack4j ActionResponse, which reports success or a fault message,
     * rather than an int.
     */
    public ActionResponse delete(String id);
    public ActionResponse delete(LocalImage image);
    public ActionResponse deleteByName(String name);
}
