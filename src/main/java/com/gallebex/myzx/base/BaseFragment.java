/*
 * Base for the app's fragments. It inflates the layout from getLayoutId once, hands it to
 * setupView, and calls initViews then initData when the host activity has been created. The
 * loading-dialog and toast helpers forward to the host BaseActivity while the fragment is added.
 */
package com.gallebex.myzx.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.rxlifecycle2.RxFragment;

public abstract class BaseFragment extends RxFragment implements MessageView, OnItemClickListener {

    /**
     * Reused across onCreateView calls, so inflating and setupView happen only once per fragment
     * instance.
     */
    View rootView;
    AppCompatActivity activity;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void setupView(View view, Bundle savedInstanceState);

    public void showLoadingDialog(int messageId, boolean cancelable) {
        // Each helper does nothing when the fragment is not added. It also assumes the host is a
        // BaseActivity; any other host makes the cast throw ClassCastException.
        if (isAdded()) {
            ((BaseActivity) getActivity()).showLoadingDialog(messageId, cancelable);
        }
    }

    public void dismissLoadingDialog() {
        if (isAdded()) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    public void showToast(String text) {
        if (isAdded()) {
            ((BaseActivity) getActivity()).showToast(text);
        }
    }

    public void showToastRes(int stringId) {
        if (isAdded()) {
            ((BaseActivity) getActivity()).showToastRes(stringId);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These run on every onActivityCreated, even when onCreateView returned the cached layout
        // without inflating it again.
        initViews();
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once in onCreate for subclasses to use.
        activity = (AppCompatActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            setupView(rootView, savedInstanceState);
        }
        return rootView;
    }

}
