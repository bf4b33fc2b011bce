/*
 * Turns a finger lift that the link handling does not consume into a click on the text view's
 * parent ViewGroup, so text with links can sit inside a clickable container. Link taps keep their
 * normal behaviour, and the base class's result is always returned unchanged.
 */
package com.gallebex.myzx.ui.widget;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class ParentClickLinkMovementMethod extends LinkMovementMethod {

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		// Only touches the base class reports as unhandled go on to the parent check below.
		boolean result = super.onTouchEvent(widget, buffer, event);
		if (!result) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				ViewParent parent = widget.getParent();
				if (parent instanceof ViewGroup) {
					ViewGroup group = (ViewGroup) parent;
					// a tap that hit no link is passed on as a click on the parent
					group.performClick();
				}
			}
		}

		return result;
	}
	
	
	private static ParentClickLinkMovementMethod instance;
	
	/**
	 * Creates the shared instance on first use. The check and the assignment are not synchronized,
	 * so there is a single instance only when calls come from one thread.
	 */
	public static ParentClickLinkMovementMethod getInstance() {
		if (instance == null) {
			instance = new ParentClickLinkMovementMethod();
		}
		
		return instance;
	}
	
}
