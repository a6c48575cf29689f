/*
 * Callback contract: a decoded bitmap with its text, or a failure.
 */
package com.google.zxing;

import android.graphics.Bitmap;

public class ScanCallback {
    public interface  AnalyzeCallback{
        void onAnalyzeSuccess(Bitmap barcode, String result);
        void onAnalyzeFailed();
    }
}
