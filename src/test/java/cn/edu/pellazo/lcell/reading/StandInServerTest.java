package cn.edu.pellazo.lcell.reading;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import server.StubServer;

/** A test class of the app against the stand-in server: one server for the class, the app pointed at it (lcell.server). */
public abstract class StandInServerTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("lcell.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("lcell.server");
    }
}
