/*
 * Base for the app's activities. onCreate picks the theme, makes the status bar transparent in
 * light mode and sets the layout from getLayoutId. It then calls initListeners, initViews and
 * initData in that order and registers the activity in ActivityStack. onDestroy removes that
 * registration and clears InputMethodManager fields that still point at this activity's views. The
 * class also keeps one loading dialog, shared by the show and dismiss methods, and offers
 * shortcuts for toasts and the logged-in user.
 */
package com.gallebex.myzx.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.comment.dialog.LoadingDialog;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ActivityStack;
import com.gallebex.myzx.util.StatusBarUtil;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.ui.rxlifecycle2.RxAppCompatActivity;

import java.lang.reflect.Field;

public abstract class BaseActivity extends RxAppCompatActivity implements OnItemClickListener {

    /**
     * Created lazily on the first show and set back to null after a dismiss, so the next show
     * builds a new one. The message and cancelable arguments therefore take effect only when the
     * dialog is created.
     */
    Dialog progressDialog = null;

    /**
     * 修复 InputMethodManager 导致的内存泄漏
     */
    private void fixInputMethodLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        //InputMethodManager 会持有属于该 Context 的 View 的引用，这里将其置空
        InputMethodManager inputMethodManager = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // These are private fields of the platform InputMethodManager, read through reflection. A
        // name that does not exist on a given Android version throws, and the catch below logs it
        // before trying the next name.
        String[] fieldNames = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field field;
        for (String fieldName : fieldNames) {
            try {
                field = inputMethodManager.getClass().getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object value = field.get(inputMethodManager);
                // Only a View whose context is exactly this activity is cleared. A View from
                // another context ends the loop, so the remaining names are not examined.
                if (value != null && value instanceof View) {
                    View view = (View) value;
                    if (view.getContext() == destContext) {
                        field.set(inputMethodManager, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    protected abstract int getThemeType(); //0-主题，1-自定义透明式

    protected abstract int getLayoutId();

    public abstract void initListeners(Bundle savedInstanceState);

    public abstract void initViews();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Format and theme are set before super.onCreate because a theme applied after the window
        // decor exists does not take effect.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Any value other than 0 selects CustomActivityDialogStyle.
        setTheme(getThemeType() == 0 ? R.style.AppTheme : R.style.CustomActivityDialogStyle);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentStatusBar(this);
        StatusBarUtil.setStatusBarLightMode(this);
        setContentView(getLayoutId());
        // These hooks run after setContentView, so findViewById already reaches the inflated
        // layout. Listeners come before views and data.
        initListeners(savedInstanceState);
        initViews();
        initData();
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        fixInputMethodLeak(this);
        super.onDestroy();
    }

    public void showLoadingDialog(int messageId, boolean cancelable) {
        // Nothing is shown on a finishing activity, since showing a dialog on a window that is
        // going away can throw.
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = LoadingDialog.createLoadingDialog(this, messageId, cancelable);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void dismissLoadingDialog() {
        if (!isFinishing()) {
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                    // The reference is cleared only after a successful dismiss. If dismiss throws,
                    // the error is ignored and the old dialog stays stored.
                    progressDialog = null;
                } catch (Throwable t) {

                }
            }
        }
    }

    public UserInfo getCurrentUser() {
        UserInfo user = AMTApplication.getUserInfo();
        // A stored user with an empty userId counts as logged out. Callers therefore get null both
        // when there is no UserInfo and when it has no id.
        if (user != null && TextUtils.isEmpty(user.getUserId())) {
            return null;
        }
        return user;
    }

    public void showToastRes(int stringId) {
        ToastUtils.show(stringId);
    }

    public void showToast(String text) {
        ToastUtils.show(text);
    }

    public void showIconToastRes(int stringId) {
        ToastUtils.showIconToast(getString(stringId), R.mipmap.toast_icon, 60);
    }

    public void showIconToast(String text) {
        ToastUtils.showIconToast(text, R.mipmap.toast_icon, 60);
    }

}
