package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.server.MyzxServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

/** The in-process server stand-in with user 1 logged in; waiting for replies; reading screens. */
public abstract class UsersJobTest {
    protected MyzxServer server;

    @Before
    public void startServer() throws Exception {
        server = MyzxServer.start(0);
        System.setProperty("myzx.api", server.apiUrl());
        AMTApplication.setUserInfo(new Gson().fromJson("{\"userId\":\"1\",\"nickName\":\"小雅\",\"headImg\":\"\",\"mobile\":\"13800000001\",\"token\":\""
                + server.store.login("1") + "\"}", UserInfo.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the server's reply arrives. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The list of a PublicSwipeRecyclerView, laid out. */
    protected static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(com.gallebex.myzx.R.id.public_recyclerview_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    protected static int rows(Activity activity) {
        RecyclerView.Adapter<?> adapter = list(activity).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The item view of a row of the list. */
    protected static View row(Activity activity, int position) {
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }
}
