/*
 * Shows a dialog holding a time picker and, when a listener was set, a confirm button. bindTarget
 * and setOnSureListener must run before the dialog is first shown, because onCreate builds the
 * content from them. On confirm the picked time is rounded up to the next half hour and written
 * into the bound TextView, while the listener receives the unrounded time from the picker.
 */
package com.app.view.customtimepickerdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.view.customtimepickerdialog.view.MyTimePicker;
import com.pelrovia.agent.R;

public class CustomTimePickerDialog extends Dialog implements View.OnClickListener {
    private MyTimePicker timePicker;
    /**
     * Hour and minute text taken from the bound TextView; both stay null when it is unbound or its
     * text is blank.
     */
    private String targetHour = null;
    private String targetMinute = null;
    private LayoutInflater inflater;
    private String selectedTime = "00:00";
    private onCustomDlogSureListener sureListener;
    /**
     * Number of visible buttons, counted in setupContent; it decides which divider lines show.
     */
    private int buttonCount = 0;
    private TextView targetView;
    private boolean hasTarget;

    public CustomTimePickerDialog(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before setupContent calls setContentView, since window
        // features can only be requested before content is added.
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupContent();


    }

    /**
     * 绑定目标TextView
     */
    public CustomTimePickerDialog bindTarget(TextView view) {
        if (view != null) {
            hasTarget = true;
            targetView = view;
            // Non-blank text must contain a colon, e.g. "08:30" gives hour "08" and minute "30";
            // text without one makes strings[1] throw.
            if (!TextUtils.isEmpty(view.getText().toString().trim())) {
                String mTime = view.getText().toString().trim();
                String[] strings = mTime.split(":");
                targetHour = strings[0];
                targetMinute = strings[1];
                Log.d("CustomTimePickerDialog", "showtimeonTarget: " + targetHour + "  " + targetMinute);
            }

        }
        return this;
    }

    /**
     * 设置确定监听
     */
    public CustomTimePickerDialog setOnSureListener(onCustomDlogSureListener sureListener) {
        this.sureListener = sureListener;
        return this;
    }

    /**
     * 时间选择 content view
     */
    private void setupContent() {
        View rootView = inflater.inflate(R.layout.dialog_customer_timepicker, null);
        timePicker = rootView.findViewById(R.id.mtp_timedialg);
        final View vLine = rootView.findViewById(R.id.v_alert_vline);
        final View hLine = rootView.findViewById(R.id.v_alert_hline);
        //判断目标TextView和传入时间
        if (targetHour != null && targetMinute != null || hasTarget) {
            timePicker.setDefaultTime(targetHour, targetMinute, hasTarget);
        }
        setContentView(rootView);
        TextView sureField = rootView.findViewById(R.id.btn_alert_sure);
        // The confirm button appears only if a listener was set before the dialog was created.
        if (sureListener != null) {
            sureField.setVisibility(View.VISIBLE);
            sureField.setOnClickListener(this);
            buttonCount++;
        } else {
            sureField.setVisibility(View.GONE);
        }

        TextView cancleField = rootView.findViewById(R.id.btn_alert_cancle);
        cancleField.setVisibility(View.GONE);

        timePicker.setOnTimeSetListener(new MyTimePicker.OnTimeSetListener() {

            @Override
            public void onTimeSet(int hourOfDay, int minute) {
                // Builds an unpadded value such as "9:5"; confirm later replaces it with
                // timePicker.getTime().
                selectedTime = hourOfDay + ":" + minute;
            }
        });

        // With no buttons both divider lines hide; with one only the horizontal line shows.
        switch (buttonCount) {

            case 0:
                vLine.setVisibility(View.GONE);
                hLine.setVisibility(View.GONE);
                break;
            case 1:
                hLine.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.GONE);
                break;
            case 2:
                vLine.setVisibility(View.VISIBLE);
                hLine.setVisibility(View.VISIBLE);

                break;

            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_alert_cancle:
                dismiss();
                break;
            case R.id.btn_alert_sure:
                selectedTime = timePicker.getTime();
                dismiss();
                //绑定Target则赋值
                if (targetView != null) {
                    String[] mTime = selectedTime.split(":");
                    try {
                        int hour = Integer.parseInt(mTime[0]);
                        int minute = Integer.parseInt(mTime[1]);

                        // Rounds up to the half hour: 9:15 becomes 9:30 with the hour text left as
                        // the picker gave it, 9:45 becomes 10:00, 23:40 wraps to 00:00, and a
                        // minute of 0 leaves the time unchanged.
                        if (minute > 0 && minute <= 30) {
                            mTime[1] = "30";
                        } else if (minute > 30 && minute <= 59) {
                            mTime[1] = "00";
                            hour++;
                            if (hour == 24) {
                                hour = 0;
                            }

                            // Pads the rolled-over hour to two digits, so 8:45 gives "09" and
                            // 10:45 gives "11".
                            if (hour < 10) {
                                mTime[0] = "0" + hour;
                            } else {
                                mTime[0] = "" + hour;
                            }
                        }
                        targetView.setText(mTime[0] + ":" + mTime[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
                // The listener gets the picker's time before rounding, not the text shown in the
                // target.
                sureListener.onSure(selectedTime);
                break;

            default:
                break;
        }
    }

    //自定义确定Dialog监听
    public interface onCustomDlogSureListener {
        void onSure(String selectedTime);
    }


}
