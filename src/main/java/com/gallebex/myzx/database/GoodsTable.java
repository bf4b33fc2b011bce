/*
 * Declares the goods table schema, in which every column besides the id is nullable TEXT, as
 * constants plus the ordered column map BaseTable turns into its CREATE statement.
 */
package com.gallebex.myzx.database;

import java.util.LinkedHashMap;

public class GoodsTable extends BaseTable {

	/**
	 * 货物表
	 */
	public static final String TABLE_NAME = "ykgoods";

	/**
	 * 货物ID
	 */
	public static final String GOODS_ID = "goodsid";

	/**
	 * 货物名称
	 */
	public static final String GOODS_NAME = "goodsname";

	/**
	 * 货区id
	 */
	public static final String ZONE_ID = "zoneid";

	/**
	 * 货区聊天id
	 */
	public static final String ZONE_CHAT_ID = "zonechatid";

	private static final LinkedHashMap<String, String> COLUMNS = new LinkedHashMap<>();

	static {
		COLUMNS.put(GoodsTable._ID,     "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMNS.put(GoodsTable.GOODS_ID,      "TEXT DEFAULT NULL");
		COLUMNS.put(GoodsTable.GOODS_NAME,    "TEXT DEFAULT NULL");
		COLUMNS.put(GoodsTable.ZONE_ID,       "TEXT DEFAULT NULL");
		// ZONE_CHAT_ID is defined the same way as the column the version-4 upgrade step adds with
		// ALTER TABLE; keep the two definitions in step so new and upgraded databases agree.
		COLUMNS.put(GoodsTable.ZONE_CHAT_ID,  "TEXT DEFAULT NULL");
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
