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
 * Hosts the camera preview and scan overlay. Decode results come in through handleDecode and go to
 * the callback set with setAnalyzeCallback.
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, ViewfinderView.netChangeListener {

    // log tag
    private static final String TAG = CaptureFragment.class.getSimpleName();

    // decode handler
    private CaptureActivityHandler handler;
    // framing rectangle of the scan area
    private Rect framingRect;
    private ViewfinderView viewfinderView;
    // whether the preview surface exists
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    // character set used for decoding
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private Camera camera;
    private CameraManager cameraManager;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    // scan tips text below the scan area
    private TextView scanTips;
    // warning shown when the network is unavailable
    private View warnInfo;
    // cover shown together with the warning
    private View coverView;
    // result callback
    private ScanCallback.AnalyzeCallback analyzeCallback;

    public CaptureFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs with the application context before onResume fetches the manager with
        // CameraManager.get().
        CameraManager.init(getActivity().getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_capture, null);
        viewfinderView = (ViewfinderView) rootView.findViewById(R.id.viewfinder_view);
        viewfinderView.setNetChangeListener(this);
        warnInfo = rootView.findViewById(R.id.warn_info);

        scanTips = (TextView) rootView.findViewById(R.id.scan_tips);
        coverView = rootView.findViewById(R.id.cover_view);

        surfaceView = (SurfaceView) rootView.findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraManager = CameraManager.get();
        viewfinderView.setCameraManager(cameraManager);

        // If the surface still exists, the camera is opened right away. Otherwise surfaceCreated
        // opens it once the surface is ready.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Null formats and charset are what initCamera passes to a newly built handler.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is dropped so that initCamera builds a new one on the next open.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        inactivityTimer.shutdown();
    }

    // handles a decode result
    public void handleDecode(Result result, Bitmap barcode) {
        // Runs before the result check, so it runs for both outcomes.
        inactivityTimer.onActivity();
        // A null result or empty text counts as a failed scan and triggers the no-argument
        // callback.
        if (result != null && !TextUtils.isEmpty(result.getText())) {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeSuccess(barcode, result.getText());
            }
        } else {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeFailed();
            }
        }
    }

    // opens the camera and starts decoding
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            camera = CameraManager.get().getCamera();
            framingRect = cameraManager.getFramingRect();
        } catch (Exception ioe) {
            Toast.makeText(getActivity(), R.string.permission_tips, Toast.LENGTH_LONG).show();
            warnInfo.setVisibility(View.GONE);
            return;
        }
        // Only one handler exists at a time; onPause clears it.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet, viewfinderView);
        }
    }

    // places the scan tips below the scan area
    private void placeScanTips(){
        // With no frame rectangle yet, the tips keep their layout position.
        Rect r = cameraManager.getFramingRect();
        if (r == null) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The tips start 10dp below the frame's bottom edge.
        lp.topMargin = r.bottom + UiUtil.dpToPx(getContext(), 10);
        scanTips.setLayoutParams(lp);
        scanTips.setGravity(Gravity.CENTER);
    }

    // shows or hides the network warning
    private void updateNetWarning(boolean isNetOk) {
        // framingRect is set only by a successful initCamera, so until then network changes are
        // ignored.
        if (framingRect == null) {
            return;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isNetOk) {
            warnInfo.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        } else {
            // The warning overlaps the frame: its top sits 100dp above the frame's bottom edge.
            lp.topMargin = framingRect.bottom - UiUtil.dpToPx(getContext(), 100);
            warnInfo.setLayoutParams(lp);
            warnInfo.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // This only logs; a null holder still reaches initCamera.
        if (surfaceHolder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }

        try {
            // hasSurface lets the camera open only once per surface lifetime. placeScanTips
            // repositions the tips on every call.
            if (!hasSurface) {
                hasSurface = true;
                initCamera(surfaceHolder);
            }
            placeScanTips();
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
        hasSurface = false;

        // Teardown runs only if initCamera obtained the camera.
        if (camera != null) {
            if (camera != null && CameraManager.get().isPreviewing()) {
                if (!CameraManager.get().isUseOneShotPreviewCallback()) {
                    camera.setPreviewCallback(null);
                }
                camera.stopPreview();
                CameraManager.get().getPreviewCallback().setHandler(null, 0);
                CameraManager.get().getAutoFocusCallback().setHandler(null, 0);
                CameraManager.get().setPreviewing(false);
            }
        }
    }

    /**
     * Null before the camera opens and after onPause.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Results that arrive while this is null are dropped.
     */
    public void setAnalyzeCallback(ScanCallback.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /**
     * Called through the listener registered on the ViewfinderView in onCreateView.
     */
    @Override
    public void onNetChanged(boolean isNetOk) {
        updateNetWarning(isNetOk);
    }
}
