/*
 * Shows the user's basket of goods grouped into lists, with select-all, a running total, and an
 * edit mode. Edit mode swaps the buy button and total for favorite and delete buttons. The list
 * comes from CarListPresenter as a map of groups, which showData flattens into carGroups.
 * Selection lives in AMTApplication's pay list and selected-goods map, not in this activity. RxBus
 * events 46 to 49 keep the select-all icon, group checks and total in step with changes made in
 * the adapter, and a successful delete leaves edit mode and reloads the list.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.CarBean;
import com.gallebex.myzx.bean.PayBean;
import com.gallebex.myzx.adapter.CarAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.presenter.CarListPresenter;
import com.gallebex.myzx.presenter.DelCarPresenter;
import com.gallebex.myzx.presenter.FavoritePresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.DividerItemDecoration;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {
    PublicTitle titleBar;
    PublicSwipeRecyclerView swipeRecyclerView;
    TextView buyText;
    TextView checkAllText;
    TextView hopeText;
    TextView delText;
    TextView moneyText;
    CarAdapter carAdapter;
    CarListPresenter carPresenter;
    /**
     * Tags given to the presenters; showData and showConfirmDialog compare against them.
     */
    String carListTag = "ShowCar", delCarTag = "DelCarPresenter";
    /**
     * One inner list per map entry from the last successful load; it stays null until the first
     * load returns.
     */
    List<List<CarBean>> carGroups;
    DelCarPresenter delCarPresenter;
    FavoritePresenter favoritePresenter;
    /**
     * Matches the select-all icon: car_check when true, car_normal when false.
     */
    boolean isAllChecked = false;

    private void showCars(List<List<CarBean>> list) {
        swipeRecyclerView.setEmptyViewVisibility(View.GONE);
        swipeRecyclerView.getRecyclerView().setVisibility(View.VISIBLE);
        swipeRecyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        carAdapter.setList(list);
    }

    public void showEmpty(String tag) {
        swipeRecyclerView.showEmptyView(R.mipmap.wudingdan, this.getString(R.string.no_data));
        swipeRecyclerView.setEmptyViewOnClcik(this);
    }

    @Override
    public void onViewClick(View v, Object data) {
        // Handles clicks from the title bar, the empty view and the bottom buttons.
        if (v.getId() == R.id.public_title_left) {
            finish();
        } else if (v.getId() == R.id.public_empty_view) {
            onRefresh();
        } else if (v.getId() == R.id.public_title_right) {
            // Entering edit mode hides the total and buy button and shows favorite and delete;
            // leaving it does the reverse.
            if (!isEditing) {
                moneyText.setVisibility(View.GONE);
                buyText.setVisibility(View.GONE);
                hopeText.setVisibility(View.VISIBLE);
                delText.setVisibility(View.VISIBLE);
            } else {
                moneyText.setVisibility(View.VISIBLE);
                buyText.setVisibility(View.VISIBLE);
                hopeText.setVisibility(View.GONE);
                delText.setVisibility(View.GONE);
            }
            isEditing = !isEditing;
        } else if (v.getId() == R.id.buy_tv) {
            if (carGroups != null && carGroups.size() > 0) {
                // Needs at least one selected item; on success it opens order confirmation with
                // type "1" and closes the basket.
                if (AMTApplication.getPayList().size() > 0) {
                    Intent intent = new Intent(this, ComfirmOrderActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.show("请选择您要购买的商品");
                }
            }
        } else if (v.getId() == R.id.del_tv) {
            if (carGroups != null && carGroups.size() > 0) {
                if (AMTApplication.getPayList().size() <= 0) {
                    ToastUtils.show("请选择您要操作的商品");
                } else {
                    // Sends the keys of the selected goods joined by commas, e.g. keys 3 and 7
                    // become "3,7".
                    delCarPresenter.delCar(TextUtils.join(",", AMTApplication.getSelectedGoods().keySet()));
                }
            }
        } else if (v.getId() == R.id.hope_tv) {
            if (AMTApplication.getPayList().size() <= 0) {
                ToastUtils.show("请选择您要操作的商品");
            } else {
                if (favoritePresenter == null) {
                    favoritePresenter = new FavoritePresenter("AddFavoritePresenter", this);
                }
                // Sends one favorite request per selected item, then deletes the same selection
                // from the basket.
                for (PayBean bean : AMTApplication.getPayList()) {
                    favoritePresenter.keepFavorite(bean.getGoods_id());
                }
                delCarPresenter.delCar(TextUtils.join(",", AMTApplication.getSelectedGoods().keySet()));
            }
        } else if (v.getId() == R.id.check_all) {
            if (carGroups != null && carGroups.size() > 0) {
                // Toggles every item and group check together. Clearing also empties the pay list,
                // while selecting adds every item, keyed by its getA value as a string. The total
                // is recomputed either way.
                if (isAllChecked) {
                    for (int i = 0; i < carGroups.size(); i++) {
                        for (int j = 0; j < carGroups.get(i).size(); j++) {
                            carGroups.get(i).get(j).setCheck(false);
                            carGroups.get(i).get(j).setCheckAll(false);
                        }
                    }
                    isAllChecked = false;
                    checkAllText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.car_normal, 0, 0, 0);
                    carAdapter.notifyDataSetChanged();
                    AMTApplication.clearPayBeans();
                } else {
                    for (int i = 0; i < carGroups.size(); i++) {
                        for (int j = 0; j < carGroups.get(i).size(); j++) {
                            carGroups.get(i).get(j).setCheck(true);
                            carGroups.get(i).get(j).setCheckAll(true);
                        }
                    }
                    isAllChecked = true;
                    checkAllText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.car_check, 0, 0, 0);
                    carAdapter.notifyDataSetChanged();
                    for (int i = 0; i < carGroups.size(); i++) {
                        for (int j = 0; j < carGroups.get(i).size(); j++) {
                            AMTApplication.addPay(carGroups.get(i).get(j), "" + carGroups.get(i).get(j).getA(), false);
                        }
                    }
                }
                refreshMoney("");
            }
        }
    }

    @RxSubscribe(code = 48, observeOnThread = EventThread.MAIN)
    public void check(int tag) {
        if (tag == 0) {
            isAllChecked = false;
            checkAllText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.car_normal, 0, 0, 0);
        } else {
            isAllChecked = true;
            checkAllText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.car_check, 0, 0, 0);
        }
    }

    @RxSubscribe(code = 46, observeOnThread = EventThread.MAIN)
    public void checkAll(String catid) {
        for (int i = 0; i < carGroups.size(); i++) {
            for (int j = 0; j < carGroups.get(i).size(); j++) {
                if (TextUtils.equals(carGroups.get(i).get(j).getKey() + "", catid)) {
                    carAdapter.setGroupChecked(1, i);
                    return;
                }
            }
        }

    }

    @RxSubscribe(code = 47, observeOnThread = EventThread.MAIN)
    public void checkNoAll(String catid) {
        for (int i = 0; i < carGroups.size(); i++) {
            for (int j = 0; j < carGroups.get(i).size(); j++) {
                if (TextUtils.equals(carGroups.get(i).get(j).getKey() + "", catid)) {
                    carAdapter.setGroupChecked(0, i);
                    return;
                }
            }
        }

    }

    @Override
    public void showMessage(String tag) {
        swipeRecyclerView.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        if (carPresenter == null) {
            carPresenter = new CarListPresenter(carListTag, this);
        }
        // The user id is passed for both arguments.
        carPresenter.getCarList(AMTApplication.getUserInfo().getUserId(), AMTApplication.getUserInfo().getUserId());
    }

    @Override
    public void showWarning(String tag) {
        swipeRecyclerView.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        if (!this.isFinishing()) {
            if (!TextUtils.equals(tag, carListTag)) {
                ToastUtils.show(msg);
            }
            if (TextUtils.equals(tag, carListTag)) {
                showEmpty(tag);
            }
        }
    }

    @Override
    public void showData(String tag, Object object) {
        if (!this.isFinishing()) {
            if (TextUtils.equals(tag, carListTag)) {
                // Drops the previous select-all state and selection before the list is replaced.
                isAllChecked = false;
                checkAllText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.car_normal, 0, 0, 0);
                AMTApplication.clearPayBeans();
                Map<String, List<CarBean>> data = (Map<String, List<CarBean>>) object;
                List<List<CarBean>> lists = new ArrayList<>();
                int num = 0;
                // Each map entry becomes one group and the item counts are summed, e.g. groups of
                // 2 and 3 give two groups and a count of 5. Group order follows the map's
                // iteration order.
                for (Map.Entry<String, List<CarBean>> entry : data.entrySet()) {
                    lists.add(entry.getValue());
                    num += entry.getValue().size();
                }
                // Stores the count even when it is zero, so an empty basket records 0.
                SpUtils.put("KEY_CAR_GOOD_NUM", num);
                if (lists.isEmpty()) {
                    carGroups = lists;
                    showEmpty(tag);
                } else {
                    carGroups = lists;
                    showCars(carGroups);
                }

            } else if (TextUtils.equals(tag, delCarTag)) {
                // After a delete succeeds, returns to normal mode and reloads the basket.
                isEditing = false;
                moneyText.setVisibility(View.VISIBLE);
                buyText.setVisibility(View.VISIBLE);
                hopeText.setVisibility(View.GONE);
                delText.setVisibility(View.GONE);
                onRefresh();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_bocket;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initViews() {
        RxBus.getDefault().register(this);
        delCarPresenter = new DelCarPresenter(delCarTag, this);
        if (carPresenter == null) {
            carPresenter = new CarListPresenter(carListTag, this);
        }
        carPresenter.getCarList(AMTApplication.getUserInfo().getUserId(), AMTApplication.getUserInfo().getUserId());
    }

    @RxSubscribe(code = 49, observeOnThread = EventThread.MAIN)
    public void refreshMoney(String tag) {
        float countmoney = 0;
        for (int i = 0; i < AMTApplication.getPayList().size(); i++) {
            countmoney += Double.parseDouble(AMTApplication.getPayList().get(i).getAmount());
        }
        moneyText.setText("总计：" + countmoney + "押金");
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(titleBar.getRightTv(), this);
        ViewClickUtils.setOnClick(buyText, this);
        ViewClickUtils.setOnClick(hopeText, this);
        ViewClickUtils.setOnClick(delText, this);
        ViewClickUtils.setOnClick(checkAllText, this);
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        buyText = findViewById(R.id.buy_tv);
        checkAllText = findViewById(R.id.check_all);
        moneyText = findViewById(R.id.money_tv);
        hopeText = findViewById(R.id.hope_tv);
        delText = findViewById(R.id.del_tv);
        swipeRecyclerView = findViewById(R.id.public_swipe_recyclerview);
        titleBar.setTitleTv("道具篮");
        titleBar.getRightTv().setText("管理");
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL,
                ScreenUtils.dp2px(10.0F), StringUtils.getColor(R.color.color_f5f5f5));
        swipeRecyclerView.addItemDecoration(dividerItemDecoration);
        carAdapter = new CarAdapter(this, this);
        swipeRecyclerView.initLinearLayout(this);
        swipeRecyclerView.setRecyclerViewAdapter(carAdapter);
        ShapeUtils.setShape(hopeText, 1.0F, R.color.color_e5e5e5, 30, 0);
        ShapeUtils.setShape(delText, 1.0F, R.color.color_e5e5e5, 30, 0);
    }

    /**
     * False means normal mode, which shows the total and the buy button.
     */
    boolean isEditing = false;
}
