package com.gallebex.myzx.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

/**
 * Puts the emotion tapped in an emoji grid into the attached input at the cursor, shown by its
 * image; the delete key deletes as the keyboard's would. maxLength is the input's length limit.
 */
public class EmojiClickHelper {

    private static EmojiClickHelper instance;
    private final Context context;
    private final int maxLength;
    private EditText editText;

    private EmojiClickHelper(Context context, int maxLength) {
        this.context = context;
        this.maxLength = maxLength;
    }

    public static EmojiClickHelper getInstance(Context context, int maxLength) {
        if (instance == null) {
            instance = new EmojiClickHelper(context.getApplicationContext(), maxLength);
        }
        return instance;
    }

    public void attachEditText(EditText editText) {
        this.editText = editText;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmojiUtils.Emotion emotion = (EmojiUtils.Emotion) parent.getAdapter().getItem(position);
                if (emotion == null) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else if (editText.length() + emotion.getCode().length() <= maxLength) {
                    insert(emotion);
                }
            }
        };
    }

    private void insert(EmojiUtils.Emotion emotion) {
        int size = editText.getLineHeight();
        Drawable drawable = ContextCompat.getDrawable(context, emotion.getResId());
        drawable.setBounds(0, 0, size, size);
        SpannableString text = new SpannableString(emotion.getCode());
        text.setSpan(new ImageSpan(drawable), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.getText().insert(Math.max(editText.getSelectionStart(), 0), text);
    }
}
