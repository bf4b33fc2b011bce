/*
 * Adds a helper to BaseActivity that swaps a fragment into a container with slide animations. The
 * swap is skipped when a fragment with the same tag is already known to the fragment manager.
 */
package com.gallebex.myzx.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gallebex.myzx.R;

public abstract class BaseFragmentActivity extends BaseActivity {

    public void replaceFragment(int viewId, Fragment fragment, String tag) {
        Fragment fTemp = getSupportFragmentManager().findFragmentByTag(tag);
        if (fTemp != null) {
            return;
        }
        // commit only schedules the transaction, so a second call made before it runs still finds
        // no tagged fragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.right_in, R.anim.left_out);
        ft.replace(viewId, fragment, tag);
        ft.commit();
    }
}
