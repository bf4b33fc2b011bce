/*
 * Declares the chat background table: column-name constants, an ordered column map, and static
 * columnMap and tableName accessors that give the name and map without needing an instance.
 */
package com.gallebex.myzx.database;

import java.util.LinkedHashMap;

public class ChatBackgroundTable extends BaseTable {

	/**
	 * 聊天背景表
	 */
	public static final String TABLE_NAME = "ykchatbg";

	/**
	 * 用户查寻聊天背景
	 */
	public static final String USER_ID = "userid";
	
	/**
	 * 聊天次数
	 */
	public static final String CHAT_NUM = "chatnum";

	/**
	 * 聊天背景，二进制类型，和图片 blob 对应
	 */
	public static final String CHAT_BG = "chatbg";

	/**
	 * Filled once when the class initialises; the put order below is the column order in the
	 * generated CREATE statement.
	 */
	private static final LinkedHashMap<String, String> COLUMNS = new LinkedHashMap<>();

	static {
		COLUMNS.put(ChatBackgroundTable._ID,            "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMNS.put(ChatBackgroundTable.CHAT_BG,        "BLOB DEFAULT NULL");
		COLUMNS.put(ChatBackgroundTable.CHAT_NUM,       "INTEGER NOT NULL DEFAULT 0");
		// USER_ID is NOT NULL with no default, so every insert must supply it or SQLite rejects
		// the row.
		COLUMNS.put(ChatBackgroundTable.USER_ID,        "TEXT NOT NULL");
	}

	/**
	 * Returns the same map the schema is built from, not a copy, so callers must treat it as
	 * read-only.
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
