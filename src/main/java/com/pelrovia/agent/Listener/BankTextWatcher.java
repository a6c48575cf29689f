/*
 * TextWatcher that groups a card number into blocks of four characters separated by spaces as the
 * user types. beforeTextChanged counts the old spaces and clears the buffer, onTextChanged copies
 * the new text into it and decides whether to reformat, and afterTextChanged rebuilds the spaced
 * string, writes it back and moves the cursor past any spaces it added. The three callbacks share
 * buffer, spaceCount and needsFormat, so they rely on the platform calling them in that order.
 */
package com.pelrovia.agent.Listener;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡输入框的格式控制
 */

public class BankTextWatcher implements TextWatcher {

    private EditText editText;
    private int previousLength = 0;// beforeTextChanged函数中记录改变前EditText长度
    private int currentLength = 0;  // onTextChanged函数中在记录改变后EditText长度
    private boolean needsFormat = false;// 是否需要格式化
    private StringBuffer buffer = new StringBuffer();  // 自定义StringBuffer
    private int spaceCount = 0;// 记录“ ”个数

    public BankTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 记录改变前EditText长度，清空buffer并统计空格个数
        previousLength = s.length();

        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }

        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            // 记录“ ”（空字符串）个数
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 在这个函数中实现将EditText中的字全部copy到buffer中，再判断是否需要改变形式，改变再重新赋值就行
        currentLength = s.length();

        // 将改变后的字符串加入buffer中
        buffer.append(s.toString());

        // 如果长度发生变化且改变后的长度大于3且needsFormat为false(保证这里仅仅执行一）
        if (currentLength != previousLength && currentLength > 3 && !needsFormat) {
                needsFormat = true;
        }
        else {
            needsFormat = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (needsFormat) {// 满足条件就执行格式转化
            int editEnd = editText.getSelectionEnd();
            // 先将之前格式去掉，也就是“ ”，什么字都没有的时候就是“”
            int i = 0;
            while (i < buffer.length()) {
                if (buffer.charAt(i) == ' ') {
                    buffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            int spaceCount = 0;
            // 接下来进行格式转化，其实就是在buffer中插入空间字符串“ ”
            for (int j = 0; j < buffer.length(); j++) {
                // 每四个字就需要加入“ ”，在银行卡中
                if ((j + 1) % 5 == 0) {
                    buffer.insert(j, ' ');// 插入“ ”
                    spaceCount++;
                }
            }

            if (spaceCount > this.spaceCount) {
                // Example: typing a fifth digit turns "1234" into "12345"; the old text had 0
                // spaces and the new one has 1, so the cursor moves from 5 to 6.
                editEnd += (spaceCount - this.spaceCount);// 光标自动向后偏移“ ”所占的字符
            }

            // 接下来将buffer全部赋值给EditText
            char[] tempChar = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), tempChar, 0);
            String str = buffer.toString();

            // 如果超出最大长度，保证光标在最后显示
            if (editEnd > str.length()) {
                editEnd = str.length();
            } else if (editEnd < 0) {
                editEnd = 0;
            }
            editText.setText(str);
            Editable editable = editText.getText();
            Selection.setSelection(editable, editEnd);// 设置光标位置
            needsFormat = false;
        }
    }
}
