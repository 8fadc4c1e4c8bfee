package cn.brilafen.openstack.utils;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

/**
 * MD5 signatures
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    /**
     * @return the lower-case hex MD5 of the text followed by the salt
     */
    public static String encode(String text, String salt) {
        return DigestUtils.md5DigestAsHex((text + salt).getBytes(StandardCharsets.UTF_8));
    }
}
