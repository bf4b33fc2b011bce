/*
 * Declares the industry table: column constants, an ordered column map, and static columnMap and
 * tableName accessors. The version-6 step of DatabaseCallback.onUpgrade uses those accessors to
 * create the table on older databases, while new ones get it from onCreate.
 */
package com.gallebex.myzx.database;

import java.util.LinkedHashMap;

public class IndustryTable extends BaseTable {

	/**
	 * 行业表
	 */
	public static final String TABLE_NAME = "ykindustry";

	/**
	 * 行业父类ID
	 */
	public static final String PARENT_ID = "parentid";

	/**
	 * 行业ID
	 */
	public static final String INDUSTRY_ID = "industryid";

	/**
	 * 行业名称
	 */
	public static final String NAME = "name";

	private static final LinkedHashMap<String, String> COLUMNS = new LinkedHashMap<>();

	static {
		COLUMNS.put(IndustryTable._ID,        "INTEGER PRIMARY KEY AUTOINCREMENT");
		// PARENT_ID and INDUSTRY_ID are NOT NULL with default 0, so a row inserted without them
		// reads 0 rather than null.
		COLUMNS.put(IndustryTable.PARENT_ID,     "INTEGER NOT NULL DEFAULT 0");
		COLUMNS.put(IndustryTable.INDUSTRY_ID,   "INTEGER NOT NULL DEFAULT 0");
		COLUMNS.put(IndustryTable.NAME,         "TEXT DEFAULT NULL");
	}

	/**
	 * Returns the shared static map itself, read-only by convention since the upgrade path builds
	 * its SQL from it.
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
