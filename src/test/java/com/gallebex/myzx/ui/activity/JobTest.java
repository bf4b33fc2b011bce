package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.server.MyzxServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

/** The in-process server stand-in with user 1 logged in, and waiting for its replies. */
public abstract class JobTest {
    protected MyzxServer server;

    @Before
    public void startServer() throws Exception {
        server = MyzxServer.start(0);
        System.setProperty("myzx.api", server.apiUrl());
        login(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void login(int vip) {
        AMTApplication.setUserInfo(new Gson().fromJson("{\"userId\":\"1\",\"vip\":" + vip + ",\"token\":\""
                + server.store.login("1") + "\"}", UserInfo.class));
    }

    /** Runs the main looper until the condition holds, as the server's reply arrives. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    protected JsonObject order(String orderNumber) {
        return server.store.find("orders", "order_number", orderNumber);
    }
}
