package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;

public class DynamicListPresenter extends BasePresenter {

    public DynamicListPresenter(String tag, MessageView view) {
        super(tag, view);
    }
}
