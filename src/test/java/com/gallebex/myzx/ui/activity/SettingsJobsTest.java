/*
 * Checks the settings screens one by one, each built with Robolectric.buildActivity and setup and
 * driven only by view clicks. A switch's state is read from which mipmap its ImageView was
 * inflated from, and navigation from the next intent the screen started. Stored choices are read
 * back through SpUtils. Confirm dialogs are answered by tapping their confirm button and idling
 * the main looper. Screens that load from the fake server are waited on with waitFor, and results
 * are checked in the server's tables. The Mine tab is hosted in a bare AppCompatActivity, because
 * it is a fragment.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.ui.widget.ProgressWebView;
import com.gallebex.myzx.util.SpUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.comment.dialog.AdDialog;
import com.gallebex.myzx.comment.dialog.KefuDialog;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.ui.fragment.MineFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, push settings and reporting a user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends JobTest {

    /**
     * getCreatedFromResId gives the resource id the drawable was loaded from, so it can be
     * compared with R.mipmap.kg_on or kg_off.
     */
    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each call removes the intent it returns; null means nothing was started since the last call.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void confirm() {
        // Needs the latest dialog to hold dialog_confirm_sure; idling afterwards runs anything the
        // click posted.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_sure).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pushNotificationSettings() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are disabled before setup, so the screen builds in its off state.
        shadowOf(notifications).setNotificationsEnabled(false);
        ActivityController<PushSettingActivity> controller = Robolectric.buildActivity(PushSettingActivity.class).setup();
        PushSettingActivity activity = controller.get();
        assertEquals(R.mipmap.kg_off, image(activity, R.id.kg_iv));
        assertEquals("你可能错过重要通知，点击开启消息通知", text(activity, R.id.hint));
        // While off, tapping the switch sends the user to the app's details settings.
        activity.findViewById(R.id.kg_iv).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(activity).getAction());

        shadowOf(notifications).setNotificationsEnabled(true);
        // Pausing and resuming makes the screen re-read the enabled state, which flips the switch
        // and hint to on.
        controller.pause().resume();
        assertEquals(R.mipmap.kg_on, image(activity, R.id.kg_iv));
        assertEquals("有重要资讯和互动消息时通知我", text(activity, R.id.hint));
    }

    @Test
    public void privacySwitchesAndPermissionRows() {
        // Only CAMERA is granted, so one permission row reads as enabled while the other offers to
        // go to settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PrivateActivity activity = Robolectric.buildActivity(PrivateActivity.class).setup().get();
        assertEquals(R.mipmap.kg_on, image(activity, R.id.kg_iv));
        activity.findViewById(R.id.kg_iv).performClick();
        // Turning recommendations off asks first: the stored value stays true until the dialog is
        // confirmed.
        assertTrue((boolean) SpUtils.get("KEY_SETTING_TUIJIAN", true));
        confirm();
        assertFalse((boolean) SpUtils.get("KEY_SETTING_TUIJIAN", true));
        assertEquals(R.mipmap.kg_off, image(activity, R.id.kg_iv));

        activity.findViewById(R.id.kg_iv4).performClick();
        confirm();
        // Turning browse on also needs a confirm, but turning it back off below takes effect at
        // once with no dialog.
        assertTrue((boolean) SpUtils.get("KEY_SETTING_BROWSE", false));
        activity.findViewById(R.id.kg_iv4).performClick();
        assertFalse((boolean) SpUtils.get("KEY_SETTING_BROWSE", false));

        assertEquals("已开启", text(activity, R.id.quanxian2_tv));
        assertEquals("去设置", text(activity, R.id.quanxian3_tv));
        activity.findViewById(R.id.video_rl).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(activity).getAction());
        activity.findViewById(R.id.camera_rl).performClick();
        // The camera row shows a dialog first and starts nothing; settings open only after
        // confirm.
        assertEquals(null, next(activity));
        confirm();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(activity).getAction());

        activity.findViewById(R.id.activity_setting_ad).performClick();
        assertEquals(AdSettingActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.activity_setting_user_info).performClick();
        Intent guide = next(activity);
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        // Type 17 is the guide page that personalInformationGuidePage checks by title and URL.
        assertEquals(17, guide.getIntExtra("type", 0));
    }

    @Test
    public void adSettings() {
        AdSettingActivity activity = Robolectric.buildActivity(AdSettingActivity.class).setup().get();
        assertEquals(R.mipmap.kg_on, image(activity, R.id.kg_iv));
        activity.findViewById(R.id.kg_iv).performClick();
        assertFalse((boolean) SpUtils.get("KEY_AD_SETTING_OPEN", true));
        assertEquals(R.mipmap.kg_off, image(activity, R.id.kg_iv));
    }

    @Test
    public void personalInformationGuidePage() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("type", 17)).setup().get();
        assertEquals("个人信息保护指引", text(activity, R.id.public_title_title));
        ProgressWebView webView = activity.findViewById(R.id.web_view);
        // The page is identified by the URL the web view last loaded.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("detail?id=221"));
    }

    @Test
    public void myFeedbackListAndSendingFeedback() throws Exception {
        MyFeedBackActivity list = Robolectric.buildActivity(MyFeedBackActivity.class).setup().get();
        // The list fills from the server asynchronously; it starts with one stored feedback and
        // its reply.
        waitFor(() -> rows(list) == 1);
        assertEquals("希望能按品牌筛选笔记", text(row(list, 0), R.id.content_tv));
        assertEquals("已记录，后续版本会支持", text(row(list, 0), R.id.reply_tv));
        list.findViewById(R.id.public_btn_tv_feedback).performClick();
        Intent intent = next(list);
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());

        FeedBackActivity send = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.content_et)).setText("希望增加夜间模式");
        send.findViewById(R.id.submit_tv).performClick();
        waitFor(send::isFinishing);
        assertEquals("希望增加夜间模式", server.store.table("feedbacks").get(0).get("content").getAsString());
        // The list refreshes after a send, and the new entry appears first, at row 0.
        waitFor(() -> rows(list) == 2);
        assertEquals("希望增加夜间模式", text(row(list, 0), R.id.content_tv));
    }

    @Test
    public void reportAUser() throws Exception {
        UserReportActivity reasons = Robolectric.buildActivity(UserReportActivity.class, new Intent().putExtra("user_id", "2")).setup().get();
        assertEquals("广告骚扰", text(reasons, R.id.activity_user_report_title2));
        reasons.findViewById(R.id.activity_user_report_title2).performClick();
        Intent intent = next(reasons);
        // Tapping the second reason passes type 2 on to the content screen, and it is stored with
        // the report.
        assertEquals(2, intent.getIntExtra("type", 0));

        UserReportContentActivity report = Robolectric.buildActivity(UserReportContentActivity.class, intent).setup().get();
        ((EditText) report.findViewById(R.id.content_et)).setText("频繁发送广告私信");
        report.findViewById(R.id.submit_tv).performClick();
        waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The report is stored in the tips table with the reported user's id and the reason type.
        assertEquals("2", server.store.table("tips").get(0).get("user_id").getAsString());
        assertEquals("2", server.store.table("tips").get(0).get("type").getAsString());
    }

    private static void assertOpens(Activity host, int id, Class<?> screen) {
        host.findViewById(id).performClick();
        // Uses next, so each call consumes the start it checks.
        assertEquals(screen.getName(), next(host).getComponent().getClassName());
    }

    @Test
    public void theMineTab() {
        SpUtils.put("KEY_OPEN_GOOD", 1);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        TextView name = host.findViewById(R.id.name_tv);
        assertEquals("小雅", name.getText().toString());
        // Before the update, the name has no right drawable; the VIP badge appears only after the
        // user changes.
        assertEquals(null, name.getCompoundDrawables()[2]);

        AMTApplication.setUserInfo(new Gson().fromJson("{\"userId\":\"1\",\"nickName\":\"小雅雅\",\"vip\":1}", UserInfo.class));
        // Posting both codes and idling the main looper makes the tab re-read the new user info,
        // updating the name and adding the badge.
        RxBus.getDefault().post(211, "");
        RxBus.getDefault().post(32, "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("小雅雅", name.getText().toString());
        assertEquals(R.mipmap.mine_vip_icon, shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId());

        assertOpens(host, R.id.activity_admin_order, MyOrderActivity.class);
        assertOpens(host, R.id.activity_admin_vip, VipActivity.class);
        assertOpens(host, R.id.activity_admin_address, AddressActivity.class);
        assertOpens(host, R.id.activity_admin_setting, SettingActivity.class);
        assertOpens(host, R.id.personal_home, PerfectUserInfoNewActivity.class);
        host.findViewById(R.id.activity_admin_help_center).performClick();
        Intent help = next(host);
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        // Type 12 selects the help center page in WebViewActivity.
        assertEquals(12, help.getIntExtra("type", 0));
        host.findViewById(R.id.ad_ll).performClick();
        // Some rows open dialogs rather than screens, so they are checked through the latest
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);
        host.findViewById(R.id.activity_admin_kefu).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof KefuDialog);
    }

    @Test
    public void settingsEntriesAndLoggingOut() {
        // The login flag is set first so the logout visibly clears it.
        SpUtils.put("KEY_IS_LOGIN", true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertOpens(activity, R.id.setting_push, PushSettingActivity.class);
        assertOpens(activity, R.id.setting_private, PrivateActivity.class);
        assertOpens(activity, R.id.setting_feedback, MyFeedBackActivity.class);
        activity.findViewById(R.id.logout_tv).performClick();
        // Only after the confirm is the session cleared, the login screen started and the settings
        // screen finished.
        confirm();
        assertFalse((boolean) SpUtils.get("KEY_IS_LOGIN", true));
        assertEquals("", AMTApplication.getCurrentUserId());
        assertEquals(EntryActivity2.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void completingTheProfileAfterTheFirstLogin() throws Exception {
        // With is_perfect true, the profile screen acts as the first-login completion form, titled
        // accordingly.
        PerfectUserInfoNewActivity activity = Robolectric.buildActivity(PerfectUserInfoNewActivity.class,
                new Intent().putExtra("is_perfect", true)).setup().get();
        assertEquals("完善资料", text(activity, R.id.public_title_title));
        ((EditText) activity.findViewById(R.id.nickname_et)).setText("雅");
        activity.findViewById(R.id.submit_tv).performClick();
        waitFor(activity::isFinishing);
        // Submitting marks the session as logged in, moves on to MainActivity and sets is_perfect
        // to 1 on user 1's server row.
        assertTrue((boolean) SpUtils.get("KEY_IS_LOGIN", false));
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertEquals(1, server.store.find("users", "userId", "1").get("is_perfect").getAsInt());
    }
}
