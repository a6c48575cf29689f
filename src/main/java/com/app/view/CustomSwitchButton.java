/*
 * Two-part switch with a left "否" segment and a right "是" segment in a horizontal bordered row; a
 * click on the row flips which segment is highlighted. The field toggled holds the state the next
 * toggle() will apply, so toggle() paints that state, records it in selected and then flips
 * toggled. setSelectEd sets toggled first, so its toggle() paints the requested state. Each
 * toggle() reports the result to the listener when one is set.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.utils.DensityUtils;
import com.pelrovia.agent.utils.TDevice;

public class CustomSwitchButton extends LinearLayout implements View.OnClickListener {
	private TextView leftBtn;
	private TextView rightBtn;
	/**
	 * After any toggle(), toggled is the opposite of selected.
	 */
	private boolean toggled = false;
	private boolean selected = false;
	private Context context;

	public CustomSwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	public CustomSwitchButton(Context context) {
		this(context, null);
	}

	public CustomSwitchButton(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		setMinimumHeight(TDevice.dpToPx(context, 40));
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.shape_frame_gray_d8);
		setTag(1111);
		setOnClickListener(this);
		setOrientation(LinearLayout.HORIZONTAL);
		// Both segments share these params; setWidth and setHeight fix each segment at 60 × 35 dp.
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftBtn = new TextView(context);
		leftBtn.setWidth(DensityUtils.dpToPx(context,60));
		leftBtn.setHeight(DensityUtils.dpToPx(context, 35));
		leftBtn.setTextSize(14);
		leftBtn.setGravity(Gravity.CENTER);
		leftBtn.setBackgroundResource(R.drawable.bg_selectgood_mode);
		leftBtn.setText("否");
		leftBtn.setLayoutParams(tvParams);
		addView(leftBtn);
		rightBtn = new TextView(context);
		rightBtn.setWidth(DensityUtils.dpToPx(context,60));
		rightBtn.setHeight(DensityUtils.dpToPx(context, 35));
		rightBtn.setTextSize(14);
		rightBtn.setGravity(Gravity.CENTER);
		rightBtn.setText("是");
		rightBtn.setLayoutParams(tvParams);
		addView(rightBtn);
		// Paints the left segment as selected; no listener exists yet during construction, so no
		// callback fires.
		toggle();//改变背景色
	}



	@Override
	public void onClick(View v) {
		toggle();
	}

	private void setSeclect(TextView view) {
		view.setBackgroundResource(R.drawable.bg_selectgood_mode);
		view.setTextColor(Color.parseColor("#ffffff"));
	}

	private void setUnSeclect(TextView view) {
		view.setBackgroundResource(R.drawable.bg_selectgood_normal);
		view.setTextColor(Color.parseColor("#9E9E9E"));
	}

	public boolean getSelectEd() {
		return selected;
	}

	/**
	 *
	 * @param isSelected 设置选择结果
     */
	public void setSelectEd(boolean isSelected) {
		// For example, setSelectEd(true) sets toggled to true; toggle() then highlights "是", sets
		// selected to true and leaves toggled false for the next click.
		this.selected = isSelected;
		toggled = isSelected;
		toggle();
	}

	private void toggle() {
		if (toggled) {
			setSeclect(rightBtn);
			setUnSeclect(leftBtn);
			selected = true;
		} else {
			setSeclect(leftBtn);
			setUnSeclect(rightBtn);
			selected = false;
		}
		toggled = !toggled;
		// The listener also fires from setSelectEd, not only on user clicks.
		if (listener != null) {
			listener.onStatusChanged(selected);
		}
	}


	public interface StatusChangedListener {
		public void onStatusChanged(boolean isSelected);
	}

	private StatusChangedListener listener;

	public void setStatusChangedListener(StatusChangedListener listener) {
		this.listener = listener;
	}
}
