package com.gallebex.myzx.emoji;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gallebex.myzx.util.KeyboardUtils;
import com.gallebex.myzx.util.ScreenUtils;

/**
 * Switches the bottom of an input between the soft keyboard and the emoji panel: the emoji button
 * toggles, a touch on the input brings the keyboard back. showKeyboard opens the keyboard once
 * built; lockContentHeight keeps the content's height (a weighted child of a LinearLayout) while
 * one replaces the other.
 */
public class EmojiKeyboard {

    private final Activity activity;
    private final boolean showKeyboard;
    private final boolean lockContentHeight;
    private View emojiLayout;
    private View contentView;
    private EditText editText;
    private View emojiButton;

    private EmojiKeyboard(Activity activity, boolean showKeyboard, boolean lockContentHeight) {
        this.activity = activity;
        this.showKeyboard = showKeyboard;
        this.lockContentHeight = lockContentHeight;
    }

    public static EmojiKeyboard with(Activity activity, boolean showKeyboard, boolean lockContentHeight) {
        return new EmojiKeyboard(activity, showKeyboard, lockContentHeight);
    }

    public EmojiKeyboard setEmojiLayout(View emojiLayout) {
        this.emojiLayout = emojiLayout;
        return this;
    }

    public EmojiKeyboard bindContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EmojiKeyboard bindEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    public EmojiKeyboard bindEmojiButton(View emojiButton) {
        this.emojiButton = emojiButton;
        return this;
    }

    public EmojiKeyboard build() {
        setEmojiVisible(false);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isEmojiShowing()) {
                    switchPanel(false);
                }
                return false;
            }
        });
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPanel(!isEmojiShowing());
            }
        });
        if (showKeyboard) {
            showKeyboard();
        }
        return this;
    }

    private void switchPanel(boolean showEmoji) {
        if (lockContentHeight) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.height = contentView.getHeight();
            params.weight = 0;
        }
        if (showEmoji) {
            hideKeyboard();
            setEmojiVisible(true);
        } else {
            setEmojiVisible(false);
            showKeyboard();
        }
        if (lockContentHeight) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((LinearLayout.LayoutParams) contentView.getLayoutParams()).weight = 1;
                    contentView.requestLayout();
                }
            }, 200);
        }
    }

    public void setEmojiVisible(boolean visible) {
        emojiLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isEmojiShowing() {
        return emojiLayout.getVisibility() == View.VISIBLE;
    }

    public boolean interceptBackPress() {
        if (isEmojiShowing()) {
            setEmojiVisible(false);
            return true;
        }
        return false;
    }

    public boolean isKeyboardShowing() {
        View decorView = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        return decorView.getHeight() - visible.bottom > ScreenUtils.dp2px(200);
    }

    public void showKeyboard() {
        KeyboardUtils.showKeyboard(editText);
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(editText);
    }
}
