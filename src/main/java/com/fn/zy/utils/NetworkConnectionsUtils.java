package com.fn.zy.utils;

/**
 * The server's URLs, on the base that the system property zy.server gives (this machine by default).
 */
public class NetworkConnectionsUtils {
    public static final String BASE = System.getProperty("zy.server", "http://localhost:8765/");
    public static final String me = BASE + "me";
    public static final String huoqutouxiang = BASE + "huoqutouxiang";
}
