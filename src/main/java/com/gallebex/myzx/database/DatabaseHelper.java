package com.gallebex.myzx.database;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.gallebex.myzx.app.AMTApplication;

/**
 * Opens the app's database, created and upgraded by DatabaseCallback.
 */
public class DatabaseHelper {

    private static final String NAME = "myzx.db";

    private static Context context;

    private static SupportSQLiteOpenHelper openHelper;

    public static synchronized SupportSQLiteDatabase getDatabase() {
        Context appContext = AMTApplication.getAppContext();
        // A new application instance (as each Robolectric test starts) gets its own database.
        if (openHelper == null || context != appContext) {
            context = appContext;
            openHelper = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
                    .builder(appContext).name(NAME).callback(new DatabaseCallback()).build());
        }
        return openHelper.getWritableDatabase();
    }
}
