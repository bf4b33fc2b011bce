/*
 * Deletes a post by sending its id as dynamic_id to DEL_DYNAMIC; the reply is read as a plain
 * Object.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.constants.ApiKeys;

public class DeleteTrendPresenter extends BasePresenter {

    public DeleteTrendPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void deleteTrend(String id) {
        request(ApiKeys.DEL_DYNAMIC, params("dynamic_id", id), Object.class);
    }
}
