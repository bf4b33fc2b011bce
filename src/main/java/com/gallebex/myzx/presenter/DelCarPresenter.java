package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;

public class DelCarPresenter extends BasePresenter {

    public DelCarPresenter(String tag, MessageView view) {
        super(tag, view);
    }
}
