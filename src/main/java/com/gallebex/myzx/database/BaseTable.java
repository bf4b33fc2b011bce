/*
 * Defines the shared base for the table classes, each of which supplies a table name and an
 * ordered column map that getCreateSql turns into a CREATE TABLE IF NOT EXISTS statement. TABLES
 * lists the table classes, and getTables loads each one by name so the caller can instantiate them
 * reflectively and run their create SQL.
 */
package com.gallebex.myzx.database;

import android.provider.BaseColumns;

import java.util.ArrayList;

import java.util.LinkedHashMap;

abstract class BaseTable implements BaseColumns {

	/**
	 * 所有的表格类
	 */
	public static final Class[] TABLES = {
			FirstTable.class,
			CityTable.class,
			ConfigTable.class,
			ChatBackgroundTable.class,
			UserInfoTable.class,
			GoodsTable.class,
			SearchTable.class,
			FriendUserInfoTable.class,
			SearchToolTable.class,
			IndustryTable.class,
	};

	/**
	 * 获取全部表格
	 * @return Array
	 */
	public static final Class<BaseTable>[] getTables() {
		ArrayList<Class<BaseTable>> list = new ArrayList<>();
		for(Class clazz : TABLES){
			try {
				// Each class is looked up again by its own name; one that fails to load is printed
				// and skipped, so the result can hold fewer entries than TABLES.
				list.add((Class<BaseTable>) Class.forName(clazz.getName()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Passing a zero-length array lets toArray allocate an array sized exactly to the list.
		return list.toArray((Class<BaseTable>[]) new Class[0]);
	}

	/**
	 * 获取表的创建逻辑(Sql)
	 * @param tableName 表名
	 * @param columnDefinitions 列
	 * @return Sql
	 */
	public static String createTableSql(String tableName, LinkedHashMap<String, String> columnDefinitions){
		// LinkedHashMap keys come back in insertion order, so the column order in the statement is
		// the order of the put calls in each table's static block.
		String[] keys = columnDefinitions.keySet().toArray(new String[0]);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("CREATE TABLE IF NOT EXISTS ");
		stringBuilder.append(tableName);
		stringBuilder.append("( ");
		int len = keys.length;
		for (int i = 0; i < len; ++i) {
			String def = columnDefinitions.get(keys[i]);
			stringBuilder.append(keys[i]);
			stringBuilder.append(" ");
			stringBuilder.append(def);
			// A comma goes only between definitions, so for a map of _id to "INTEGER PRIMARY KEY
			// AUTOINCREMENT" and tag to "INTEGER NOT NULL DEFAULT 0" with table t the result is
			// "CREATE TABLE IF NOT EXISTS t( _id INTEGER PRIMARY KEY AUTOINCREMENT,tag INTEGER NOT
			// NULL DEFAULT 0)".
			if (i < len - 1) {
				stringBuilder.append(",");
			}
		}
		stringBuilder.append(")");
		return stringBuilder.toString();
	}

	/**
	 * 获取创建表的语句
	 * @return Sql
	 */
	public String getCreateSql() {
		// Joins the two subclass hooks; DatabaseCallback calls this on each table when the
		// database is first created.
		return createTableSql(getTableName(), getColumns());
	}

	/**
	 * 必须实现，提供这个表的列
	 * @return Column
	 */
	protected abstract LinkedHashMap<String, String> getColumns();

	/**
	 * 必须实现，提供这个表的表名
	 * @return Table
	 */
	public abstract String getTableName();

}
