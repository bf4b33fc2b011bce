/*
 * A vertical A to Z index strip that draws the 26 letters in equal-height rows and maps each touch
 * to the row under the finger. On a down or move into a different row, it calls the listener with
 * that letter, remembers the row, redraws and shows the letter in an optional overlay TextView. On
 * up it clears the row and hides the overlay. dispatchTouchEvent consumes every event itself
 * without calling super, so onTouchEvent is not reached through normal dispatch.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gallebex.myzx.R;

public class SideLetterBar extends View {
	
	private OnLetterChangedListener letterListener;
	
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * -1 means no letter is active. It is the starting value and is restored on ACTION_UP.
	 */
	private int currentIndex = -1;
	private Paint paint = new Paint();
	private TextView overlay;
	private boolean touching = false;

	public SideLetterBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideLetterBar(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldIndex = this.currentIndex;
		final OnLetterChangedListener listener = this.letterListener;
		// index of the letter under the touch point
		final int letterIndex = (int) (y / getHeight() * LETTERS.length);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.touching = true;
			// Only a change of row notifies the listener, so dragging within one letter fires
			// once. Without a listener, the row is neither stored nor redrawn.
			if (oldIndex != letterIndex) {
				if (listener != null && letterIndex >= 0
						&& letterIndex < LETTERS.length) {
					listener.onLetterChanged(LETTERS[letterIndex]);
					this.currentIndex = letterIndex;
					invalidate();
					if (this.overlay != null) {
						this.overlay.setVisibility(View.VISIBLE);
						this.overlay.setText(LETTERS[letterIndex]);
					}
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			
			if (oldIndex != letterIndex) {
				if (listener != null && letterIndex >= 0
						&& letterIndex < LETTERS.length) {
					listener.onLetterChanged(LETTERS[letterIndex]);
					this.currentIndex = letterIndex;
					invalidate();
					if (this.overlay != null) {
						this.overlay.setVisibility(View.VISIBLE);
						this.overlay.setText(LETTERS[letterIndex]);
					}
				}
			}

			break;

		case MotionEvent.ACTION_UP:
			this.touching = false;
			this.currentIndex = -1;
			invalidate();
			if (this.overlay != null) {
				this.overlay.setVisibility(GONE);
			}

			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (this.touching) {
			canvas.drawColor(Color.TRANSPARENT);
		}

		final int height = getHeight();
		final int width = getWidth();
		// Integer division: a 500-pixel height gives 500/26 = 19 per row, leaving the last 6
		// pixels empty below Z.
		final int singleHeight = height / LETTERS.length;// 单个字母的高度

		for (int i = 0; i < LETTERS.length; i++) {
			paint.setTextSize(getResources().getDimension(R.dimen.text_size_11));
			paint.setColor(getResources().getColor(R.color.color_323232));
			paint.setAntiAlias(true);

			if (i == this.currentIndex) {
				paint.setColor(getResources().getColor(R.color.color_323232));
			}

			// 计算绘制字母的x坐标
			final float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// 计算绘制字母的y坐标
		
			final float yPos = singleHeight * i + singleHeight;

			// Each letter's baseline sits on the bottom edge of its row. With 19-pixel rows, A is
			// drawn at y = 19 and B at y = 38.
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// Reset clears the paint, which is why size, colour and anti-aliasing are set again at
			// the top of every pass.
			paint.reset();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnLetterChangedListener(
			OnLetterChangedListener letterChangedListener) {
		this.letterListener = letterChangedListener;
	}

	/**
	 * The overlay is optional. When set, it shows the current letter during a touch and is hidden
	 * on release.
	 */
	public void setOverlay(TextView overlay) {
		this.overlay = overlay;
	}

	public interface OnLetterChangedListener {
		void onLetterChanged(String letter);
	}

}
