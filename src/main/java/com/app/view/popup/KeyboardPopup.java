/*
 * Shows a numeric keypad in a bottom popup that edits one given EditText in place of the system
 * soft keyboard. The constructor inflates the layout, loads the key layout and calls
 * setupKeyboard, which stops the field from opening the system keyboard and routes key events to
 * keyListener. show(boolean) stores allowDecimal, and onKey reads it on every press. Each press is
 * filtered and applied at the cursor. The field is then rewritten through formatWithCommas with
 * the cursor at its end, while limitText shows a converted form of the same text.
 */
package com.app.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.utils.ChineseUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *    数字键盘
 */
public class KeyboardPopup extends PopupWindow {
    private Keyboard keyboard;
    private KeyboardView keyboardView;
    private View contentView;
    //输入框
    private EditText editText;
    private TextView limitText;
    //是否允许键入小数点
    private boolean allowDecimal;

    public KeyboardPopup(Context context, EditText editText) {
        super(context);
        this.editText = editText;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_keyboard, null);
        keyboard = new Keyboard(context, R.xml.symbols);
        keyboardView = (KeyboardView) contentView
                .findViewById(R.id.keyboard_view);
        limitText = (TextView) contentView.findViewById(R.id.txt_limit);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is set so that, together with outside touchability, touches outside the
        // popup and the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.contextMenuAnim);
        setupKeyboard();
    }

    /**
     * 显示键盘
     *
     * @param allowDecimal 是否可输入小数点
     */
    public void show(boolean allowDecimal) {
        this.allowDecimal = allowDecimal;
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置输入法面板
     */
    private void setupKeyboard() {
        String methodName = null;
        // API 16 and up name the method setShowSoftInputOnFocus, while API 14 and 15 use the older
        // name setSoftInputShownOnFocus.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            methodName = "setShowSoftInputOnFocus";
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            methodName = "setSoftInputShownOnFocus";
        }
        try {
            // Calling the method with false keeps the cursor usable while the system keyboard
            // stays closed when the field gains focus.
            Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (NoSuchMethodException e) {
            // When the method is absent, input type TYPE_NULL is used instead to keep the system
            // keyboard closed.
            editText.setInputType(InputType.TYPE_NULL);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyListener);
    }

    private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence arg0) {
        }

        @Override
        public void onRelease(int arg0) {
        }

        @Override
        public void onPress(int arg0) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Code 46 is the '.' character, and it is dropped when show was called with false.
            if (!allowDecimal&&primaryCode == 46) {
                return;
            }
            Editable editable = editText.getText();
            // Once the field's text is longer than 18 characters, codes 46 to 57 ('.', '/' and the
            // digits) and the double-zero key -200 are refused, while delete, clear and close
            // still work.
            if (editable != null && !TextUtils.isEmpty(editable) && editable.toString().length() > 18 && (primaryCode > 45 && primaryCode < 58 || primaryCode == -200)) {
                AppContext.showToast( "error");
                return;
            }

            // A lone "." accepts only delete, clear-all (4896) and close, so nothing can be typed
            // after it.
            if (editable.toString().equals(".") && primaryCode != Keyboard.KEYCODE_DELETE
                    && primaryCode != 4896 && primaryCode != Keyboard.KEYCODE_CANCEL) {
                AppContext.showToast( "您的输入有误，请重新输入");
                return;
            }

            // The cursor is read before the edit. Every key moves it to the end, so it is normally
            // the text length unless the user tapped elsewhere in the field.
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {//输入删除键则删除
                if (editable != null && editable.length() > 0) {//删除数字
                    if (start > 0) {
                        // Removes the one character before the cursor; with the cursor at 0
                        // nothing is removed.
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == 4896) {//全部清除
                editable.clear();
            } else if (primaryCode == -200) {//输入00
                // The double zero is always appended at the end, not at the cursor. setText
                // replaces the Editable, so editable is fetched again for the limit text below.
                editText.setText(editText.getText() + "00");
                editable = editText.getText();
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {//收起键盘
                // After dismissing, the formatting below still runs on the unchanged text.
                dismiss();
            } else {
                // Any other code is inserted as its character, so 49 inserts '1'.
                editable.insert(start, Character.toString((char) primaryCode));
            }

            // limitText is computed from the text before the edit text is passed through formatWithCommas.
            limitText.setText(ChineseUtil.getInstance().convertToChinese(editable.toString()));
            // setText replaces the whole text, so the cursor is moved back to the end right after,
            // and a cursor placed mid-text is not kept.
            editText.setText(ChineseUtil.getInstance().formatWithCommas(editText.getText().toString()));
            editText.setSelection(editText.getText().length());
        }
    };

}
