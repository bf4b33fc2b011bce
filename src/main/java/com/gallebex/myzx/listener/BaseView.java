package com.gallebex.myzx.listener;

public interface BaseView {
    void onPermissionResult(int requestCode, int result);
}
