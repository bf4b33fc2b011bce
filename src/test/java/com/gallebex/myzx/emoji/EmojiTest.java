/*
 * Checks emoji input end to end. Clicking the first emotion in the grid inserts it into the
 * attached EditText as an ImageSpan, and EmojiUtils.encode turns the text back into its bracketed
 * name. Clicking the delete position removes the emotion again. EmojiUtils.init must run before
 * getEmotions or encode are used.
 */
package com.gallebex.myzx.emoji;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiTest {

    @Test
    public void aTappedEmotionIsInsertedAsItsImageAndSentAsItsName() {
        Context context = RuntimeEnvironment.getApplication();
        EmojiUtils.init(context);
        EditText input = new EditText(context);
        input.setText("好看");
        // The cursor is placed after the two existing characters, so the emotion is appended at
        // the end.
        input.setSelection(2);
        // Every later getInstance(context, 120) call must return the helper this EditText was
        // attached to; otherwise the clicks would edit nothing.
        EmojiClickHelper.getInstance(context, 120).attachEditText(input);
        GridView grid = new GridView(context);
        grid.setAdapter(new EmojiGridAdapter(context, EmojiUtils.getEmotions(), 40));
        EmojiClickHelper.getInstance(context, 120).getOnItemClickListener().onItemClick(grid, null, 0, 0);

        // Exactly one image span shows the emotion was inserted as a picture, not only as text.
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        assertEquals("好看[微笑]", EmojiUtils.encode(input.getText().toString()));

        // One past the last emotion index is the position the helper treats as delete: with 20
        // emotions it is 20.
        int deleteKey = EmojiUtils.getEmotions().size();
        EmojiClickHelper.getInstance(context, 120).getOnItemClickListener().onItemClick(grid, null, deleteKey, 0);
        assertEquals("好看", input.getText().toString());
    }
}
