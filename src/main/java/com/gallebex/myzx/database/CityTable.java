/*
 * Declares the city table schema: constants that code reading and writing rows uses as column
 * names, and an ordered map that BaseTable turns into its CREATE statement. It has no static
 * accessors, so only the onCreate path builds it whole; upgrades touch it only through ALTER
 * TABLE.
 */
package com.gallebex.myzx.database;

import java.util.LinkedHashMap;

public class CityTable extends BaseTable {

	public static final String TABLE_NAME = "ykcity";

	public static final String PARENT_ID = "parentid";

	public static final String CITY_ID = "cityid";
	
	/**
	 * The stored column name is the string as written here, so queries should use this constant
	 * rather than a typed-out name.
	 */
	public static final String CITY_NAME = "cityame";
	
	public static final String LIST_ORDER = "listorder";
	
	public static final String CHILD = "child";
	
	public static final String PINYIN = "pinyin";

	public static final String INITIALS = "initials";

	private static final LinkedHashMap<String, String> COLUMNS = new LinkedHashMap<>();

	static {
		// _ID comes from BaseColumns, giving the same id column name as every other table.
		COLUMNS.put(CityTable._ID,         "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMNS.put(CityTable.PARENT_ID,        "INTEGER NOT NULL");
		COLUMNS.put(CityTable.LIST_ORDER,       "INTEGER NOT NULL");
		COLUMNS.put(CityTable.CHILD,            "INTEGER NOT NULL");
		COLUMNS.put(CityTable.CITY_ID,          "INTEGER NOT NULL");
		COLUMNS.put(CityTable.CITY_NAME,        "TEXT NOT NULL");
		// PINYIN and INITIALS match the definitions the version-5 upgrade step adds with ALTER
		// TABLE, so new and upgraded databases end up with the same columns; change both places
		// together.
		COLUMNS.put(CityTable.PINYIN,           "TEXT DEFAULT NULL");
		COLUMNS.put(CityTable.INITIALS,         "TEXT DEFAULT NULL");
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
