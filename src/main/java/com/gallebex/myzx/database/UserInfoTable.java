/*
 * Declares the user info table schema: a constant for each stored user field and the ordered
 * column map BaseTable turns into its CREATE statement. USER_ID is the one column that must be
 * supplied on insert; the other text columns are nullable and the integer columns have defaults.
 * GRADE is also added by the version-3 upgrade step, so it exists in both fresh and upgraded
 * databases.
 */
package com.gallebex.myzx.database;

import java.util.LinkedHashMap;

public class UserInfoTable extends BaseTable {

	/**
	 * 用户信息列表
	 */
	public static final String TABLE_NAME = "ykuserinfo";

	/**
	 * 用户ID
	 */
	public static final String USER_ID = "userid";
	
	/**
	 * token
	 */
	public static final String TOKEN = "token";
	
	/**
	 * 手机号码
	 */
	public static final String MOBILE = "mobile";
	
	/**
	 * 用户密码
	 */
	public static final String PASSWORD = "password";
	
	/**
	 * 用户头像
	 */
	public static final String HEAD_IMG = "headimg";
	
	/**
	 * 用户性别
	 */
	public static final String SEX = "sex";
	
	/**
	 * 用户年龄
	 */
	public static final String AGE = "age";

	/**
	 * 用户昵称
	 */
	public static final String NICK_NAME = "nickName";
	
	/**
	 * 生日
	 */
	public static final String DATE_BIRTH = "datebirth";
	
	/**
	 * 邮箱号
	 */
	public static final String EMAIL = "email";

	/**
	 * 会员等级
	 */
	public static final String GRADE = "grade";


	private static final LinkedHashMap<String, String> COLUMNS = new LinkedHashMap<>();

	static {
		COLUMNS.put(UserInfoTable._ID,              "INTEGER PRIMARY KEY AUTOINCREMENT");
		// NOT NULL with no default, so an insert without a user id fails.
		COLUMNS.put(UserInfoTable.USER_ID,          "TEXT NOT NULL");
		COLUMNS.put(UserInfoTable.TOKEN,            "TEXT DEFAULT NULL");
		COLUMNS.put(UserInfoTable.MOBILE,           "TEXT DEFAULT NULL");
		COLUMNS.put(UserInfoTable.PASSWORD,         "TEXT DEFAULT NULL");
		COLUMNS.put(UserInfoTable.HEAD_IMG,         "TEXT DEFAULT NULL");
		// SEX defaults to 1 and AGE to 0, so rows inserted without them read those values.
		COLUMNS.put(UserInfoTable.SEX,              "INTEGER NOT NULL DEFAULT 1");
		COLUMNS.put(UserInfoTable.AGE,              "INTEGER NOT NULL DEFAULT 0");
		// NICK_NAME is the only mixed-case name among these columns; use the constant so the
		// spelling always matches.
		COLUMNS.put(UserInfoTable.NICK_NAME,        "TEXT DEFAULT NULL");
		COLUMNS.put(UserInfoTable.DATE_BIRTH,       "TEXT DEFAULT NULL");
		COLUMNS.put(UserInfoTable.EMAIL,            "TEXT DEFAULT NULL");
		// GRADE matches the version-3 ALTER TABLE definition, where DEFAULT 1 also fills the
		// column for rows already present when it is added.
		COLUMNS.put(UserInfoTable.GRADE,  			"INTEGER NOT NULL DEFAULT 1");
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
