/*
 * Round-trips data through the database managers. A UserInfo parsed from JSON is saved, read back
 * field by field, and then cleared by logout. A city list is saved through CityDataManager and
 * read back as groups. Gson builds both inputs, so the JSON keys must match the bean fields.
 */
package com.gallebex.myzx.database.manager;

import com.gallebex.myzx.bean.City;
import com.gallebex.myzx.bean.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    private final Gson gson = new Gson();

    @Test
    public void userIsSavedReadBackAndLoggedOut() {
        // age is a JSON number and comes back through getAge as the int 20.
        UserInfo user = gson.fromJson("{\"userId\":\"12\",\"nickName\":\"小明\",\"headImg\":\"http://h/1.png\","
                + "\"mobile\":\"13800000000\",\"token\":\"t1\",\"age\":20}", UserInfo.class);

        UserManager.getInstance().saveUser(user);
        UserInfo saved = UserManager.getInstance().getUser();

        assertEquals("12", saved.getUserId());
        assertEquals("小明", saved.getNickName());
        assertEquals("http://h/1.png", saved.getHeadImg());
        assertEquals("13800000000", saved.getMobile());
        assertEquals("t1", saved.getToken());
        assertEquals(20, saved.getAge());

        UserManager.getInstance().logout();
        // After logout getUser returns null rather than an empty user.
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void citiesAreGroupedByProvince() {
        // Before anything is saved, hasData reports false for this argument.
        assertFalse(CityDataManager.getInstance().hasData(new String[]{"0"}));
        // The input is interleaved on purpose: top-level entries (parentId 0) with ids 2 then 1,
        // and their children spread among them.
        List<City> cities = gson.fromJson("[{\"cityId\":2,\"cityName\":\"浙江\",\"parentId\":0},"
                + "{\"cityId\":21,\"cityName\":\"杭州\",\"parentId\":2},"
                + "{\"cityId\":1,\"cityName\":\"北京\",\"parentId\":0},"
                + "{\"cityId\":11,\"cityName\":\"北京市\",\"parentId\":1},"
                + "{\"cityId\":22,\"cityName\":\"宁波\",\"parentId\":2}]", new TypeToken<List<City>>() {}.getType());

        CityDataManager.getInstance().saveCities(cities);

        assertTrue(CityDataManager.getInstance().hasData(new String[]{"0"}));
        List<List<City>> groups = CityDataManager.getInstance().getCityGroups();
        // Three groups: first the top-level entries in input order (id 2, then id 1), then one
        // group per top-level entry in that same order, so children of 2 (ids 21, 22) come before
        // the child of 1 (id 11).
        assertEquals(3, groups.size());
        assertEquals(names("浙江", "北京"), names(groups.get(0)));
        assertEquals(names("杭州", "宁波"), names(groups.get(1)));
        assertEquals(names("北京市"), names(groups.get(2)));
        // Lookup by id "22" returns a list whose first city still carries parentId 2.
        assertEquals(2, CityDataManager.getInstance().getCitiesById("22").get(0).getParentId());
    }

    private static List<String> names(String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }

    /**
     * Compares by city name only, so the assertions above check membership and order, not ids.
     */
    private static List<String> names(List<City> cities) {
        List<String> list = new ArrayList<>();
        for (City city : cities) {
            list.add(city.getCityName());
        }
        return list;
    }
}
