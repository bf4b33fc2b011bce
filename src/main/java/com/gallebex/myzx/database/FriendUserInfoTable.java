/*
 * Declares the friend user info table: column constants, an ordered column map, and static
 * columnMap and tableName accessors. The version-1 step in DatabaseCallback.onUpgrade uses those
 * accessors to create the table on databases from before it existed, so fresh and upgraded
 * databases share one definition.
 */
package com.gallebex.myzx.database;

import java.util.LinkedHashMap;

public class FriendUserInfoTable extends BaseTable {

	/**
	 * 朋友用户信息表
	 */
	public static final String TABLE_NAME = "ykfrienduserinfo";

	/**
	 * 朋友用户名称
	 */
	public static final String FRIEND_USER_NAME = "friendusername";
	
	/**
	 * 朋友用户ID
	 */
	public static final String FRIEND_USER_ID = "frienduserid";
	
	/**
	 * 朋友用户头像
	 */
	public static final String FRIEND_USER_HEAD = "frienduserhead";
	
	/**
	 * 是否关注朋友
	 */
	public static final String FRIEND_USER_ATTENTION = "frienduserattention";

	private static final LinkedHashMap<String, String> COLUMNS = new LinkedHashMap<>();

	static {
		// The name, id and avatar columns are nullable TEXT, so a row can exist with any of them
		// unset.
		COLUMNS.put(FriendUserInfoTable._ID,                      "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMNS.put(FriendUserInfoTable.FRIEND_USER_NAME,         "TEXT DEFAULT NULL");
		COLUMNS.put(FriendUserInfoTable.FRIEND_USER_ID,           "TEXT DEFAULT NULL");
		COLUMNS.put(FriendUserInfoTable.FRIEND_USER_HEAD,         "TEXT DEFAULT NULL");
		// FRIEND_USER_ATTENTION defaults to 0, which CursorHelper.getBoolean reads as false; store
		// 1 for true.
		COLUMNS.put(FriendUserInfoTable.FRIEND_USER_ATTENTION,    "INTEGER NOT NULL DEFAULT 0");
	}

	/**
	 * Hands out the live static map that the upgrade step builds SQL from, so it must not be
	 * modified.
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
