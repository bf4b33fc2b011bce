/*
 * Reads one typed value from the cursor's current row by column name. Each getter resolves the
 * index with getColumnIndexOrThrow, so a misspelled or missing column throws
 * IllegalArgumentException instead of reading index -1. The cursor must already be positioned on a
 * row.
 */
package com.gallebex.myzx.database;

import android.database.Cursor;

public final class CursorHelper {


	/**
	 * Integer encoding for boolean columns that getBoolean reads back; writers should store these
	 * two values.
	 */
	public static final int VALUE_TRUE = 1;
	public static final int VALUE_FALSE = 0;

	private CursorHelper(){
		// Throwing here stops instances even when the private constructor is reached by
		// reflection.
		throw new AssertionError("No instances.");
	}

	public static byte[] getBlob(Cursor cursor, String column) {
		return cursor.getBlob(cursor.getColumnIndexOrThrow(column));
	}

	public static boolean getBoolean(Cursor cursor, String column) {
		// Only a stored 1 reads as true; 0, 2 or -1 all read as false.
		int value = getInt(cursor, column);
		return (value == VALUE_TRUE);
	}

	public static int getInt(Cursor cursor, String column) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(column));
	}

	public static long getLong(Cursor cursor, String column){
		return cursor.getLong(cursor.getColumnIndexOrThrow(column));
	}

	public static String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}
}
