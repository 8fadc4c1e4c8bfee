package cn.brilafen.openstack.core.support;

import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Polls a resource on the calling thread until it reaches a state or the time runs out
 */
public final class ResourceWaiting {

    private ResourceWaiting() {
    }

    /**
     * Wait until the resource is gone
     *
     * @param fetch    reads the resource, null when it is gone
     * @param timeout  the time to wait in seconds
     * @param interval the time between two reads in milliseconds
     * @return null when the resource is gone, else the last read
     */
    public static <T> T waitForResource(Supplier<T> fetch, long timeout, long interval) {
        return waitForResource(fetch, null, timeout, interval);
    }

    /**
     * Wait until the resource passes the test
     *
     * @param fetch    reads the resource
     * @param until    the test that ends the wait; null waits until the resource is gone
     * @param timeout  the time to wait in seconds
     * @param interval the time between two reads in milliseconds
     * @return the read that passed, else the last read
     */
    public static <T> T waitForResource(Supplier<T> fetch, Predicate<T> until, long timeout, long interval) {
        long deadline = System.currentTimeMillis() + timeout * 1000;
        T value = fetch.get();
        while (value != null && (until == null || !until.test(value)) && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return value;
            }
            value = fetch.get();
        }
        return value;
    }
}
