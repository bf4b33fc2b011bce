/*
 * Lets the user create a delivery address, or edit one passed in the intent, choosing province and
 * city from a two-level picker fed by CityDataManager. Saving validates the form and sends it
 * through the add or update presenter, while delete and set-default use their own presenters.
 * Every result returns through showData, which branches on the presenter's tag. Successful changes
 * post RxBus code 31 and close the screen, except that an address added from an order goes back to
 * the caller as the activity result. The stored address text is the province and city names
 * followed by the detail line, and editing strips that prefix back off.
 */
package com.gallebex.myzx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.AddressBean;
import com.gallebex.myzx.bean.City;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.database.manager.CityDataManager;
import com.gallebex.myzx.presenter.AddAddressPresenter;
import com.gallebex.myzx.presenter.DeleteAddressPresenter;
import com.gallebex.myzx.presenter.SetDefaultAddressPresenter;
import com.gallebex.myzx.presenter.UpdateAddressPresenter;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.KeyboardUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

public class EditAddressActivity extends BaseViewActivity {

    PublicTitle titleBar;

    EditText nameEt;

    EditText phoneEt;

    RelativeLayout addressLayout;

    TextView addressTv;

    EditText addressEt;

    ImageView defaultIv;

    TextView deleteTv;

    View line;

    /**
     * Edit mode shows delete, fills the form from addressBean, and saves through update instead of
     * add.
     */
    boolean isEdit = false;

    AddressBean addressBean;

    /**
     * In add mode this value is sent with the new address. In edit mode it mirrors the server
     * state and flips only after a set-default request succeeds.
     */
    boolean isDefault;

    /**
     * Each tag names one presenter's callbacks, matched in showData.
     */
    String addTag = "AddAddress";

    String updateTag = "UpdateAddress";

    String deleteTag = "DelAddressPresenter";

    String setDefaultTag = "SetAddressDefaultPresenter";

    AddAddressPresenter addPresenter;

    UpdateAddressPresenter updatePresenter;

    DeleteAddressPresenter deletePresenter;

    SetDefaultAddressPresenter setDefaultPresenter;
    /**
     * Set when opened from an order flow. A new address then starts as default and is handed back
     * as the result instead of an RxBus event being posted.
     */
    boolean isOrder = false;


    private OptionsPickerView cityPicker;

    /**
     * Provinces come from city group 0, and cities.get(i) holds the cities of provinces.get(i).
     * The two name lists mirror these lists by index for the picker.
     */
    List<City> provinces = new ArrayList<>();

    List<List<City>> cities = new ArrayList<>();

    /**
     * City id sent to the server. It is empty until the picker or an edited address supplies it,
     * and saving is refused while it is empty.
     */
    String areaId;

    List<String> provinceNames = new ArrayList<>();

    List<List<String>> cityNames = new ArrayList<>();
    /**
     * Names put before the detail text on save, set by the picker or by fillAddressForm.
     */
    private String provinceName;
    private String cityName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    /**
     * Group 0 is the province list, and each later group holds the cities of one province in the
     * same order, so group i becomes the city names of province i-1. Each group's name list is
     * closed off at its last item.
     */
    private void loadCityData() {
        List<List<City>> cityGroups = CityDataManager.getInstance().getCityGroups();
        if (cityGroups.size() > 0) {
            for (int i = 0; i < cityGroups.get(0).size(); i++) {
                provinceNames.add(cityGroups.get(0).get(i).getCityName());
            }
            List<String> items = new ArrayList<>();
            for (int i = 1; i < cityGroups.size(); i++) {
                for (int j = 0; j < cityGroups.get(i).size(); j++) {
                    items.add(cityGroups.get(i).get(j).getCityName());
                    if (j == cityGroups.get(i).size() - 1) {
                        cityNames.add(items);
                        items = new ArrayList<>();
                    }
                }
            }
        }
        if (!cityGroups.isEmpty()) {
            // Moves group 0 into provinces and removes it from the returned list, so the remaining
            // groups line up with provinces by index in cities.
            provinces.clear();
            provinces.addAll(cityGroups.get(0));
            cityGroups.remove(0);
            cities.clear();
            cities.addAll(cityGroups);
        }
    }

    /**
     * Builds a fresh two-level picker over provinceNames and cityNames, starting at the first
     * province and its first city.
     */
    private void showCityPicker() {
        cityPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The chosen city's id, not the province's, becomes areaId. v is the view passed
                // to show(), here addressTv, which receives the formatted province and city text.
                areaId = "" + cities.get(options1).get(options2).getCityId();
                TextView tvOptions = (TextView) v;
                provinceName = provinces.get(options1).getCityName();
                cityName = cities.get(options1).get(options2).getCityName();
                tvOptions.setText(StringUtils.format(R.string.invitation_intr, provinces.get(options1).getCityName(), cities.get(options1).get(options2).getCityName()));
            }
        }).setTitleText(getString(R.string.base_info_city)).setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .build();
        cityPicker.setPicker(provinceNames, cityNames);
    }

    @Override
    public void initViews() {
        addPresenter = new AddAddressPresenter(addTag, this);
        updatePresenter = new UpdateAddressPresenter(updateTag, this);
        deletePresenter = new DeleteAddressPresenter(deleteTag, this);
        setDefaultPresenter = new SetDefaultAddressPresenter(setDefaultTag, this);
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        isOrder = intent.getBooleanExtra("isOrder", false);
        addressBean = (AddressBean) intent.getSerializableExtra("addressBean");
        loadCityData();
        if (isEdit) {
            titleBar.setTitleTv("编辑收货地址");
            deleteTv.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            // Edit mode needs addressBean, which fillAddressForm reads without a null check.
            fillAddressForm();
        } else {
            titleBar.setTitleTv("添加收货地址");
            deleteTv.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            if (isOrder) {
                isDefault = true;
                defaultIv.setImageResource(R.mipmap.default_pressed);
            }
        }
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(titleBar.getRightTv(), this);
        ViewClickUtils.setOnClickDirect(defaultIv, this);
        ViewClickUtils.setOnClick(deleteTv, this);
        ViewClickUtils.setOnClick(addressLayout, this);
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        nameEt = findViewById(R.id.name_et);
        phoneEt = findViewById(R.id.phone_et);
        addressEt = findViewById(R.id.address_et);
        addressLayout = findViewById(R.id.address_rl);
        defaultIv = findViewById(R.id.set_default_iv);
        deleteTv = findViewById(R.id.delete_tv);
        addressTv = findViewById(R.id.address_tv);
        line = findViewById(R.id.line);
        titleBar.getRightTv().setText("保存");
        titleBar.getRightTv().setTextColor(getResources().getColor(R.color.color_f91535));
    }

    @Override
    public void onViewClick(View view, Object o) {
        // Hides the keyboard before any click action, including opening the picker.
        KeyboardUtils.hideKeyboard(addressEt);
        switch (view.getId()) {
            case R.id.public_title_left:
                finish();
                break;
            case R.id.public_title_right:
                // Checks run in the order name, phone, area, detail. The first missing field shows
                // its toast and stops the save.
                if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                    ToastUtils.show("请输入收货人名字");
                    return;
                }
                if (TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
                    ToastUtils.show("请输入收货人手机号码");
                    return;
                }
                if (TextUtils.isEmpty(areaId)) {
                    ToastUtils.show("请选择所在地区");
                    return;
                }
                if (TextUtils.isEmpty(addressEt.getText().toString().trim())) {
                    ToastUtils.show("请输入详细地址");
                    return;
                }
                if (isEdit) {
                    if (addressBean == null) {
                        return;
                    }
                    // Update sends no default flag, because default changes go through
                    // set-default. The address sent is province, city and detail joined together,
                    // so province P, city C and detail "1 Road" become "PC1 Road".
                    updatePresenter.updateAddress(addressBean.getId() + "", nameEt.getText().toString().trim(),
                            phoneEt.getText().toString().trim(), areaId, provinceName + cityName+addressEt.getText().toString().trim());
                } else {
                    addPresenter.addAddress(nameEt.getText().toString().trim(), phoneEt.getText().toString().trim(),
                            areaId, provinceName + cityName+addressEt.getText().toString().trim(), isDefault ? "1" : "0");
                }
                break;
            case R.id.delete_tv:
                if (addressBean == null) {
                    return;
                }
                deletePresenter.deleteAddress(addressBean.getId());
                break;
            case R.id.set_default_iv:
                // In edit mode the request asks for the opposite of the current state, and the
                // icon and flag change only when showData sees success. In add mode the choice is
                // toggled locally and sent with the new address.
                if (isEdit) {
                    setDefaultPresenter.setDefault(addressBean.getId() + "", isDefault ? "0" : "1");
                } else {
                    if (isDefault) {
                        defaultIv.setImageResource(R.mipmap.default_normal);
                    } else {
                        defaultIv.setImageResource(R.mipmap.default_pressed);
                    }
                    isDefault = !isDefault;
                }
                break;
            case R.id.address_rl:
                // The picker needs loaded city data. If it is missing, this tap only reloads it
                // and a second tap opens the picker.
                if (provinces != null && !provinces.isEmpty() && cities != null && !cities.isEmpty()) {
                    showCityPicker();
                    cityPicker.show(addressTv);
                    return;
                }
                loadCityData();
                break;
        }
    }


    /**
     * Resolves areaId to its city and that city's parent id to the province. If no parent is
     * found, the city name is used for the province too.
     */
    private void fillAddressForm() {
        nameEt.setText(addressBean.getReal_name());
        phoneEt.setText(addressBean.getPhone());
        areaId = addressBean.getAreaid() + "";
        List<City> cities = CityDataManager.getInstance().getCitiesById(areaId);
        if (cities != null && cities.size() > 0) {
            cityName = cities.get(0).getCityName();
            List<City> provinces = CityDataManager.getInstance().getCitiesById(cities.get(0).getParentId() + "");
            if (provinces != null && provinces.size() > 0) {
                provinceName = provinces.get(0).getCityName();
            } else {
                provinceName = cityName;
            }
            addressTv.setText(StringUtils.format(R.string.invitation_intr, provinceName, cityName));
        }
        // The saved address starts with the province and city that saving adds again.
        String address = addressBean.getAddress();
        // For province P, city C and a stored "PC1 Road", the field is filled with "1 Road". Text
        // without that prefix is shown whole.
        addressEt.setText(provinceName != null && address.startsWith(provinceName + cityName) ? address.substring((provinceName + cityName).length()) : address);
        // Only "0" means not default; any other value, null included, is treated as default.
        if (TextUtils.equals(addressBean.getDefaultX(), "0")) {
            isDefault = false;
            defaultIv.setImageResource(R.mipmap.default_normal);
        } else {
            isDefault = true;
            defaultIv.setImageResource(R.mipmap.default_pressed);
        }

    }

    @Override
    public void showMessage(String tag) {
        // Closes the loading dialog opened by showWarning.
        dismissLoadingDialog();
    }

    @Override
    public void showWarning(String tag) {
        showLoadingDialog(R.string.loading_hint, true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        // Every error message is toasted the same way, whatever the tag.
        ToastUtils.show(msg);
    }

    @Override
    public void showData(String tag, Object datas) {
        // Delete and update post code 31, show a confirmation and close.
        if (TextUtils.equals(tag, deleteTag)) {
            RxBus.getDefault().post(31, "");
            ToastUtils.show("删除成功");
            finish();
        } else if (TextUtils.equals(tag, updateTag)) {
            RxBus.getDefault().post(31, "");
            ToastUtils.show("修改成功");
            finish();
        } else if (TextUtils.equals(tag, addTag)) {
            // From an order, the presenter's new address is put on the launching intent and
            // returned as RESULT_OK without posting the event.
            if (isOrder) {
                AddressBean addressBean = (AddressBean) datas;
                Intent intent = getIntent();
                intent.putExtra("address", addressBean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                RxBus.getDefault().post(31, "");
                ToastUtils.show("添加成功");
                finish();
            }
        } else if (TextUtils.equals(tag, setDefaultTag)) {
            // The icon and flag flip only here, on success, matching the opposite value sent from
            // onViewClick.
            RxBus.getDefault().post(31, "");
            if (isDefault) {
                defaultIv.setImageResource(R.mipmap.default_normal);
            } else {
                defaultIv.setImageResource(R.mipmap.default_pressed);
            }
            isDefault = !isDefault;
        }
    }
}
