package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;

public class RemindPayPresenter extends BasePresenter {

    public RemindPayPresenter(String tag, MessageView view) {
        super(tag, view);
    }
}
