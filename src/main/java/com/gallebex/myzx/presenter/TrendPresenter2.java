/*
 * Adds no requests; it has only what BasePresenter provides.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;

public class TrendPresenter2 extends BasePresenter {

    public TrendPresenter2(String tag, MessageView view) {
        super(tag, view);
    }
}
