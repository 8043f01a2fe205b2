package com.VelteVia.DRAMeXchar;

import stub.server.DramxServer;

/**
 * One stand-in server per test JVM. Call get() before any app class (Constant) loads: it sets the
 * dramx.server property that Constant reads once.
 */
public final class TestServer {

    private static DramxServer server;

    private TestServer() {
    }

    public static synchronized DramxServer get() {
        if (server == null) {
            server = DramxServer.start(0);
            System.setProperty("dramx.server", server.url());
        }
        return server;
    }
}
