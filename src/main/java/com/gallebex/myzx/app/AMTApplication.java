/*
 * Keeps process-wide state in statics that onCreate resets: the instance, which also serves as the
 * app Context, a cached logged-in user, and the goods chosen for the next order. The chosen goods
 * are held twice, as an ordered list and as a map keyed by cart key; addPay keeps the two in step
 * and clearPayBeans empties both. getUserInfo loads the user from UserManager lazily.
 */
package com.gallebex.myzx.app;

import android.app.Application;
import android.content.Context;

import com.gallebex.myzx.bean.CarBean;
import com.gallebex.myzx.bean.PayBean;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.database.manager.UserManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AMTApplication extends Application {

    private static AMTApplication instance;
    private static UserInfo userInfo;
    /** The goods chosen for the next order: the cart's selection, or what the buy dialog adds. */
    private static final List<PayBean> payBeans = new ArrayList<>();
    private static final Map<String, PayBean> selectedGoods = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance and getAppContext return null before onCreate runs.
        instance = this;
        userInfo = null;
        clearPayBeans();
    }

    public static AMTApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /** The logged-in user; nobody logged in is a user with no id, as BaseActivity.getCurrentUser reads it. */
    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = UserManager.getInstance().getUser();
        }
        // When no user is found, a new empty UserInfo is returned on each call and not cached, so
        // anything set on it is lost.
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public static void setUserInfo(UserInfo user) {
        userInfo = user;
    }

    public static void clearUser(Object unused) {
        // The argument is ignored and only the cache is dropped. The next getUserInfo asks
        // UserManager again.
        userInfo = null;
    }

    /** The logged-in user's id, or "" when nobody is logged in. */
    public static String getCurrentUserId() {
        String userId = getUserInfo().getUserId();
        return userId == null ? "" : userId;
    }

    public static List<PayBean> getPayBeans() {
        return payBeans;
    }

    /**
     * Both getters return the same live list. Changes made through it are not mirrored in
     * selectedGoods.
     */
    public static List<PayBean> getPayList() {
        return payBeans;
    }

    public static Map<String, PayBean> getSelectedGoods() {
        return selectedGoods;
    }

    /** Adds the cart item under its key, or removes it when remove is true. */
    public static void addPay(CarBean item, String key, boolean remove) {
        // put returns the entry previously stored under the key, and remove returns the removed
        // one. For example, adding a under "k" and then b under "k" yields old = a.
        PayBean old = remove ? selectedGoods.remove(key) : selectedGoods.put(key, item);
        // This drops the replaced or removed entry from the list, so in the example only b
        // remains, moved to the end. When old is null, nothing is removed unless the list holds a
        // null.
        payBeans.remove(old);
        if (!remove) {
            payBeans.add(item);
        }
    }

    public static void clearPayBeans() {
        payBeans.clear();
        selectedGoods.clear();
    }
}
