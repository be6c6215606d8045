package com.galmera.jiakao.server;

import java.net.URI;

/**
 * The replacement server of the test run, started once on the port of the app's server setting
 * (jiakao.baseUrl, a free port that the build reserves).
 */
public final class LocalServer {

    private static ReplacementServer server;

    private LocalServer() {
    }

    public static synchronized ReplacementServer get() {
        if (server == null) {
            server = ReplacementServer.start(URI.create(System.getProperty("jiakao.baseUrl")).getPort());
        }
        return server;
    }
}
