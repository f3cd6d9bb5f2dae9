package com.valrevan.immediateposition.support;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TestRule;

import platform.PlatformServer;

/** What the job test classes share: a fresh platform stand-in for the class, and no activity left open between tests. */
public abstract class JobTest {

    protected static PlatformServer server;

    @Rule
    public final TestRule closeActivities = AppTestSupport.closeActivities();

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test starts with the app's tap guard clear (a last tap of the test before must not drop its first) */
    @Before
    public void startWithTheTapClockClear() throws Exception {
        AppTestSupport.clearTapClock();
    }
}
