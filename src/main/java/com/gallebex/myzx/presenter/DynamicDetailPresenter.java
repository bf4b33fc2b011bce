/*
 * Picks the result type from the attached view's class before requesting, then cuts the reply down
 * to its first element when a single object was asked for.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.BiJiDetail;
import com.gallebex.myzx.bean.Trend;
import com.gallebex.myzx.constants.ApiKeys;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The reply is a page of posts starting with the one asked for. The notes pager
 * (BiJiDetailActivity) gets the page as a list of BiJiDetail; the trend screen
 * (TrendDetailActivity) gets the first post as a Trend; the other screens as a BiJiDetail.
 */
public class DynamicDetailPresenter extends BasePresenter {

    public DynamicDetailPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void getDetail(String dynamicId, int page, int size) {
        request(ApiKeys.DYNAMIC_DETAILS, params("dynamic_id", dynamicId, "page", "" + page, "size", "" + size), replyType());
    }

    /**
     * Matches the simple class name as text, so renaming either activity sends it to the default
     * branch.
     */
    private Type replyType() {
        switch (view.getClass().getSimpleName()) {
            case "BiJiDetailActivity":
                return new TypeToken<ArrayList<BiJiDetail>>() {
                }.getType();
            case "TrendDetailActivity":
                return Trend.class;
            default:
                return BiJiDetail.class;
        }
    }

    @Override
    protected Object convert(JsonElement data, Type type) {
        // Compared by Class identity; the list TypeToken matches neither, so the notes pager
        // decodes the whole array.
        if (type == BiJiDetail.class || type == Trend.class) {
            // An empty array makes get(0) throw; posts after the first are dropped.
            return super.convert(data.getAsJsonArray().get(0), type);
        }
        return super.convert(data, type);
    }
}
