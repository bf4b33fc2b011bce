/*
 * Posts a reply to a comment through DYNAMIC_COMMENT_REPLY, sending comment_id and content as
 * fields and the file map through the request overload that takes files.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

import java.io.File;
import java.util.Map;

public class CommentReplyPresenter2 extends BasePresenter {

    public CommentReplyPresenter2(String tag, MessageView view) {
        super(tag, view);
    }

    public void submit(Map<String, File> files, String commentId, String content) {
        request(ApiKeys.DYNAMIC_COMMENT_REPLY, params("comment_id", commentId, "content", content), files, Object.class);
    }
}
