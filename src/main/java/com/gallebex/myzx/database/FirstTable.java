/*
 * Declares a minimal table holding an autoincrement id and an integer TAG column defaulting to 0,
 * created only by the onCreate path from its column map.
 */
package com.gallebex.myzx.database;

import java.util.LinkedHashMap;

public class FirstTable extends BaseTable {

	/**
	 * 首次标记表
	 */
	public static final String TABLE_NAME = "ykfrist";

	/**
	 * 标签
	 */
	public static final String TAG = "tag";

	private static final LinkedHashMap<String, String> COLUMNS = new LinkedHashMap<>();

	static {
		COLUMNS.put(FirstTable._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// TAG reads 0 for any row inserted without it.
		COLUMNS.put(FirstTable.TAG, "INTEGER NOT NULL DEFAULT 0");
	}

	@Override
	protected LinkedHashMap<String, String> getColumns() {
		return COLUMNS;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
