package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

import java.io.File;
import java.util.Map;

public class AddCommentPresenter extends BasePresenter {

    public AddCommentPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void publish(Map<String, File> files, String showId, String content) {
        request(ApiKeys.DYNAMIC_COMMENT, params("dynamic_id", showId, "content", content), files, Object.class);
    }
}
