/*
 * Declares the search tool table with a keyword and an integer time column, plus static columnMap
 * and tableName accessors that the version-2 step of DatabaseCallback.onUpgrade uses to create the
 * table on older databases.
 */
package com.gallebex.myzx.database;

import java.util.LinkedHashMap;

public class SearchToolTable extends BaseTable {

	/**
	 * 搜索工具表
	 */
	public static final String TABLE_NAME = "yksearchtool";

	/**
	 * 搜索关键字
	 */
	public static final String SEARCH_TOOL_KEYWORDS = "searchtoolkeywords";

	/**
	 * 搜索时间
	 */
	public static final String SEARCH_TOOL_TIME = "searchtooltime";

	private static final LinkedHashMap<String, String> COLUMNS = new LinkedHashMap<>();

	static {
		// Same layout as the search keyword table but with its own column names, so the two
		// tables' columns can't be confused in a join or shared query.
		COLUMNS.put(SearchToolTable._ID,              "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMNS.put(SearchToolTable.SEARCH_TOOL_KEYWORDS,    "TEXT DEFAULT NULL");
		COLUMNS.put(SearchToolTable.SEARCH_TOOL_TIME,       "INTEGER NOT NULL DEFAULT 0");
	}

	/**
	 * Returns the shared map, not a copy; callers must not change it.
	 */
	public static LinkedHashMap<String, String> columnMap() {
		return COLUMNS;
	}

	@Override
	protected LinkedHashMap<String, String> getColumns() {
		return COLUMNS;
	}

	public static String tableName() {
		return TABLE_NAME;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
