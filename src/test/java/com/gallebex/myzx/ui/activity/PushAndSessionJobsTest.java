/*
 * Drives MainActivity and JpushReceiver through losing a session and handling pushes, against the
 * fake server that JobTest exposes as server. Two tests log user 1 in with a token the server
 * should refuse (one replaced by a second login, one set to the literal "expired"). They check
 * that the login flag and current user id are cleared and that EntryActivity2 is started. The
 * other tests hand push intents straight to JpushReceiver.onReceive. They check the saved
 * registration id, the messages relayed on RxBus code 3, and the notification built for an order
 * message, whose tap target depends on whether a user is set.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.comment.dialog.TipDialog;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.receiver.JpushReceiver;
import com.gallebex.myzx.util.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushAndSessionJobsTest extends JobTest {

    /** User 1 with a phone, logged in with the token, so MainActivity binds the push id at start. */
    private void loginWithPhone(String token) {
        // deepCopy keeps the server's own users row free of the token added next; only the
        // UserInfo built from the copy carries it.
        JsonObject user = server.store.find("users", "userId", "1").deepCopy();
        user.addProperty("token", token);
        AMTApplication.setUserInfo(new Gson().fromJson(user, UserInfo.class));
        // KEY_IS_LOGIN is the flag the session tests read back: it turning false is how they see a
        // forced logout.
        SpUtils.put("KEY_FIRST_INTER", false);
        SpUtils.put("KEY_IS_LOGIN", true);
    }

    /** Whether the screen started the login screen, among all it started. */
    private static boolean startedLogin(Activity screen) {
        // Each getNextStartedActivity call removes one intent from the screen's queue and returns
        // null once it is empty. The loop ends there, and a later call on the same screen only
        // sees starts made after this one.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (EntryActivity2.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Takes RxBus 3 as MainActivity does. */
    public static class OffListener {
        /**
         * Messages are kept in arrival order, because pushRegistrationAndLogout reads index 0 and
         * 1 to tell the two pushes apart.
         */
        final List<String> offs = new ArrayList<>();

        /**
         * Delivery goes through the main looper, so callers must idle it before reading offs.
         */
        @RxSubscribe(code = 3, observeOnThread = EventThread.MAIN)
        public void off(String message) {
            offs.add(message);
        }
    }

    private static Intent push(String action, String key, String value) {
        return new Intent(action).putExtra(key, value);
    }

    @Test
    public void forcedOff() throws Exception {
        // The token from this first login is the one used, and the second login below replaces it
        // on the server.
        String oldToken = server.store.login("1");
        server.store.login("1"); // the same account logs in elsewhere
        loginWithPhone(oldToken);
        MainActivity main = open(MainActivity.class, new Intent());
        // Waits until the tip dialog is the latest dialog, since the refusal arrives from the
        // server asynchronously.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertFalse(main.isFinishing()); // the tip's screen stays for its answer
        // The flag and user id are already cleared before the user answers the tip; only the
        // navigation waits for the tap.
        assertFalse((Boolean) SpUtils.get("KEY_IS_LOGIN", true));
        assertEquals("", AMTApplication.getCurrentUserId());

        dialogView(R.id.dialog_tip_sure).performClick();
        // Idling runs what the confirm tap posted, so the start of the login screen is recorded
        // before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(startedLogin(main));
    }

    @Test
    public void tokenExpiry() throws Exception {
        loginWithPhone("expired");
        MainActivity main = open(MainActivity.class, new Intent());
        // Here the test waits on the login flag, not on a dialog, and expects the login screen
        // started without any tap.
        waitFor(() -> !(Boolean) SpUtils.get("KEY_IS_LOGIN", true));
        assertEquals("", AMTApplication.getCurrentUserId());
        assertTrue(startedLogin(main));
    }

    @Test
    public void pushRegistrationAndLogout() {
        Context context = RuntimeEnvironment.getApplication();
        // The registration id travels in the REGISTRATION_ID extra, and the receiver stores it
        // under KEY_JPUSH_ID.
        new JpushReceiver().onReceive(context, push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-42"));
        assertEquals("reg-42", SpUtils.get("KEY_JPUSH_ID", ""));

        OffListener listener = new OffListener();
        // Registered before the two pushes and unregistered only after idling, so both main-thread
        // deliveries reach offs.
        RxBus.getDefault().register(listener);
        new JpushReceiver().onReceive(context, push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.EXTRA", "{\"type\":\"logout\"}"));
        new JpushReceiver().onReceive(context, push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.EXTRA", "{\"type\":\"disable_user\",\"message\":\"封号\"}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RxBus.getDefault().unregister(listener);
        // The logout push carries no text, so the relayed message is the app's loginout string;
        // the disable_user push relays its own message field.
        assertEquals(context.getString(R.string.loginout), listener.offs.get(0));
        assertEquals("封号", listener.offs.get(1));
    }

    /** The tap target of the notification shown for a pushed order message. */
    private Intent orderNotificationTarget() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means each call counts only its own notification, which matters because
        // pushNotificationOpensItsScreen calls this twice.
        manager.cancelAll();
        Intent message = push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.EXTRA", "{\"method\":\"orderInfo\",\"id\":\"O100\"}")
                .putExtra("cn.jpush.android.TITLE", "订单").putExtra("cn.jpush.android.MESSAGE", "已发货");
        new JpushReceiver().onReceive(context, message);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("已发货", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The saved intent of the content PendingIntent is the screen a tap would open.
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void aPushWhoseImageFailsIsStillShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The image url is one the test expects to fail to load; the notification must still
        // appear with the message text.
        new JpushReceiver().onReceive(context, push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.EXTRA", "{\"url\":\"http://127.0.0.1:1/a.png\"}")
                .putExtra("cn.jpush.android.MESSAGE", "新品上架"));
        // Waited for because the notification is posted only after the image attempt ends.
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        assertEquals("新品上架", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void pushNotificationOpensItsScreen() {
        Intent target = orderNotificationTarget();
        assertEquals(OrderDetailActivity2.class.getName(), target.getComponent().getClassName());
        // With a user set, the pushed id O100 reaches OrderDetailActivity2 as its ordernumber
        // extra.
        assertEquals("O100", target.getStringExtra("ordernumber"));

        // After the user is cleared, the same push leads to the login screen instead.
        AMTApplication.clearUser(null);
        assertEquals(EntryActivity2.class.getName(), orderNotificationTarget().getComponent().getClassName());
    }
}
