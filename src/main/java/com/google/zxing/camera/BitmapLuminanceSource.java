/*
 * Serves stored luminance bytes as a full matrix or single rows.
 */
package com.google.zxing.camera;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {

    private byte[] bitmapPixels;

    @Override
    public byte[] getMatrix() {
        return bitmapPixels;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        //复制第 y 行的亮度数据
        System.arraycopy(bitmapPixels, y * getWidth(), row, 0, getWidth());
        return row;
    }

    protected BitmapLuminanceSource() {
        super(0, 0);
    }
}
