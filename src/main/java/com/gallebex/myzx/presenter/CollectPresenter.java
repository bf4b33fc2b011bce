/*
 * Sends a collect action for a post to SHOW_COLLECTION with its dynamic_id and the user id;
 * CollectPresenter2 uses another endpoint and sends no user id.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class CollectPresenter extends BasePresenter {

    public CollectPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void addCollect(String id, String userId) {
        request(ApiKeys.SHOW_COLLECTION, params("dynamic_id", id, "user_id", userId), Object.class);
    }
}
