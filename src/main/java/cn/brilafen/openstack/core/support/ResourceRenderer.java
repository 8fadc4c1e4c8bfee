package cn.brilafen.openstack.core.support;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.util.ResourceUtils;

/**
 * Turns a configured location into a path that openstack4j can read templates from
 */
public final class ResourceRenderer {

    private ResourceRenderer() {
    }

    /**
     * @param templatePath a path, or a {@code classpath:}, {@code file:} or {@code http(s):} location
     * @return the location without a trailing slash, a classpath location as a file path
     */
    public static String resourcePath(String templatePath) {
        if (templatePath == null) {
            return null;
        }
        String path = templatePath;
        if (path.startsWith(ResourceUtils.CLASSPATH_URL_PREFIX)) {
            try {
                path = ResourceUtils.getFile(path).getAbsolutePath();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
