package cn.brilafen.openstack.core.paginator;

import java.util.Collections;
import java.util.List;

/**
 * A page cut from a whole list
 *
 * @param <T> the type of the items
 */
public class PageImpl<T> implements Page<T> {

    private final List<T> content;
    private final long total;
    private final Integer offset;
    private final Integer limit;

    private PageImpl(List<T> content, long total, Integer offset, Integer limit) {
        this.content = content;
        this.total = total;
        this.offset = offset;
        this.limit = limit;
    }

    /**
     * Cut the page from offset to offset + limit; a null offset or limit gives the whole list
     *
     * @param items  the whole list
     * @param offset the first item
     * @param limit  the size of the page
     * @return the page
     */
    public static <T> Page<T> of(List<T> items, Integer offset, Integer limit) {
        if (items == null) {
            return new PageImpl<>(Collections.emptyList(), 0, offset, limit);
        }
        if (offset == null || limit == null) {
            return new PageImpl<>(items, items.size(), offset, limit);
        }
        int from = Math.min(offset, items.size());
        int to = Math.min(offset + limit, items.size());
        return new PageImpl<>(items.subList(from, to), items.size(), offset, limit);
    }

    @Override
    public List<T> getContent() {
        return content;
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public Integer getOffset() {
        return offset;
    }

    @Override
    public Integer getLimit() {
        return limit;
    }
}
