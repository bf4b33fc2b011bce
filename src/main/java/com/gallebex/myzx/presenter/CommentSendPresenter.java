/*
 * Posts a new comment on a post through DYNAMIC_COMMENT, with the post id as dynamic_id, the text
 * as content and the file map passed alongside.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

import java.io.File;
import java.util.Map;

public class CommentSendPresenter extends BasePresenter {

    public CommentSendPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void submit(Map<String, File> files, String trendId, String content) {
        request(ApiKeys.DYNAMIC_COMMENT, params("dynamic_id", trendId, "content", content), files, Object.class);
    }
}
