package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;

public class GoodsInventoryPresenter extends BasePresenter {

    public GoodsInventoryPresenter(String tag, MessageView view) {
        super(tag, view);
    }
}
