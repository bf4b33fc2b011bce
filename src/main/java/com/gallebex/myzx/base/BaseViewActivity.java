/*
 * A BaseActivity that also implements MessageView, leaving all of MessageView's methods to
 * subclasses.
 */
package com.gallebex.myzx.base;

public abstract class BaseViewActivity extends BaseActivity implements MessageView {

}
