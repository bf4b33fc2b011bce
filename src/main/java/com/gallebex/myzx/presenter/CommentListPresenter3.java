/*
 * Pages through a post's comments from GET_DYNAMIC_COMMENT_LIST, whose reply wraps the list in an
 * object with a count; convert saves the count and decodes only the list.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.TrendComment;
import com.gallebex.myzx.constants.ApiKeys;
import com.gallebex.myzx.util.SpUtils;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CommentListPresenter3 extends BasePresenter {

    public CommentListPresenter3(String tag, MessageView view) {
        super(tag, view);
    }

    public void getCommentList(String dynamicId, int page, int size) {
        request(ApiKeys.GET_DYNAMIC_COMMENT_LIST, params("dynamic_id", dynamicId, "page", "" + page, "size", "" + size), new TypeToken<ArrayList<TrendComment>>() {
        }.getType());
    }


    @Override
    protected Object convert(JsonElement data, Type type) {
        // Stored before the list is decoded, so the count is kept even if decoding fails; a
        // missing count or list key makes this throw.
        SpUtils.put("KEY_COMMENT_NUM", data.getAsJsonObject().get("count").getAsInt());
        return super.convert(data.getAsJsonObject().get("list"), type);
    }
}
