/*
 * Declares a presenter that only hands its tag and view to BasePresenter.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;

public class CommentReplyPresenter extends BasePresenter {

    public CommentReplyPresenter(String tag, MessageView view) {
        super(tag, view);
    }
}
