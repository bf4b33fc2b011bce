/*
 * Robolectric tests of MainActivity covering the five-tab pager, tab highlighting, guest mode, the
 * first-launch agreement, the version check and update dialog, the activity popup, caching of
 * protocol image urls, and the double-back exit. setUp marks the user as logged in and past the
 * first launch, so each test changes only the state it checks. Tests that want an update offered
 * edit server.store.version through newerVersion before opening the screen. Dialogs are looked up
 * with shown over Robolectric's record of every dialog shown during the test.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.comment.dialog.ActivityListDialog;
import com.gallebex.myzx.comment.dialog.AgreementDialog;
import com.gallebex.myzx.comment.dialog.UpdateDialog;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.ui.fragment.GoodsCategoryFragment;
import com.gallebex.myzx.ui.fragment.HeartOrderFragment;
import com.gallebex.myzx.ui.fragment.HomeFragment;
import com.gallebex.myzx.ui.fragment.MineFragment;
import com.gallebex.myzx.ui.fragment.VideoListFragment;
import com.gallebex.myzx.util.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends JobTest {

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; earlier tests had other data dirs.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it has to be made accessible before it can be read statically
        // with a null target.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // With the first-launch flag false no agreement dialog appears, so most tests see the
        // screen straight away. firstLaunchAgreement turns it back on.
        SpUtils.put("KEY_FIRST_INTER", false);
        SpUtils.put("KEY_IS_LOGIN", true);
    }

    private MainActivity open() {
        return open(MainActivity.class, null);
    }

    /** The last shown dialog of that class. */
    private static <T extends Dialog> T shown(Class<T> type) {
        // The list keeps every dialog shown in the test, so scanning from the end returns the most
        // recent match. The method returns null when no dialog of the type was shown, which is
        // what the waitFor conditions test for.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /**
     * This fills the version record the app checks, with 9.0.0 expected to count as newer than the
     * installed build. The tests pair updtype "2" with the dialog hiding its no button and use "1"
     * where the dialog only has to appear. The download url points at the test server's apk.
     */
    private void newerVersion(String type) {
        server.store.version.addProperty("newversion", "9.0.0");
        server.store.version.addProperty("updtype", type);
        server.store.version.addProperty("updinfo", "修复问题");
        server.store.version.addProperty("updurl", server.baseUrl() + "img/myzx.apk");
    }

    @Test
    public void openTheApp() throws Exception {
        UserInfo user = AMTApplication.getUserInfo();
        AMTApplication.setUserInfo(null);
        // The first open runs with no user so every tab is built in the logged-out state. The user
        // is restored before the second open.
        open(); // logged out, every tab is built (the Mine tab reads a user with no id)
        AMTApplication.setUserInfo(user);

        MainActivity main = open();
        ViewPager pager = main.findViewById(R.id.activity_main_vp);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // Page order is fixed: home, goods category, heart order, video list, then mine.
        assertEquals(5, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof HomeFragment);
        assertTrue(adapter.getItem(1) instanceof GoodsCategoryFragment);
        assertTrue(adapter.getItem(2) instanceof HeartOrderFragment);
        assertTrue(adapter.getItem(3) instanceof VideoListFragment);
        assertTrue(adapter.getItem(4) instanceof MineFragment);

        // Tab views are numbered from 1 and pages from 0, so tab3 selects page 2.
        main.findViewById(R.id.tab3_rl).performClick();
        assertEquals(2, pager.getCurrentItem());
        int pressed = main.getResources().getColor(R.color.color_4d311e);
        assertEquals(pressed, ((TextView) main.findViewById(R.id.tab3_tv)).getCurrentTextColor());
        // Only the selected tab takes the pressed color, so tab1 must differ from it after the
        // switch.
        assertFalse(pressed == ((TextView) main.findViewById(R.id.tab1_tv)).getCurrentTextColor());

        // Posting code 212 with 4 on the RxBus moves the pager to page 4, the Mine tab. The looper
        // is idled so the subscriber runs before the assertion.
        RxBus.getDefault().post(212, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, pager.getCurrentItem());
        assertEquals(pressed, ((TextView) main.findViewById(R.id.tab5_tv)).getCurrentTextColor());
    }

    @Test
    public void aGuestStaysOnTheAppWithAnEmptyWishList() throws Exception {
        AMTApplication.setUserInfo(null);
        MainActivity main = open();
        ViewPager pager = main.findViewById(R.id.activity_main_vp);
        View wish = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        // For a guest the wish list tab ends on its empty view, reached after the request
        // finishes.
        waitFor(() -> wish.findViewById(R.id.nestedscrollview_empty).getVisibility() == View.VISIBLE);
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The guest is neither finished nor redirected, and the style.data file is still written
        // under the external files dir.
        assertTrue(new File(main.getExternalFilesDir(null), "style.data").exists());
    }

    @Test
    public void firstLaunchAgreement() throws Exception {
        SpUtils.put("KEY_FIRST_INTER", true);
        // An update is queued so the test can check that it is offered only after the agreement is
        // accepted.
        newerVersion("1");
        MainActivity declined = open();
        shadowOf(Looper.getMainLooper()).idle();
        AgreementDialog agreement = shown(AgreementDialog.class);
        // tv2 declines the agreement, and declining finishes the activity.
        agreement.findViewById(R.id.dialog_topup_agreement_tv2).performClick();
        assertTrue(declined.isFinishing());

        // The first-launch flag is still true after a decline, so a fresh open shows the agreement
        // again.
        open();
        shadowOf(Looper.getMainLooper()).idle();
        agreement = shown(AgreementDialog.class);
        assertTrue(agreement.isShowing());
        // Accepting clears the first-launch flag, and the pending update dialog follows.
        agreement.findViewById(R.id.dialog_topup_agreement_tv).performClick();
        assertFalse((Boolean) SpUtils.get("KEY_FIRST_INTER", true));
        waitFor(() -> shown(UpdateDialog.class) != null);
    }

    @Test
    public void versionCheck() throws Exception {
        newerVersion("2");
        MainActivity main = open();
        waitFor(() -> shown(UpdateDialog.class) != null);
        UpdateDialog update = shown(UpdateDialog.class);
        assertTrue(update.isShowing());
        assertEquals("V9.0.0", ((TextView) update.findViewById(R.id.dialog_update_version)).getText().toString());
        // With updtype "2" the dialog hides its no button, leaving only update now.
        assertEquals(View.GONE, update.findViewById(R.id.dialog_update_no).getVisibility());

        update.findViewById(R.id.dialog_update_now).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        // Update now leads to an install intent typed as an Android package archive. The dialog is
        // still showing afterwards.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(update.isShowing());
    }

    @Test
    public void aNewerVersionWithFewerPartsIsOffered() throws Exception {
        newerVersion("1");
        // 1.1 has fewer dot-separated parts than 9.0.0. The dialog still appears, so the version
        // comparison must not require equal part counts.
        server.store.version.addProperty("newversion", "1.1");
        open();
        waitFor(() -> shown(UpdateDialog.class) != null);
    }

    @Test
    public void activityPopup() throws Exception {
        JsonObject activity = new JsonObject();
        activity.addProperty("img_url", "/img/activity1.png");
        // One row in the activities table is enough for the popup to open on launch.
        server.store.table("activities").add(activity);
        open();
        waitFor(() -> shown(ActivityListDialog.class) != null);
        ActivityListDialog popup = shown(ActivityListDialog.class);
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.activity_list_close).performClick();
        // The close view dismisses the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void protocolImagesCached() throws Exception {
        open();
        // Waiting on KEY_GOOD_WENTI alone assumes KEY_GOOD_ZULIN is stored no later. Both urls are
        // the server's base url joined with the image path.
        waitFor(() -> !"".equals(SpUtils.get("KEY_GOOD_WENTI", "")));
        assertEquals(server.baseUrl() + "img/protocol_zulin.png", SpUtils.get("KEY_GOOD_ZULIN", ""));
        assertEquals(server.baseUrl() + "img/protocol_wenti.png", SpUtils.get("KEY_GOOD_WENTI", ""));
    }

    @Test
    public void backTwice() throws Exception {
        MainActivity main = open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the exit hint. The second, sent right after, finishes
        // the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.double_click_exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
