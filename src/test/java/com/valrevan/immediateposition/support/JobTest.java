package com.valrevan.immediateposition.support;

import com.valrevan.immediateposition.protocol.ClickGuard;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TestRule;

import java.lang.reflect.Field;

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

    /** The app drops a tap within 500 ms of wall time after the one before (ClickGuard): each test starts with that clock clear */
    @Before
    public void clearTapClock() throws Exception {
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }
}
