/*
 * Runs AppUpdater.download against a local MyzxServer and polls the main looper until the activity
 * asks to start something. It then checks the install intent's action, APK MIME type and
 * FileProvider content URI, and checks that the file on disk is non-empty.
 */
package com.gallebex.myzx.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.server.MyzxServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    @Before
    public void forgetEarlierTestsFileRoots() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; earlier tests had other data dirs.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void downloadsTheApkThenAsksToInstallIt() throws Exception {
        MyzxServer server = MyzxServer.start(0);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The install intent is not expected at once; the loop below idles the main looper
            // until one appears or 30 s pass.
            AppUpdater.download(activity, server.baseUrl() + "img/myzx.apk");
            Intent install = null;
            long end = System.currentTimeMillis() + 30000;
            while (install == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(activity).getNextStartedActivity();
            }

            // If nothing was started within 30 s, install is still null and this line fails with a
            // NullPointerException.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content://com.gallebex.myzx.fileprovider/update/tz.apk", install.getData().toString());
            assertTrue(new File(activity.getFilesDir() + AppConstants.APK_PATH).length() > 0);
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running for
            // later tests.
            server.stop();
        }
    }
}
