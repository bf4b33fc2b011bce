package com.gallebex.myzx.emoji;

import android.content.Context;

import com.gallebex.myzx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's emotions. In the input an emotion is its emoji character (shown with the emotion's
 * image); sent text carries it as "[name]".
 */
public class EmojiUtils {

    private static final List<Emotion> EMOTIONS = new ArrayList<>();

    public static void init(Context context) {
        if (!EMOTIONS.isEmpty()) {
            return;
        }
        EMOTIONS.add(new Emotion("微笑", "\uD83D\uDE0A", R.drawable.emoji_weixiao));
        EMOTIONS.add(new Emotion("大笑", "\uD83D\uDE04", R.drawable.emoji_daxiao));
        EMOTIONS.add(new Emotion("色", "\uD83D\uDE0D", R.drawable.emoji_se));
        EMOTIONS.add(new Emotion("大哭", "\uD83D\uDE2D", R.drawable.emoji_daku));
        EMOTIONS.add(new Emotion("发怒", "\uD83D\uDE20", R.drawable.emoji_fanu));
        EMOTIONS.add(new Emotion("惊讶", "\uD83D\uDE2E", R.drawable.emoji_jingya));
        EMOTIONS.add(new Emotion("害羞", "\uD83D\uDE33", R.drawable.emoji_haixiu));
        EMOTIONS.add(new Emotion("强", "\uD83D\uDC4D", R.drawable.emoji_qiang));
    }

    public static List<Emotion> getEmotions() {
        return EMOTIONS;
    }

    public static String encode(String text) {
        for (Emotion emotion : EMOTIONS) {
            text = text.replace(emotion.getCode(), "[" + emotion.getName() + "]");
        }
        return text;
    }

    public static class Emotion {
        private final String name;
        private final String code;
        private final int resId;

        public Emotion(String name, String code, int resId) {
            this.name = name;
            this.code = code;
            this.resId = resId;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public int getResId() {
            return resId;
        }
    }
}
