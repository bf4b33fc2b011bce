/*
 * Shows one order and runs the actions the user can take on it. initViews registers on RxBus and
 * asks OrderInfoPresenter for the order named by the "ordernumber" extra. The reply arrives in
 * showData, which stores it in order and calls fillOrderDetail to fill the views and choose the
 * title and the two bottom buttons from the order's status. Taps go through onViewClick, which, by
 * status, calls a presenter, opens a picker or a confirm dialog, or starts another screen. Action
 * results posted back as code 33 trigger refreshOrder, so the page is fetched and redrawn again.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.MyOrder;
import com.gallebex.myzx.bean.PayInfo;
import com.gallebex.myzx.adapter.ViewHelper;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.comment.dialog.ConfirmDialog;
import com.gallebex.myzx.comment.dialog.KefuDialog;
import com.gallebex.myzx.comment.dialog.PayTypeDialog;
import com.gallebex.myzx.listener.OnViewClickListener;
import com.gallebex.myzx.pay.AlipayHelper;
import com.gallebex.myzx.pay.WxPayHelper;
import com.gallebex.myzx.presenter.CancelOrderPresenter;
import com.gallebex.myzx.presenter.ConfirmReceiptPresenter;
import com.gallebex.myzx.presenter.DelOrderPresenter;
import com.gallebex.myzx.presenter.OrderInfoPresenter;
import com.gallebex.myzx.presenter.PayPresenter;
import com.gallebex.myzx.presenter.RefundPresenter;
import com.gallebex.myzx.presenter.RemindPayPresenter;
import com.gallebex.myzx.presenter.RemindShipPresenter;
import com.gallebex.myzx.presenter.SaveOrderPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.AppUtils;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.PriceUtils;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity2 extends BaseViewActivity {
    /**
     * The view fields from here down to kefuNumLayout are assigned in initListeners by
     * findViewById and written by fillOrderDetail. They must be bound before the first order-info
     * reply reaches fillOrderDetail, or the setText calls there dereference null.
     */
    PublicTitle titleBar;
    TextView statusText;
    TextView operaText;
    RelativeLayout goodRv;
    TextView freightText;//运费
    TextView zujinText;//总租金
    TextView orderMoneyText;
    TextView totalMoneyText;//总价
    RelativeLayout payTimeLayout;
    LinearLayout yajinBackLayout;
    TextView yajinBackTime;
    TextView yajinBackMoney;
    TextView yajinBackWay;
    TextView yajinBackNum;
    LinearLayout orderBackLayout;
    TextView orderBackTime;
    TextView orderBackMoney;
    TextView orderBackWay;
    TextView orderBackNum;
    LinearLayout comfirmBackLayout;
    TextView comfirmBackTime;
    LinearLayout baosunLayout;
    TextView baosunTime;
    TextView baosunReason;
    RelativeLayout backWuliuLayout;
    TextView backWuliuContent;
    TextView backWuliuTime;
    RelativeLayout sendWuliuLayout;
    TextView sendWuliuContent;
    TextView sendWuliuTime;
    LinearLayout remindShipLayout;
    TextView remindShipTime;
    LinearLayout backLayout;
    TextView backTime;
    TextView backAddress;
    TextView backPhone;
    TextView backName;
    TextView backMoney;
    TextView backWay;
    TextView backNo;
    TextView backReceiveTime;
    TextView backTime2;
    TextView backEms;
    TextView backEmsNum;
    LinearLayout sendLayout;
    TextView addressName;
    TextView addressPhone;
    TextView addressAddress;
    TextView sendTime;
    TextView sendType;
    TextView sendNum;
    ImageView storeImage;
    RelativeLayout storeLayout;
    TextView storeName;
    RelativeLayout bottomLayout;
    TextView leftButton;
    TextView rightButton;
    LinearLayout kefuLayout;
    ImageView goodImage;
    TextView goodName;
    TextView contentText;
    TextView priceText;
    TextView yongjinText;
    TextView vipZujinTitle;
    TextView vipZujinContent;
    RelativeLayout goodRl;
    TextView orderNumText;
    TextView orderNumText1;
    TextView orderTimeText;
    TextView orderTypeText;
    TextView payTimeText;
    TextView payNumText;
    TextView copyTv;
    TextView copyTv1;
    LinearLayout kefuNumLayout;

    /**
     * Last PayInfo received in showData under payTag. It is stored even when null or empty, and
     * nothing in this class reads it back.
     */
    private PayInfo payInfo;
    /**
     * Extras returned by the full-screen image page, copied in onActivityReenter. The exit
     * shared-element callback reads "index" from it once and then sets it back to null, so a later
     * return without fresh extras maps nothing.
     */
    private Bundle reenterBundle;

    private ViewHelper viewHelper;
    CancelOrderPresenter cancelOrderPresenter;
    /**
     * Each tag string tells showData which presenter a result belongs to. Matching is by
     * string equality, so the values must stay distinct.
     */
    String cancelOrderTag = "CancelOrderPresenter";
    DelOrderPresenter deleteOrderPresenter;
    String delOrderTag = "DelOrderPresenter";
    OrderInfoPresenter orderInfoPresenter;
    /**
     * Starts as the "ordernumber" intent extra and is overwritten with order.getOrder_number() on
     * each fillOrderDetail. Cancel, refund, remind, confirm, pay and refresh calls all send this
     * value.
     */
    String orderNumber;
    String orderInfoTag = "OrderInfoPresenter";
    PayPresenter payPresenter;
    String payTag = "PayPresenter";
    RefundPresenter requestRefundPresenter;
    String requestRefundTag = "RequestRefundTag";
    RemindShipPresenter remindShipPresenter;
    String remindShipTag = "RemindShipTag";
    RemindPayPresenter remindPayPresenter;
    String remindPayTag = "RemindPayYongJinTag";
    ConfirmReceiptPresenter confirmReceiptPresenter;
    String receiptTag = "ReceiptTag";
    SaveOrderPresenter saveOrderPresenter;
    String baosunTag = "BaoSunTag";
    /**
     * Null until the first order-info reply. Most click paths check it before use, but the
     * logistics and image cases, delOrder, saveOrder and the two payment-result handlers
     * dereference it directly.
     */
    MyOrder order;
    /**
     * Payment channel picked in PayTypeDialog: 1 leads to AlipayHelper and 2 to WxPayHelper in
     * showData. It must be set before the pay reply arrives, because showData reads it then rather
     * than reading anything in the reply.
     */
    private int payType;
    /**
     * Order amount copied from order.getAmount() in fillOrderDetail. It is shown in the pay dialog
     * and passed as "money" to PaySucActivity, and turned into text with float concatenation, so
     * 220 becomes "220.0".
     */
    private float amount;
    private int clickIndex;
    /**
     * Rebuilt by every showOptionsPicker call. Callers show it right after building, so it always
     * holds the picker for the latest tap.
     */
    OptionsPickerView pickerView;
    /**
     * Copy of order.getStatus() taken in fillOrderDetail to drive the status cascade. The click
     * handlers read order.getStatus() directly instead of this field.
     */
    int status;
    /**
     * Image view tapped in the photo list. The exit shared-element callback climbs two parents
     * from it to reach the RecyclerView, so it must be set by a tap before the image page returns.
     */
    private View clickedView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail2;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    /**
     * Builds, but does not show, a single-column picker over options. On selection the chosen
     * string is sent as the reason: type 1 cancels the order through CancelOrderPresenter, type 2
     * requests a refund through RefundPresenter, and any other type does nothing. Both presenters
     * are created on first use and reused afterwards. Replies come back to showData under their
     * tags.
     */
    private void showOptionsPicker(final int type, int titleId, final List<String> options) {
        pickerView = new OptionsPickerBuilder(this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 is the row index in the first column, so it indexes straight
                        // into the list passed in. With options ["a","b"], choosing the second row
                        // sends "b".
                        String content = options.get(options1);
                         if (type == 1) {
                            if (cancelOrderPresenter == null) {
                                cancelOrderPresenter = new CancelOrderPresenter(cancelOrderTag, OrderDetailActivity2.this);
                            }
                             cancelOrderPresenter.cancelOrder(orderNumber, content);
                        } else if (type == 2) {
                            if (requestRefundPresenter == null) {
                                requestRefundPresenter = new RefundPresenter(requestRefundTag, OrderDetailActivity2.this);
                            }
                             requestRefundPresenter.requestRefund(orderNumber, content);
                        }
                    }
                })
                .setTitleText(getString(titleId))
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0x66000000)
                .build();
        // Data is attached after build(); the caller then calls pickerView.show().
        pickerView.setPicker(options);
    }
    /**
     * Copies every field of order into the views. Optional sections are hidden when their
     * timestamp is empty, and each labelled line is a SpannableString whose leading label is bold.
     * It then sets the title, status line and two buttons from the status code, builds the spec
     * line and price texts, and computes the payable total. It is called only after order has been
     * checked for null in showData.
     */
    private void fillOrderDetail() {
        // TextUtils.isEmpty is true for both null and "", so a missing timestamp and an empty one
        // both hide the section.
        if (TextUtils.isEmpty(order.getBaosun_time())) {
            baosunLayout.setVisibility(View.GONE);
        } else {
            baosunLayout.setVisibility(View.VISIBLE);
            String time = "留下时间:  " + order.getBaosun_time();
            SpannableString span = new SpannableString(time);
            // The bold span covers indices 0 to 4, the four-character label before the colon. A
            // label of another length needs a matching end index, as in the six-character labels
            // below, which use 6.
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            baosunTime.setText(span);

            String reason = "留下理由:  " + order.getBaosun_reason();
            SpannableString span2 = new SpannableString(reason);
            span2.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            baosunReason.setText(span2);
        }
        if (TextUtils.isEmpty(order.getDingjin_back_time())) {
            yajinBackLayout.setVisibility(View.GONE);
        } else {
            yajinBackLayout.setVisibility(View.VISIBLE);
            String time = "押金退回时间:  " + order.getDingjin_back_time();
            SpannableString span = new SpannableString(time);
            // The label "押金退回时间" has six characters, so this span ends at 6, not 4.
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            yajinBackTime.setText(span);

            String tradeNum = "交易单号:  " + order.getTrade_no();
            SpannableString span2 = new SpannableString(tradeNum);
            span2.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            yajinBackNum.setText(span2);

            // Unlike the refund amount below, no currency sign is prepended here; the formatted
            // price follows the label directly.
            String money = "押金退回金额:  " + PriceUtils.formatPrice(order.getPrice());
            SpannableString span3 = new SpannableString(money);
            span3.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            yajinBackMoney.setText(span3);

            String way = "押金退回方式:  订单押金已退回余额";
            SpannableString span4 = new SpannableString(way);
            span4.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            yajinBackWay.setText(span4);
        }
        if (TextUtils.isEmpty(order.getOrder_back_time())) {
            orderBackLayout.setVisibility(View.GONE);
        } else {
            orderBackLayout.setVisibility(View.VISIBLE);
            String time = "退款时间:  " + order.getOrder_back_time();
            SpannableString span = new SpannableString(time);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            orderBackTime.setText(span);

            String num = "退款编号:  " + order.getTrade_no();
            SpannableString span2 = new SpannableString(num);
            span2.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            orderBackNum.setText(span2);

            // The refund line shows return_money, not price, and prefixes it with "¥" before the
            // formatted value.
            double returnMoney = order.getReturn_money();
            String money = "退款金额:  ¥" + PriceUtils.formatPrice(returnMoney);
            SpannableString span3 = new SpannableString(money);
            span3.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            orderBackMoney.setText(span3);

            // Only a pay_type of exactly "1" selects the first label. Any other value, including
            // null, selects the second. The same test recurs for the return method and the payment
            // method further down.
            String way = "退款方式:  " + (TextUtils.equals(order.getPay_type(), "1") ? "支付宝" : "微信");
            SpannableString span4 = new SpannableString(way);
            span4.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            orderBackWay.setText(span4);
        }

        // Only the part before the first colon of the delivery string is shown, so "A:B" shows "A"
        // and a value without a colon is shown whole. Delivery must be non-null here, since split
        // is called on it.
        String type = "快递类型:  " + order.getDelivery().split(":")[0];
        SpannableString span = new SpannableString(type);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sendType.setText(span);

        String num = "快递单号:  " + order.getSend_no();
        SpannableString span2 = new SpannableString(num);
        span2.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sendNum.setText(span2);

        String time = "发货时间:  " + order.getSend_time();
        SpannableString span3 = new SpannableString(time);
        span3.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sendTime.setText(span3);

        addressName.setText(order.getBuyer_name());
        addressPhone.setText(order.getBuyer_phone());
        String address = "收货地址:  " + order.getBuyer_address();
        SpannableString span4 = new SpannableString(address);
        span4.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        addressAddress.setText(span4);

        // Logistics texts are set unconditionally, even when the surrounding layouts stay visible
        // with empty or null values.
        sendWuliuContent.setText(order.getLogistics_current_address());
        sendWuliuTime.setText(order.getLogistics_current_time());
        backWuliuContent.setText(order.getBack_logistics_current_address());
        backWuliuTime.setText(order.getBack_logistics_current_time());

        if (TextUtils.isEmpty(order.getRemind_ship_time())) {
            remindShipLayout.setVisibility(View.GONE);
        } else {
            remindShipLayout.setVisibility(View.VISIBLE);
            String remindTime = "提醒发货时间:  " + order.getRemind_ship_time();
            SpannableString span5 = new SpannableString(remindTime);
            span5.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            remindShipTime.setText(span5);
        }
        if (TextUtils.isEmpty(order.getComfirm_time())) {
            comfirmBackLayout.setVisibility(View.GONE);
        } else {
            comfirmBackLayout.setVisibility(View.VISIBLE);
            String comfirmTime = "收回时间:  " + order.getComfirm_time();
            SpannableString span6 = new SpannableString(comfirmTime);
            span6.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            comfirmBackTime.setText(span6);
        }

        // The send section's visibility follows send_time alone. Its fields above are filled
        // regardless, so they are ready if a later refresh shows the section.
        if (TextUtils.isEmpty(order.getSend_time())) {
            sendLayout.setVisibility(View.GONE);
        } else {
            sendLayout.setVisibility(View.VISIBLE);
        }
        // The return section is likewise shown only when back_time is non-empty, while all of its
        // fields below are filled in every case.
        if (TextUtils.isEmpty(order.getBack_time())) {
            backLayout.setVisibility(View.GONE);
        } else {
            backLayout.setVisibility(View.VISIBLE);
        }
        String backName1 = "收回人:  " + order.getBack_name();
        SpannableString spannableString = new SpannableString(backName1);
        // The label "收回人" has three characters, so this span ends at 3.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        backName.setText(spannableString);

        String backTime1 = "退还时间:  " + order.getBack_time();
        SpannableString backTimeString = new SpannableString(backTime1);
        backTimeString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        backTime.setText(backTimeString);

        String backTime21 = "退回时间:  " + order.getBack_time();
        SpannableString backTimeString2 = new SpannableString(backTime21);
        backTimeString2.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        backTime2.setText(backTimeString2);

        String backTime22 = "收回时间:  " + order.getBack_time();
        SpannableString backTimeString22 = new SpannableString(backTime22);
        backTimeString22.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        backReceiveTime.setText(backTimeString22);

        String backNO1 = "交易单号:  " + order.getTrade_no();
        SpannableString backNoString = new SpannableString(backNO1);
        backNoString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        backNo.setText(backNoString);

        String backWay1 = "退还方式:  " + (TextUtils.equals(order.getPay_type(), "1") ? "支付宝" : "微信");
        SpannableString backWayString = new SpannableString(backWay1);
        backWayString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        backWay.setText(backWayString);

        String backPhone1 = "手机号码:  " + order.getBack_phone();
        SpannableString backPhoneString = new SpannableString(backPhone1);
        backPhoneString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        backPhone.setText(backPhoneString);

        String backEms1 = "快递类型:  " + order.getDelivery().split(":")[0];
        SpannableString backEmsString = new SpannableString(backEms1);
        backEmsString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        backEms.setText(backEmsString);

        String backEmsNum1 = "快递单号:  " + order.getReturn_delivery_no();
        SpannableString backEmsNumString = new SpannableString(backEmsNum1);
        backEmsNumString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        backEmsNum.setText(backEmsNumString);

        // The raw double is concatenated without PriceUtils, so 12.5 shows as "12.5" and 12 as
        // "12.0", unlike the formatted prices elsewhere on the page.
        double price = order.getPrice();
        String backMoney1 = "退还金额:  " + price;
        SpannableString backMoneyString = new SpannableString(backMoney1);
        backMoneyString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        backMoney.setText(backMoneyString);

        String backAddress1 = "联系地址:  " + order.getBack_address();
        SpannableString backAddressString = new SpannableString(backAddress1);
        backAddressString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        backAddress.setText(backAddressString);

        // From here on, actions use the number reported by the server rather than the intent
        // extra.
        orderNumber = order.getOrder_number();
        // Status 0 and 8 hide the payment-time row; every other status shows it.
        if (order.getStatus() == 0 || order.getStatus() == 8) {
            payTimeLayout.setVisibility(View.GONE);
        } else {
            payTimeLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals("1", order.getPay_type())) {
            String typeStr = "支付方式:  支付宝";
            SpannableString orderTypeString = new SpannableString(typeStr);
            orderTypeString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            orderTypeText.setText(orderTypeString);
        } else {
            String typeStr = "支付方式:  微信";
            SpannableString orderTypeString = new SpannableString(typeStr);
            orderTypeString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            orderTypeText.setText(orderTypeString);
        }

        String tradeNo = "交易单号:  " + order.getTrade_no();
        SpannableString tradeNoString = new SpannableString(tradeNo);
        tradeNoString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        payNumText.setText(tradeNoString);

        String payTime = "支付时间:  " + order.getPay_time();
        SpannableString payTimeString = new SpannableString(payTime);
        payTimeString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        payTimeText.setText(payTimeString);
        String orderNumberText = "订单编号:  " + order.getOrder_number();
        SpannableString orderNumberString = new SpannableString(orderNumberText);
        orderNumberString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        orderNumText.setText(orderNumberString);
        orderNumText1.setText("订单编号:  " + order.getOrder_number());
        String addTime = "下单时间:  " + order.getAdd_time();
        SpannableString addTimeString = new SpannableString(addTime);
        addTimeString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        orderTimeText.setText(addTimeString);
        // Resetting before adding keeps a refresh (code 33) from adding the amount onto the
        // previous value.
        amount = 0;
        amount += order.getAmount();
        ImageLoader.getInstance().loadImage(storeImage,
                order.getShop_img(),
                R.mipmap.headimg);
        storeName.setText(order.getCompany());
        // Exactly one branch runs for status 0 to 10. Any other value matches none, so the title
        // and buttons keep whatever the previous fill set. The button labels chosen here must
        // agree with the btn1 and btn2 branches in onViewClick, which pick the action by the same
        // status code.
        status = order.getStatus();
        // Status 0 hides the status line and offers cancel on the left and pay on the right. The
        // right button gets a filled background, the left one an outline.
        if (status == 0) {//待付款
            titleBar.setTitleTv("等待付款");
            titleBar.getTitleTv().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_wait, 0, 0, 0);
            statusText.setText("时间");
            operaText.setText("去支付");
            operaText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setTextColor(getResources().getColor(R.color.color_555555));
            rightButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            // The argument pattern 1f with a stroke colour gives an outlined button; 0f with a
            // fill colour gives a filled one. It repeats in every branch below.
            ShapeUtils.setShape(leftButton, 1f, R.color.color_cccccc, 50, 0);
            ShapeUtils.setShape(rightButton, 0f, 0, 50, R.color.color_f91535);
            leftButton.setText("取消订单");
            rightButton.setText("去支付");
        } else if (status == 1) {//交易完成
            titleBar.setTitleTv("押金已退还");
            titleBar.getTitleTv().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_finish, 0, 0, 0);

            statusText.setText("订单已完成");
            operaText.setText("再次下单");
            operaText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);

            leftButton.setText("删除订单");
            rightButton.setText("再次下单");
            leftButton.setTextColor(getResources().getColor(R.color.color_555555));
            rightButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            ShapeUtils.setShape(leftButton, 1f, R.color.color_cccccc, 50, 0);
            ShapeUtils.setShape(rightButton, 0f, 0, 50, R.color.color_f91535);
        } else if (status == 2) {//待发货
            titleBar.setTitleTv("等待发货");
            titleBar.getTitleTv().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_wait, 0, 0, 0);

            statusText.setText("商家将在48小时内发货");
            operaText.setText("提醒发货");
            operaText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);

            leftButton.setText("申请退款");
            rightButton.setText("提醒发货");
            leftButton.setTextColor(getResources().getColor(R.color.color_555555));
            rightButton.setTextColor(getResources().getColor(R.color.color_555555));
            ShapeUtils.setShape(leftButton, 1f, R.color.color_cccccc, 50, 0);
            ShapeUtils.setShape(rightButton, 1f, R.color.color_cccccc, 50, 0);
        } else if (status == 3) {//待收货
            titleBar.setTitleTv("商家已发货");
            titleBar.getTitleTv().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_send, 0, 0, 0);

            statusText.setText("宝贝已在途，请注意签收");
            operaText.setText("确认收货");
            operaText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);

            leftButton.setText("查看物流");
            rightButton.setText("确认收货");
            leftButton.setTextColor(getResources().getColor(R.color.color_555555));
            rightButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            ShapeUtils.setShape(leftButton, 1f, R.color.color_cccccc, 50, 0);
            ShapeUtils.setShape(rightButton, 0f, 0, 50, R.color.color_f91535);
        } else if (status == 4) {//待秀图
            bottomLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("等待道具秀图");
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);

            rightButton.setText("立即秀图");
            rightButton.setTextColor(getResources().getColor(R.color.color_f91535));
            ShapeUtils.setShape(rightButton, 1f, R.color.color_f91535, 50, 0);
        } else if (status == 5) {//待退回
            titleBar.setTitleTv("待退回");
            titleBar.getTitleTv().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_wait, 0, 0, 0);

            statusText.setText("时间");
            operaText.setText("我要留下");
            operaText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);

            leftButton.setText("我要退回");
            rightButton.setText("我要留下");
            leftButton.setTextColor(getResources().getColor(R.color.color_555555));
            rightButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            ShapeUtils.setShape(leftButton, 1f, R.color.color_cccccc, 50, 0);
            ShapeUtils.setShape(rightButton, 0f, 0, 50, R.color.color_f91535);
        } else if (status == 6) {//待商家收回
            titleBar.setTitleTv("等待商家收回道具");
            titleBar.getTitleTv().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_wait, 0, 0, 0);

            statusText.setText("时间");
            operaText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);

            rightButton.setText("查看秀记");
            rightButton.setTextColor(getResources().getColor(R.color.color_555555));
            ShapeUtils.setShape(rightButton, 1f, R.color.color_cccccc, 50, 0);
        } else if (status == 7) {//待支付租金
            bottomLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("待支付租金");
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);

            leftButton.setText("提醒支付租金");
            rightButton.setText("投诉");
            rightButton.setVisibility(View.VISIBLE);


            leftButton.setTextColor(getResources().getColor(R.color.color_555555));
            rightButton.setTextColor(getResources().getColor(R.color.color_555555));
            ShapeUtils.setShape(leftButton, 1f, R.color.color_cccccc, 50, 0);
            ShapeUtils.setShape(rightButton, 1f, R.color.color_cccccc, 50, 0);
        } else if (status == 8) {//取消
            titleBar.setTitleTv("已取消");
            titleBar.getTitleTv().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_cancel, 0, 0, 0);

            statusText.setText("取消原因：" + order.getCancel_reason());
            operaText.setText("再次下单");
            statusText.setVisibility(View.VISIBLE);
            operaText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);

            leftButton.setText("删除订单");
            rightButton.setText("再次下单");
            leftButton.setTextColor(getResources().getColor(R.color.color_555555));
            rightButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            ShapeUtils.setShape(leftButton, 1f, R.color.color_cccccc, 50, 0);
            ShapeUtils.setShape(rightButton, 0f, 0, 50, R.color.color_f91535);
        } else if (status == 9) {//退款成功
            titleBar.setTitleTv("退款成功");
            titleBar.getTitleTv().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_finish, 0, 0, 0);

            statusText.setText("宝贝已在途，请注意签收");
            statusText.setVisibility(View.GONE);
            operaText.setText("再次下单");
            operaText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);

            leftButton.setText("删除订单");
            rightButton.setText("再次下单");
            leftButton.setTextColor(getResources().getColor(R.color.color_555555));
            rightButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            ShapeUtils.setShape(leftButton, 1f, R.color.color_cccccc, 50, 0);
            ShapeUtils.setShape(rightButton, 0f, 0, 50, R.color.color_f91535);
        } else if (status == 10) {//已留下
            titleBar.setTitleTv("已留下");
            titleBar.getTitleTv().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_finish, 0, 0, 0);

            statusText.setText("你已选择留下宝贝");
            statusText.setVisibility(View.VISIBLE);
            operaText.setText("再次下单");
            bottomLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);

            leftButton.setText("删除订单");
            rightButton.setText("再次下单");
            leftButton.setTextColor(getResources().getColor(R.color.color_555555));
            rightButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            ShapeUtils.setShape(leftButton, 1f, R.color.color_cccccc, 50, 0);
            ShapeUtils.setShape(rightButton, 0f, 0, 50, R.color.color_f91535);
        }

        // Builds "数量：N" and appends each non-empty attribute after ", ". For example, number 2
        // with attr1 "Red", an empty attr2 and attr3 "L" gives "数量：2, Red, L".
        StringBuilder standardBuilder = new StringBuilder();
        standardBuilder.append("数量：" + order.getNumber());
        if (!TextUtils.isEmpty(order.getAttr1())) {
            standardBuilder.append(", ");
            standardBuilder.append(order.getAttr1());
        }
        if (!TextUtils.isEmpty(order.getAttr2())) {
            standardBuilder.append(", ");
            standardBuilder.append(order.getAttr2());
        }
        if (!TextUtils.isEmpty(order.getAttr3())) {
            standardBuilder.append(", ");
            standardBuilder.append(order.getAttr3());
        }

        contentText.setText(standardBuilder.toString());

        String yongjinContent = StringUtils.format(R.string.yongjin_money, order.getBrokerage());
        SpannableString yongjinStr = new SpannableString(yongjinContent);
        int yongjinLength = yongjinStr.length();
        // The first character and the last two characters are drawn at 10dp, and the whole string
        // in the accent color. The formatted string must be at least two characters long,
        // otherwise yongjinLength - 2 is negative and setSpan throws.
        yongjinStr.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        yongjinStr.setSpan(new AbsoluteSizeSpan(10, true), yongjinLength - 2, yongjinLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        yongjinStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff9a29)), 0, yongjinLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        yongjinText.setText(yongjinStr);

        String priceContent = StringUtils.format(R.string.dingjin_money, PriceUtils.formatPrice(order.getPrice()));
        SpannableString priceSpan = new SpannableString(priceContent);
        int priceLength = priceSpan.length();
        // Same layout as the brokerage text: the first character and the last two are drawn at
        // 10dp and the whole string is tinted. priceContent therefore also needs at least two
        // characters.
        priceSpan.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f91535)), 0, priceLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(10, true), priceLength - 2, priceLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceText.setText(priceSpan);

        goodName.setText(order.getGoods_name());
        ImageLoader.getInstance().loadRoundImage(goodImage,
                order.getCover_img(),
                0, 3);
        // Freight is shown exactly as the server sent it, after a "¥" sign.
        freightText.setText("¥" + order.getFreight());
        // Brokerage is parsed as a float and multiplied by the quantity, and the float is
        // concatenated directly. Brokerage "5" with number 2 shows "¥10.0". A brokerage that is
        // not numeric throws NumberFormatException here.
        zujinText.setText("¥" + (Float.parseFloat(order.getBrokerage()) * order.getNumber()));
        orderMoneyText.setText("¥" + PriceUtils.formatPrice(order.getPrice() * order.getNumber()));
        // The same product is shown as a deduction. It is only made visible below when discount is
        // positive.
        vipZujinContent.setText("-¥" + (Float.parseFloat(order.getBrokerage()) * order.getNumber()));

        // Without a discount, rent is added to the total. For example, price 100, number 2,
        // freight "10" and brokerage "5" give 200 + 10 + 10 = 220. With a discount, the deduction
        // row is shown and rent is left out of the total.
        if (order.getDiscount() <= 0) {
            vipZujinContent.setVisibility(View.GONE);
            vipZujinTitle.setVisibility(View.GONE);
            double totalPrice = (order.getPrice() * order.getNumber()) + Float.parseFloat(order.getFreight()) + (Double.parseDouble(order.getBrokerage()) * order.getNumber());
            // Status 0 and 8 use the "需付款" prefix, other statuses "实付款". In "需付款:¥ 220.00",
            // indices 0 to 4 cover the four-character prefix at 12dp in dark text, and index 4,
            // the "¥", is drawn at 10dp.
            if (order.getStatus() == 0 || order.getStatus() == 8) {
                String totalText = "需付款:¥ "+PriceUtils.formatPrice(totalPrice);
                SpannableString totalSpan = new SpannableString(totalText);
                totalSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                totalSpan.setSpan(new AbsoluteSizeSpan(10, true), 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                totalSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2d2c37)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                totalMoneyText.setText(totalSpan);
            } else {
                String totalText = "实付款:¥ "+PriceUtils.formatPrice(totalPrice);
                SpannableString totalSpan = new SpannableString(totalText);
                totalSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                totalSpan.setSpan(new AbsoluteSizeSpan(10, true), 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                totalSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2d2c37)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                totalMoneyText.setText(totalSpan);
            }
        } else {
            vipZujinContent.setVisibility(View.VISIBLE);
            vipZujinTitle.setVisibility(View.VISIBLE);
            // With a discount the total is price × number + freight, without rent. For example,
            // 100 × 2 + 10 = 210.
            double totalPrice = (order.getPrice() * order.getNumber()) + Float.parseFloat(order.getFreight());
            if (order.getStatus() == 0 || order.getStatus() == 8) {
                String totalText = "需付款:¥ "+PriceUtils.formatPrice(totalPrice);
                SpannableString totalSpan = new SpannableString(totalText);
                totalSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                totalSpan.setSpan(new AbsoluteSizeSpan(10, true), 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                totalSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2d2c37)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                totalMoneyText.setText(totalSpan);
            } else {
                String totalText = "实付款:¥ "+PriceUtils.formatPrice(totalPrice);
                SpannableString totalSpan = new SpannableString(totalText);
                totalSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                totalSpan.setSpan(new AbsoluteSizeSpan(10, true), 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                totalSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2d2c37)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                totalMoneyText.setText(totalSpan);
            }
        }
    }

    /**
     * Shows a ConfirmDialog carrying rxCode. The codes used in this class, 56, 72 and 175, are the
     * ones the delete, confirm-receipt and keep handlers below subscribe to. obj is attached as
     * the dialog's data, and flag controls whether a tap outside dismisses it.
     */
    public void showConfirmDialog(int rxCode, String hint, String leftText, String rightText, Object obj, boolean flag) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, rxCode, 0, hint, leftText, rightText, false);
        confirmDialog.setCanceledOnTouchOutside(flag);
        confirmDialog.setData(obj);
        confirmDialog.show();
    }

    /**
     * Single click entry for every view registered in initData, plus the photo views, which arrive
     * with param set to their position. Most cases branch again on the order status, so the action
     * behind a button depends on which status label fillOrderDetail gave it.
     */
    @Override
    public void onViewClick(View view, Object param) {
        int id = view.getId();
        switch (id) {
            case R.id.public_title_left:
                finish();
                break;
            case R.id.inline_kefu:
                new KefuDialog(this).show();
                break;
            case R.id.oprea_tv:
                // The status header button does nothing until an order with a goods id has loaded.
                if (order == null || TextUtils.isEmpty(order.getGoods_id())) return;
                // Status 0 opens the payment-type dialog with the current amount. The selection
                // handler below decides the channel.
                if (order.getStatus() == 0) {//待付款
                    PayTypeDialog payTypeDialog = new PayTypeDialog(this, amount + "");
                    payTypeDialog.setOnViewClickListener(new OnViewClickListener() {
                        @Override
                        public void onViewClick(View view, Object data) {
                            // payType is stored here, before pay() is called, so that showData can
                            // route the pay reply to the matching SDK.
                            payType = (int) data;
                            // The dialog is dismissed only when the chosen app is installed.
                            // Otherwise a toast is shown and the dialog stays open for another
                            // choice. A data value other than 1 or 2 does nothing.
                            if (payType == 1) {//支付宝
                                if (AppUtils.isAlipayInstalled(OrderDetailActivity2.this)) {
                                    payTypeDialog.dismiss();
                                    payPresenter.pay(orderNumber, payType + "",order.getGoods_name());
                                } else {
                                    ToastUtils.show(R.string.install_zfb_hint);
                                }
                            }
                            if (payType == 2) {//微信
                                if (AppUtils.isWeixinInstalled(OrderDetailActivity2.this)) {
                                    payTypeDialog.dismiss();
                                    payPresenter.pay(orderNumber, payType + "",order.getGoods_name());
                                } else {
                                    ToastUtils.show(R.string.install_wx_hint);
                                }
                            }
                        }
                    });
                    payTypeDialog.show();
                } else if (order.getStatus() == 1) {//交易完成
                    Intent intent = new Intent(this, GoodsDetailActivity.class);
                    intent.putExtra("itemid", order.getGoods_id());
                    startActivity(intent);
                } else if (order.getStatus() == 2) {//待发货
                    // The remind presenter is created on first use and reused for later taps.
                    if (remindShipPresenter == null) {
                        remindShipPresenter = new RemindShipPresenter(remindShipTag, this);
                    }
                    remindShipPresenter.remindShip("" + orderNumber);
                } else if (order.getStatus() == 3) {//待收货
                    // Code 72 routes the confirmation to comfirmOrder.
                    showConfirmDialog(72, "确认收货后,你可以选择留下宝贝,也可以选择归还宝贝","取消", "确定", "2",true);
                } else if (order.getStatus() == 5) {//待退回
                    // Code 175 routes the confirmation to saveOrder.
                    showConfirmDialog(175, "选择留下后，押金转为商家的赔偿金。一经留下，无法再归还。","取消", "确定", "2",true);
                } else if (order.getStatus() == 8) {//取消
                    Intent intent = new Intent(this, GoodsDetailActivity.class);
                    intent.putExtra("itemid", order.getGoods_id());
                    startActivity(intent);
                }  else if (order.getStatus() == 9) {//退款成功
                    Intent intent = new Intent(this, GoodsDetailActivity.class);
                    intent.putExtra("itemid", order.getGoods_id());
                    startActivity(intent);
                } else if (order.getStatus() == 10) {//已留
                    Intent intent = new Intent(this, GoodsDetailActivity.class);
                    intent.putExtra("itemid", order.getGoods_id());
                    startActivity(intent);
                }
                break;
            // The goods page opens only when goods_status is 1. Any other value ignores the tap.
            case R.id.good_rl:
                if (order == null || TextUtils.isEmpty(order.getGoods_id())) return;
                if (order.getGoods_status() == 1) {//商品在售
                    Intent intent = new Intent(this, GoodsDetailActivity.class);
                    intent.putExtra("itemid", order.getGoods_id());
                    startActivity(intent);
                }
                break;
            // Both copy buttons copy the same orderNumber and show the same toast.
            case R.id.copy_tv:
            case R.id.copy_tv1:
                ToastUtils.show("订单编号已复制到剪切板");
                PriceUtils.copyToClipboard(this,orderNumber);
                break;
            // The logistics page gets the order itself and a "type" of "0" for the outgoing
            // shipment. The return shipment case below uses "1".
            case R.id.send_wuliu_rl:
                Intent intent = new Intent(this,WuLiuActivity.class);
                intent.putExtra("orderId", order.getOrder_number());
                intent.putExtra("order", order);
                //发货物流
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.back_wuliu_rl:
                intent = new Intent(this, WuLiuActivity.class);
                intent.putExtra("orderId", order.getOrder_number());
                intent.putExtra("order", order);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            // Opens the full-screen image page with a shared-element transition from the tapped
            // view. clickedView is kept so that the exit callback registered in showData can find
            // the list this view belongs to.
            case R.id.public_image_view:
                clickIndex = 0;
                clickedView = view;
                intent = new Intent(this, TouchImageViewActivity.class);
                intent.putExtra("images", order.getBiJiPhoto());
                // param must be an Integer position that lies within the photo list, since it
                // indexes the split array below.
                int index = (int) param;
                intent.putExtra("position", index);
                intent.putExtra("isUserTrend", true);
                ContextCompat.startActivity(
                        this,
                        intent,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, order.getBiJiPhoto().split("\\|")[index]).toBundle()
                );
                break;
            // The left button's action by status: 1, 8, 9 and 10 confirm deletion (code 56), 2
            // opens the refund-reason picker, 3 opens outgoing logistics, 5 opens the return page,
            // 7 sends the reminder and 0 opens the cancel-reason picker.
            case R.id.btn1:
                if (order == null) return;
                if (order.getStatus() == 1) {//交易完成
                    showConfirmDialog(56, "确认删除订单？", "取消", "确定", "", true);
                } else if (order.getStatus() == 2) {//待发货
                    // The picker has to be built before show(), because showOptionsPicker replaces
                    // pickerView on every call.
                    showOptionsPicker(2, R.string.refund_order, Arrays.asList(getResources().getStringArray(R.array.refundOrder)));
                    pickerView.show();
                } else if (order.getStatus() == 3) {//待收货
                    Intent intent1 = new Intent(this,WuLiuActivity.class);
                    intent1.putExtra("orderId", order.getOrder_number());
                    intent1.putExtra("order", order);
                    intent1.putExtra("type", "0");
                    startActivity(intent1);
                } else if (order.getStatus() == 5) {//待退回
                    Intent intent1 = new Intent(this, BackToolActivity.class);
                    intent1.putExtra("ordernum", order.getOrder_number());
                    startActivity(intent1);
                } else if (order.getStatus() == 7) {//待租金
                    if (remindPayPresenter == null) {
                        remindPayPresenter = new RemindPayPresenter(remindPayTag, this);
                    }
                    remindPayPresenter.remindPay(orderNumber);
                } else if (order.getStatus() == 0) {//待付款
                    showOptionsPicker(1, R.string.cancel_order, Arrays.asList(getResources().getStringArray(R.array.cancelOrder)));
                    pickerView.show();
                } else if (order.getStatus() == 10) {//已留
                    showConfirmDialog(56, "确认删除订单？", "取消", "确定", "", true);
                } else if (order.getStatus() == 8) {//取消
                    showConfirmDialog(56, "确认删除订单？", "取消", "确定", "", true);
                }  else if (order.getStatus() == 9) {//退款成功
                    showConfirmDialog(56, "确认删除订单？", "取消", "确定", "", true);
                }
                break;
            // The right button repeats the status header's actions for 0, 1, 2, 3, 5, 8, 9 and 10.
            // It adds status 4, which opens ReleaseXiuJiActivity with the order, and status 6,
            // which opens BiJiDetailActivity by show_id. Status 7 has no action.
            case R.id.btn2:
                if (order == null) return;
                if (order.getStatus() == 0) {//待付款
                    PayTypeDialog payTypeDialog = new PayTypeDialog(this, amount + "");
                    payTypeDialog.setOnViewClickListener(new OnViewClickListener() {
                        @Override
                        public void onViewClick(View view, Object data) {
                            payType = (int) data;
                            if (payType == 1) {//支付宝
                                if (AppUtils.isAlipayInstalled(OrderDetailActivity2.this)) {
                                    payTypeDialog.dismiss();
                                    payPresenter.pay(orderNumber, payType + "",order.getGoods_name());
                                } else {
                                    ToastUtils.show(R.string.install_zfb_hint);
                                }
                            }
                            if (payType == 2) {//微信
                                if (AppUtils.isWeixinInstalled(OrderDetailActivity2.this)) {
                                    payTypeDialog.dismiss();
                                    payPresenter.pay(orderNumber, payType + "",order.getGoods_name());
                                } else {
                                    ToastUtils.show(R.string.install_wx_hint);
                                }
                            }
                        }
                    });
                    payTypeDialog.show();
                } else if (order.getStatus() == 1) {//交易完成
                    Intent intent1 = new Intent(this, GoodsDetailActivity.class);
                    intent1.putExtra("itemid", order.getGoods_id());
                    startActivity(intent1);
                } else if (order.getStatus() == 2) {//待发货
                    if (remindShipPresenter == null) {
                        remindShipPresenter = new RemindShipPresenter(remindShipTag, this);
                    }
                    remindShipPresenter.remindShip("" + orderNumber);
                } else if (order.getStatus() == 3) {//待收货
                    showConfirmDialog(72, "确认收货后,你可以选择留下宝贝,也可以选择归还宝贝","取消", "确定", "2",true);
                } else if (order.getStatus() == 4) {//待秀图
                    Intent intent1 = new Intent(OrderDetailActivity2.this, ReleaseXiuJiActivity.class);
                    intent1.putExtra("order", order);
                    startActivity(intent1);
                } else if (order.getStatus() == 5) {//待退回
                    showConfirmDialog(175, "选择留下后，押金转为商家的赔偿金。一经留下，无法再归还。","取消", "确定", "2",true);
                } else if (order.getStatus() == 6) {//待商家收回
                    Intent intent1 = new Intent(OrderDetailActivity2.this, BiJiDetailActivity.class);
                    intent1.putExtra("showId", order.getShow_id());
                    startActivity(intent1);
                } else if (order.getStatus() == 7) {//待支付租金
                } else if (order.getStatus() == 9) {//退款成功
                    Intent intent1 = new Intent(OrderDetailActivity2.this, GoodsDetailActivity.class);
                    intent1.putExtra("itemid", order.getGoods_id());
                    startActivity(intent1);
                }  else if (order.getStatus() == 10) {//已留
                    Intent intent1 = new Intent(this, GoodsDetailActivity.class);
                    intent1.putExtra("itemid", order.getGoods_id());
                    startActivity(intent1);
                }  else if (order.getStatus() == 8) {//取消
                    Intent intent1 = new Intent(this, GoodsDetailActivity.class);
                    intent1.putExtra("itemid", order.getGoods_id());
                    startActivity(intent1);
                }
                break;
        }
    }
 /**
  * Presenter failure callback: shows the server message as a toast unless the activity is
  * finishing. tag and code are not used, so every presenter's failure looks the same.
  */
 @Override
 public void showConfirmDialog(String tag, String code, String message) {
     if (isFinishing()) {
         return;
     }
     ToastUtils.show(message);
 }

    /**
     * Routes every presenter reply by its tag. The isFinishing check drops replies that arrive
     * after finish() has been called, such as those after a deletion.
     */
    @Override
    public void showData(String tag, Object obj) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.equals(cancelOrderTag, tag)) {
            // Each action reply posts code 33, which refreshOrder on this same activity receives,
            // so the page is fetched and redrawn after the action.
            RxBus.getDefault().post(33, "");
            ToastUtils.show("订单已取消");
        } else if (TextUtils.equals(delOrderTag, tag)) {
            RxBus.getDefault().post(33, "");
            ToastUtils.show("订单已删除");
            // After a deletion the activity closes, since the order is gone. The refresh posted
            // just before still reaches refreshOrder before onDestroy unregisters.
            finish();
        } else if (TextUtils.equals(remindShipTag, tag)) {
            RxBus.getDefault().post(33, "");
            ToastUtils.show("已提醒商家发货");
        } else if (TextUtils.equals(remindPayTag, tag)) {
            RxBus.getDefault().post(33, "");
            ToastUtils.show("已提醒商家支付租金");
        } else if (TextUtils.equals(requestRefundTag, tag)) {
            RxBus.getDefault().post(33, "");
            ToastUtils.show("退款成功");
        } else if (TextUtils.equals(receiptTag, tag)) {
            RxBus.getDefault().post(33, "");
            ToastUtils.show("已确认收货");
        } else if (TextUtils.equals(baosunTag, tag)) {
            RxBus.getDefault().post(33, "");
            ToastUtils.show("已选择留下");
        } else if (TextUtils.equals(orderInfoTag, tag)) {
            // A null reply ends the activity. The exit shared-element callback below is still
            // registered in that case.
            order = (MyOrder) obj;
            if (order != null) {
                fillOrderDetail();
            } else {
                ToastUtils.show("当前订单异常");
                finish();
            }
            // 从大图页返回时，把共享元素映射回当前显示的那张图片
            ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    if (reenterBundle != null) {
                        // The returned index selects both the transition name and the list child.
                        // getChildAt counts the children currently attached, so the index matches
                        // only while the returned image's row is among them.
                        int index = reenterBundle.getInt("index", 0);
                        // Both collections are cleared so that only the view for the returned
                        // index takes part in the transition.
                        sharedElements.clear();
                        names.clear();
                        sharedElements.put(order.getBiJiPhoto().split("\\|")[index],
                                ((RecyclerView) clickedView.getParent().getParent()).getChildAt(index));
                        reenterBundle = null;
                    }
                }
            });
        } else if (TextUtils.equals(tag, payTag)) {
            // The response is kept in payInfo. Its payInfo string is the payload handed to the
            // chosen SDK.
            PayInfo info = (PayInfo) obj;
            payInfo = info;
            if (info != null) {
                String payData = info.getPayInfo();
                // An empty payload or a literal "{}" is refused with a toast, and no SDK is
                // started.
                if (TextUtils.isEmpty(payData) || "{}".equals(payData)) {
                    showToastRes(R.string.pay_info_null);
                    return;
                }
                if (payType == 1) {
                    // 50 is the same code that walletRecharge below subscribes to.
                    AlipayHelper.pay(this, payData, 50);
                } else if (payType == 2) {
                    new WxPayHelper(this).subWXPayInfo(payData);
                }
            } else {
                showToast("支付失败");
            }
        }
    }

    @Override
    public void showWarning(String tag) {
    }

    @Override
    public void showMessage(String tag) {
    }

    /**
     * Handles result code 50, which matches the code passed to AlipayHelper.pay. "9000" shows
     * success, opens PaySucActivity with amount, goods id and order number, and closes this page.
     * "8000" and "6001" show their own messages. Any other status, including null, shows the
     * failure message.
     */
    @RxSubscribe(code = 50, observeOnThread = EventThread.MAIN)
    public void walletRecharge(String resultStatus) {
        if (TextUtils.equals(resultStatus, "9000")) {
            showToastRes(R.string.pay_result_success);
            Intent intent = new Intent(this,PaySucActivity.class);
            intent.putExtra("money", "" + amount);
            intent.putExtra("goodId", order.getGoods_id());
            intent.putExtra("ordernumber", orderNumber);
            startActivity(intent);
            finish();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            showToastRes(R.string.pay_result_loading);
        } else if (TextUtils.equals(resultStatus, "6001")) {
            showToastRes(R.string.pay_result_cancel);
        } else {
            showToastRes(R.string.pay_result_fail);
        }
    }

    /**
     * Handles result code 36. 0 opens PaySucActivity and closes this page exactly as the Alipay
     * success path does, -2 shows the cancel message, and any other value shows the failure
     * message.
     */
    @RxSubscribe(code = 36, observeOnThread = EventThread.MAIN)
    public void wxPay(int error) {
        if (error == 0) {
            showToastRes(R.string.pay_result_success);
            Intent intent = new Intent(this,PaySucActivity.class);
            intent.putExtra("money", amount + "");
            intent.putExtra("goodId", order.getGoods_id());
            intent.putExtra("ordernumber", orderNumber);
            startActivity(intent);
            finish();
        } else if (error == -2) {
            showToastRes(R.string.pay_result_cancel);
        } else {
            showToastRes(R.string.pay_result_fail);
        }
    }
    /**
     * ACTION_DIAL opens the dialer with "tel:" followed by the received number already filled in.
     * It does not place the call.
     */
    @RxSubscribe(code = 55, observeOnThread = EventThread.MAIN)
    public void callKefu(String num) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + num);
        intent.setData(data);
        startActivity(intent);
    }
    /**
     * Runs on code 56, the code passed to the delete confirmation dialog. It sends
     * order.getOrder_number(), so order must already be loaded. The reply arrives in showData
     * under delOrderTag.
     */
    @RxSubscribe(code = 56, observeOnThread = EventThread.MAIN)
    public void delOrder( String status ) {
        if (deleteOrderPresenter == null) {
            deleteOrderPresenter = new DelOrderPresenter(delOrderTag, this);
        }
        deleteOrderPresenter.deleteOrder(""+order.getOrder_number());
    }
    /**
     * Runs on code 72 from the confirm-receipt dialog. The reply arrives in showData under
     * receiptTag, which toasts and then posts a refresh.
     */
    @RxSubscribe(code = 72, observeOnThread = EventThread.MAIN)
    public void comfirmOrder( String status ) {
        if (confirmReceiptPresenter == null) {
            confirmReceiptPresenter = new ConfirmReceiptPresenter(receiptTag, this);
        }
        confirmReceiptPresenter.confirmReceipt(orderNumber);
    }

    /**
     * Runs on code 175 from the keep confirmation. The request sends the order number and an empty
     * second argument, and its reply comes back under baosunTag.
     */
    @RxSubscribe(code = 175, observeOnThread = EventThread.MAIN)
    public void saveOrder( String status ) {
        if (saveOrderPresenter == null) {
            saveOrderPresenter = new SaveOrderPresenter(baosunTag, this);
        }
        saveOrderPresenter.saveOrder(order.getOrder_number(),"");
    }

    /**
     * Registers for RxBus events, reads the order number from the "ordernumber" extra and starts
     * the first order-info request. The pay presenter is created here as well, and the pay
     * handlers use it without a null check.
     */
    @Override
    public void initViews() {
        RxBus.getDefault().register(this);
        orderInfoPresenter = new OrderInfoPresenter(orderInfoTag, this);
       orderNumber = getIntent().getStringExtra("ordernumber");
        orderInfoPresenter.getOrderInfo(orderNumber);
        payPresenter = new PayPresenter(payTag, this);
    }

    /**
     * Routes clicks from the title back icon, copy buttons, bottom buttons, service layouts, both
     * logistics rows, the goods row and the status header button to onViewClick. The views must
     * already be bound by initListeners, or null views are registered.
     */
    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(copyTv, this);
        ViewClickUtils.setOnClick(copyTv1, this);

        ViewClickUtils.setOnClick(leftButton, this);
        ViewClickUtils.setOnClick(rightButton, this);
        ViewClickUtils.setOnClick(kefuLayout, this);
        ViewClickUtils.setOnClick(kefuNumLayout, this);
        ViewClickUtils.setOnClick(backWuliuLayout, this);

        ViewClickUtils.setOnClick(sendWuliuLayout, this);
        ViewClickUtils.setOnClick(goodRl, this);
        ViewClickUtils.setOnClick(operaText, this);
    }
    /**
     * Despite its name, this binds every view field and applies the title bar colours, text size,
     * drawable padding and icons. The header button, the store card's top corners and the first
     * copy button are given their shapes here.
     */
    @Override
    public void initListeners(Bundle savedInstanceBundle) {
        titleBar = findViewById(R.id.public_title_fl);
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_f91535));
        titleBar.getTitleTv().setTextColor(getResources().getColor(R.color.color_ffffff));
        titleBar.getTitleTv().setTextSize(18);
        titleBar.getTitleTv().setCompoundDrawablePadding(ScreenUtils.dp2px(10));
        titleBar.setIcons(R.mipmap.chat_back, 0);

        statusText = findViewById(R.id.status_tv);
        operaText = findViewById(R.id.oprea_tv);
        ShapeUtils.setShape(operaText, 0f, 0, 23, R.color.color_ffffff);
        goodRv = findViewById(R.id.good_rv);
        kefuLayout = findViewById(R.id.inline_kefu);
        kefuNumLayout = findViewById(R.id.kefu_num);
        goodRl = findViewById(R.id.good_rl);
        storeLayout = findViewById(R.id.store_rl);
        bottomLayout = findViewById(R.id.bottom_rl);
        ShapeUtils.setCornerShape(storeLayout, 0, 0, 10f, 10f, 0f, 0f, R.color.color_ffffff);
        freightText = findViewById(R.id.yunfei_content);
        zujinText = findViewById(R.id.order_zujin_content);
        orderMoneyText = findViewById(R.id.order_money_content);
        totalMoneyText = findViewById(R.id.total_money);
        payTimeLayout = findViewById(R.id.pay_time_rl);
        yajinBackLayout = findViewById(R.id.yajin_back_ll);
        yajinBackTime = findViewById(R.id.yajin_back_time);
        yajinBackMoney = findViewById(R.id.yajin_back_money);
        yajinBackWay = findViewById(R.id.yajin_back_way);
        yajinBackNum = findViewById(R.id.yajin_back_num);
        orderBackLayout = findViewById(R.id.order_back_ll);
        orderBackTime = findViewById(R.id.order_back_time);
        orderBackMoney = findViewById(R.id.order_back_money);
        orderBackWay = findViewById(R.id.order_back_way);
        orderBackNum = findViewById(R.id.order_back_num);
        comfirmBackLayout = findViewById(R.id.comfirm_back_ll);
        comfirmBackTime = findViewById(R.id.comfirm_back_time);
        baosunLayout = findViewById(R.id.baosun_ll);
        baosunTime = findViewById(R.id.baosun_time);
        baosunReason = findViewById(R.id.baosun_reason);

        backWuliuLayout = findViewById(R.id.back_wuliu_rl);
        backWuliuContent = findViewById(R.id.wuliu_content);
        backWuliuTime = findViewById(R.id.wuliu_time);
        sendWuliuLayout = findViewById(R.id.send_wuliu_rl);
        sendWuliuContent = findViewById(R.id.send_wuliu_content);
        sendWuliuTime = findViewById(R.id.send_wuliu_time);
        remindShipLayout = findViewById(R.id.tixing_ll);
        remindShipTime = findViewById(R.id.tixing_time);
        backLayout = findViewById(R.id.back_ll);
        backTime = findViewById(R.id.back_time);
        backAddress = findViewById(R.id.back_address);
        backPhone = findViewById(R.id.back_phone);
        backName = findViewById(R.id.back_name);
        backMoney = findViewById(R.id.back_money);
        backWay = findViewById(R.id.back_way);
        backNo = findViewById(R.id.back_no);
        backReceiveTime = findViewById(R.id.back_receive_time);
        backTime2 = findViewById(R.id.back_time2);
        backEms = findViewById(R.id.back_ems);
        backEmsNum = findViewById(R.id.back_ems_num);

        sendLayout = findViewById(R.id.send_ll);
        addressName = findViewById(R.id.address_name);
        addressPhone = findViewById(R.id.address_phone);
        addressAddress = findViewById(R.id.address_address);
        sendTime = findViewById(R.id.send_time);
        sendType = findViewById(R.id.send_type);
        sendNum = findViewById(R.id.send_num);
        storeImage = findViewById(R.id.store_iv);
        storeName = findViewById(R.id.store_name);

        leftButton = findViewById(R.id.btn1);
        rightButton = findViewById(R.id.btn2);

        goodImage = findViewById(R.id.good_iv);
        goodName = findViewById(R.id.good_name_tv);
        contentText = findViewById(R.id.content_tv);
        priceText = findViewById(R.id.price_tv);
        yongjinText = findViewById(R.id.yongjin_tv);
        vipZujinTitle = findViewById(R.id.vip_zujin_title);
        vipZujinContent = findViewById(R.id.vip_zujin_content);
        orderNumText = findViewById(R.id.order_num);
        orderNumText1 = findViewById(R.id.order_num1);
        orderTimeText = findViewById(R.id.order_time);
        orderTypeText = findViewById(R.id.order_type);
        payTimeText = findViewById(R.id.pay_time);
        payNumText = findViewById(R.id.pay_num);
        copyTv = findViewById(R.id.copy_tv);
        copyTv1 = findViewById(R.id.copy_tv1);
        ShapeUtils.setShape(copyTv, 1f, R.color.color_e1e1e1, 10, 0);
    }

    /**
     * Code 33 is posted by showData after the cancel, delete, remind, refund, receipt and keep
     * replies. Any other object registered on RxBus for code 33 also receives it.
     */
    @RxSubscribe(code = 33, observeOnThread = EventThread.MAIN)
    public void refreshOrder(String s) {
        // Re-fetches with the current orderNumber. The response goes through showData with
        // orderInfoTag and redraws the page.
        orderInfoPresenter.getOrderInfo(orderNumber);
    }

    /**
     * Treats the string as milliseconds since the epoch and formats it in the device's default
     * time zone. For example, "1000" is one second after the epoch. A non-numeric string throws
     * NumberFormatException, and null throws as well.
     */
    public static String formatDate(String strs){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(new Long(strs)));
    }

    /**
     * Copies the returning page's extras so that the exit shared-element callback can read "index"
     * when the transition back begins.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        reenterBundle = new Bundle(data.getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
