/*
 * Shows a QR scanning screen built around a CaptureFragment placed in fl_zxing_container. The
 * fragment reports decoded text through analyzeCallback, and its success path passes that text to
 * handleScanResult. handleScanResult returns the text to the calling activity under the "data"
 * extra with result code 102, then closes the screen. The back button closes the screen without
 * setting a result. The help button opens QRCodeHelpActivity on top of this screen.
 */
package com.pelrovia.agent.activity.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.QRCodeHelpActivity;
import com.pelrovia.agent.activity.goods.EntryPledgeInfoActivity;
import com.pelrovia.agent.utils.DensityUtils;
import com.pelrovia.agent.utils.StaticVariableUtil;
import com.google.zxing.CaptureFragment;
import com.google.zxing.ScanCallback;

public class CaptureActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Attached to the fragment in onCreate. Only the decoded string is used; the bitmap is ignored
     * and a failed analysis does nothing here.
     */
    ScanCallback.AnalyzeCallback analyzeCallback = new ScanCallback.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            handleScanResult(result);
        }

        @Override
        public void onAnalyzeFailed() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_qrcode_help).setOnClickListener(this);
        TextView txtWebsite = findViewById(R.id.txt_web_site);
        // The footer text is taken from the StaticVariableUtil.WEB_ADDRESS constant rather than
        // from the layout.
        txtWebsite.setText(StaticVariableUtil.WEB_ADDRESS);

        View topView = findViewById(R.id.top_view);
        // The top bar is sized in code as full width and 64 dp tall. On API 21 and above it also
        // gets a 24 dp top margin. These params replace whatever the layout gave the view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 64));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutParams.topMargin = DensityUtils.dpToPx(this, 24);
        }
        topView.setLayoutParams(layoutParams);

        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace is used rather than add, so the container ends up holding this one
        // CaptureFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_zxing_container, captureFragment)
                .commit();
    }

    private void handleScanResult(String result) {
        // A null result is ignored: no result is set and the activity stays open.
        if (result == null) {
            return;
        }
        // EntryPledgeInfoActivity is named here, but the intent only carries the payload to
        // setResult, so nothing is started. It goes back to whichever activity launched this one
        // for a result.
        Intent intent = new Intent(this, EntryPledgeInfoActivity.class);
        intent.putExtra("data", result);
        setResult(102, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_qrcode_help:
                startActivity(new Intent(this, QRCodeHelpActivity.class));
                break;
        }
    }
}
