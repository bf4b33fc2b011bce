/*
 * Requests pages of videos, keeping the page number and the anchor post id between calls.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.VideoBean;
import com.gallebex.myzx.constants.ApiKeys;
import com.gallebex.myzx.constants.AppConstants;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Pages the videos that follow the video a reload starts from; the page is kept here. */
public class VideoListPresenter extends BasePresenter {
    private int page;
    private String anchorId;

    public VideoListPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    /**
     * A reload sets page 1 and stores dynamicId; load-more adds one and reuses the stored id,
     * ignoring the one passed. E.g. reload with "a", then two load-mores: pages 1, 2, 3, all with
     * "a".
     */
    public void getVideoList(boolean first, String type, boolean isLoadMore, String dynamicId) {
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
            anchorId = dynamicId;
        }
        request(ApiKeys.GET_VIDEO_PAY_LIST, params("first", first ? "1" : "0", "type", type, "dynamic_id", anchorId, "page", "" + page, "size", "" + AppConstants.PAGE_SIZE), new TypeToken<ArrayList<VideoBean>>() {
        }.getType());
    }
}
