/*
 * Declares image operations against the Image entity: lookup by id or name, full and paged
 * listing, creation with uploaded content, update, and three ways to delete, each returning an
 * int.
 */
package cn.brilafen.openstack.core.client.compute;

import cn.brilafen.openstack.core.entity.compute.Image;
import cn.brilafen.openstack.core.paginator.Page;
import cn.brilafen.openstack.core.query.PageQuery;

import java.io.InputStream;
import java.util.List;

public interface ImageService {
    public Image get(String id);
    public Image getImageByName(String name);
    public List<Image> list();
    public Page<Image> list(PageQuery query);
    /**
     * The metadata and the image content travel separately, the content as a stream the caller
     * supplies.
     */
    public Image create(Image image, InputStream fromIs);
    public int update(Image image);
    public int delete(String id);
    public int delete(Image image);
    public int deleteByName(String name);
}
