/*
 * Sends a collect action for a post to DYNAMIC_COLLECTION with only its dynamic_id, reading the
 * reply as a plain Object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class CollectPresenter2 extends BasePresenter {

    public CollectPresenter2(String tag, MessageView view) {
        super(tag, view);
    }

    public void collect(String id) {
        request(ApiKeys.DYNAMIC_COLLECTION, params("dynamic_id", id), Object.class);
    }
}
