/*
 * Declares the search keyword table with a nullable keyword and an integer time column, created
 * only by the onCreate path from its column map.
 */
package com.gallebex.myzx.database;

import java.util.LinkedHashMap;

public class SearchTable extends BaseTable {

	/**
	 * 搜索关键字表
	 */
	public static final String TABLE_NAME = "yksearch";

	/**
	 * 搜索关键字
	 */
	public static final String SEARCH_KEYWORDS = "searchkeywords";

	/**
	 * 搜索时间
	 */
	public static final String SEARCH_TIME = "searchtime";

	private static final LinkedHashMap<String, String> COLUMNS = new LinkedHashMap<>();

	static {
		COLUMNS.put(SearchTable._ID,            "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Keywords allow NULL, so readers may get null from CursorHelper.getString.
		COLUMNS.put(SearchTable.SEARCH_KEYWORDS,      "TEXT DEFAULT NULL");
		// SEARCH_TIME defaults to 0 and is NOT NULL, so an unset time reads 0 through
		// CursorHelper.getLong.
		COLUMNS.put(SearchTable.SEARCH_TIME,    "INTEGER NOT NULL DEFAULT 0");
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
