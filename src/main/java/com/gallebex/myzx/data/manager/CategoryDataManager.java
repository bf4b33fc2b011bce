/*
 * Stores and reloads a Goods list in the GoodsTable SQLite table through one shared instance.
 * saveGoodsList replaces the whole table in one transaction. getGoodsList reads the rows back in
 * _ID order and rebuilds each Goods by passing a small JSON object through Gson.
 */
package com.gallebex.myzx.data.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.gallebex.myzx.bean.Goods;
import com.gallebex.myzx.database.CursorHelper;
import com.gallebex.myzx.database.DatabaseHelper;
import com.gallebex.myzx.database.GoodsTable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods categories, kept in GoodsTable in the order they were saved.
 */
public class CategoryDataManager {

    private static final CategoryDataManager INSTANCE = new CategoryDataManager();

    private final Gson gson = new Gson();

    public static CategoryDataManager getInstance() {
        return INSTANCE;
    }

    public void saveGoodsList(List<Goods> goodsList) {
        SupportSQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();
        try {
            // Deleting every row first makes each save a full replacement. Because this runs
            // inside the transaction, a failure partway rolls back to the old rows.
            db.delete(GoodsTable.TABLE_NAME, null, null);
            for (Goods goods : goodsList) {
                ContentValues values = new ContentValues();
                values.put(GoodsTable.GOODS_ID, goods.getGoodsId());
                values.put(GoodsTable.GOODS_NAME, goods.getGoodsName());
                // With CONFLICT_NONE, a constraint clash throws, which skips
                // setTransactionSuccessful, so endTransaction rolls everything back. An empty list
                // commits an empty table.
                db.insert(GoodsTable.TABLE_NAME, SQLiteDatabase.CONFLICT_NONE, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<Goods> getGoodsList() {
        List<Goods> goodsList = new ArrayList<>();
        // _ID grows as rows are inserted, so this order follows the order of the last save.
        Cursor cursor = DatabaseHelper.getDatabase().query("SELECT * FROM " + GoodsTable.TABLE_NAME + " ORDER BY " + GoodsTable._ID);
        try {
            while (cursor.moveToNext()) {
                JsonObject json = new JsonObject();
                json.addProperty("goodsId", CursorHelper.getString(cursor, GoodsTable.GOODS_ID));
                json.addProperty("goodsName", CursorHelper.getString(cursor, GoodsTable.GOODS_NAME));
                // The JSON property names must match the names Gson maps to Goods' fields;
                // otherwise Gson ignores those properties and the fields stay unset.
                goodsList.add(gson.fromJson(json, Goods.class));
            }
        } finally {
            // Closed in finally so the cursor is released even if a row conversion throws.
            cursor.close();
        }
        return goodsList;
    }
}
