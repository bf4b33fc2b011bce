package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;

public class MainPresenter extends BasePresenter {

    public MainPresenter(String tag, MessageView view) {
        super(tag, view);
    }
}
