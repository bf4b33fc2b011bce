/*
 * Implemented by callers of ShareHelper, which calls onComplete with the platform name and
 * onCancel.
 */
package com.gallebex.myzx.share;

import java.util.HashMap;

/**
 * The result of a third-party sign-in, delivered on the main thread.
 */
public interface ShareListener {

    boolean onComplete(String platform, HashMap<String, Object> data);

    boolean onError();

    boolean onCancel();
}
