/*
 * Static lookup tables that map level numbers, status codes and balance-state keys to colors, hex
 * color strings and drawable ids. Each table is a HashMap filled in an anonymous subclass's
 * initializer when the class loads, so Color.parseColor runs once per entry at that point. A key
 * missing from a table makes get return null, and unboxing that null into an int throws
 * NullPointerException. The maps are public and mutable, and all callers share them.
 */
package com.pelrovia.agent.utils;

import android.graphics.Color;

import com.pelrovia.agent.R;

import java.util.HashMap;

/**
 * 颜色的静态索引
 */
public class ColorUtil {
    /**
     * 等级对应的文本颜色16进制码
     */
    public static final HashMap<Integer, String> levelHexColors = new HashMap<Integer, String>() {
        {
            // levelHexColors holds keys 1 to 5, while the other level tables hold only 1 to 3, so
            // levels 4 and 5 return null there.
            put(1, "#FA9B00"); //黄色
            put(2, "#75CA2A"); //绿色
            put(3, "#4EA6FD"); //蓝色
            put(4, "#FF4545");//红色
            put(5, "#777777");//灰色
        }
    };
    /**
     * 等级标签颜色背景
     */
    public static final HashMap<Integer, Integer> levelBackgroundRes = new HashMap<Integer, Integer>() {
        {
            put(1, R.drawable.bg_round_00000000);
            put(2, R.drawable.bg_round_bg_e6e6e6);
            put(3, R.drawable.bg_round_ff4545);
        }
    };
    /**
     * Uses the same keys as levelBackgroundRes. Only level 1 maps to a different drawable.
     */
    public static final HashMap<Integer, Integer> levelSecondaryBgRes = new HashMap<Integer, Integer>() {
        {
            put(1,  R.drawable.bg_round_bg_e6e6e6);
            put(2,  R.drawable.bg_round_bg_e6e6e6);
            put(3, R.drawable.bg_round_ff4545);
        }
    };
    public static final HashMap<Integer, Integer> levelBackgroundColors = new HashMap<Integer, Integer>() {
        {
            // The eight-digit form is #AARRGGBB, which parseColor reads with the alpha byte first.
            put(1, Color.parseColor("#70E6E6E6"));
            put(2, Color.parseColor("#70E6E6E6"));
            put(3, Color.parseColor("#ff4545"));
        }
    };
    /**
     * Stores strings rather than parsed ints, so callers must run parseColor themselves.
     */
    public static final HashMap<Integer, String> levelTextHexColors= new HashMap<Integer, String>() {
        {
            put(1, "#606060");
            put(2, "#FF4545");
            put(3, "#FFFFFF");
        }
    };
    /**
     * 余额状态对应的icon
     */
    public static final HashMap<String, Integer> balanceIconRes = new HashMap<String, Integer>() {
        {
            // These four keys match the keys of balanceGradientColors.
            put("SP_UNKNOWN", R.drawable.balance_nolevel);
            put("SP_BAD", R.drawable.balance_dangerous);
            put("SP_NORMAL", R.drawable.balance_normal);
            put("SP_GOOD", R.drawable.balance_good);
        }
    };

    /**
     *状态对应的stateTag 背景色
     */
    public static final HashMap<Integer, Integer> statusBackgroundColors = new HashMap<Integer, Integer>() {
        {
            // This table, statusTextColors, grayStatusColors and lightGrayStatusColors all hold
            // the same eight keys, so a status found in one table is found in all four.
            put(101, Color.parseColor("#FF8858"));
                put(5, Color.parseColor("#4EA6FD"));
                put(2, Color.parseColor("#FFB63E"));
                put(3, Color.parseColor("#3FA100"));
                put(4, Color.parseColor("#237A99"));
            put(102, Color.parseColor("#656565"));
            put(6, Color.parseColor("#D6D6D6"));
            put(9, Color.parseColor("#656565"));
        }
    };
    public static final HashMap<Integer, Integer> statusTextColors = new HashMap<Integer, Integer>() {
        {
            put(101, Color.parseColor("#FF4900"));
                put(5, Color.parseColor("#237A99"));
                put(2, Color.parseColor("#FF8858"));
                put(3, Color.parseColor("#3FA100"));
                put(4, Color.parseColor("#ffffff"));
            put(102, Color.parseColor("#000000"));
            put(6, Color.parseColor("#ffffff"));
            put(9, Color.parseColor("#000000"));
        }
    };
    /**
     * Every key maps to one color, so switching to this table renders all statuses alike.
     */
    public static final HashMap<Integer, Integer> grayStatusColors = new HashMap<Integer, Integer>() {
        {
            put(101, Color.parseColor("#777777"));
            put(5, Color.parseColor("#777777"));
            put(2, Color.parseColor("#777777"));
            put(3, Color.parseColor("#777777"));
            put(4, Color.parseColor("#777777"));
            put(102, Color.parseColor("#777777"));
            put(6, Color.parseColor("#777777"));
            put(9, Color.parseColor("#777777"));
        }
    };

    public static final HashMap<Integer, Integer> lightGrayStatusColors = new HashMap<Integer, Integer>() {
        {
            // Every key maps to one color, matching the single-color pattern of grayStatusColors.
            put(101, Color.parseColor("#E6E6E6"));
                put(5, Color.parseColor("#E6E6E6"));
                put(2, Color.parseColor("#E6E6E6"));
                put(3, Color.parseColor("#E6E6E6"));
                put(4, Color.parseColor("#E6E6E6"));
            put(102, Color.parseColor("#E6E6E6"));
            put(6, Color.parseColor("#E6E6E6"));
            put(9, Color.parseColor("#E6E6E6"));
        }
    };

    /**
     * 余额状态的渐变颜色，每个状态都有一对渐变颜色
     */
    public static final HashMap<String, int[]> balanceGradientColors = new HashMap<String, int[]>() {
        {
            // Each array holds exactly two colors, in order [start, end].
            put("SP_UNKNOWN", new int[]{Color.parseColor("#bbbbbb"), Color.parseColor("#7A7A7A")});
            put("SP_BAD", new int[]{Color.parseColor("#DE0000"), Color.parseColor("#BA0000")});
            put("SP_NORMAL", new int[]{Color.parseColor("#AEF15A"), Color.parseColor("#51BF0B")});
            put("SP_GOOD", new int[]{Color.parseColor("#FAD961"), Color.parseColor("#F76B1C")});
        }
    };

    /**
     * Keys run from 0 to 2, and any other index returns null.
     */
    public static final HashMap<Integer, String> hexColorsByIndex = new HashMap<Integer, String>() {
        {
            put(0, "#FF001F");
            put(1, "#67A7FF");
            put(2, "#F5A623");
        }
    };
}
