/*
 * Asks GoodsInventoryPresenter for the goods' stock as soon as it is built, then renders one tag
 * per inventory entry and preselects the first one in stock. Every tap, tags included, goes
 * through onViewClick, which branches on the view id. Presenter results come back through
 * showData, keyed by the tag each presenter was built with. The cart path waits for
 * AddCartPresenter to succeed before posting, while the buy path hands the selection to
 * ComfirmOrderActivity through the application's pay beans.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.GoodsDetail;
import com.gallebex.myzx.bean.GoodsInventory;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.presenter.AddCartPresenter;
import com.gallebex.myzx.presenter.GoodsInventoryPresenter;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.ui.activity.ComfirmOrderActivity;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.PriceUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * Rent or buy one goods item, from the bottom: an attribute in stock and a number, then into the
 * cart (posting rxCode with the goods id) or, as the order's only pay bean, to confirm the order.
 */
public class BuyDialog extends Dialog implements MessageView, OnItemClickListener {
    private final Context context;
    private final int rxCode;
    private final GoodsDetail goodsDetail;
    LinearLayout attrLayout;
    TextView numberText, minusText, plusText, carText, buyText;
    ImageView closeImage;
    /**
     * Null until the inventory result arrives. showAttributes iterates it, so that method must not
     * run before showData has set it.
     */
    List<GoodsInventory> inventory;
    /**
     * Null means nothing is chosen, and car and buy taps then only show the choose-attribute
     * toast.
     */
    GoodsInventory selected;
    /**
     * Kept at 1 or more by the minus branch, and capped at the selected entry's stock by the plus
     * branch.
     */
    int number = 1;
    GoodsInventoryPresenter inventoryPresenter;
    AddCartPresenter addCartPresenter;
    /**
     * Tell showData which presenter a result comes from; each presenter is built with its own tag.
     */
    String inventoryTag = "GetGoodsInventoryPresenter", addCartTag = "AddCartPresenter";

    public BuyDialog(Context context, int rxCode, GoodsDetail goodsDetail, boolean isRent) {
        super(context, R.style.dialogTancStyle);
        this.context = context;
        this.rxCode = rxCode;
        this.goodsDetail = goodsDetail;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy, null);
        setContentView(view);
        attrLayout = view.findViewById(R.id.attr_ll);
        numberText = view.findViewById(R.id.num_tv);
        minusText = view.findViewById(R.id.minus_tv);
        plusText = view.findViewById(R.id.plus_tv);
        carText = view.findViewById(R.id.car_tv);
        buyText = view.findViewById(R.id.buy_tv);
        closeImage = view.findViewById(R.id.close_iv);
        // The photo field holds several URLs joined by '|', and only the first is shown. split
        // takes a regex, so the bar is escaped; for example, "a.jpg|b.jpg" yields "a.jpg".
        ImageLoader.getInstance().loadRoundImage((ImageView) view.findViewById(R.id.goods_iv), goodsDetail.getPhoto().split("\\|")[0], 0, 4);
        ((TextView) view.findViewById(R.id.name_tv)).setText(goodsDetail.getGoods_name());
        ((TextView) view.findViewById(R.id.money_tv)).setText("¥" + goodsDetail.getBrokerage() + "租金  ¥"
                + PriceUtils.formatPrice(goodsDetail.getPrice()) + "押金");
        // isRent changes only the button label; tapping it follows the same buy path either way.
        buyText.setText(isRent ? R.string.buy_rent : R.string.buy_now);
        numberText.setText("" + number);
        ViewClickUtils.setOnClick(closeImage, this);
        ViewClickUtils.setOnClick(minusText, this);
        ViewClickUtils.setOnClick(plusText, this);
        ViewClickUtils.setOnClick(carText, this);
        ViewClickUtils.setOnClick(buyText, this);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        inventoryPresenter = new GoodsInventoryPresenter(inventoryTag, this);
        addCartPresenter = new AddCartPresenter(addCartTag, this);
        // Called last, after the views and presenters exist, because its result lands in showData,
        // which needs attrLayout.
        inventoryPresenter.getInventory(goodsDetail.getId());
    }

    /** The chosen attribute is filled, the others plain, those out of stock greyed. */
    private void showAttributes() {
        attrLayout.removeAllViews();
        for (GoodsInventory item : inventory) {
            TextView attrText = (TextView) LayoutInflater.from(context).inflate(R.layout.item_buy_attr, attrLayout, false);
            attrText.setText(item.getAttr_name());
            // Out-of-stock entries are disabled, so their tags take no taps and can't become the
            // selection.
            attrText.setEnabled(item.getStock() > 0);
            // item == selected compares references. This works because selected is always one of
            // the objects in this same inventory list.
            ShapeUtils.setShape(attrText, 1f, R.color.color_eeeeee, 4, item == selected ? R.color.color_ffc600 : R.color.color_ffffff);
            // The entry travels as the click data, which onViewClick reads as the new selection.
            ViewClickUtils.setOnClick(attrText, this, item);
            attrLayout.addView(attrText);
        }
    }

    @Override
    public void onViewClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.close_iv) {
            dismiss();
        } else if (id == R.id.attr_tv) {
            selected = (GoodsInventory) data;
            // The count restarts at 1 because the new entry's stock may be lower than the old
            // count.
            number = 1;
            numberText.setText("" + number);
            showAttributes();
        } else if (id == R.id.minus_tv) {
            if (number > 1) {
                number--;
                numberText.setText("" + number);
            }
        } else if (id == R.id.plus_tv) {
            // Without a selection there is no stock to cap against, so plus does nothing.
            if (selected != null && number < selected.getStock()) {
                number++;
                numberText.setText("" + number);
            }
        } else if (selected == null) {
            ToastUtils.show(context.getString(R.string.buy_choose_attr));
        } else if (id == R.id.car_tv) {
            addCartPresenter.addCart(goodsDetail.getId(), selected.getGoods_attr_id(), number);
        } else if (id == R.id.buy_tv) {
            selected.setNumber("" + number);
            // The amount is the price times the count, stored as text; for example, a price of 20
            // and a count of 3 give 60.
            selected.setAmount("" + selected.getPrice() * number);
            // Clearing before adding drops beans left from any earlier checkout, so the order
            // screen sees only this entry.
            AMTApplication.clearPayBeans();
            AMTApplication.getPayBeans().add(selected);
            Intent intent = new Intent(context, ComfirmOrderActivity.class);
            intent.putExtra("type", "2");
            context.startActivity(intent);
            dismiss();
        }
    }

    @Override
    public void showMessage(String tag) {
    }

    @Override
    public void showWarning(String tag) {
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        // Messages from either presenter are shown as a toast, and the dialog stays open.
        ToastUtils.show(msg);
    }

    @Override
    public void showData(String tag, Object data) {
        if (tag.equals(inventoryTag)) {
            inventory = (List<GoodsInventory>) data;
            // Keeps the first in-stock entry, because once selected is set, later matches are
            // skipped. If no entry has stock, nothing is selected.
            for (GoodsInventory item : inventory) {
                if (selected == null && item.getStock() > 0) {
                    selected = item;
                }
            }
            showAttributes();
        } else if (tag.equals(addCartTag)) {
            ToastUtils.show(context.getString(R.string.buy_added_to_cart));
            // Posted only after the add succeeds, carrying the goods id, and just before the
            // dialog closes.
            RxBus.getDefault().post(rxCode, goodsDetail.getId());
            dismiss();
        }
    }
}
