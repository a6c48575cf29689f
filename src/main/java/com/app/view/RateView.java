/*
 * Builds, as standalone views, the rows of a tiered rate rule. Each day row reads "start ~ end
 * day, rate %" and has add and remove icons, and one closing row covers every day above the last
 * range. Rows are not added to this layout; callers fetch them with getTotalLinearLayout and
 * getMoreLinearLayout. Start days are chained so each row starts one day after the previous row
 * ends. Call initLayoutParams before addDayRow, and call addMoreRow before removing rows, reading
 * rules or leaving a day field, since those paths read the closing row's views.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.interfaces.RateLineChangeListener;
import com.pelrovia.agent.model.RateRules;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

public class RateView extends LinearLayout {

    private Context context;
    private List<LinearLayout> totalLayouts = new ArrayList<>();// 单个利率规则中含有的利率行
    /**
     * Index i of this list, of totalLayouts and of the next four lists all belong to day row i.
     * addDayRow appends to each of them, and removeDayRow drops the same index from each.
     */
    private List<LinearLayout> rowLayouts = new ArrayList<>();
    private List<TextView> dayNumberViews = new ArrayList<>();
    private List<EditText> dayEditTexts = new ArrayList<>();
    private List<EditText> rateEditTexts = new ArrayList<>();
    private List<LinearLayout> operationLayouts = new ArrayList<>();
    /**
     * These hold the closing row's views; only index 0 is ever read.
     */
    private List<TextView> moreDayViews = new ArrayList<>();
    private List<EditText> moreRateEditTexts = new ArrayList<>();
    private LinearLayout moreLayout; // 添加大于x天的利率布局
    private TextView startDayView; // 大于x天的x
    // layout params
    private LayoutParams rowParams, labelParams, inputParams, rateParams, moreRowParams, iconParams;

    /**
     * These sizes are in dp and are converted to pixels in initLayoutParams, so their setters must
     * run before it for the sizes to apply.
     */
    private int margin;
    private int endDayWidth;// 输入框宽度
    private int rateWidth;// 输入框宽度
    private int imageParentWidth;// 加减键父 view 的宽度
    private int imageMargin;// 加减键的 margin

    /**
     * Called at the end of every addDayRow and removeDayRow, so it must be set before either runs.
     */
    private RateLineChangeListener changeListener;

    public void setChangeListener(RateLineChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public RateView(Context context) {
        super(context);
        initDefaults(context);
    }

    /**
     * 初始化默认值
     */
    private void initDefaults(Context context) {
        this.context = context;
        margin = 4;
        endDayWidth = 50;
        rateWidth = 75;
        imageParentWidth = 60;
        imageMargin = 2;
    }

    /**
     * 初始化各个布局的参数
     */
    public void initLayoutParams() {
        // 每个利率行的布局参数
        rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The same params objects are set on every row built afterwards rather than copied per
        // row.
        rowParams.setMargins(TDevice.dpToPx(context, margin), TDevice.dpToPx(context, margin), 0, 0);
        // 文字的布局参数
        labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(TDevice.dpToPx(context, margin), 0, TDevice.dpToPx(context, margin), 0);
        // 天数的布局参数
        inputParams = new LayoutParams(TDevice.dpToPx(context, endDayWidth), LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(TDevice.dpToPx(context, margin), 0, TDevice.dpToPx(context, margin), 0);
        // 利率的布局参数
        rateParams = new LayoutParams(TDevice.dpToPx(context, rateWidth), LayoutParams.WRAP_CONTENT);
        rateParams.setMargins(TDevice.dpToPx(context, margin), 0, 0, 0);
        // 增加减少按钮总宽度的布局参数
        moreRowParams = new LayoutParams(TDevice.dpToPx(context, imageParentWidth), LayoutParams.WRAP_CONTENT);
        // 增加、减少按钮的布局参数
        iconParams = new LayoutParams(TDevice.dpToPx(context, (imageParentWidth - (2 * imageMargin)) / 2), LayoutParams.WRAP_CONTENT);
        // Each icon is half of the operation width minus two margins: (60 - 2*2) / 2 = 28 dp. Two
        // icons, each with a 2 dp left margin, then fill the 60 dp parent exactly.
        iconParams.setMargins(TDevice.dpToPx(context, imageMargin), 0, 0, 0);
    }

    /**
     * add day row
     */
    public void addDayRow(String endDay, String rate) {
        // 增加行时,最后一行的结束天数赋值给本行的开始天数
        String startDay = "1";
        // size is the index of the current last row, or -1 when there are no rows, in which case
        // the new row starts at day 1.
        int size = rowLayouts.size() - 1;
        if (size >= 0) {
            // 最后一行不能有删除按钮了
            operationLayouts.get(size).setVisibility(INVISIBLE);
            String lastEndDay = dayEditTexts.get(size).getText().toString();
            String lastStartDay = dayNumberViews.get(dayNumberViews.size() - 1).getText().toString();
            // The new start is the previous end plus one, e.g. end "30" gives "31". With no
            // previous end it is the previous start plus one, e.g. "5" gives "6", and an empty
            // start counts as 1, giving 2.
            if (lastEndDay.length() > 0) {
                startDay = "" + (StringUtils.toInt(lastEndDay, 0) + 1);
            } else {
                if (TextUtils.isEmpty(lastStartDay)) {
                    lastStartDay = "1";
                }
                int lastStart = StringUtils.parseInt(lastStartDay) + 1;
                startDay = lastStart + "";
            }
        }
        LinearLayout rateLinearLayout = new LinearLayout(context);
        rateLinearLayout.setOrientation(HORIZONTAL);
        rateLinearLayout.setGravity(Gravity.CENTER);
        rateLinearLayout.setLayoutParams(rowParams);
        TextView dayNumTv = new TextView(context);
        dayNumTv.setText(startDay + "");//开始numeric
        dayNumTv.setTextColor(Color.parseColor("#606060"));
        dayNumTv.setGravity(Gravity.CENTER);
        dayNumTv.setLayoutParams(labelParams);
        dayNumberViews.add(dayNumTv);
        rateLinearLayout.addView(dayNumTv);
        TextView wave = new TextView(context);
        wave.setText("~");
        wave.setTextColor(Color.parseColor("#606060"));
        wave.setGravity(Gravity.CENTER);
        rateLinearLayout.addView(wave);
        //input
        EditText dayEt = new EditText(context);
        if (!StringUtils.isEmpty(endDay)) {
            // A negative end day passed in is shown as an empty field.
            if (Integer.valueOf(endDay) < 0) {
                endDay = "";
            }
            dayEt.setText(endDay);
        }
        dayEt.setHint("天数");
        dayEt.setGravity(Gravity.CENTER);
        dayEt.setBackgroundResource(R.drawable.edittext_bg);
        dayEt.setLayoutParams(inputParams);
        dayEt.setHintTextColor(Color.parseColor("#D7D7D7"));//hint color
        dayEt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        dayEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Leaving a day field re-chains start days: the next row starts at this row's end plus
        // one, e.g. an end of 10 gives 11 on the following row. Only that one row is updated. The
        // closing row then starts after the last row's end when that end is filled.
        dayEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // 失去焦点的同时,使下一行的开始天数继续叠加
                    int size = dayEditTexts.size();
                    for (int i = 0; i < size; i++) {
                        if (dayEditTexts.get(i) == v) {
                            int t = i + 1;
                            if (t < size) {
                                int startDay = StringUtils.toInt(dayEditTexts.get(i).getText().toString(), 0) + 1;
                                dayNumberViews.get(t).setText(startDay + "");
                            }
                            break;
                        }
                    }
                    int rowCount = dayEditTexts.size();
                    if (rowCount > 0) {
                        String days = dayEditTexts.get(rowCount - 1).getText().toString();
                        if (!TextUtils.isEmpty(days)) {
                            int day = StringUtils.toInt(days, 0) + 1;
                            startDayView.setText(day + "");
                        }
                    }
                }
            }
        });
        rateLinearLayout.addView(dayEt);
        dayEditTexts.add(dayEt);
        // 天
        TextView day = new TextView(context);
        day.setText("天");
        day.setTextColor(Color.parseColor("#606060"));
        day.setGravity(Gravity.CENTER);
        day.setLayoutParams(labelParams);
        rateLinearLayout.addView(day);
        final EditText rateEt = new EditText(context);
        if (!StringUtils.isEmpty(rate)) {
            rateEt.setText(rate);
        }
        rateEt.setHint("年化利率");
        rateEt.setGravity(Gravity.CENTER);
        rateEt.setBackgroundResource(R.drawable.edittext_bg);
        rateEt.setLayoutParams(rateParams);
        rateEt.setHintTextColor(Color.parseColor("#D7D7D7"));//hint color
        rateEt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        rateEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);// 设置带小数点的数字键盘
        rateLinearLayout.addView(rateEt);
        rateEditTexts.add(rateEt);
        // 利率
        TextView rate_percent = new TextView(context);
        rate_percent.setText("%");
        rate_percent.setTextColor(Color.parseColor("#606060"));
        rate_percent.setGravity(Gravity.CENTER);
        rate_percent.setLayoutParams(labelParams);
        rateLinearLayout.addView(rate_percent);
        // 增加利率行
        LinearLayout moreLinearLayout = new LinearLayout(context);
        moreLinearLayout.setOrientation(HORIZONTAL);
        moreLinearLayout.setLayoutParams(moreRowParams);
        ImageView add = new ImageView(context);
        add.setLayoutParams(iconParams);
        add.setImageResource(R.drawable.add_one);
        // A new empty row is added only once the last row's end day is filled.
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = dayEditTexts.get(dayEditTexts.size() - 1).getText().toString();
                if (TextUtils.isEmpty(temp)) {
                    return;
                }
                addDayRow("", "");
            }
        });
        moreLinearLayout.addView(add);
        ImageView remove = new ImageView(context);
        remove.setLayoutParams(iconParams);
        remove.setImageResource(R.drawable.remove_one);
        remove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeDayRow();
            }
        });
        moreLinearLayout.addView(remove);
        operationLayouts.add(moreLinearLayout);
        rateLinearLayout.addView(moreLinearLayout);
        rowLayouts.add(rateLinearLayout);
        totalLayouts.add(rateLinearLayout);
        // 增加 rateView 之后,大于x天的x也要增加
        if (moreDayViews.size() != 0) {
            moreDayViews.get(0).setText(StringUtils.parseInt(startDay) + 1 + "");
        }
        changeListener.onRateLineChanged();
    }

    /**
     * 删除行
     */
    public void removeDayRow() {
        // size > 0 needs at least two rows, so the first row is never removed.
        int size = rowLayouts.size() - 1;
        if (size > 0) {
            // 删除最后一行之后，最后一行的操作布局修改为可见
            operationLayouts.get(size - 1).setVisibility(VISIBLE);
            // Only the tracking lists shrink; this method detaches no view.
            totalLayouts.remove(size);
            operationLayouts.remove(size);
            rowLayouts.remove(size);
            dayNumberViews.remove(size);
            dayEditTexts.remove(size);
            rateEditTexts.remove(size);
            // update the more line
            String lastEndDay = dayEditTexts.get(dayEditTexts.size() - 1).getText().toString();
            String lastStartDay = dayNumberViews.get(dayNumberViews.size() - 1).getText().toString();
            int num = 0;
            // The closing row becomes the new last row's end plus one, or its start plus one when
            // the end is empty; e.g. an end of "20" gives 21.
            if (TextUtils.isEmpty(lastEndDay)) {
                num = StringUtils.parseInt(lastStartDay);
            } else {
                num = StringUtils.parseInt(lastEndDay);
            }
            num += 1;
            moreDayViews.get(0).setText(num + "");
        }
        changeListener.onRateLineChanged();
    }

    /**
     * 大于多少天或其他      1天以上  利率_____%
     */
    public void addMoreRow(String moreday, String rate) {
        // moreLayout is replaced on each call. The wrapper holds one row whose start is moreday,
        // or "1" when moreday is empty.
        moreLayout = new LinearLayout(context);
        LayoutParams moreParentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        moreParentParams.setMargins(0, margin, 0, 0);
        LayoutParams moreLabels = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreLabels.setMargins(margin, 0, 0, 0);
        LayoutParams numberInputParams = new LayoutParams(TDevice.dpToPx(context, 200), LayoutParams.WRAP_CONTENT);
        numberInputParams.setMargins(30, 0, 0, 0);
        LayoutParams moreInputParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreInputParams.setMargins(margin, 0, 0, 0);
        LayoutParams rateInputParams = new LayoutParams(TDevice.dpToPx(context, 75), LayoutParams.WRAP_CONTENT);
        rateInputParams.setMargins(TDevice.dpToPx(context, 20), 0, 0, 0);
        LinearLayout lastRowLayout = new LinearLayout(context);
        lastRowLayout.setOrientation(HORIZONTAL);
        lastRowLayout.setGravity(Gravity.LEFT);
        lastRowLayout.setLayoutParams(moreParentParams);
        lastRowLayout.setPadding(60, 0, 0, 0);
        // This view is also rewritten by the day fields' focus listener and read by getRateRule.
        startDayView = new TextView(context); // 1
        startDayView.setText(TextUtils.isEmpty(moreday) ? "1" : moreday);
        startDayView.setTextColor(Color.parseColor("#606060"));
        startDayView.setGravity(Gravity.CENTER);
        startDayView.setLayoutParams(moreLabels);
        moreDayViews.add(startDayView);
        lastRowLayout.addView(startDayView);
        TextView day_above_tv = new TextView(context); // 天以上
        day_above_tv.setText("天以上");
        day_above_tv.setTextColor(Color.parseColor("#606060"));
        day_above_tv.setGravity(Gravity.CENTER);
        day_above_tv.setLayoutParams(moreLabels);
        lastRowLayout.addView(day_above_tv);
        // 利率
        final EditText rateEt = new EditText(context); // 利率?%
        rateEt.setHint("年化利率");
        rateEt.setGravity(Gravity.CENTER);
        rateEt.setBackgroundResource(R.drawable.edittext_bg);
        rateEt.setLayoutParams(rateInputParams);
        rateEt.setHintTextColor(Color.parseColor("#D7D7D7"));//hint color
        rateEt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        rateEt.setText(rate);
        rateEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);// 设置带小数点的数字键盘
        lastRowLayout.addView(rateEt);
        moreRateEditTexts.add(rateEt);
        TextView rate_tv = new TextView(context); // %
        rate_tv.setText("%");
        rate_tv.setTextColor(Color.parseColor("#606060"));
        rate_tv.setGravity(Gravity.CENTER);
        rate_tv.setLayoutParams(moreInputParams);
        lastRowLayout.addView(rate_tv);
        moreLayout.addView(lastRowLayout);
    }

    /**
     * 获取利率规则
     *
     * @return 利率规则
     */
    public List<RateRules> getRateRule() {
        List<RateRules> rateLists = new ArrayList<>();
        // Gives one rule per day row plus one for the closing row, whose maxDays is always 0.
        // Example: rows 1~10 and 11~30 with a closing row at 31 give (1,10), (11,30) and (31,0).
        int rowNum = rateEditTexts.size() + 1; // 行数
        for (int i = 0; i < rowNum; i++) {
            String rateTemp = "";
            int minDayTemp = 0;
            int maxDayTemp = 0;
            RateRules rateRules = new RateRules();
            if (i == rowNum - 1) {
                rateTemp = moreRateEditTexts.get(0).getText().toString();
                minDayTemp = StringUtils.parseInt(moreDayViews.get(0).getText().toString());
                maxDayTemp = 0;
            } else {
                rateTemp = rateEditTexts.get(i).getText().toString();
                minDayTemp = StringUtils.parseInt(dayNumberViews.get(i).getText().toString());
                String dayTemp = dayEditTexts.get(i).getText().toString();
                // An empty end day is parsed from "-1" instead of the empty string.
                if (TextUtils.isEmpty(dayTemp)) {
                    dayTemp = "-1";
                }
                maxDayTemp = StringUtils.parseInt(dayTemp);
            }
            rateRules.rate = rateTemp;
            rateRules.minDays = minDayTemp;
            rateRules.maxDays = maxDayTemp;
            rateLists.add(rateRules);
        }
        return rateLists;
    }

    /**
     * Returns the live list, not a copy, so callers see later adds and removes.
     */
    public List<LinearLayout> getTotalLinearLayout() {
        return totalLayouts;
    }

    public LinearLayout getMoreLinearLayout() {
        return moreLayout;
    }

    /**
     * Disabling greys every day and rate field, hides all add/remove icons and disables the
     * closing rate field; passing true changes nothing.
     */
    public void setDayEditTextEnable(boolean enable) {
        if (!enable) {
            int size = dayEditTexts.size();
            for (int i = 0; i < size; i++) {
                dayEditTexts.get(i).setEnabled(enable);
                rateEditTexts.get(i).setEnabled(enable);
                dayEditTexts.get(i).setBackgroundResource(R.drawable.edittext_bg_9e9e9e);
                rateEditTexts.get(i).setBackgroundResource(R.drawable.edittext_bg_9e9e9e);
                operationLayouts.get(i).setVisibility(INVISIBLE);
            }
            moreRateEditTexts.get(0).setEnabled(enable);
            moreRateEditTexts.get(0).setBackgroundResource(R.drawable.edittext_bg_9e9e9e);
        }
    }

    /**
     * Empties every tracking list but detaches no view and leaves moreLayout and startDayView set.
     * The next addDayRow starts again at day 1.
     */
    public void clearRows() {
        totalLayouts.clear();
        rowLayouts.clear();
        dayNumberViews.clear();
        dayEditTexts.clear();
        rateEditTexts.clear();
        operationLayouts.clear();
        moreDayViews.clear();
        moreRateEditTexts.clear();
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setEndDayWidth(int endDayWidth) {
        this.endDayWidth = endDayWidth;
    }

    public void setRateWidth(int rateWidth) {
        this.rateWidth = rateWidth;
    }

    public void setImageParentWidth(int imageParentWidth) {
        this.imageParentWidth = imageParentWidth;
    }

    public void setImageMargin(int imageMargin) {
        this.imageMargin = imageMargin;
    }

    /**
     * 判断限制项是否已经填写
     */
    public boolean isDayFilled() {
        // Checks only the first row's end day; later rows may still be empty.
        if (dayEditTexts.size() == 0 || TextUtils.isEmpty(dayEditTexts.get(0).getText().toString())) {
            return false;
        }
        return true;
    }
}
