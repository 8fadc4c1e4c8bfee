package cn.brilafen.openstack.core.paginator;

import java.util.List;

/**
 * One page of a list
 *
 * @param <T> the type of the items
 */
public interface Page<T> {

    /**
     * @return the items of the page
     */
    List<T> getContent();

    /**
     * @return the size of the whole list
     */
    long getTotal();

    Integer getOffset();

    Integer getLimit();
}
