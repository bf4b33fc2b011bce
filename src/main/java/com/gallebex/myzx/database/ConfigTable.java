/*
 * Declares the configuration table schema: a constant for each setting column plus an ordered map
 * that BaseTable turns into the CREATE statement. Numeric settings and switches are INTEGER NOT
 * NULL DEFAULT 0, so a row inserted without them reads 0; text and image fields are nullable TEXT
 * and read null when unset. Readers go through the column constants, for example with
 * CursorHelper, so renaming a constant's value renames the stored column.
 */
package com.gallebex.myzx.database;

import java.util.LinkedHashMap;

public class ConfigTable extends BaseTable {

	/**
	 * 配置表
	 */
	public static final String TABLE_NAME = "ykconfig";

	/**
	 * 保证金
	 */
	public static final String DEPOSIT = "deposit";

	/**
	 * 保证金提示语
	 */
	public static final String DEPOSIT_HINT = "deposithint";
	
	/**
	 * 提现提示语
	 */
	public static final String WITHDRAWAL_HINT = "withdrawalhint";
	
	/**
	 * 是否跳过保证金
	 */
	public static final String SKIP_DEPOSIT = "skipdeposit";
	
	/**
	 * 刷新时间
	 */
	public static final String REFRESH_TIME = "refreshtime";
	
	/**
	 * 刷新类型
	 */
	public static final String REFRESH_TYPE = "refreshtype";
	
	/**
	 * splashimg
	 */
	public static final String SPLASH_IMG = "splashimg";
	
	/**
	 * indeximg
	 */
	public static final String INDEX_IMG = "indeximg";
	
	/**
	 * vipimg
	 */
	public static final String VIP_IMG = "vipimg";
	
	/**
	 * 提现费率
	 */
	public static final String WITHDRAW_RATE = "withdrawrate";
	
	/**
	 * vip资费
	 */
	public static final String VIP_MONEY = "vipmoney";
	
	/**
	 * 会员特权介绍
	 */
	public static final String INTERESTS_INTR = "interestsintr";
	
	/**
	 * 意见反馈提示
	 */
	public static final String FEEDBACK_HINT = "feedbackhint";
	
	/**
	 * 广告图片地址
	 */
	public static final String AD_IMG = "adimg";
	
	/**
	 * 广告跳转地址
	 */
	public static final String AD_URL = "adurl";
	
	/**
	 * 顶部条背景
	 */
	public static final String TOP_LINE_BG = "toplinebg";
	
	/**
	 * 是否显示趋势
	 */
	public static final String IS_SHOW_TREND = "isshowtrend";
	
	/**
	 * 顶部条开关
	 */
	public static final String TOP_LINE_SWITCH = "toplineswitch";

	/**
	 * 订单背景图
	 */
	public static final String ORDER_BG_IMG = "orderbgimg";

	/**
	 * Put order below fixes the column order in the CREATE statement; it need not follow the order
	 * the constants are declared in.
	 */
	private static final LinkedHashMap<String, String> COLUMNS = new LinkedHashMap<>();

	static {
		// _ID is the BaseColumns id column, an autoincrementing primary key.
		COLUMNS.put(ConfigTable._ID,            "INTEGER PRIMARY KEY AUTOINCREMENT");
		// DEPOSIT, SKIP_DEPOSIT and the two refresh columns default to 0, so an insert that omits
		// them reads back 0, and SKIP_DEPOSIT read with CursorHelper.getBoolean gives false.
		COLUMNS.put(ConfigTable.DEPOSIT,        "INTEGER NOT NULL DEFAULT 0");
		COLUMNS.put(ConfigTable.SKIP_DEPOSIT,   "INTEGER NOT NULL DEFAULT 0");
		COLUMNS.put(ConfigTable.REFRESH_TIME,   "INTEGER NOT NULL DEFAULT 0");
		COLUMNS.put(ConfigTable.REFRESH_TYPE,   "INTEGER NOT NULL DEFAULT 0");
		// These text columns allow NULL, so CursorHelper.getString returns null for any of them
		// that was never written.
		COLUMNS.put(ConfigTable.DEPOSIT_HINT,        "TEXT DEFAULT NULL");
		COLUMNS.put(ConfigTable.WITHDRAWAL_HINT,     "TEXT DEFAULT NULL");
		COLUMNS.put(ConfigTable.SPLASH_IMG,          "TEXT DEFAULT NULL");
		COLUMNS.put(ConfigTable.INDEX_IMG,           "TEXT DEFAULT NULL");
		COLUMNS.put(ConfigTable.VIP_IMG,             "TEXT DEFAULT NULL");
		// WITHDRAW_RATE and VIP_MONEY are declared INTEGER NOT NULL DEFAULT 0, so an unset value
		// reads 0 through getInt or getLong.
		COLUMNS.put(ConfigTable.WITHDRAW_RATE,       "INTEGER NOT NULL DEFAULT 0");
		COLUMNS.put(ConfigTable.VIP_MONEY,           "INTEGER NOT NULL DEFAULT 0");
		COLUMNS.put(ConfigTable.INTERESTS_INTR,      "TEXT DEFAULT NULL");
		COLUMNS.put(ConfigTable.FEEDBACK_HINT,       "TEXT DEFAULT NULL");
		COLUMNS.put(ConfigTable.AD_IMG,              "TEXT DEFAULT NULL");
		COLUMNS.put(ConfigTable.AD_URL,              "TEXT DEFAULT NULL");
		COLUMNS.put(ConfigTable.TOP_LINE_BG,         "TEXT DEFAULT NULL");
        // Both switches are stored as integers; CursorHelper.getBoolean reads them true only when
        // the stored value is exactly 1.
        COLUMNS.put(ConfigTable.IS_SHOW_TREND,       "INTEGER NOT NULL DEFAULT 0");
        COLUMNS.put(ConfigTable.TOP_LINE_SWITCH,     "INTEGER NOT NULL DEFAULT 0");
		COLUMNS.put(ConfigTable.ORDER_BG_IMG,        "TEXT DEFAULT NULL");
	}

	/**
	 * Returns the shared static map that createTableSql reads, not a copy.
	 */
	@Override
	protected LinkedHashMap<String, String> getColumns() {
		return COLUMNS;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
