/*
 * Row view built in code from XML attributes. It holds an optional left icon, a left label, a
 * hidden red dot after the label and a centred middle label. On the right it holds an optional
 * icon and either a TextView or, when useEditText is set, an EditText. Children are placed with
 * RelativeLayout rules that point at the fixed ids set on them. After construction, the setters
 * and the data-binding adapters send the right-hand value to whichever of tvRight or etRight is in
 * the layout.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.textutils.TextChangeWatcher;
import com.google.zxing.UiUtil;

/**
 * 左侧文字/图标、中间文字、右侧文字/图标的条目 VIEW
 */
public class CustomPaneView extends RelativeLayout {

	/**
	 * All children are created in initAttributes. etRight exists only when useEditText is true, so
	 * every use of it checks that flag first.
	 */
	private TextView tvLeft, tvMiddle, tvRight;
	private AppCompatImageView ivDot;
	private AppCompatImageView ivRightIcon;
	private EditText etRight;
	private Context context;

	/**
	 * Params of the attached right-hand text view; setRightIconVisible changes its margins later.
	 */
	private LayoutParams rightTextParams;
	/**
	 * Null unless the rightIcon attribute was given.
	 */
	private RelativeLayout.LayoutParams rightIconParams;
	private boolean useEditText;

	public CustomPaneView(Context context) {
		this(context, null);
	}

	public CustomPaneView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomPaneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		this.context = context;
		// Each attribute is read at its R.styleable.CustomPaneView_* index.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomPaneView);
		String leftText = array.getString(R.styleable.CustomPaneView_leftText);
		String middleText = array.getString(R.styleable.CustomPaneView_middleText);
		String rightText = array.getString(R.styleable.CustomPaneView_rightText);
		String rightHintText = array.getString(R.styleable.CustomPaneView_rightHintText);
		useEditText = array.getBoolean(R.styleable.CustomPaneView_useEditText, false);
		// These size defaults are given in sp and converted to pixels; setTextSize receives pixels.
		int leftTextSize = array.getLayoutDimension(R.styleable.CustomPaneView_leftTextSize,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
		int rightTextSize = array.getLayoutDimension(R.styleable.CustomPaneView_rightTextSize,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
		int middleTextSize = array.getLayoutDimension(R.styleable.CustomPaneView_middleTextSize,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
		int leftTextColor = array.getColor(R.styleable.CustomPaneView_leftTextColor,
				ContextCompat.getColor(context, R.color.color_606060));
		int backgroundColor = array.getColor(R.styleable.CustomPaneView_backgroundColor,
				ContextCompat.getColor(context, R.color.white));
		int rightTextColor = array.getColor(R.styleable.CustomPaneView_rightTextColor,
				ContextCompat.getColor(context, R.color.color_9e9e9e));
		int rightIcon = array.getResourceId(R.styleable.CustomPaneView_rightIcon,
				0);
		int leftIcon = array.getResourceId(R.styleable.CustomPaneView_leftIcon,
				0);
		// Paddings and icon sizes are pixel dimensions; the icon sizes default to 15 dp.
		int leftTextPadding = array.getLayoutDimension(R.styleable.CustomPaneView_leftTextPadding, 0);
		int rightTextPadding = array.getLayoutDimension(R.styleable.CustomPaneView_rightTextPadding, 0);
		int leftIconWidth = array.getLayoutDimension(R.styleable.CustomPaneView_leftIconWidth, TDevice.dpToPx(context, 15));
		int leftIconHeight = array.getLayoutDimension(R.styleable.CustomPaneView_leftIconHeight, TDevice.dpToPx(context, 15));

		setBackgroundColor(backgroundColor);

		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		leftParams.addRule(CENTER_VERTICAL);

		tvLeft = new TextView(context);
		// With a left icon, the label sits right of the icon's id with a 10 dp margin and the icon
		// carries leftTextPadding. Without one, the label is pinned to the left edge and carries
		// the padding itself.
		if (leftIcon != 0) {
			RelativeLayout.LayoutParams leftIconParams = new RelativeLayout.LayoutParams(leftIconWidth, leftIconHeight);
			leftIconParams.addRule(CENTER_VERTICAL);
			leftIconParams.addRule(ALIGN_PARENT_LEFT);
			AppCompatImageView ivLeftIcon = new AppCompatImageView(context);
			ivLeftIcon.setImageResource(leftIcon);
			ivLeftIcon.setPadding(leftTextPadding, 0, 0, 0);
			ivLeftIcon.setId(R.id.custom_pane_left_icon);
			leftParams.addRule(RelativeLayout.RIGHT_OF, ivLeftIcon.getId());
			leftParams.setMargins(TDevice.dpToPx(context, 10), 0, 0, 0);
			addView(ivLeftIcon, leftIconParams);
		} else {
			leftParams.addRule(ALIGN_PARENT_LEFT);
			tvLeft.setPadding(leftTextPadding, 0, 0, 0);
		}


		tvLeft.setText(leftText);
		tvLeft.setTextColor(leftTextColor);
		tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
		tvLeft.setId(R.id.custom_pane_left_text);
		addView(tvLeft, leftParams);

		ivDot = new AppCompatImageView(context);
		LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The dot follows the label and sits 30 raw pixels down, not 30 dp. It has a red rounded
		// background of 9 dp radius and stays GONE until setDotVisible(true).
		dotParams.addRule(RIGHT_OF, tvLeft.getId());
		ivDot.setPadding(TDevice.dpToPx(context, 3), TDevice.dpToPx(context, 3), TDevice.dpToPx(context, 3), TDevice.dpToPx(context, 3));
		dotParams.setMargins(0, 30, 0, 0);
		setRoundBackground(ivDot, 9, Color.parseColor("#ff4545"));
		addView(ivDot, dotParams);
		//初始化隐藏小红点
		ivDot.setVisibility(GONE);

		rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightTextParams.addRule(CENTER_VERTICAL);

		if (useEditText) {
			etRight = new EditText(context);
		}

		tvRight = new TextView(context);
		// With a right icon, the text sits left of the icon's id with a 10 dp right margin;
		// without one, the text is pinned to the right edge.
		if (rightIcon != 0) {

			rightIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rightIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			ivRightIcon = new AppCompatImageView(context);
			ivRightIcon.setImageResource(rightIcon);
			ivRightIcon.setPadding(0, 0, rightTextPadding, 0);
			ivRightIcon.setId(R.id.custom_pane_right_icon);
			ivRightIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			rightTextParams.addRule(RelativeLayout.LEFT_OF, ivRightIcon.getId());
			rightTextParams.setMargins(0, 0, TDevice.dpToPx(context, 10), 0);
			addView(ivRightIcon, rightIconParams);
		} else {
			rightTextParams.addRule(ALIGN_PARENT_RIGHT);
			tvRight.setPadding(0, 0, rightTextPadding, 0);
			if (useEditText) {
				etRight.setPadding(0, 0, rightTextPadding, 0);
			}
		}

		tvRight.setTextColor(rightTextColor);
		// A given rightText fills both views. Otherwise the hint is written into tvRight as
		// ordinary grey text, not as an Android hint, so tvRight's text equals the hint string
		// until a value is written.
		if (!TextUtils.isEmpty(rightText)) {
			tvRight.setText(rightText);
			if (useEditText) {
				etRight.setText(rightText);
			}
		} else {
			if (!TextUtils.isEmpty(rightHintText)) {
				tvRight.setText(rightHintText);
				tvRight.setTextColor(Color.parseColor("#C0C0C0"));
				// a value written later (setRightText, or a picker through getTvRight) shows in the text colour
				final String hint = rightHintText;
				final int valueColor = rightTextColor;
				// Each new text is compared with the hint: writing "abc" switches to
				// rightTextColor, and writing the hint string back turns the text grey again.
				tvRight.addTextChangedListener(new TextChangeWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						tvRight.setTextColor(hint.equals(s.toString()) ? Color.parseColor("#C0C0C0") : valueColor);
					}
				});
				// The EditText gets a real hint; the grey colour set here is replaced by
				// rightTextColor in the block below.
				if (useEditText) {
					etRight.setHint(rightHintText);
					etRight.setTextColor(Color.parseColor("#C0C0C0"));
				}
			} else {
				tvRight.setText("");
			}
		}

		tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
		tvRight.setPadding(0, 0, rightTextPadding, 0);

		if (useEditText) {
			// The EditText is single-line, right-aligned, at least 170 dp wide, on white, and uses
			// the same text size as tvRight.
			etRight.setSingleLine();
			etRight.setPadding(0, 0, UiUtil.dpToPx(context, 5), 0);
			etRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
			etRight.setTextColor(rightTextColor);
			etRight.setPadding(0, 0, rightTextPadding, 0);
			etRight.setBackgroundColor(Color.parseColor("#ffffff"));
			etRight.setMinWidth(UiUtil.dpToPx(context, 170));
			etRight.setGravity(Gravity.RIGHT);
		}

		// Only one right-hand view is attached; in EditText mode tvRight is built but never added.
		addView(useEditText ? etRight : tvRight, rightTextParams);

		tvMiddle = new TextView(context);
		LayoutParams middleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The middle label is centred in the whole row and uses a fixed orange-red, not an
		// attribute colour.
		middleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvMiddle.setText(middleText);
		tvMiddle.setTextColor(Color.parseColor("#FF4900"));
		tvMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleTextSize);
		addView(tvMiddle, middleParams);
		// The array is recycled only after the last attribute read.
		array.recycle();
	}

	public TextView getTvLeft() {
		return tvLeft;
	}


	public TextView getTvMiddle() {
		return tvMiddle;
	}

	/**
	 * Returns tvRight even in EditText mode, where it is not in the layout.
	 */
	public TextView getTvRight() {
		return tvRight;
	}

	/**
	 * Null or empty text is ignored, so a blank binding keeps the label from XML.
	 */
	public void setLeftText(String text) {
		if (!TextUtils.isEmpty(text)) {
			tvLeft.setText(text);
		}
	}

	/**
	 * Null is ignored, but an empty string clears the value.
	 */
	public void setRightText(String text) {
		if (text != null) {
			if (useEditText)
				etRight.setText(text);
			else
				tvRight.setText(text);
		}
	}

	public void setRightColor(int color) {
		if (useEditText)
			etRight.setTextColor(color);
		else
			tvRight.setTextColor(color);
	}

	/**
	 * Empty text is ignored; otherwise the label is also made visible.
	 */
	public void setTvMiddle(String text) {
		if (!TextUtils.isEmpty(text)) {
			tvMiddle.setText(text);
			tvMiddle.setVisibility(VISIBLE);
		}
	}

	public String getLeftText() {
		return tvLeft.getText().toString();
	}

	/**
	 * The EditText value is trimmed but the TextView value is not. While the hint shows in
	 * tvRight, this returns the hint string itself.
	 */
	public String getRightText() {
		return useEditText ? etRight.getText().toString().trim() : tvRight.getText().toString();
	}

	/**
	 * Does nothing unless a right icon was created. Id 0 collapses the icon to 0×0 rather than
	 * removing it, and a later non-zero id changes the image but keeps that collapsed size.
	 */
	public void setRightIcon(int icon) {
		if (ivRightIcon != null) {
			ViewGroup.LayoutParams rl = ivRightIcon.getLayoutParams();
			if (icon == 0) {
				rl.width = 0;
				rl.height = 0;
				ivRightIcon.setLayoutParams(rl);
			} else
				ivRightIcon.setImageResource(icon);
		}
	}

	/**
	 * Needs the rightIcon attribute, since ivRightIcon and rightIconParams are otherwise null.
	 * Hiding shrinks the icon to 0×0 and drops the 10 dp gap beside the text; showing restores
	 * wrap-content size and the gap.
	 */
	public void setRightIconVisible(boolean visible) {
		if (visible) {
			rightTextParams.setMargins(0, 0, TDevice.dpToPx(context, 10), 0);
			rightIconParams.width = LayoutParams.WRAP_CONTENT;
			rightIconParams.height = LayoutParams.WRAP_CONTENT;
		} else {
			rightIconParams.width = 0;
			rightIconParams.height = 0;
			rightTextParams.setMargins(0, 0, 0, 0);
		}
		ivRightIcon.setLayoutParams(rightIconParams);
		// rightTextParams is the object passed to addView for the attached right-hand view, so the
		// new margins reach that view even in EditText mode.
		tvRight.setLayoutParams(rightTextParams);
	}

	/**
	 * 设置小红点是否显示
	 *
	 * @param visible
	 */
	public void setDotVisible(boolean visible) {
		ivDot.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * The radius is given in dp. The eight values are the x and y radii of the four corners, and
	 * no inner rectangle is cut out.
	 */
	public void setRoundBackground(AppCompatImageView view, int radius, int color) {
		radius = TDevice.dpToPx(getContext(), radius);
		float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
		RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
		ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
		drawable.getPaint().setColor(color);
		view.setBackground(drawable);
	}

	/**
	 * Adapter for the rightText binding attribute; the fixed text "未上传" also collapses the right
	 * icon through setRightIcon(0), and isEmpty keeps equals away from null.
	 */
	@BindingAdapter("rightText")
	public static void bindRightText(CustomPaneView customPaneView, String text) {
		customPaneView.setRightText(text);
		if (!TextUtils.isEmpty(text) && text.equals("未上传")) {
			customPaneView.setRightIcon(0);
		}
	}

	/**
	 * Left and middle bindings go through the setters, so empty values keep the current text.
	 */
	@BindingAdapter("leftText")
	public static void bindLeftText(CustomPaneView customPaneView, String text) {
		customPaneView.setLeftText(text);
	}

	@BindingAdapter("middleText")
	public static void bindMiddleText(CustomPaneView customPaneView, String text) {
		customPaneView.setTvMiddle(text);
	}
}
