package com.gallebex.myzx.database.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.gallebex.myzx.bean.City;
import com.gallebex.myzx.database.CityTable;
import com.gallebex.myzx.database.CursorHelper;
import com.gallebex.myzx.database.DatabaseHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces (parent 0) and their cities, kept in CityTable in the order they were saved.
 */
public class CityDataManager {

    private static final CityDataManager INSTANCE = new CityDataManager();

    private static final String PROVINCE_PARENT_ID = "0";

    private final Gson gson = new Gson();

    public static CityDataManager getInstance() {
        return INSTANCE;
    }

    public void saveCities(List<City> cities) {
        SupportSQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();
        try {
            db.delete(CityTable.TABLE_NAME, null, null);
            for (int i = 0; i < cities.size(); i++) {
                City city = cities.get(i);
                ContentValues values = new ContentValues();
                values.put(CityTable.PARENT_ID, city.getParentId());
                values.put(CityTable.CITY_ID, city.getCityId());
                values.put(CityTable.CITY_NAME, city.getCityName());
                values.put(CityTable.LIST_ORDER, i);
                values.put(CityTable.CHILD, 0);
                db.insert(CityTable.TABLE_NAME, SQLiteDatabase.CONFLICT_NONE, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Whether any city has one of parentIds as its parent.
     */
    public boolean hasData(String[] parentIds) {
        StringBuilder placeholders = new StringBuilder("?");
        for (int i = 1; i < parentIds.length; i++) {
            placeholders.append(",?");
        }
        Cursor cursor = DatabaseHelper.getDatabase().query("SELECT 1 FROM " + CityTable.TABLE_NAME
                + " WHERE " + CityTable.PARENT_ID + " IN (" + placeholders + ") LIMIT 1", parentIds);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Group 0 holds the provinces, then one group per province holds its cities.
     */
    public List<List<City>> getCityGroups() {
        List<List<City>> groups = new ArrayList<>();
        List<City> provinces = query(CityTable.PARENT_ID, PROVINCE_PARENT_ID);
        groups.add(provinces);
        for (City province : provinces) {
            groups.add(query(CityTable.PARENT_ID, String.valueOf(province.getCityId())));
        }
        return groups;
    }

    public List<City> getCitiesById(String cityId) {
        return query(CityTable.CITY_ID, cityId);
    }

    private List<City> query(String column, String value) {
        List<City> cities = new ArrayList<>();
        Cursor cursor = DatabaseHelper.getDatabase().query("SELECT * FROM " + CityTable.TABLE_NAME
                + " WHERE " + column + " = ? ORDER BY " + CityTable.LIST_ORDER, new Object[]{value});
        try {
            while (cursor.moveToNext()) {
                JsonObject json = new JsonObject();
                json.addProperty("cityId", CursorHelper.getInt(cursor, CityTable.CITY_ID));
                json.addProperty("cityName", CursorHelper.getString(cursor, CityTable.CITY_NAME));
                json.addProperty("parentId", CursorHelper.getInt(cursor, CityTable.PARENT_ID));
                cities.add(gson.fromJson(json, City.class));
            }
        } finally {
            cursor.close();
        }
        return cities;
    }
}
