/*
 * Base class for the job tests. Before each test it starts a MyzxServer on port 0, sets the
 * myzx.api system property to its API URL and logs user 1 in. After each test it destroys every
 * screen opened through open and stops the server. Helpers read screens (texts, list rows, the
 * last dialog) and drive them. waitFor is the one way they wait: it idles the main looper between
 * short sleeps until a condition holds, since the server's replies arrive asynchronously.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.presenter.CityPresenter;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.server.MyzxServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The in-process server stand-in with user 1 logged in, waiting for its replies, and reading screens. */
public abstract class JobTest {
    protected static final Gson GSON = new Gson();
    protected MyzxServer server;
    /**
     * Controllers of every screen opened in this test, destroyed in stopServer.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = MyzxServer.start(0);
        System.setProperty("myzx.api", server.apiUrl());
        // Every test starts with user 1 logged in; tests that need another user call login again.
        login("1");
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : opened) {
            // Steps each screen back through pause, stop and destroy before the server goes away.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Starts the screen; it is destroyed after the test, so it stops taking RxBus events. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Logs the seed user in, as login would. */
    protected void login(String userId) {
        // deepCopy keeps the token added below out of the store's own user row.
        JsonObject user = server.store.find("users", "userId", userId).deepCopy();
        user.addProperty("token", server.store.login(userId));
        AMTApplication.setUserInfo(GSON.fromJson(user, UserInfo.class));
    }

    /** Runs the main looper until the condition holds, as the server's reply arrives. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 3000 rounds of idle plus a 10 ms sleep, about 30 seconds of sleeping, before
        // giving up.
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so a timeout fails with "timed out" rather than
        // passing silently.
        assertTrue("timed out", done.call());
    }

    /** A view of the dialog shown last. */
    protected static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    protected static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with one signature in Robolectric's package manager, so lookups
        // for that package find it installed.
        info.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of the screen's PublicSwipeRecyclerView. */
    protected static int rows(Activity activity) {
        // Zero rows while the list has no adapter yet.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.public_recyclerview_rv)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Scrolls the list at its end, which asks for the next page. */
    protected static void loadMore(RecyclerView list) throws Exception {
        // The large jump puts the list at its end; the one-pixel smooth scroll then changes the
        // scroll state, which scroll listeners watch.
        list.scrollBy(0, 5000);
        list.smoothScrollBy(0, 1);
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The item view of a row of that list, scrolled to once it is there. */
    protected static View row(View root, int position) throws Exception {
        RecyclerView list = root.findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> {
            // Scrolls only while the row is not bound, then retries on the next round after the
            // looper has laid it out.
            if (list.findViewHolderForAdapterPosition(position) == null) {
                list.scrollToPosition(position);
            }
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static View row(Activity activity, int position) throws Exception {
        return row(activity.getWindow().getDecorView(), position);
    }

    /** Fills the city table from the server, as the app does at start. */
    protected static void loadCities() throws Exception {
        // A one-element array lets the anonymous view set the flag that waitFor reads.
        boolean[] done = new boolean[1];
        new CityPresenter("city", new MessageView() {
            @Override
            public void showMessage(String tag) {
                done[0] = true;
            }

            @Override
            public void showWarning(String tag) {
            }

            @Override
            public void showConfirmDialog(String tag, String code, String msg) {
            }

            @Override
            public void showData(String tag, Object data) {
            }
        }).getCityList();
        // The city list counts as loaded when the presenter calls showMessage.
        waitFor(() -> done[0]);
    }

    /** Turns the wheels of the options picker shown last to the given rows and confirms. */
    protected static void pick(int... rows) {
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        int wheel = 0;
        for (View view : views) {
            // Wheels are set in view-tree order, so rows[0] goes to the first NumberPicker found;
            // extra rows are ignored, and wheels beyond the given rows keep their value.
            if (view instanceof NumberPicker && wheel < rows.length) {
                ((NumberPicker) view).setValue(rows[wheel++]);
            }
        }
        for (View view : views) {
            // Clicks every TextView reading 确定 in the dialog's tree.
            if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        // NumberPicker's own child views are not collected; only the picker itself is.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected JsonObject order(String orderNumber) {
        // Looks the order up in the server's store by its order_number.
        return server.store.find("orders", "order_number", orderNumber);
    }
}
