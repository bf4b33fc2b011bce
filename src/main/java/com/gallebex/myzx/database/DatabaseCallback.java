/*
 * Creates and migrates the database schema through SupportSQLiteOpenHelper. onCreate builds every
 * table class listed in BaseTable in its current form, while onUpgrade steps from the old version
 * to the new one a version at a time, applying the single change that leads from each version to
 * the next. Each table class's column map and the matching upgrade step must agree so fresh and
 * upgraded databases end up alike.
 */
package com.gallebex.myzx.database;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * 数据库的版本变化在这里处理
 */
public class DatabaseCallback extends SupportSQLiteOpenHelper.Callback {

	/**
	 * Raising this needs a matching branch in onUpgrade for the old value, and the change must
	 * also be in the table class so fresh installs get it.
	 */
	private static final int VERSION = 7;

	public DatabaseCallback() {
		super(VERSION);
	}

	/**
	 * Each table is built with its no-argument constructor; any failure, in construction or in
	 * execSQL, is swallowed and that table is skipped without notice.
	 */
	private void createTables(SupportSQLiteDatabase db, String sqlPrefix) {
		for (Class<BaseTable> clazz : BaseTable.getTables()) {
			try {
				BaseTable baseTable = clazz.newInstance();
				if (TextUtils.isEmpty(sqlPrefix)) {
					db.execSQL(baseTable.getCreateSql());
				} else {
					// A non-empty sqlPrefix is a prefix joined straight to the table name and
					// must end in a space. For example, "DROP TABLE IF EXISTS " gives "DROP TABLE
					// IF EXISTS ykcity".
					db.execSQL(sqlPrefix + baseTable.getTableName());
				}
			} catch (Throwable ignored) {}
		}
	}

	@Override
	public void onCreate(@NonNull SupportSQLiteDatabase db) {
		// An empty prefix makes createTables run each table's full CREATE statement.
		createTables(db, "");
	}

	@Override
	public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
		// Equal versions have nothing to migrate.
		if (oldVersion == newVersion) {
			return;
		}

		// 逐个版本升级
		while (oldVersion < newVersion) {
			// Walking from 3 to 7 runs steps 3, 4, 5 and 6: add grade to user info, add zonechatid
			// to goods, add pinyin and initials to city, then create the industry table. A version
			// with no branch here only advances the counter.
			if (oldVersion == 1) {
				// friendUserInfoTable
				db.execSQL(BaseTable.createTableSql(FriendUserInfoTable.tableName(), FriendUserInfoTable.columnMap()));
			} else if (oldVersion == 2) {
				// search tool table
				db.execSQL(BaseTable.createTableSql(SearchToolTable.tableName(), SearchToolTable.columnMap()));
			} else if (oldVersion == 3) {
				db.execSQL("ALTER TABLE " + UserInfoTable.TABLE_NAME + " ADD COLUMN "
						+ UserInfoTable.GRADE + " INTEGER NOT NULL DEFAULT 1" + ";");
			} else if (oldVersion == 4) {
				db.execSQL("ALTER TABLE " + GoodsTable.TABLE_NAME + " ADD COLUMN "
						+ GoodsTable.ZONE_CHAT_ID + " TEXT DEFAULT NULL" + ";");
			} else if (oldVersion == 5) {
				db.execSQL("ALTER TABLE " + CityTable.TABLE_NAME + " ADD COLUMN "
                        + CityTable.PINYIN + " TEXT DEFAULT NULL" + ";");
				db.execSQL("ALTER TABLE " + CityTable.TABLE_NAME + " ADD COLUMN "
                        + CityTable.INITIALS + " TEXT DEFAULT NULL" + ";");
			} else if (oldVersion == 6) {
				// industry_table
				db.execSQL(BaseTable.createTableSql(IndustryTable.tableName(), IndustryTable.columnMap()));
			}
			// Advancing by one makes each later step run in turn, and the loop ends once the
			// counter reaches newVersion.
			++oldVersion;
		}
	}
}
