/*
 * Shows the order confirmation screen for the items held in the application-wide pay bean list,
 * totals their prices, and lets the user pick an address and a payment channel. initListeners
 * binds every view field, and initViews reads those fields to fill the totals and the grouped
 * goods list, so the views must be bound before initViews runs. Paying is a chain: createOrder
 * answers through showData under waitPayTag, which calls requestPayInfo, whose answer under payTag
 * starts Alipay or WeChat. The payment outcome comes back as RxBus events 37 (Alipay) or 36
 * (WeChat). The shared KEY_PAY_GOOD preference gates the WeChat event.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.adapter.PayGroupAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.AddressBean;
import com.gallebex.myzx.bean.City;
import com.gallebex.myzx.bean.PayBean;
import com.gallebex.myzx.bean.PayInfo;
import com.gallebex.myzx.bean.WaitBean;
import com.gallebex.myzx.comment.dialog.AdDialog;
import com.gallebex.myzx.comment.dialog.PayTypeDialog;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.database.manager.CityDataManager;
import com.gallebex.myzx.pay.AlipayHelper;
import com.gallebex.myzx.pay.WxPayHelper;
import com.gallebex.myzx.presenter.AddAddressPresenter;
import com.gallebex.myzx.presenter.AddressPresenter;
import com.gallebex.myzx.presenter.PayPresenter;
import com.gallebex.myzx.presenter.WaitPayPresenter;
import com.gallebex.myzx.util.AppUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenters report back through showWarning, showMessage, showConfirmDialog and showData, passing
 * the tag they were built with, so each tag field decides which branch handles the reply.
 */
public class ComfirmOrderActivity extends BaseViewActivity {

    PublicTitle publicTitle;
    LinearLayout noAddressLl;
    RelativeLayout hasAddressRl;
    AddressPresenter addressPresenter;
    int statusFlag = 1;
    int modeFlag = 1;
    /**
     * Selected channel, 1 for Alipay and 2 for WeChat; showData reads it to pick the payment
     * helper, and it is sent as "1" or "2" to requestPayInfo.
     */
    int payType = 1;
    /**
     * Only toggles the icon and the visibility of the two balance rows; no price or request reads
     * it.
     */
    boolean yueSelected = false;
    PayGroupAdapter payGroupAdapter;
    /**
     * Tags are compared in showData and showConfirmDialog, so each must differ from the others.
     */
    String payTag = "PayPresenter";
    PayPresenter payPresenter;
    String waitPayTag = "WaitPayPresenter";
    WaitPayPresenter waitPayPresenter;
    TextView wxpayTv, alipayTv;
    ImageView yueIv;
    private TextView yueSubTv;
    private TextView yueSubContent;
    TextView payTv;
    RelativeLayout rootRl;
    String addressTag = "getAddressTag";
    TextView phoneTv;
    TextView addressTv;
    TextView receiverTv;
    /**
     * Set true by a default address from the list request or by any RESULT_OK from the address
     * screens; the pay button refuses to proceed while it is false.
     */
    boolean hasAddress = false;
    LinearLayout noAddressContain;
    /**
     * These totals start at zero and are only added to, once, in initViews; every later display
     * and the amount sent to PaySucActivity is derived from them.
     */
    float goodsPrice = 0;
    float freightFee = 0;
    float brokerageFee = 0;
    AddAddressPresenter addAddressPresenter;
    String addAddressTag = "AddAddress";
    private WaitBean waitBean;
    TextView vipZujinTitle;
    TextView vipZujinContent;
    private PayInfo payInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comfirm_order;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initViews() {
        // Reads the extra "type" and loads the province and city lists before building the goods
        // list.
        addAddressPresenter = new AddAddressPresenter(addAddressTag, this);
        this.orderType = this.getIntent().getStringExtra("type");
        this.loadCityData();
        this.payGroupAdapter = new PayGroupAdapter(this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.goodsRv.setLayoutManager(layoutManager);
        //设置到RecyclerView上
        this.goodsRv.setAdapter(this.payGroupAdapter);
        shopGroups = new ArrayList<>();
        //先按店铺分组
        Map<String, List<PayBean>> shopMap = new HashMap<>();
        // Amount is added as is, so it is taken as a line total, while brokerage is per unit and
        // multiplied by the quantity: amount "30", brokerage "2", number "3" gives goodsPrice 30
        // and brokerageFee 6. Float.parseFloat throws on a null or non-numeric amount, brokerage
        // or number; only an empty freight is skipped.
        for (PayBean payBean : AMTApplication.getPayBeans()) {
            goodsPrice += Float.parseFloat(payBean.getAmount());// 商品总价
            brokerageFee += Float.parseFloat(payBean.getBrokerage()) * Float.parseFloat(payBean.getNumber()); // 佣金抵扣
            if (!TextUtils.isEmpty(payBean.getFreight())) {
                freightFee += Float.parseFloat(payBean.getFreight());
            }
            // Beans are grouped by company string; HashMap accepts a null company as its own
            // group.
            if (shopMap.get(payBean.getCompany()) == null) {
                List<PayBean> datas = new ArrayList<>();
                datas.add(payBean);
                shopMap.put(payBean.getCompany(), datas);
            } else {
                shopMap.get(payBean.getCompany()).add(payBean);
            }
        }
        // Float concatenation prints at least one decimal, so a freight of 5 shows as "¥5.0".
        yunfeiTv.setText("¥" + freightFee); // 运费
        zujinTv.setText("¥" + brokerageFee); // 佣金
        orderMoneyTv.setText("¥" + goodsPrice); // 订单总额

        // VIP users see the brokerage as a deduction; the row is hidden for non-VIP users in
        // initListeners.
        vipZujinContent.setText("-¥" + brokerageFee);

        // A non-VIP user pays goods plus freight plus brokerage, a VIP user pays only goods plus
        // freight: goods 30, freight 5 and brokerage 6 give "¥41.0" and "¥35.0". The same formula
        // is repeated in the pay button, both payment callbacks and refreshPriceDisplay, so all of
        // them must change together.
        if (AMTApplication.getUserInfo().getVip() == 0) {
            String priceText = "¥" + (goodsPrice + freightFee + brokerageFee);
            int indexStart = 0;
            int firstLength = 1;
            int totalLength = priceText.length();
            Spannable priceSpan = new SpannableString(priceText);
            // The currency sign at index 0 to 1 is drawn at 10dp and the digits after it at 20dp;
            // the true flag makes the sizes density-independent.
            priceSpan.setSpan(new AbsoluteSizeSpan(10, true), indexStart, firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                // 字号
            priceSpan.setSpan(new AbsoluteSizeSpan(20, true), firstLength, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);               // 字号
            priceSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, firstLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 风格(正常)
            moneyTv.setText(priceSpan);
        } else {
            String priceText = "¥" + (goodsPrice + freightFee);
            int indexStart = 0;
            int firstLength = 1;
            int totalLength = priceText.length();
            Spannable priceSpan = new SpannableString(priceText);
            priceSpan.setSpan(new AbsoluteSizeSpan(10, true), indexStart, firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                // 字号
            priceSpan.setSpan(new AbsoluteSizeSpan(20, true), firstLength, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);               // 字号
            priceSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, firstLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 风格(正常)
            moneyTv.setText(priceSpan);
        }
        // HashMap iteration order is not defined, so the shop groups can appear in any order.
        for (Map.Entry<String, List<PayBean>> entry : shopMap.entrySet()) {
            shopGroups.add(entry.getValue());
        }
        // Refills the shared list in group order so that index 0 of the shared list is the first
        // item of the first displayed shop; the pay flow and both success handlers read that bean.
        AMTApplication.clearPayBeans();
        //将分组后的店铺集合拆分为原来的商品总集合
        for (int i = 0; i < shopGroups.size(); i++) {
            for (int j = 0; j < shopGroups.get(i).size(); j++) {
                AMTApplication.getPayBeans().add(shopGroups.get(i).get(j));
            }
        }
        payGroupAdapter.setList(shopGroups);

        // Registration lets the @RxSubscribe methods receive codes 206, 37 and 36; onDestroy
        // removes it.
        RxBus.getDefault().register(this);

        payPresenter = new PayPresenter(payTag, this);
        waitPayPresenter = new WaitPayPresenter(waitPayTag, this);
        if (addressPresenter == null) {
            addressPresenter = new AddressPresenter(addressTag, this);
        }
        // The reply arrives in showData under addressTag and picks the default address.
        addressPresenter.getAddressList();
    }

    private List<List<PayBean>> shopGroups;
    private String orderType;

    @Override
    public void initData() {
        // Registers this activity as click handler for the title back icon, pay button, address
        // rows, channel rows, balance icon and VIP row; onViewClick dispatches by view id.
        ViewClickUtils.setOnClick(publicTitle.getLeftIv(), this);
        ViewClickUtils.setOnClick(payTv, this);
        ViewClickUtils.setOnClick(hasAddressRl, this);
        ViewClickUtils.setOnClick(wxpayTv, this);
        ViewClickUtils.setOnClick(alipayTv, this);
        ViewClickUtils.setOnClickDirect(yueIv, this);
        ViewClickUtils.setOnClick(noAddressLl, this);
        ViewClickUtils.setOnClick(vipRl, this);
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        publicTitle = findViewById(R.id.public_title_fl);
        publicTitle.setTitleTv("确认订单");
        publicTitle.setWhiteBackground();
        yunfeiTv = findViewById(R.id.yunfei_content);
        zujinTv = findViewById(R.id.order_zujin_content);
        orderMoneyTv = findViewById(R.id.order_money_content);
        noAddressLl = findViewById(R.id.no_address_ll);
        noAddressContain = findViewById(R.id.no_address_contain);
        ShapeUtils.setShape(noAddressLl, 1, R.color.color_f91535, 4, 0);
        ShapeUtils.setCornerShape(noAddressContain, 0, 0, 0, 0, 10, 10, R.color.color_ffffff);
        hasAddressRl = findViewById(R.id.has_address_rl);
        receiverTv = findViewById(R.id.shouhuo_tv);
        phoneTv = findViewById(R.id.phone_tv);
        addressTv = findViewById(R.id.address_tv);
        goodsRv = findViewById(R.id.good_rv);
        totalTv = findViewById(R.id.total_tv);
        moneyTv = findViewById(R.id.money_tv);
        payTv = findViewById(R.id.pay_tv);
        ShapeUtils.setShape(payTv, 0, 0, 23, R.color.color_f91535);
        wxpayTv = findViewById(R.id.pay_wxpay);
        alipayTv = findViewById(R.id.pay_alipay);
        yueIv = findViewById(R.id.yue_iv);
        yueSubTv = findViewById(R.id.yue_sub_tv);
        yueSubContent = findViewById(R.id.yue_sub_content);
        rootRl = findViewById(R.id.rl);
        vipRl = findViewById(R.id.vip_rl);
        vipZujinTitle = findViewById(R.id.vip_zujin_title);
        vipZujinContent = findViewById(R.id.vip_zujin_content);
        // vipRl is hidden in both branches; only the brokerage deduction rows depend on the VIP
        // flag.
        if (AMTApplication.getUserInfo().getVip() == 0) {
            vipZujinTitle.setVisibility(View.GONE);
            vipZujinContent.setVisibility(View.GONE);
            vipRl.setVisibility(View.GONE);
        } else {
            vipZujinTitle.setVisibility(View.VISIBLE);
            vipZujinContent.setVisibility(View.VISIBLE);
            vipRl.setVisibility(View.GONE);
        }

    }


    /**
     * Event 206 is the code handed to AdDialog from the VIP row; re-reading the VIP flag redraws
     * the deduction row and the payable amount, since the stored totals do not change.
     */
    @RxSubscribe(code = 206, observeOnThread = EventThread.MAIN)
    public void vipPaySuc(String msg) {
        refreshPriceDisplay();
    }

    TextView zujinTv;
    TextView orderMoneyTv;
    TextView moneyTv;
    TextView totalTv;
    RelativeLayout vipRl;
    TextView yunfeiTv;
    RecyclerView goodsRv;
    private OptionsPickerView cityPicker;
    String cityId;

    /**
     * provinceNames[i] and subCityNames[i] are index-aligned lists for the picker, and
     * provinceCities[i] and subCityLists[i] hold the matching City objects; an option index is
     * used across both pairs.
     */
    List<City> provinceCities = new ArrayList<>();
    List<List<City>> subCityLists = new ArrayList<>();
    List<String> provinceNames = new ArrayList<>();
    List<List<String>> subCityNames = new ArrayList<>();

    /**
     * Group 0 holds provinces and each following group holds the cities of one province in the
     * same order. A city group is added to subCityNames only when its last element is reached, so
     * a group with no cities adds no entry there.
     */
    private void loadCityData() {
        List<List<City>> cities = CityDataManager.getInstance().getCityGroups();
        if (cities.size() > 0) {
            for (int j = 0; j < cities.get(0).size(); j++) {
                provinceNames.add(cities.get(0).get(j).getCityName()); // 添加省份信息
            }
            List<String> cityNames = new ArrayList<>();
            for (int i = 1; i < cities.size(); i++) {
                for (int j = 0; j < cities.get(i).size(); j++) {
                    cityNames.add(cities.get(i).get(j).getCityName());
                    if (j == cities.get(i).size() - 1) {
                        // 当cityList全部遍历完毕就开始重新获取下一个数据集
                        subCityNames.add(cityNames);
                        cityNames = new ArrayList<>();
                    }
                }
            }
            if (!cities.isEmpty()) {
                this.provinceCities.clear();
                this.provinceCities.addAll(cities.get(0));
                // Removing the province group leaves the remaining groups at index province,
                // matching provinceCities.
                cities.remove(0);
                this.subCityLists.clear();
                this.subCityLists.addAll(cities);
            }
        }
    }

    private void showCityPicker() {
        cityPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                cityId = subCityLists.get(options1).get(options2).getCityId() + "";
                ((TextView) v).setText(provinceCities.get(options1).getCityName() + subCityLists.get(options1)
                        .get(options2).getCityName());
            }
        }).setTitleText(getString(R.string.base_info_city))
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .build();
        cityPicker.setPicker(provinceNames, subCityNames);
    }


    @Override
    public void onViewClick(View view, Object value) {
        int id = view.getId();
        // payType set here shows the checked channel on the page, but the pay dialog later
        // overwrites it with its own choice.
        if (id == R.id.public_title_left) {
            this.finish();
        } else if (id == R.id.pay_wxpay) {
            payType = 2;
            wxpayTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wxpay, 0, R.mipmap.car_check, 0);
            alipayTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.alipay, 0, R.mipmap.car_normal, 0);
        } else if (id == R.id.pay_alipay) {
            payType = 1;
            wxpayTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wxpay, 0, R.mipmap.car_normal, 0);
            alipayTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.alipay, 0, R.mipmap.car_check, 0);
        } else if (id == R.id.yue_iv) {
            // The icon and the two rows are switched before the flag is flipped, so the branch
            // taken reflects the state before this click.
            if (yueSelected) {
                yueIv.setImageResource(R.mipmap.no_yue);
                yueSubContent.setVisibility(View.GONE);
                yueSubTv.setVisibility(View.GONE);
            } else {
                yueIv.setImageResource(R.mipmap.use_yue);
                yueSubContent.setVisibility(View.VISIBLE);
                yueSubTv.setVisibility(View.VISIBLE);
            }
            yueSelected = !yueSelected;
        } else if (id == R.id.has_address_rl) {
            Intent intent = new Intent(this, AddressActivity.class);
            intent.putExtra("isOrder", true);
            // Both address screens return through onActivityResult, which checks only the result
            // code, so request codes 1234 and 0 are handled alike.
            startActivityForResult(intent, 1234);
        } else if (id == R.id.no_address_ll) {
            Intent intent = new Intent(this, EditAddressActivity.class);
            intent.putExtra("isOrder", true);
            startActivityForResult(intent, 0);
        } else if (id == R.id.pay_tv) {
            if (!hasAddress) {
                ToastUtils.show("请先添加收货地址");
                return;
            }
            // The order request is built from the fields of this one bean, the first item of the
            // first shop group after regrouping.
            PayBean payBean = AMTApplication.getPayBeans().get(0);
            String totalMoney = "";
            // The dialog shows the same total as the bottom bar, as a float string such as "41.0".
            if (AMTApplication.getUserInfo().getVip() == 0) {
                totalMoney = goodsPrice + freightFee + brokerageFee + "";
            } else {
                totalMoney = goodsPrice + freightFee + "";
            }
            final PayTypeDialog payTypeDialog = new PayTypeDialog(this, totalMoney);
            payTypeDialog.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onViewClick(View view, Object value) {
                    // The dialog's value must be an Integer 1 or 2; the two separate ifs cannot
                    // both match. When the matching app is not installed, the dialog stays open
                    // and only a toast is shown.
                    payType = (int) value;
                    if (payType == 1) {
                        if (AppUtils.isAliPayInstalled(ComfirmOrderActivity.this)) {
                            payTypeDialog.dismiss();
                            waitPayPresenter.createOrder(payBean.getGoods_attr_id(),
                                    payBean.getGoods_id(),
                                    payBean.getShop_user_id(),
                                    payBean.getNumber(),
                                    payBean.getNote(),
                                    payBean.getFreight(),
                                    payBean.getAddressId(),
                                    "", "", "",payBean.getExtra_money());
                        } else {
                            ToastUtils.show(R.string.install_zfb_hint);
                        }
                    }
                    if (payType == 2) {
                        if (AppUtils.isWeChatInstalled(ComfirmOrderActivity.this)) {
                            payTypeDialog.dismiss();
                            waitPayPresenter.createOrder(payBean.getGoods_attr_id(),
                                    payBean.getGoods_id(),
                                    payBean.getShop_user_id(),
                                    payBean.getNumber(),
                                    payBean.getNote(),
                                    payBean.getFreight(),
                                    payBean.getAddressId(),
                                    "", "", "",payBean.getExtra_money());
                        } else {
                            ToastUtils.show(R.string.install_wx_hint);
                        }
                    }
                }
            });
            payTypeDialog.show();
        } else if (id == R.id.vip_rl) {
            // Code 206 ties the dialog's outcome to vipPaySuc.
            AdDialog adDialog = new AdDialog(ComfirmOrderActivity.this, 206);
            adDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is taken to carry a Serializable AddressBean under "address"; the address
        // is shown and copied onto every pay bean, as the default-address path in showData does.
        if (resultCode == RESULT_OK) {
            hasAddress = true;
            noAddressLl.setVisibility(View.GONE);
            hasAddressRl.setVisibility(View.VISIBLE);
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
            receiverTv.setText(addressBean.getReal_name());
            phoneTv.setText(addressBean.getPhone());
            addressTv.setText(addressBean.getAddress());
            for (int i = 0; i < AMTApplication.getPayBeans().size(); i++) {
                AMTApplication.getPayBeans().get(i).setBuyer_name(addressBean.getReal_name());
                AMTApplication.getPayBeans().get(i).setAddressId(addressBean.getId());
                AMTApplication.getPayBeans().get(i).setBuyer_address(addressBean.getAddress());
                AMTApplication.getPayBeans().get(i).setBuyer_mobile(addressBean.getPhone());
            }
        }
    }

    /**
     * @param tag 不同的接口对应不同的tag，以区分是哪个接口。
     */
    @Override
    public void showWarning(String tag) {
        // Every tag shows the same loading dialog and showMessage closes it, so overlapping
        // requests share one dialog.
        showLoadingDialog(R.string.loading_hint, true);
    }

    @Override
    public void showMessage(String tag) {
        dismissLoadingDialog();
    }

    // 请求失败时提示错误信息
    @Override
    public void showConfirmDialog(String tag, String code, String message) {
        // Clearing the flag after a failed pay-info request makes wxPay ignore any later WeChat
        // result for this order.
        if (TextUtils.equals(payTag, tag)) {
            SpUtils.put("KEY_PAY_GOOD", false);
        }
        ToastUtils.show(message);
    }

    /**
     * 返回正常的数据体。
     *
     * @param tag
     * @param data
     */
    @Override
    public void showData(String tag, Object data) {
        // A null reply or a pay string that is empty or "{}" stops here with a toast; otherwise
        // payType chooses the helper, and Alipay is started with result code 37, which
        // walletRecharge listens for.
        if (TextUtils.equals(tag, payTag)) {
            payInfo = (PayInfo) data;
            if (payInfo != null) {
                String payInfoStr = payInfo.getPayInfo();
                if (TextUtils.isEmpty(payInfoStr) || "{}".equals(payInfoStr)) {
                    showToastRes(R.string.pay_info_null);
                } else {
                    if (payType == 1) {
                        AlipayHelper.pay(ComfirmOrderActivity.this, payInfoStr, 37);
                    }
                    if (payType == 2) {
                        WxPayHelper wxPayHelper = new WxPayHelper(ComfirmOrderActivity.this);
                        wxPayHelper.subWXPayInfo(payInfoStr);
                    }
                }
            } else {
                showToast("支付失败");
            }
        } else {
            // The flag is set before requesting pay info so that the WeChat result reaching wxPay
            // is recognized as belonging to this order. The created order's data, the channel as
            // "1" or "2" and the first bean's title are sent.
            if (TextUtils.equals(tag, waitPayTag)) {
                PayBean payBean = AMTApplication.getPayBeans().get(0);
                waitBean = (WaitBean) data;
                SpUtils.put("KEY_PAY_GOOD", true);
                payPresenter.requestPayInfo(waitBean.getData(), payType + "", payBean.getTitle());
            } else if (TextUtils.equals(tag, addressTag)) {
                List<AddressBean> list = (List<AddressBean>) data;
                // Any non-null list, an empty one included, takes this branch; only null reaches
                // the else.
                if (list != null && list.size() >= 0) {
                    AddressBean addressBean = null;
                    // The no-address state is shown first and replaced only by the first entry
                    // whose default marker equals "1"; with no such entry hasAddress keeps its
                    // earlier value.
                    noAddressLl.setVisibility(View.VISIBLE);
                    hasAddressRl.setVisibility(View.GONE);
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(list.get(i).getDefaultX(), "1")) {
                            hasAddress = true;
                            hasAddressRl.setVisibility(View.VISIBLE);
                            noAddressLl.setVisibility(View.GONE);
                            addressBean = list.get(i);
                            receiverTv.setText(addressBean.getReal_name());
                            phoneTv.setText(addressBean.getPhone());
                            addressTv.setText(addressBean.getAddress());
                            break;
                        }
                    }
                    // The default address is copied onto every pay bean so later requests carry
                    // the buyer fields and address id.
                    if (addressBean != null) {
                        for (int i = 0; i < AMTApplication.getPayBeans().size(); i++) {
                            PayBean payBean = AMTApplication.getPayBeans().get(i);
                            payBean.setBuyer_name(addressBean.getReal_name());
                            payBean.setAddressId(addressBean.getId());
                            payBean.setBuyer_address(addressBean.getAddress());
                            payBean.setBuyer_mobile(addressBean.getPhone());
                        }
                    }
                } else {
                    noAddressLl.setVisibility(View.VISIBLE);
                    hasAddressRl.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Alipay status "9000" leads to the success screen with the same payable amount as the bottom
     * bar and the first bean's goods id, then closes this screen. "8000" and "6001" show the
     * pending and cancelled messages, and any other code shows failure. This handler does not
     * check KEY_PAY_GOOD.
     */
    @RxSubscribe(code = 37, observeOnThread = EventThread.MAIN)
    public void walletRecharge(String code) {
        if (TextUtils.equals(code, "9000")) {
            // 发送成功
            showToastRes(R.string.pay_result_success);
            Intent intent = new Intent(this, PaySucActivity.class);
            if (AMTApplication.getUserInfo().getVip() == 0) {
                intent.putExtra("money", (goodsPrice + freightFee + brokerageFee) + "");
            } else {
                intent.putExtra("money", (goodsPrice + freightFee) + "");
            }
            intent.putExtra("goodId", AMTApplication.getPayBeans().get(0).getGoods_id());
            startActivity(intent);
            finish();
        } else if (TextUtils.equals(code, "8000")) {
            showToastRes(R.string.pay_result_loading);
        } else if (TextUtils.equals(code, "6001")) {
            showToastRes(R.string.pay_result_cancel);
        } else {
            // 发送失败
            showToastRes(R.string.pay_result_fail);
        }
    }

    @RxSubscribe(code = 36, observeOnThread = EventThread.MAIN)
    public void wxPay(int code) {
        // The flag is cleared before the result is read, so only the first WeChat event after a
        // pay-info request is handled. Code 0 counts as success and -2 as cancelled, and every
        // other code shows failure.
        if ((Boolean) SpUtils.get("KEY_PAY_GOOD", false)) {
            SpUtils.put("KEY_PAY_GOOD", false);
            if (code == 0) {
                // 发送成功
                showToastRes(R.string.pay_result_success);
                Intent intent = new Intent(this, PaySucActivity.class);
                if (AMTApplication.getUserInfo().getVip() == 0) {
                    intent.putExtra("money", (goodsPrice + freightFee + brokerageFee) + "");
                } else {
                    intent.putExtra("money", (goodsPrice + freightFee) + "");
                }
                intent.putExtra("goodId", AMTApplication.getPayBeans().get(0).getGoods_id());
                startActivity(intent);
                finish();
            } else if (code == -2) {
                showToastRes(R.string.pay_result_cancel);
            } else {
                // 发送失败
                showToastRes(R.string.pay_result_fail);
            }
        }
    }

    /**
     * Re-reads the VIP flag and redraws the deduction row and the payable amount with the same
     * formula and spans as initViews; the totals themselves stay as initViews computed them.
     */
    private void refreshPriceDisplay(){
        if (AMTApplication.getUserInfo().getVip() == 0) {
            vipZujinContent.setVisibility(View.GONE);
            vipZujinTitle.setVisibility(View.GONE);
            vipRl.setVisibility(View.GONE);
        } else {
            vipRl.setVisibility(View.GONE);
            vipZujinContent.setVisibility(View.VISIBLE);
            vipZujinTitle.setVisibility(View.VISIBLE);
            vipZujinContent.setText("-¥" + brokerageFee);
        }

        if (AMTApplication.getUserInfo().getVip() == 0) {
            String priceText = "¥" + (goodsPrice + freightFee + brokerageFee);
            int indexStart = 0;
            int firstLength = 1;
            int totalLength = priceText.length();
            Spannable priceSpan = new SpannableString(priceText);
            priceSpan.setSpan(new AbsoluteSizeSpan(10, true), indexStart, firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                // 字号
            priceSpan.setSpan(new AbsoluteSizeSpan(20, true), firstLength, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);               // 字号
            priceSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, firstLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 风格(正常)
            moneyTv.setText(priceSpan);
        } else {
            String priceText = "¥" + (goodsPrice + freightFee);
            int indexStart = 0;
            int firstLength = 1;
            int totalLength = priceText.length();
            Spannable priceSpan = new SpannableString(priceText);
            priceSpan.setSpan(new AbsoluteSizeSpan(10, true), indexStart, firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                // 字号
            priceSpan.setSpan(new AbsoluteSizeSpan(20, true), firstLength, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);               // 字号
            priceSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, firstLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 风格(正常)
            moneyTv.setText(priceSpan);
        }
    }
}
