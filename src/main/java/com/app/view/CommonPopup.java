/*
 * A full-screen PopupWindow dialog with a title, an optional input box, up to two action buttons
 * and optional stacked text labels. Builder collects the settings and their defaults, and build
 * copies them into a new popup. Each show call runs initView, which inflates and wires the views
 * only on the first call, then sets the size, focus, background and animation and shows the popup
 * at the bottom. Button clicks run the left or right listener and then dismiss the popup unless
 * keepOnClick is set. inputEdit stays null until the first show, so the input getters only work
 * after that.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovia.agent.R;
import com.pelrovia.agent.interfaces.LeftButtonListen;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.utils.DensityUtils;
import com.pelrovia.agent.utils.TDevice;

/**
 * 公共popupwindow
 */

public class CommonPopup extends PopupWindow {
    /**
     * A popup configured only through Builder. Its settings are copied at construction, and the
     * view tree is built on the first show call.
     */
    private final int topMargin;
    /**
     * Shown as plain text, or parsed with Html.fromHtml when htmlTitle is true.
     */
    private final String title;
    private final Context context;
    private View popupView;
    /**
     * The panel height, passed through DensityUtils.dpToPx. The Builder defaults it to 338.
     */
    private int layoutHeight;
    private int inputHeight;
    /**
     * A View visibility constant. When it is GONE, the sizing, text and hint setup for the input
     * box is skipped.
     */
    private int inputVisibility;
    private String hint;
    /**
     * When true, neither button dismisses the popup, so the listener must call dismiss itself.
     */
    private boolean keepOnClick = false;
    private int cancelVisibility;
    private String cancelText;
    private int sureVisibility;
    private String sureText;
    /**
     * The four margins around the button row go through the same dpToPx conversion, and each
     * defaults to 20 in the Builder.
     */
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    private LeftButtonListen leftListener;
    private RightButtonListen rightListener;
    private EditText inputEdit;
    /**
     * 0 is InputType.TYPE_NULL, the Builder default, and leaves the layout's own input type alone.
     */
    private int inputType;
    private String inputText;
    /**
     * -1 leaves the title's gravity as the layout defines it.
     */
    private int topGravity = -1;
    /**
     * A value of zero or less applies no length limit. The Builder always passes its own default
     * of 0, so the -1 here never survives construction.
     */
    private int maxLength = -1;
    private int inputGravity = Gravity.TOP;
    /**
     * When non-empty, this replaces inputText in the input box.
     */
    private String presetText;
    private boolean htmlTitle = false;
    /**
     * A non-empty array adds centred text labels under the title and moves the button row to the
     * bottom of the panel.
     */
    private String[] buttonTexts;
    /**
     * The colors line up by index with buttonTexts.
     */
    private int[] buttonColors;

    /**
     * Copies every Builder field, so changing the Builder afterwards does not affect a popup that
     * has already been built.
     */
    public CommonPopup(Builder builder) {
        this.title = builder.title;
        this.context = builder.context;
        this.layoutHeight = builder.layoutHeight;
        this.topMargin = builder.topMargin;
        this.inputHeight = builder.inputHeight;
        this.inputVisibility = builder.inputVisibility;
        this.hint = builder.hint;
        this.inputText = builder.inputText;
        this.keepOnClick = builder.keepOnClick;
        this.cancelVisibility = builder.cancelVisibility;
        this.cancelText = builder.cancelText;
        this.sureVisibility = builder.sureVisibility;
        this.sureText = builder.sureText;
        this.marginLeft = builder.marginLeft;
        this.marginRight = builder.marginRight;
        this.marginTop = builder.marginTop;
        this.marginBottom = builder.marginBottom;
        this.leftListener = builder.leftListener;
        this.rightListener = builder.rightListener;
        this.inputType = builder.inputType;
        this.topGravity = builder.topGravity;
        this.maxLength = builder.maxLength;
        this.inputGravity = builder.inputGravity;
        this.presetText = builder.presetText;
        this.htmlTitle = builder.htmlTitle;
        this.buttonTexts = builder.buttonTexts;
        this.buttonColors = builder.buttonColors;
    }

    /**
     * Returns null until show has run once, because initView creates inputEdit.
     */
    public EditText getInputEdit() {
        return inputEdit;
    }

    /**
     * initView must finish before setContentView, because popupView is null before the first call.
     * Later calls reuse the same view.
     */
    public void show() {

        initView();

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        // 点击外部popupwindow消失
        setBackgroundDrawable(new BitmapDrawable());
        // The popup covers the whole screen, so the visible card is placed by the layout, not by
        // the window size.
        setAnimationStyle(R.style.contextMenuAnim);

        showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Throws NullPointerException if called before the first show, because inputEdit is still
     * null.
     */
    public String getInputValue() {
        return inputEdit.getText().toString();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Inflation and setup run only once. Later show calls reuse the same views and listeners.
        if (popupView == null) {
            popupView = LayoutInflater.from(context).inflate(R.layout.common_builder, null);

            popupView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            TextView topWord = (TextView) popupView.findViewById(R.id.txt_top_word);
            topWord.setText(!htmlTitle ? title : Html.fromHtml(title));
            if (topGravity != -1) {
                topWord.setGravity(topGravity);
            }
            RelativeLayout.LayoutParams topWordParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // topMargin comes from the Builder constructor. The 40-unit side margins keep the
            // title clear of the panel edges.
            topWordParam.topMargin = DensityUtils.dpToPx(context, topMargin);
            topWordParam.leftMargin = DensityUtils.dpToPx(context, 40);
            topWordParam.rightMargin = DensityUtils.dpToPx(context, 40);
            topWord.setLayoutParams(topWordParam);
            final RelativeLayout parentLayout = (RelativeLayout) popupView.findViewById(R.id.rl_parent);
            // The panel is always 265 wide. Only its height can be configured.
            parentLayout.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 265), DensityUtils.dpToPx(context, layoutHeight)));

            inputEdit = (EditText) popupView.findViewById(R.id.edt_input);
            inputEdit.setVisibility(inputVisibility);
            inputEdit.setTextSize(14);
            inputEdit.setPadding(20, 20, 20, 20);
            // With a positive maxLength, LengthFilter caps the text at maxLength characters. The
            // watcher shows a toast only when the trimmed text is still longer than that.
            if (maxLength > 0) {
                inputEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.toString().trim().length() > maxLength) {
                            Toast.makeText(context, "内容长度为" + 100, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // setFilters replaces any filters the layout already declared on the field.
                inputEdit.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(maxLength),

                });
            }
            if (inputType != 0) {
                inputEdit.setInputType(inputType);
            }
            // The input box is placed under the title with 20-unit side and top margins, at
            // inputHeight tall.
            if (inputVisibility != View.GONE) {
                RelativeLayout.LayoutParams editParam = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, inputHeight));
                editParam.addRule(RelativeLayout.BELOW, R.id.txt_top_word);
                editParam.leftMargin = DensityUtils.dpToPx(context, 20);
                editParam.rightMargin = DensityUtils.dpToPx(context, 20);
                editParam.topMargin = DensityUtils.dpToPx(context, 20);
                inputEdit.setLayoutParams(editParam);
                inputEdit.setGravity(inputGravity);
                inputEdit.setText(TextUtils.isEmpty(inputText) ? "" : inputText);
                if (!TextUtils.isEmpty(hint)) {
                    inputEdit.setHint(hint);
                }
                // presetText is applied after inputText, so when both are set the preset wins. For
                // example, inputText "a" and presetText "b" leave "b" in the box.
                if (!TextUtils.isEmpty(presetText)) {
                    inputEdit.setText(presetText);
                }
            }

            final TextView cancelTextView = (TextView) popupView.findViewById(R.id.tv_pop_cancel);
            cancelTextView.setVisibility(cancelVisibility);
            // The click listener is attached only to a visible or invisible button. A GONE cancel
            // button gets no listener.
            if (cancelVisibility != View.GONE) {
                cancelTextView.setText(cancelText);
                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (leftListener != null) {
                            leftListener.onLeftButtonClick();
                        }
                        // The listener runs before dismiss, so it can still read getInputValue
                        // while the popup is on screen.
                        if (!keepOnClick) {
                            dismiss();
                        }
                    }
                });
            }

            final TextView sureTextView = (TextView) popupView.findViewById(R.id.tv_pop_sure);
            sureTextView.setVisibility(sureVisibility);
            if (sureVisibility != View.GONE) {
                sureTextView.setText(sureText);
                sureTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rightListener != null) {
                            rightListener.onRightClick();
                        }
                        if (!keepOnClick) {
                            dismiss();
                        }
                    }
                });
                // The divider shows only when both buttons are present. If the sure button is
                // GONE, this block is skipped and the divider keeps its layout default.
                View verticalLine = popupView.findViewById(R.id.view);
                if (cancelVisibility == View.GONE) {
                    verticalLine.setVisibility(View.GONE);
                } else {
                    verticalLine.setVisibility(View.VISIBLE);
                }
            }

            LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.ll_for_double_button);
            // When both buttons are GONE, the whole row is hidden. Otherwise it gets a fixed 35
            // height and the configured margins.
            if (cancelVisibility == View.GONE && sureVisibility == View.GONE) {
                layout.setVisibility(cancelVisibility);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 35));
                layoutParams.leftMargin = DensityUtils.dpToPx(context, marginLeft);
                layoutParams.rightMargin = DensityUtils.dpToPx(context, marginRight);
                layoutParams.topMargin = DensityUtils.dpToPx(context, marginTop);
                layoutParams.bottomMargin = DensityUtils.dpToPx(context, marginBottom);
                // Without labels, the row sits under the input box. With labels, it is pinned to
                // the bottom so it does not overlap them.
                if (buttonTexts == null || buttonTexts.length == 0) {
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.edt_input);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                layout.setLayoutParams(layoutParams);

            }

            // This container is always added under the title, even when it stays empty because
            // there are no labels.
            RelativeLayout buttonsLL = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.txt_top_word);
            parentLayout.addView(buttonsLL, layoutParams);

            if (buttonTexts != null && buttonTexts.length > 0) {
                for (int i = 0; i < buttonTexts.length; i++) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    TextView tv = new TextView(context);
                    // Ids start at 1, so each label can be placed BELOW the one before it. With
                    // three labels, ids 1, 2 and 3 stack in order, and label 3 also gets a 10-unit
                    // top margin.
                    int id = i + 1;
                    tv.setId(id);
                    tv.setText(buttonTexts[i]);
                    if (i > 0) {
                        lp.addRule(RelativeLayout.BELOW, id - 1);
                    }
                    if (i == buttonTexts.length - 1) {
                        lp.topMargin = TDevice.dpToPx(context, 10.0F);
                    }
                    // With no colors given, every label is gray. If there are fewer colors than
                    // labels, the extra labels keep the default text color. For example, three
                    // texts and two colors leave the third label at the default.
                    if (buttonColors == null || buttonColors.length == 0) {
                        tv.setTextColor(Color.parseColor("#606060"));
                    } else if (i < buttonColors.length) {
                        tv.setTextColor(buttonColors[i]);
                    }
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    // These padding values are raw pixels and are not converted.
                    tv.setPadding(40, 10, 40, 0);
                    buttonsLL.addView(tv, lp);
                }
            }
        }
    }

    /**
     * The title, title top margin and context are required. Every setter returns this so calls can
     * be chained, and build can be called more than once.
     */
    public static class Builder {
        private final int topMargin;
        private final String title;
        private final Context context;
        private int layoutHeight = 338;
        private int inputHeight;
        /**
         * The input box and both buttons default to GONE, so a bare Builder produces only the
         * title and the close icon.
         */
        private int inputVisibility = View.GONE;
        private String hint;
        private boolean keepOnClick;
        private int cancelVisibility = View.GONE;
        private String cancelText;
        private int sureVisibility = View.GONE;
        private String sureText;
        private int marginLeft = 20;
        private int marginRight = 20;
        private int marginTop = 20;
        private int marginBottom = 20;
        private LeftButtonListen leftListener;
        private RightButtonListen rightListener;
        private int inputType = InputType.TYPE_NULL;
        private String inputText;
        private int topGravity = -1;
        /**
         * Defaults to 0, which means no length limit.
         */
        private int maxLength;
        private int inputGravity = Gravity.TOP;
        private String presetText;
        private boolean htmlTitle = false;
        private String[] buttonTexts;
        private int[] buttonColors;

        public Builder(String title, int topMargin, Context context) {
            this.title = title;
            this.topMargin = topMargin;
            this.context = context;
        }

        public Builder setTopGravity(int gravity) {
            topGravity = gravity;
            return this;
        }

        public Builder setLayoutHeight(int height) {
            this.layoutHeight = height;
            return this;
        }

        public Builder setInput(int visibility, int height, String hint) {
            this.inputVisibility = visibility;
            this.inputHeight = height;
            this.hint = hint;
            return this;
        }

        public Builder setInputText(String text) {
            inputText = text;
            return this;
        }

        /**
         * Works like setInput and also sets keepOnClick.
         */
        public Builder setInputKeepOpen(int visibility, int height, String hint, boolean keepOnClick) {
            this.inputVisibility = visibility;
            this.inputHeight = height;
            this.hint = hint;
            this.keepOnClick = keepOnClick;
            return this;
        }

        public Builder setInputGravity(int gravity) {
            inputGravity = gravity;
            return this;
        }

        /**
         * Passes a null listener, so any left listener set earlier through setCancelButton is
         * cleared.
         */
        public Builder setCancelText(int visibility, String text) {
            return setCancelButton(visibility, text, null);
        }

        public Builder setCancelButton(int visibility, String text, LeftButtonListen leftListener) {
            this.leftListener = leftListener;
            this.cancelVisibility = visibility;
            this.cancelText = text;
            return this;
        }

        public Builder setSureButton(int visibility, String text, RightButtonListen rightButtonListen) {
            this.rightListener = rightButtonListen;
            this.sureVisibility = visibility;
            this.sureText = text;
            return this;
        }

        public Builder setMargins(int left, int right, int top, int bottom) {
            this.marginLeft = left;
            this.marginRight = right;
            this.marginTop = top;
            this.marginBottom = bottom;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setPresetText(String text) {
            this.presetText = text;
            return this;
        }

        public Builder setHtmlTitle(boolean htmlTitle) {
            this.htmlTitle = htmlTitle;
            return this;
        }

        /**
         * Calling this with no arguments stores an empty array, which initView treats the same as
         * having no labels.
         */
        public Builder setButtonTexts(String... buttonTexts) {
            this.buttonTexts = buttonTexts;
            return this;
        }

        public Builder setButtonColors(int... buttonColors) {
            this.buttonColors = buttonColors;
            return this;
        }

        /**
         * Each call creates a new CommonPopup from the Builder's current values.
         */
        public CommonPopup build() {
            return new CommonPopup(this);
        }
    }
}
