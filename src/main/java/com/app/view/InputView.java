/*
 * Builds a form row from XML attributes: a fixed-width label, then a container holding either an
 * editable EditText or a read-only TextView, and a unit TextView. In edit mode, the mode attribute
 * picks the keyboard type and the input filters. In display mode, mode 7 opens a date picker and
 * mode 1 opens a single-choice dialog built from comboValueList. Callers read values through
 * getValue or getParamValue, check required fields with validateRequired or isFilled, and gather
 * many rows with collectParamValues. All of these skip a row once enabled is false.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.dialog.MyDatePickerDialog;
import com.app.view.dialog.MyMaterialDialog;
import com.app.view.popup.KeyboardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.constants.ColorConstants;
import com.pelrovia.agent.constants.ListConstants;
import com.pelrovia.agent.model.common.Param;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.TDevice;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表单输入组件：标签 + 输入框/显示框 + 单位
 */
public class InputView extends LinearLayout {
    /** 控件业务意义，取值于组件的key属性 */
    private String key;
    /** 下拉列表key-value对 */
    private List<Param> comboValueList;
    /**
     * The AttributeSet constructor creates either textView or editText, never both, and
     * contentView points at the one that exists.
     */
    private TextView textView;
    private EditText editText;
    private TextView unitView;
    /**
     * Holds the content view, the clear icon (display mode only) and unitView, and carries the
     * row's background.
     */
    private LinearLayout container;
    private View contentView;
    private TextView labelView;
    private Context context;
    //是否可编辑
    private boolean editMode;
    //小数精度
    private int decimalPlaces;
    //输入限制
    private InputFilter inputFilter;
    //数字最小值
    private int minValue;
    //字符串最大长度
    private int maxStrLength;
    //总长度
    private int maxLength;
    //背景
    private Integer backgroundRes;

    //不合法时提示信息
    private String emptyMessage;
    // 是否可用
    private boolean enabled = true;
    //是否可交互
    private boolean interactive = true;

    //选择器最大日期
    private long maxDate;

    /**
     * Read once in the constructor to decide whether the display-mode clear icon is visible.
     */
    private boolean clearable;
    /**
     * Passed to KeyboardPopup.show every time the custom keyboard is opened.
     */
    private boolean keyboardFlag;

    /**
     * Returns contentView, so in display mode this is the TextView.
     */
    public View getEditTextView() {
        return contentView;
    }

    public TextView getUnitView() {
        return unitView;
    }

    public void setUnitView(TextView unitView) {
        this.unitView = unitView;
    }


    //日期选择器对话框
    private MyDatePickerDialog datePickerDialog;
    /**
     * Chooses the input style in the constructor and is read again by setOnClickListener and
     * getParamValue, where 1 means drop-down; the default 8 falls through to the plain single-line
     * text branch.
     */
    private int mode = 8;

    /**
     * Builds a decimal filter that limits total length to maxLength, rejects a leading point, and
     * limits the number of digits after the point to decimalPlaces.
     */
    private void initDecimalFilter() {
        //小数输入filter
        if (minValue == -1 || decimalPlaces == -1) {
            return;
        }

        inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //第一个字输入空字符串
                if ("".equals(source.toString())) return null;

                //超出预设值maxLength
                if (dest.toString().length() > maxLength) {
                    return "";
                }

                //添加新值后超出预设值maxLength
                if (dest.length() + source.length() > maxLength) {
                    return new StringBuffer().append(dest).append(source).toString().substring(0, maxLength);
                }

                //输入符号'.'小数点
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "";
                }

                //精度为0不允许输入小数点
                if (decimalPlaces == 0 && source.equals(".")) {
                    return "";
                }

                if (dest.toString().length() == 0 && TextUtils.isEmpty(String.valueOf(source).replaceAll(",", ""))
                        && Double.parseDouble(String.valueOf(source).replaceAll(",", "")) < minValue) {
                    return "";
                }

                //已经存在'.'
                int index;//小数点索引
                // With decimalPlaces 2 and dest "12.34", index is 2 and substring(2) is ".34"
                // (length 3 = 2+1), so any further character is refused; with "12.3" the length is
                // 2 and input is accepted.
                if (dest.toString().contains(".")) {
                    index = dest.toString().indexOf(".");
                    //截取小数点后的长度
                    int mLength = dest.toString().substring(index).length();
                    Log.e("inputView", "mLength == " + mLength + "   index == " + index);
                    if (mLength == decimalPlaces + 1) {
                        return "";
                    }
                }

                // Returning null accepts the source text unchanged.
                return null;
            }
        };
    }


    /**
     * Creates no child views; only the AttributeSet constructor builds the label, content and unit
     * views that the other methods rely on.
     */
    public InputView(Context context) {
        super(context);
    }

    /**
     * Reads every styled attribute first, then adds labelView and a container holding either an
     * EditText (editView true) or a TextView, plus a unit view. Filters and click handlers are
     * chosen from mode.
     */
    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        //默认8dp
        int padding = TDevice.dpToPx(context, 8);
        //内边距
        int editPadding = TDevice.dpToPx(context, 5);
        // The TypedArray is recycled only at the end of the constructor, after the last attribute
        // is read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InputView);
        String label = ta.getString(R.styleable.InputView_label);
        String content = ta.getString(R.styleable.InputView_title);
        String unit = ta.getString(R.styleable.InputView_unit);
        ta.getString(R.styleable.InputView_tips);
        // The label width is given in dp (default 80) and converted to pixels before it is used as
        // a fixed width.
        int labelWidth = ta.getInt(R.styleable.InputView_labelWidth, 80);
        //是否是输入框
        editMode = ta.getBoolean(R.styleable.InputView_editView, false);
        //格式输入
        String dight = ta.getString(R.styleable.InputView_digits);
        //最小值
        minValue = ta.getInt(R.styleable.InputView_minValue, -1);
        //精确度
        decimalPlaces = ta.getInt(R.styleable.InputView_decimalPlaces, -1);
        //字符串最大长度
        maxStrLength = ta.getInt(R.styleable.InputView_strLength, 200);
        // Default 24; it feeds the LengthFilter set on the EditText and the length checks in the
        // decimal filter.
        maxLength = ta.getInt(R.styleable.InputView_maxLength, 24);
        //模式
        mode = ta.getInt(R.styleable.InputView_mode, 8);
        //单位图标位置
        int unitDrawableLoaction = ta.getInt(R.styleable.InputView_unitDrawableLoaction, 3);
        //单位图标
        int resourceId = ta.getResourceId(R.styleable.InputView_unitDrawable, -1);
        //背景
        backgroundRes = ta.getResourceId(R.styleable.InputView_background, R.drawable.edittext_bg);
        emptyMessage = ta.getString(R.styleable.InputView_emptyMessage);
        key = ta.getString(R.styleable.InputView_key);
        //是否含有清空按钮
        clearable = ta.getBoolean(R.styleable.InputView_clearable, false);

        keyboardFlag = ta.getBoolean(R.styleable.InputView_keyboardFlag, false);
        //是否自定义键盘
        boolean keyboardOnTouch = ta.getBoolean(R.styleable.InputView_keyboardOnTouch, false);


        //标签宽度
        int labelLength = TDevice.dpToPx(context, labelWidth);
        // Called after minValue, decimalPlaces and maxLength are read, because it checks the first
        // two to decide whether to build the filter.
        initDecimalFilter();

        setPadding(padding, padding, padding, 0);

        labelView = new TextView(context);
        // Multi-line rows (mode 6) align the label to the top so it lines up with the first line
        // of the tall input box.
        if (mode == 6) {
            labelView.setGravity(Gravity.TOP | Gravity.LEFT);// (与android:gravity属性的效果相同)
        } else {
            labelView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);// (与android:gravity属性的效果相同)
        }
        labelView.setText(label);
        labelView.setTextColor(Color.parseColor("#606060"));
        LayoutParams labelViewParams = new LayoutParams(labelLength, LayoutParams.MATCH_PARENT);
        labelView.setLayoutParams(labelViewParams);
        addView(labelView);
        container = new LinearLayout(context);
        // Keeps every row at least 40dp high, even when its content is a single short line.
        container.setMinimumHeight(TDevice.dpToPx(context, 40));
        container.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams containerLayutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerLayutParams);
        LinearLayout.LayoutParams inputParams;
        if (editMode) { //文本输入框
            final EditText input = new EditText(context);
            // This default length cap stays only in modes that do not call setFilters again,
            // because setFilters replaces the whole filter array.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});//实际长度
            input.setPadding(editPadding, editPadding, editPadding, editPadding);
            input.setBackgroundResource(backgroundRes);
            inputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            inputParams.weight = 1;
            input.setLayoutParams(inputParams);
            input.setHint(content);

            //点击自定义键盘
            if (keyboardOnTouch) {
                // On each touch the system soft keyboard is held back by briefly setting
                // TYPE_NULL, the custom KeyboardPopup is shown if it is not already visible, and
                // the original input type is restored.
                input.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int inType = input.getInputType(); // backup the input type
                        input.setInputType(InputType.TYPE_NULL); // disable soft input

                        // The popup is created on the first touch and kept in the keyboardPopup
                        // field, so later touches reuse the same instance.
                        if (keyboardPopupRef == null || keyboardPopupRef.get() == null) {
                            if (keyboardPopup == null) {
                                keyboardPopup = new KeyboardPopup(context, input);
                            }
                            keyboardPopupRef = new WeakReference<KeyboardPopup>(keyboardPopup);
                        }
                        if (!keyboardPopupRef.get().isShowing()) {
                            keyboardPopupRef.get().show(keyboardFlag);
                        }

                        input.setInputType(inType); // restore input type
                        // Returning false lets the EditText still handle the touch itself, for
                        // example to place the cursor.
                        return false;
                    }
                });
            }

            /**
             * 设置编辑样式
             */
            if (mode == 2) {//整数
                // In modes 2 and 6 and in the default branch, only the maxStrLength filter
                // (default 200) is kept, replacing the maxLength filter set above.
                if (maxStrLength != -1) {
                    initLengthFilter();
                    if (inputFilter != null) {
                        input.setFilters(new InputFilter[]{inputFilter});
                    }
                }
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setSingleLine();
            } else if (mode == 3) {//小数
                input.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                // If decimalPlaces is -1, no precision filter is added and only the maxLength
                // filter from above applies.
                if (decimalPlaces != -1) {
                    //限制输入精度
                    input.setFilters(new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            String dValue = dest.toString();
                            //已经包含小数点
                            if (dValue.contains(".")) {
                                int position = dValue.indexOf(".");
                                // The position is measured from the cursor end: with "1.23",
                                // decimalPlaces 2 and the cursor at 4, length 3 ≥ 3 refuses input;
                                // with the cursor before the point, length is negative and typing
                                // is allowed.
                                int length = dend - position;
                                if (length >= decimalPlaces + 1) {
                                    return "";
                                }
                            }
                            return null;
                        }
                    }, new InputFilter.LengthFilter(maxLength)});
                }
                input.setSingleLine();
            } else if (mode == 4) {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                input.setSingleLine();
            } else if (mode == 5) {//电话号码
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                input.setSingleLine();
            } else if (mode == 6) {//多行文本
                // Multi-line input shows at least 5 lines inside a fixed 70dp-high box, with text
                // starting at the top.
                input.setMinLines(5);
                Log.e("inputView", "inputView  strLength == " + maxStrLength);
                if (maxStrLength != -1) {//多行文本如果没有len限制默认为字符串长度限制
                    initLengthFilter();
                    if (inputFilter != null) {
                        input.setFilters(new InputFilter[]{inputFilter});
                    }
                }
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                input.setSingleLine(false);// 表示可换行
                //allow exceed
                inputParams.height = TDevice.dpToPx(context, 70);
                input.setGravity(Gravity.TOP);
            } else {//默认（文本）
                //字符串长度限制
                if (maxStrLength != -1) {
                    initLengthFilter();
                    if (inputFilter != null) {
                        input.setFilters(new InputFilter[]{inputFilter});
                    }
                }
                input.setSingleLine();
            }
            // When a digits attribute is given, its key listener limits which characters are
            // accepted. It is set after the input type so that it decides the final behaviour.
            if (!TextUtils.isEmpty(dight)) {
                input.setKeyListener(DigitsKeyListener.getInstance(dight));
            }
            input.setHintTextColor(Color.parseColor("#D7D7D7"));

            input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            input.setTextColor(ColorConstants.BLACK);
            container.addView(input);
            editText = input;
            contentView = editText;
        } else {
            textView = new TextView(context);
            textView.setPadding(editPadding, editPadding, editPadding, editPadding);
            textView.setHint(content);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setHintTextColor(Color.parseColor("#D7D7D7"));
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);//文本居中
            LayoutParams textViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            textViewParams.weight = 1;
            textView.setLayoutParams(textViewParams);
            container.addView(textView);
            contentView = textView;
            //日期选择器
            if (mode == 7) {
                datePickerDialog = new MyDatePickerDialog();
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePickerDialog.showDatePicker(context, textView, null, maxDate);
                    }
                });

            }

            // The clear icon empties the displayed text. Its visibility comes from the clearable
            // attribute, read once here.
            ImageView view = new ImageView(context);
            LayoutParams viewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            viewParams.gravity = Gravity.CENTER_VERTICAL;
            view.setImageResource(R.drawable.edittext_clear);
            viewParams.setMargins(0, 0, 20, 0);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    textView.setText("");
                }
            });
            view.setVisibility(clearable ? View.VISIBLE : View.GONE);
            container.addView(view, viewParams);
        }

        // The same background resource is set on the container and on unitView (and on the
        // EditText in edit mode), so the row looks like one box.
        container.setBackgroundResource(backgroundRes);
        unitView = new TextView(context);
        LayoutParams unitViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        unitViewParams.gravity = Gravity.CENTER_VERTICAL;
        unitView.setBackgroundResource(backgroundRes);
        if (resourceId != -1) {
            Drawable drawable = ContextCompat.getDrawable(context, resourceId);
            // Bounds are set by hand because setCompoundDrawables draws the drawable with whatever
            // bounds it already has.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            unitView.setGravity(Gravity.CENTER);
            unitView.setCompoundDrawablePadding(5);
            Log.e("inputVIew", "resourceId == " + resourceId + "unitDrawableLoaction == " + unitDrawableLoaction);
            // The default 3 puts the icon on the right; values outside 1 to 4 leave the unit view
            // with no icon.
            switch (unitDrawableLoaction) {
                case 1://左
                    unitView.setCompoundDrawables(drawable, null, null, null);
                    break;
                case 2://上
                    unitView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case 3://右
                    unitView.setCompoundDrawables(null, null, drawable, null);
                    break;
                case 4://下
                    unitView.setCompoundDrawables(null, null, null, drawable);
                    break;
            }
        }
        unitViewParams.setMargins(0, 0, 20, 0);
        //如果是日期选择器
        if (mode == 7 && unitView != null) {
            unitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePickerDialog.showDatePicker(context, textView, null, maxDate);
                }
            });
        }
        if (!StringUtils.isEmpty(unit)) {
            unitView.setText(unit);
        }
        container.addView(unitView, unitViewParams);
        addView(container);
        // Recycled last because attribute values were read throughout the constructor.
        ta.recycle();
    }

    /**
     * Builds a map from each available row's key to its getParamValue, skipping disabled rows. A
     * null list gives an empty map, and a repeated key keeps the value from the later row.
     */
    public static Map collectParamValues(List<InputView> inputViews) {
        Map map = new HashMap();

        if (inputViews != null) {
            for (InputView inputView : inputViews) {
                if (inputView.isAvailable()) {
                    map.put(inputView.getKey(), inputView.getParamValue());
                }
            }
        }
        return map;
    }

    public View getView() {
        return contentView;
    }

    /**
     * Returns null in display mode, because there contentView is a plain TextView.
     */
    public EditText getEditView() {
        return contentView instanceof EditText ? (EditText) contentView : null;
    }

    /**
     * Prefers editText and falls back to contentView, so in display mode it returns the TextView.
     */
    public View getEditText() {
        if (editText != null) {
            return editText;
        } else {
            return contentView;
        }
    }

    /**
     * An EditText is also a TextView, so this returns contentView in both modes.
     */
    public TextView getTextView() {
        return contentView instanceof TextView ? (TextView) contentView : null;
    }

    /**
     * Acts on getEditView, so it only applies to rows built in edit mode.
     */
    public void setBackGround(int drawabelRes) {
        getEditView().setBackgroundResource(drawabelRes);
    }

    /**
     * Only changes the flag that getValue, setValue, enable and the validators branch on; the
     * content view built in the constructor stays the same.
     */
    public void setIsEditView(boolean isEditView) {
        editMode = isEditView;
    }

    public LinearLayout getLinearLayout() {
        return container;
    }

    /**
     * An edit row is re-enabled, while a display row only becomes clickable again, since its taps
     * open pickers or dialogs. Both views get back the background resource read from the
     * attributes.
     */
    public void enable() {
        if (editMode) {
            contentView.setEnabled(true);
        } else {
            contentView.setClickable(true);
        }

        contentView.setBackgroundResource(backgroundRes);
        container.setBackgroundResource(backgroundRes);

        enabled = true;
    }

    /**
     * Blocks input the same way enable allows it, paints the row gray, and sets enabled to false
     * so that isAvailable, validation and collectParamValues skip the row.
     */
    public void disableGray() {
        if (editMode) {
            contentView.setEnabled(false);
        } else {
            contentView.setClickable(false);
        }

        contentView.setBackground(new SomeDrawable("#9e9e9e", 10f));
        container.setBackground(new SomeDrawable("#9e9e9e", 10f));
        unitView.setBackgroundColor(Color.parseColor("#9e9e9e"));

        enabled = false;
    }

    /**
     * The parameter shadows the field, so the stored backgroundRes is unchanged and enable() still
     * restores the original. The content view is made transparent so the container's new
     * background shows through.
     */
    public void disableWithBackground(int backgroundRes) {
        if (editMode) {
            contentView.setEnabled(false);
        } else {
            contentView.setClickable(false);
        }

        container.setBackgroundResource(backgroundRes);
        contentView.setBackgroundColor(Color.parseColor("#00000000"));//透明背景

        enabled = false;
    }

    //点击事件，下拉模式时弹出单选对话框
    public void setOnClickListener(final OnClickListener listener) {
        // The check runs when the listener is registered, so setComboValueList must be called
        // first for a drop-down row to get the dialog. The dialog lists the labels, preselects the
        // current value and uses the row label as its title.
        if (mode == 1 && comboValueList != null && comboValueList.size() > 0) {
            getTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyMaterialDialog.showSingleChoiceDialog(context, ListConstants.toLabels(comboValueList),
                            getValue(), getLabel(), new MyMaterialDialog.SingleChoiceCallback() {
                                @Override
                                public void onChoiceSelected(int which, String text, String... extras) {
                                }

                                @Override
                                public void onChoiceChanged(int which, String text, String... extras) {
                                    setValue(text);
                                    // The displayed text is updated to the chosen label before the
                                    // listener runs, so getParamValue already returns the new id
                                    // inside onClick.
                                    listener.onClick(key);
                                }
                            });
                }
            });
        } else {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(key);
                }
            });
        }
    }

    public String getEmptyMessage() {
        return emptyMessage;
    }

    public void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String name) {
        this.key = name;
    }

    /**
     * A row counts as required only when emptyMessage is set; disabled rows always pass. A value
     * that is blank after trimming shows emptyMessage as a toast and returns false.
     */
    public boolean validateRequired() {
        if (!isAvailable() || StringUtils.isEmpty(emptyMessage)) {
            return true;
        }

        if (editMode) {
            if (getEditView().getText().toString().trim().length() == 0) {
                AppContext.showLongToast(emptyMessage);
                return false;
            } else {
                return true;
            }
        } else if (getTextView().getText().toString().trim().length() == 0) {
            AppContext.showLongToast(emptyMessage);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Caps the text at maxStrLength by trimming the inserted text. With a limit of 200 and 198
     * characters present, inserting "abcd" keeps 2 and returns "ab"; with 200 present, keep is 0
     * and nothing is inserted.
     */
    private void initLengthFilter() {
        inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //超出||超出预设值maxLengthEdt
                if (maxStrLength != -1) {
                    if (dest.toString().length() > maxStrLength) {
                        return "";
                    }
                    //添加新值后超出预设值maxLength
                    if (dest.length() + source.length() > maxStrLength) {
                        int keep = maxStrLength - dest.length();
                        return source.toString().substring(0, keep);
                    }
                }

                return null;
            }
        };
    }

    /**
     * Applies the same rules as validateRequired but shows no toast.
     */
    public boolean isFilled() {
        if (!isAvailable() || StringUtils.isEmpty(emptyMessage)) {
            return true;
        }

        if (editMode) {
            if (getEditView().getText().toString().trim().length() == 0) {
                return false;
            } else {
                return true;
            }
        } else if (getTextView().getText().toString().trim().length() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads the raw displayed text; in a drop-down row this is the label, not the id.
     */
    public String getValue() {
        if (editMode) {
            return getEditView().getText().toString();
        } else {
            return getTextView().getText().toString();
        }
    }

    public void setValue(String value) {
        if (editMode) {
            getEditView().setText(value);
        } else {
            getTextView().setText(value);
            // Display rows get black text every time a value is set.
            getTextView().setTextColor(ColorConstants.BLACK);
        }
    }


    public void setHtmlValue(String value) {
        if (!editMode) {
            getTextView().setText(value);
            // Replaces the plain text set on the line above with the HTML-parsed version; edit
            // rows ignore the call.
            getTextView().setText(Html.fromHtml(value));
        }
    }

    /**
     * In drop-down mode, the displayed label is turned into its item's id, taking the first item
     * whose label matches; if no item matches, the text itself is returned. Other modes return
     * getValue unchanged.
     */
    public String getParamValue() {
        String value = getValue();
        if (mode == 1 && comboValueList != null) {
            for (Param item : comboValueList) {
                if (item.label.equals(value)) {
                    return item.id;
                }
            }
        }
        return value;
    }

    /**
     * Both flags start true; disableGray and disableWithBackground clear enabled, and enable sets
     * it again.
     */
    public boolean isAvailable() {
        return interactive && enabled;
    }

    public List<Param> getComboValueList() {
        return comboValueList;
    }

    public void setComboValueList(List<Param> comboValueList) {
        this.comboValueList = comboValueList;
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    public void setLabel(String label) {
        // Empty or null labels are ignored, keeping the current text.
        if (!TextUtils.isEmpty(label)) labelView.setText(label);
    }

    public void setlabelWidth(int labelWidth) {
        // Changes the existing layout params in place, converting dp to pixels as the constructor
        // does.
        labelView.getLayoutParams().width = TDevice.dpToPx(context, labelWidth);
    }

    public void setHint(String hint) {
        ((TextView) contentView).setHint(hint);
    }


    //键盘引用
    private WeakReference<KeyboardPopup> keyboardPopupRef;
    //键盘
    private KeyboardPopup keyboardPopup;

    //点击监听
    public interface OnClickListener {

        /**
         * Receives the row's key, so one listener can serve many rows.
         */
        void onClick(final String key);
    }

    public void setClear(boolean clearable) {
        this.clearable = clearable;
    }

    //设置日期选择器最大时间
    public void setMaxDate(long maxDate) {
        // Only stored here; the picker reads it each time it opens, so a new value applies from
        // the next tap.
        this.maxDate = maxDate;
    }
}
