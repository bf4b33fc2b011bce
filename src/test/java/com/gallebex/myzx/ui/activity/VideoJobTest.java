package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.server.MyzxServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The video and comment jobs' common ground: the server stand-in in-process, a logged-in user,
 * and waiting on the main looper until a reply has reached the screen.
 */
public abstract class VideoJobTest {
    static final Gson GSON = new Gson();
    MyzxServer server;

    @Before
    public void startServer() throws Exception {
        server = MyzxServer.start(0);
        System.setProperty("myzx.api", server.apiUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the seed user in, as login would. */
    void login(String userId) {
        UserInfo user = GSON.fromJson(GSON.toJson(server.store.find("users", "userId", userId)), UserInfo.class);
        AMTApplication.setUserInfo(GSON.fromJson(GSON.toJson(user).replace("}", ",\"token\":\"" + server.store.login(userId) + "\"}"), UserInfo.class));
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** The row at position of the screen's list once it is laid out. */
    static View row(View root, int position) throws Exception {
        RecyclerView list = root.findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
