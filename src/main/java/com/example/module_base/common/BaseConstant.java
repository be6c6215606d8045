package com.example.module_base.common;

/**
 * Settings of the network layer. The server address is a setting: the system property
 * jiakao.baseUrl, by default the replacement server on this machine (stubs/server).
 */
public class BaseConstant {

    /** Ends with "/": paths are appended to it, e.g. BASE_URL + "selectVersions". */
    public static final String BASE_URL = System.getProperty("jiakao.baseUrl", "http://127.0.0.1:8080/");

    /** Logs request and response bodies when true. */
    public static final boolean DEBUG_ENABLE = Boolean.parseBoolean(System.getProperty("jiakao.debug", "false"));
}
