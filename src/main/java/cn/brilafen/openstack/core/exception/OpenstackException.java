/*
 * An unchecked exception for failed openstack calls, so callers need no throws clause. The
 * constructors take a message, a cause, or both.
 */
package cn.brilafen.openstack.core.exception;

/**
 * An openstack call that failed
 */
public class OpenstackException extends RuntimeException {

    public OpenstackException(String message) {
        super(message);
    }

    public OpenstackException(String message, Throwable cause) {
        super(message, cause);
    }

    public OpenstackException(Throwable cause) {
        super(cause);
    }
}
