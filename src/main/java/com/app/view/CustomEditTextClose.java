/*
 * Text field that shows a tinted close icon at its right end while it is focused and holds text,
 * and clears the text when that icon is tapped. Focus changes and text changes apply the same
 * show/hide rule: they set showingClose and then start either the slide-in or the shrink-out
 * animator. onDraw reads the running animator's value and keeps invalidating until that animator
 * finishes. The right padding set in onMeasure, the drawn rectangles and the touch hit area all
 * use gapSize, iconSize and extraPadding, so a change to one of these must be matched in all
 * three.
 */
package com.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrovia.agent.R;

/**
 * 输入框编辑框
 * 
 */
public class CustomEditTextClose extends EditText implements
		android.view.View.OnFocusChangeListener, View.OnKeyListener,
		TextView.OnEditorActionListener {
	private final int iconRes = R.drawable.icon_close;
	private final int animDuration = 200;
	private final int margin = 5;
	private final int defaultIconSize = 23; // ///DP
	private int iconSize;
	private int gapSize;
	/**
	 * Right padding reserved for the icon, gap + icon + gap in pixels; at density 2 this is 10 +
	 * 46 + 10 = 66.
	 */
	private int totalWidth;
	private Bitmap closeBitmap;
	private ValueAnimator fadeAnimator;
	private ValueAnimator slideAnimator;
	/**
	 * Target visibility of the icon; it is set before the matching animation starts, so onDraw and
	 * onTouchEvent already see the new state.
	 */
	private boolean showingClose = false;
	private boolean closeEnabled = true; // 是否可显示 关闭按钮icon
	private boolean isFocus = false;
	/**
	 * Pixels added to the reserved right padding; the drawn icon and its hit area move left by the
	 * same amount.
	 */
	private int extraPadding = 0;///增加padding 宽度

	public CustomEditTextClose(Context context) {
		super(context);
		init(context);
	}

	public CustomEditTextClose(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomEditTextClose(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The view listens to its own focus, key and editor events, so a caller that sets another
	 * listener of one of these kinds replaces this one, and the icon stops following focus.
	 */
	private void init(Context context) {
		this.setOnFocusChangeListener(this);
		this.setOnKeyListener(this);
		this.setOnEditorActionListener(this);
		// loading bitmpa for close icon
		closeBitmap = loadIconBitmap(iconRes, context);

		// dpToPx rounds to the nearest pixel: at density 1.5, 5 dp gives 8 px and 23 dp gives 35
		// px.
		gapSize = dpToPx(margin);
		iconSize = dpToPx(defaultIconSize);
		totalWidth = gapSize + iconSize + gapSize;

		fadeAnimator = ValueAnimator.ofFloat(1, 0).setDuration((long) animDuration);
		// The slide offset runs from iconSize + gapSize down to 0, so the icon starts just past
		// the view's right edge and moves into its resting place.
		slideAnimator = ValueAnimator.ofInt(iconSize + gapSize, 0).setDuration((long) animDuration);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The right padding is applied after measuring so text never runs under the icon; the
		// left, top and bottom padding are reapplied unchanged.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// reserve room on the right for the close icon
		setPadding(getPaddingLeft(), getPaddingTop(), totalWidth + extraPadding, getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));

		// While the slide runs, invalidate schedules the next frame. Otherwise the resting icon is
		// drawn only when both showingClose and closeEnabled hold, so clearing closeEnabled hides
		// it at the next redraw.
		if (slideAnimator.isRunning()) {
			drawClose((Integer) slideAnimator.getAnimatedValue(), canvas);
			// invalidate the view to make sure onDraw is called
			this.invalidate();
		} else {
			if (showingClose && closeEnabled)
				drawClose(0, canvas);
		}

		// hideClose has already cleared showingClose, so the shrinking icon is drawn without a
		// full-size one beside it.
		if (fadeAnimator.isRunning()) {
			drawCloseAnimated((Float) fadeAnimator.getAnimatedValue(), canvas);
			this.invalidate();
		}

	}

	/**
	 * Only stores the flag; it starts no animation and takes effect at the next redraw or the next
	 * text or focus change.
	 */
	public void setVisibleClose(boolean b) {
		closeEnabled = b;
	}

	/**
	 * Adding getScrollX keeps the icon at the visible right end when the text scrolls sideways.
	 * For example, width 300, scroll 0, gap 10, icon 46 and slideAmount 0 give the rectangle from
	 * x 244 to x 290.
	 */
	protected void drawClose(int slideAmount, Canvas canvas) {
		// draw the close button at the right end of the view, counted from
		// the right edge of the visible area
		int right = slideAmount + (getWidth() + getScrollX() - gapSize - extraPadding);
		int left = right - iconSize;
		int top = (this.getHeight() - iconSize) / 2;
		int bottom = top + iconSize;
		Rect rect = new Rect(left, top, right, bottom);
		canvas.drawBitmap(closeBitmap, null, rect, null);
	}

	// this method draws the close button scaled by the value
	// obtained from fadeAnimator.getAnimatedValue, centered where the full-size icon sits
	protected void drawCloseAnimated(float scale, Canvas canvas) {
		float right = getWidth() + getScrollX() - gapSize - extraPadding;
		float inset = iconSize;

		// half of the size the icon has lost at this scale
		inset *= (1 - scale) / 2;

		// The rectangle is iconSize * scale wide and centred in the full-size slot. For example,
		// icon 46, right 290 and scale 0.5 give an inset of 11.5, left 255 and right 278.
		int left = (int) (getWidth() + getScrollX() - gapSize - extraPadding - (iconSize * ((1 - scale) / 2 + scale)));

		int top = (int) ((this.getHeight() - iconSize * scale) / 2);
		int bottom = (int) (top + iconSize * scale);
		Rect rect = new Rect(left, top, (int) (right - inset), bottom);
		canvas.drawBitmap(closeBitmap, null, rect, null);
	}

	private void showClose() {
		cancelAnimations();
		if (slideAnimator != null)
			slideAnimator.start();
		invalidate();
	}

	private void hideClose() {
		cancelAnimations();
		if (fadeAnimator != null)
			fadeAnimator.start();
		invalidate();
	}

	/**
	 * end() jumps each animator to its final value, so a show and a hide never run at the same
	 * time.
	 */
	private void cancelAnimations() {
		fadeAnimator.end();
		slideAnimator.end();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// The icon appears only when text becomes non-empty while the field is focused and the
		// icon is enabled; emptying the text hides it whatever the focus.
		if (text.length() > 0) {
			if (!showingClose && isFocus && closeEnabled) {
				showingClose = true;
				showClose();
			}
		} else {
			if (showingClose) {
				showingClose = false;
				hideClose();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The hit area uses unscrolled x and matches the resting rectangle, so with width 300,
			// gap 10 and icon 46 only a release strictly between 244 and 290 counts. Clearing the
			// text then fires onTextChanged, which hides the icon.
			boolean rightContainsClose = getWidth() - gapSize - extraPadding - iconSize < event.getX() &&
					event.getX() < (getWidth() - gapSize - extraPadding);
			if (rightContainsClose && closeEnabled && showingClose && isFocus) {
				this.setError(null);
				this.setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	public Bitmap loadIconBitmap(int id, Context context) {
		Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(context, id));
		// The icon takes the hint colour in effect at this call, which during init is the
		// construction-time colour.
		DrawableCompat.setTint(d, getCurrentHintTextColor());
		return drawableToBitmap(d);
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// A bitmap with alpha is used unless the drawable reports itself opaque.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ?
						Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		// canvas will draw bitmap
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public int dpToPx(float dp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		isFocus = hasFocus;
		Log.e("onTextChanged", "isFocus :: " + isFocus);
		// Gaining focus moves the cursor to the end before the icon rule runs; losing focus hides
		// a shown icon.
		if (isFocus) {
			int length = getText().toString().length();

			setSelection(length);

			if (length > 0) {
				if (!showingClose && closeEnabled) {
					showingClose = true;
					showClose();
				}
			} else {
				if (showingClose) {
					showingClose = false;
					hideClose();
					return;
				}
			}
		} else {
			if (showingClose) {
				showingClose = false;
				hideClose();
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event != null) {
			if (event.getKeyCode() != KeyEvent.KEYCODE_SEARCH) {
			}
		}
		// Returning false leaves every key to the default handling.
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Consumes only events whose key is Enter; a null event, as from an IME action button, is
		// not consumed.
		return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
	}
}
