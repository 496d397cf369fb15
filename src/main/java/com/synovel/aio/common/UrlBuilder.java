package com.synovel.aio.common;

/**
 * Builds the server addresses: aioUrl for the app's calls and data files, adminUrl for the files
 * uploaded through the admin site. Both put the path after the server base, which comes from the
 * system property aio.server.url and is this machine's port 18080 when the property is not set.
 */
public class UrlBuilder {

    private static final String SERVER_PROPERTY = "aio.server.url";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:18080";

    /** "/m/login/id_new.work" gives the base plus that path; "" gives the base itself. */
    public static String aioUrl(String path) {
        return base() + (path == null ? "" : path);
    }

    public static String adminUrl(String path) {
        return base() + (path == null ? "" : path);
    }

    /** The server base without a trailing "/", since every path starts with one. */
    private static String base() {
        String base = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }
}
