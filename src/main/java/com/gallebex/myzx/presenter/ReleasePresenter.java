/*
 * Sends posts with file uploads: release with only the text, addShow with goods, order and photo
 * fields too.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

import java.io.File;
import java.util.Map;

public class ReleasePresenter extends BasePresenter {

    public ReleasePresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void release(Map<String, File> files, String content) {
        // The content is sent under "title"; files use the request overload taking a file map.
        request(ApiKeys.RELEASE, params("title", content), files, Object.class);
    }

    public void addShow(Map<String, File> files, String goodsId, String orderNumber, String photo, String content) {
        request(ApiKeys.ADD_SHOW, params("goods_id", goodsId, "order_number", orderNumber, "photo", photo, "title", content), files, Object.class);
    }
}
