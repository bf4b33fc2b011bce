/*
 * When every permission is already granted, the answer is posted at once and nothing is shown.
 * Otherwise a view-less PermissionFragment is attached to the activity and requests the
 * permissions. Its result callback posts the answer under the same code and then detaches the
 * fragment. Subscribers must listen on the code before calling.
 */
package com.gallebex.myzx.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gallebex.myzx.rxbus.RxBus;

/**
 * Asks for runtime permissions and posts the answer on RxBus under the request code: "1" when
 * every permission is granted, "0" otherwise.
 */
public class PermissionUtil2 {

    private static final String GRANTED = "1";

    private static final String DENIED = "0";

    public static void requestPermission(Activity activity, int code, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // An empty permissions list leaves granted true and posts GRANTED straight away.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            RxBus.getDefault().post(code, GRANTED);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.requestPermissions(permissions, code);
    }

    public static void requestPhotoPermissions(Activity activity, int code) {
        requestPermission(activity, code, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static class PermissionFragment extends Fragment {

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array, as from an interrupted request, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            RxBus.getDefault().post(requestCode, granted ? GRANTED : DENIED);
            // Allows state loss because the result can arrive after the activity has saved its
            // state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
