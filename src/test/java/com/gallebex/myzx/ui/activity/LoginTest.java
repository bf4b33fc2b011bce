/*
 * Robolectric tests of the login flows against the test server from JobTest: phone plus SMS code,
 * account plus password, and WeChat through ShareSDK. The WeChat tests also cover a new user who
 * is sent to bind a phone and then fill in a profile. Each test starts logged out and drives the
 * screens by typing into fields and tapping views, then waits on the server's store or on the
 * screen finishing. assertLoggedIn is the shared end check for a successful flow.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.database.manager.CityDataManager;
import com.gallebex.myzx.database.manager.UserManager;
import com.gallebex.myzx.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends JobTest {

    @Before
    public void loggedOut() {
        // Clearing the application's user before every test means no flow inherits a login left by
        // an earlier test in the same process.
        AMTApplication.setUserInfo(null);
    }

    /** Taps the view, past the click debounce of the one before. */
    private static void tap(Activity activity, int id) throws InterruptedException {
        // The sleep is real wall time, so every tap adds 600 ms to a test's run.
        Thread.sleep(600);
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so callers can assert on the
        // click's effect as soon as tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A successful login is checked in four places: the screen finishes and starts MainActivity,
     * the application and UserManager both hold the expected user id, and the stored login flag is
     * true.
     */
    private void assertLoggedIn(Activity screen, String userId) throws Exception {
        // The login completes only after the server replies, so the next started activity is read
        // only once the screen is finishing.
        waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(userId, AMTApplication.getUserInfo().getUserId());
        assertEquals(userId, UserManager.getInstance().getUser().getUserId());
        // SpUtils.get returns an Object, hence the cast. The default of false makes a missing flag
        // fail the assertion.
        assertTrue((Boolean) SpUtils.get("KEY_IS_LOGIN", false));
        assertTrue(screen.isFinishing());
    }

    private void enterPhoneAndCode(Activity screen, String mobile) throws Exception {
        type(screen, R.id.phone_et, mobile);
        tap(screen, R.id.get_code_tv);
        // The server stores the issued code under the phone number. Reading the map before the
        // get-code request lands would return null, so the test waits for the key first.
        waitFor(() -> server.store.codes.containsKey(mobile));
        type(screen, R.id.code_et, server.store.codes.get(mobile));
        tap(screen, R.id.login_tv);
    }

    @Test
    public void loginByPhoneAndCode() throws Exception {
        EntryActivity2 entry = open(EntryActivity2.class, null);
        tap(entry, R.id.phone_login);
        // The entry screen only starts PhoneLoginActivity. The test then opens that activity
        // itself with the same intent so it can drive it.
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());

        PhoneLoginActivity phone = open(PhoneLoginActivity.class, next);
        enterPhoneAndCode(phone, "13800000001");
        assertLoggedIn(phone, "1");
    }

    @Test
    public void loginByAccountAndPassword() throws Exception {
        AccountActivity account = open(AccountActivity.class, null);
        type(account, R.id.account_et, "13800000001");
        type(account, R.id.password_et, "654321");
        tap(account, R.id.login_tv);
        // The first attempt uses a wrong password, and the error toast confirms the rejection
        // before the right password is typed into the same screen.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(account, R.id.password_et, "123456");
        tap(account, R.id.login_tv);
        assertLoggedIn(account, "1");
    }

    @Test
    public void loginByWeChat() throws Exception {
        EntryActivity2 entry = open(EntryActivity2.class, null);
        tap(entry, R.id.wx_ll);
        // With no WeChat app installed, the tap stops at the install hint and no login starts.
        assertEquals(entry.getString(R.string.install_wx_hint), ShadowToast.getTextOfLatestToast());

        installApp("com.tencent.mm");
        // Seeding a unionid in the platform's local db lets the second tap log in. The assertion
        // expects that unionid to belong to user 1 on the server.
        ShareSDK.getPlatform(Wechat.NAME).getDb().put("unionid", "wx-unionid-1");
        tap(entry, R.id.wx_ll);
        assertLoggedIn(entry, "1");
    }

    @Test
    public void weChatWithoutPhoneBindsOneThenCompletesTheProfile() throws Exception {
        installApp("com.tencent.mm");
        // This unionid matches no user with a phone, so login is routed to the bind screen instead
        // of MainActivity. The nickname is expected to travel with it.
        ShareSDK.getPlatform(Wechat.NAME).getDb().put("unionid", "wx-new");
        ShareSDK.getPlatform(Wechat.NAME).getDb().put("nickname", "新朋友");
        EntryActivity2 entry = open(EntryActivity2.class, null);
        tap(entry, R.id.wx_ll);
        waitFor(entry::isFinishing);
        Intent bind = shadowOf(entry).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // The unionid arrives in the extra named openId.
        assertEquals("wx-new", bind.getStringExtra("openId"));
        assertEquals("新朋友", bind.getStringExtra("nickName"));

        BindPhoneActivity phone = open(BindPhoneActivity.class, bind);
        enterPhoneAndCode(phone, "13900000999");
        waitFor(phone::isFinishing);
        Intent profile = shadowOf(phone).getNextStartedActivity();
        assertEquals(PerfectUserInfoNewActivity.class.getName(), profile.getComponent().getClassName());
        // is_perfect true marks the profile screen as opened to complete a new account.
        assertTrue(profile.getBooleanExtra("is_perfect", false));
        // The bound account's nickName on the server comes from the WeChat nickname seeded above.
        assertEquals("新朋友", server.store.find("users", "openid", "wx-new").get("nickName").getAsString());
    }

    @Test
    public void cityListFetchedOnTheLoginScreen() throws Exception {
        open(EntryActivity2.class, null);
        // Opening the entry screen alone is enough, because the city list it requests must reach
        // CityDataManager for the key "0".
        waitFor(() -> CityDataManager.getInstance().hasData(new String[]{"0"}));
    }
}
