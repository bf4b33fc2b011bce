/*
 * Fetches the full area list and stores it through CityDataManager before it is returned, so every
 * successful call refreshes the saved cities.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.City;
import com.gallebex.myzx.constants.ApiKeys;
import com.gallebex.myzx.database.manager.CityDataManager;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CityPresenter extends BasePresenter {

    public CityPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getCityList() {
        request(ApiKeys.GET_AREA, params(), new TypeToken<ArrayList<City>>() {
        }.getType());
    }

    @Override
    protected Object convert(JsonElement data, Type type) {
        // The cast holds because getCityList is the only request made here, and it asks for
        // ArrayList<City>.
        ArrayList<City> cities = (ArrayList<City>) super.convert(data, type);
        CityDataManager.getInstance().saveCities(cities);
        return cities;
    }
}
