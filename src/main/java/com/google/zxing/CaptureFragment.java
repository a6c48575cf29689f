package com.google.zxing;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.camera.CameraManager;
import com.google.zxing.decoding.CaptureActivityHandler;
import com.google.zxing.decoding.InactivityTimer;
import com.google.zxing.view.ViewfinderView;
import com.pelrovia.agent.R;

import java.util.Vector;

/**
 * Hosts the camera preview and scan overlay. Decode results come in through a(Result, Bitmap) and
 * go to the callback set with a(AnalyzeCallback).
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, ViewfinderView.netChangeListener {

    // log tag
    private static final String a = CaptureFragment.class.getSimpleName();

    // decode handler
    private CaptureActivityHandler b;
    // framing rectangle of the scan area
    private Rect p;
    private ViewfinderView c;
    // whether the preview surface exists
    private boolean g;
    private Vector<BarcodeFormat> h;
    // character set used for decoding
    private String i;
    private InactivityTimer j;
    private Camera o;
    private CameraManager n;
    private SurfaceView k;
    private SurfaceHolder l;
    // scan tips text below the scan area
    private TextView e;
    // warning shown when the network is unavailable
    private View d;
    // cover shown together with the warning
    private View f;
    // result callback
    private ScanCallback.AnalyzeCallback m;

    public CaptureFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs with the application context before onResume fetches the manager with
        // CameraManager.a().
        CameraManager.a(getActivity().getApplication());
        g = false;
        j = new InactivityTimer(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_capture, null);
        c = (ViewfinderView) rootView.findViewById(R.id.viewfinder_view);
        c.setNetChangeListener(this);
        d = rootView.findViewById(R.id.warn_info);

        e = (TextView) rootView.findViewById(R.id.scan_tips);
        f = rootView.findViewById(R.id.cover_view);

        k = (SurfaceView) rootView.findViewById(R.id.preview_view);
        l = k.getHolder();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        n = CameraManager.a();
        c.setCameraManager(n);

        // If the surface still exists, the camera is opened right away. Otherwise surfaceCreated
        // opens it once the surface is ready.
        if (g) {
            a(l);
        } else {
            l.addCallback(this);
            l.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Null formats and charset are what a(SurfaceHolder) passes to a newly built handler.
        h = null;
        i = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is dropped so that a(SurfaceHolder) builds a new one on the next open.
        if (b != null) {
            b.a();
            b = null;
        }
        CameraManager.a().b();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        j.b();
    }

    // handles a decode result
    public void a(Result result, Bitmap barcode) {
        // Runs before the result check, so it runs for both outcomes.
        j.a();
        // A null result or empty text counts as a failed scan and triggers the no-argument
        // callback.
        if (result != null && !TextUtils.isEmpty(result.getText())) {
            if (m != null) {
                m.a(barcode, result.getText());
            }
        } else {
            if (m != null) {
                m.a();
            }
        }
    }

    // opens the camera and starts decoding
    private void a(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.a().a(surfaceHolder);
            o = CameraManager.a().g();
            p = n.e();
        } catch (Exception ioe) {
            Toast.makeText(getActivity(), R.string.permission_tips, Toast.LENGTH_LONG).show();
            d.setVisibility(View.GONE);
            return;
        }
        // Only one handler exists at a time; onPause clears it.
        if (b == null) {
            b = new CaptureActivityHandler(this, h, i, c);
        }
    }

    // places the scan tips below the scan area
    private void c(){
        // With no frame rectangle yet, the tips keep their layout position.
        Rect r = n.e();
        if (r == null) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The tips start below the frame's bottom edge, offset by the gap UiUtil.dpToPx returns for 10.
        lp.topMargin = r.bottom + UiUtil.dpToPx(getContext(), 10);
        e.setLayoutParams(lp);
        e.setGravity(Gravity.CENTER);
    }

    // shows or hides the network warning
    private void b(boolean isNetOk) {
        // p is set only by a successful a(SurfaceHolder), so until then network changes are
        // ignored.
        if (p == null) {
            return;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isNetOk) {
            d.setVisibility(View.GONE);
            f.setVisibility(View.GONE);
        } else {
            // The warning overlaps the frame: its top sits above the frame's bottom edge by the
            // amount UiUtil.dpToPx gives for 100.
            lp.topMargin = p.bottom - UiUtil.dpToPx(getContext(), 100);
            d.setLayoutParams(lp);
            d.setVisibility(View.VISIBLE);
            f.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // This only logs; a null holder still reaches a(SurfaceHolder).
        if (surfaceHolder == null) {
            Log.e(a, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }

        try {
            // g lets the camera open only once per surface lifetime. c() repositions the tips on
            // every call.
            if (!g) {
                g = true;
                a(surfaceHolder);
            }
            c();
        } catch (Exception e) {
            UiUtil.showToast(getActivity(), getString(R.string.permission_tips));
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commit();

            Toast.makeText(getActivity(), R.string.permission_tips, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so the next onResume waits for a new surface instead of reusing this one.
        g = false;

        // Teardown runs only if a(SurfaceHolder) obtained the camera.
        if (o != null) {
            if (o != null && CameraManager.a().h()) {
                if (!CameraManager.a().i()) {
                    o.setPreviewCallback(null);
                }
                o.stopPreview();
                CameraManager.a().j().a(null, 0);
                CameraManager.a().k().a(null, 0);
                CameraManager.a().a(false);
            }
        }
    }

    /**
     * Null before the camera opens and after onPause.
     */
    public Handler a() {
        return b;
    }

    public void b() {
        c.a();
    }

    /**
     * Results that arrive while this is null are dropped.
     */
    public void a(ScanCallback.AnalyzeCallback analyzeCallback) {
        this.m = analyzeCallback;
    }

    /**
     * Called through the listener registered on the ViewfinderView in onCreateView.
     */
    @Override
    public void a(boolean isNetOk) {
        b(isNetOk);
    }
}
