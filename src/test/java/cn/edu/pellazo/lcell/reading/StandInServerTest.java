package cn.edu.pellazo.lcell.reading;

import org.junit.After;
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

    /**
     * Each test ends with the app's pending calls answered and their callbacks run: a late one would otherwise lay out
     * its screen in the next test's set-up, before Robolectric has an application (a NullPointerException there).
     */
    @After
    public void settle() {
        GroupJobSteps.idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("lcell.server");
    }
}
