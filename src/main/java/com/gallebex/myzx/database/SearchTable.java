package com.gallebex.myzx.database;

import util.collection.KeyValueMap;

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

	private static final KeyValueMap<String, String> COLUMNS = new KeyValueMap<>();

	static {
		// Created only by onCreate. CREATE TABLE IF NOT EXISTS leaves an existing table unchanged,
		// so new columns need an ALTER step in onUpgrade.
		COLUMNS.put(SearchTable._ID,            "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMNS.put(SearchTable.SEARCH_KEYWORDS,      "TEXT DEFAULT NULL");
		COLUMNS.put(SearchTable.SEARCH_TIME,    "INTEGER NOT NULL DEFAULT 0");
	}

	@Override
	protected KeyValueMap<String, String> getColumns() {
		return COLUMNS;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
