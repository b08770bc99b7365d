package com.js.theatre;

import com.js.theatre.config.Server;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * Test helper: a fresh backend stand-in on a free port of 127.0.0.1, with the app's Server setting
 * pointed at it, and a wait that keeps the main looper running while a reply comes back.
 */
public class Backend {

    public static BackendServer start() throws Exception {
        BackendServer server = new BackendServer(0).start();
        Server.getInstance().setServerIp("127.0.0.1");
        Server.getInstance().setServerPort(String.valueOf(server.getPort()));
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
