package com.gallebex.myzx.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.gallebex.myzx.app.AMTApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseCallbackTest {

    @Test
    public void createTableSqlKeepsColumnOrder() {
        LinkedHashMap<String, String> columns = new LinkedHashMap<>();
        columns.put("b", "TEXT");
        columns.put("a", "INTEGER");
        // The expected text shows the exact format: "( " and then "name TYPE" pairs joined by ","
        // with no space, in insertion order, so b comes before a.
        assertEquals("CREATE TABLE IF NOT EXISTS t( b TEXT,a INTEGER)", BaseTable.createTableSql("t", columns));
    }

    @Test
    public void newDatabaseHasEveryTable() {
        SupportSQLiteDatabase db = DatabaseHelper.getDatabase();
        assertEquals(7, db.getVersion());
        // Both the names and their order are checked, because table_info lists columns in
        // declaration order.
        assertEquals(Arrays.asList("_id", "parentid", "listorder", "child", "cityid", "cityame", "pinyin", "initials"),
                columns(db, CityTable.TABLE_NAME));
        for (String table : new String[]{FirstTable.TABLE_NAME, ConfigTable.TABLE_NAME, ChatBackgroundTable.TABLE_NAME,
                UserInfoTable.TABLE_NAME, GoodsTable.TABLE_NAME, SearchTable.TABLE_NAME, FriendUserInfoTable.TABLE_NAME,
                SearchToolTable.TABLE_NAME, IndustryTable.TABLE_NAME}) {
            // The table name is the failure message, so a missing table is named in the report.
            assertTrue(table, !columns(db, table).isEmpty());
        }
    }

    @Test
    public void upgradesStepByStepFromVersion3() {
        // The raw file is written at the same "myzx.db" path before DatabaseHelper opens it, so
        // the helper finds an existing version-3 database instead of creating one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                AMTApplication.getAppContext().getDatabasePath("myzx.db"), null);
        // Each old table is built from the current column map minus the columns added after
        // version 3.
        old.execSQL(BaseTable.createTableSql(UserInfoTable.TABLE_NAME, without(new UserInfoTable(), UserInfoTable.GRADE)));
        old.execSQL(BaseTable.createTableSql(GoodsTable.TABLE_NAME, without(new GoodsTable(), GoodsTable.ZONE_CHAT_ID)));
        old.execSQL(BaseTable.createTableSql(CityTable.TABLE_NAME, without(new CityTable(), CityTable.PINYIN, CityTable.INITIALS)));
        // This row checks that the upgrade keeps existing data and fills the new grade column for
        // it.
        old.execSQL("INSERT INTO ykuserinfo (userid) VALUES ('7')");
        // Version 3 makes the helper upgrade through every step up to 7. close releases the file
        // before the helper opens it.
        old.setVersion(3);
        old.close();

        SupportSQLiteDatabase db = DatabaseHelper.getDatabase();

        assertEquals(7, db.getVersion());
        assertTrue(columns(db, UserInfoTable.TABLE_NAME).contains(UserInfoTable.GRADE));
        assertTrue(columns(db, GoodsTable.TABLE_NAME).contains(GoodsTable.ZONE_CHAT_ID));
        assertTrue(columns(db, CityTable.TABLE_NAME).containsAll(Arrays.asList(CityTable.PINYIN, CityTable.INITIALS)));
        // The industry table is absent from the version-3 file, so finding columns means an
        // upgrade step created it.
        assertTrue(!columns(db, IndustryTable.TABLE_NAME).isEmpty());
        Cursor cursor = db.query("SELECT grade FROM ykuserinfo WHERE userid = '7'");
        assertTrue(cursor.moveToFirst());
        // The old row must read grade 1 after the upgrade, not null or 0.
        assertEquals(1, cursor.getInt(0));
        cursor.close();
    }

    /**
     * Copies the table's column map so that removing entries leaves the table's own map unchanged;
     * LinkedHashMap keeps the declared order.
     */
    private static LinkedHashMap<String, String> without(BaseTable table, String... dropped) {
        LinkedHashMap<String, String> columns = new LinkedHashMap<>();
        columns.putAll(table.getColumns());
        for (String column : dropped) {
            columns.remove(column);
        }
        return columns;
    }

    private static List<String> columns(SupportSQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        // table_info returns one row per column and no rows for a missing table, which is why an
        // empty list means "no such table".
        Cursor cursor = db.query("PRAGMA table_info(" + table + ")");
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
        cursor.close();
        return names;
    }
}
