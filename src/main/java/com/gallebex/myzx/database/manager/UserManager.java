package com.gallebex.myzx.database.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.database.CursorHelper;
import com.gallebex.myzx.database.DatabaseHelper;
import com.gallebex.myzx.database.UserInfoTable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The logged-in user, kept as the one row of UserInfoTable.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private final Gson gson = new Gson();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void saveUser(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put(UserInfoTable.USER_ID, userInfo.getUserId());
        values.put(UserInfoTable.TOKEN, userInfo.getToken());
        values.put(UserInfoTable.MOBILE, userInfo.getMobile());
        values.put(UserInfoTable.HEAD_IMG, userInfo.getHeadImg());
        values.put(UserInfoTable.AGE, userInfo.getAge());
        values.put(UserInfoTable.NICK_NAME, userInfo.getNickName());
        SupportSQLiteDatabase db = DatabaseHelper.getDatabase();
        db.delete(UserInfoTable.TABLE_NAME, null, null);
        db.insert(UserInfoTable.TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, values);
    }

    /**
     * The saved user, or null when nobody is logged in.
     */
    public UserInfo getUser() {
        Cursor cursor = DatabaseHelper.getDatabase().query("SELECT * FROM " + UserInfoTable.TABLE_NAME);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            JsonObject json = new JsonObject();
            json.addProperty("userId", CursorHelper.getString(cursor, UserInfoTable.USER_ID));
            json.addProperty("token", CursorHelper.getString(cursor, UserInfoTable.TOKEN));
            json.addProperty("mobile", CursorHelper.getString(cursor, UserInfoTable.MOBILE));
            json.addProperty("headImg", CursorHelper.getString(cursor, UserInfoTable.HEAD_IMG));
            json.addProperty("age", CursorHelper.getInt(cursor, UserInfoTable.AGE));
            json.addProperty("nickName", CursorHelper.getString(cursor, UserInfoTable.NICK_NAME));
            return gson.fromJson(json, UserInfo.class);
        } finally {
            cursor.close();
        }
    }

    public void logout() {
        DatabaseHelper.getDatabase().delete(UserInfoTable.TABLE_NAME, null, null);
    }
}
