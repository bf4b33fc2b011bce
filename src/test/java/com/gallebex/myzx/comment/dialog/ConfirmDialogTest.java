/*
 * Checks that ConfirmDialog posts its data on its own RxBus code only when the confirm button is
 * clicked. Two dialogs with code 27 and data "2" are shown; one gets its cancel button clicked and
 * the other its confirm button. The subscriber must then have received exactly one "2", and both
 * dialogs must be closed.
 */
package com.gallebex.myzx.comment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.gallebex.myzx.R;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    /**
     * Records every String posted on code 27, in arrival order.
     */
    public static class Screen {
        final List<String> received = new ArrayList<>();

        @RxSubscribe(code = 27, observeOnThread = EventThread.MAIN)
        public void answer(String data) {
            received.add(data);
        }
    }

    @Test
    public void confirmPostsItsCodeWithTheDataAndCancelPostsNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Screen screen = new Screen();
        RxBus.getDefault().register(screen);

        // 27 is the bus code both dialogs post on and the one Screen subscribes to.
        ConfirmDialog cancelled = new ConfirmDialog(activity, 27, 0, "去设置？", "取消", "去设置", false);
        cancelled.setData("2");
        cancelled.show();
        cancelled.findViewById(R.id.dialog_confirm_cancel).performClick();
        ConfirmDialog confirmed = new ConfirmDialog(activity, 27, 0, "去设置？", "取消", "去设置", false);
        confirmed.setData("2");
        confirmed.show();
        confirmed.findViewById(R.id.dialog_confirm_sure).performClick();
        // The subscriber observes on MAIN, so posts sit in the main looper queue until it is idled
        // here; asserting before this would see an empty list.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>();
        expected.add("2");
        // A single "2" proves that the cancel click posted nothing and the confirm click posted
        // exactly once.
        assertEquals(expected, screen.received);
        assertFalse(cancelled.isShowing() || confirmed.isShowing());
        // Unregistering stops later tests from delivering code-27 posts into this Screen.
        RxBus.getDefault().unregister(screen);
    }
}
