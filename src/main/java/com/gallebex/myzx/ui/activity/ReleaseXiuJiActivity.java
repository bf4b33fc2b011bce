/*
 * Reuses the trend compose screen to publish a show of a goods item. initViews sets goodsId and
 * orderNumber from the extras, preloading the existing photos when editing, and publishing goes to
 * addShow with the joined photo paths. When an order is given it wins; otherwise orderNumber stays
 * "".
 */
package com.gallebex.myzx.ui.activity;

import com.gallebex.myzx.bean.GoodsDetail;
import com.gallebex.myzx.bean.MyOrder;
import com.gallebex.myzx.rxbus.RxBus;

import org.devio.takephoto.model.TImage;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Publishes a show (a note with photos) of a goods: rented through "order" (MyOrder), or
 * "goodDetail" (GoodsDetail) with its present photos in "list" when "isEdit". Success also posts
 * RxBus 33 (the order changed) and 44 (the shows list reloads).
 */
public class ReleaseXiuJiActivity extends ReleaseTrendActivity {
    String goodsId;
    String orderNumber = "";

    @Override
    public void initViews() {
        super.initViews();
        title.setTitleTv("发布秀图");
        MyOrder order = (MyOrder) getIntent().getSerializableExtra("order");
        GoodsDetail goodsDetail = (GoodsDetail) getIntent().getSerializableExtra("goodDetail");
        if (order != null) {
            goodsId = order.getGoods_id();
            orderNumber = order.getOrder_number();
        } else {
            // With no "order" extra, the goods id comes from the "goodDetail" extra.
            goodsId = goodsDetail.getId();
        }
        List<TImage> list = (List<TImage>) getIntent().getSerializableExtra("list");
        if (getIntent().getBooleanExtra("isEdit", false) && list != null) {
            for (TImage image : list) {
                // Each existing photo's compress path is set to its original path, so publish()
                // sends it as a file if one is on disk, and otherwise in the "|"-joined photos
                // string.
                image.setCompressPath(image.getOriginalPath());
                images.add(image);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showData(String tag, Object data) {
        // Posted before super.showData, which toasts, posts 164 and closes the screen.
        RxBus.getDefault().post(33, "");
        RxBus.getDefault().post(44, "");
        super.showData(tag, data);
    }

    @Override
    protected void publish(Map<String, File> files, String photos, String content) {
        // Unlike the base version, this sends the goods id, the order number ("" without an order)
        // and the joined paths.
        releasePresenter.addShow(files, goodsId, orderNumber, photos, content);
    }
}
