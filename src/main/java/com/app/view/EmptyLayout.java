package com.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.utils.TDevice;

/**
 * Covers a page while its data loads, after a failed load, when there is nothing to show, or when
 * the user has to log in. The state is set with setErrorType: NETWORK_ERROR load failed,
 * NETWORK_LOADING loading, NODATA no data, HIDE_LAYOUT hidden, MESSAGE a message given by the caller
 * (showErrorMessage). Taps outside the loading state go
 * to the listener set with setOnLayoutClickListener.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int MESSAGE = 6;

    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView messageView;
    private OnClickListener layoutClickListener;
    private int errorState = NETWORK_LOADING;
    /**
     * Text and image for the no-data state. 0 and null keep the defaults.
     */
    private String noDataMessage;
    private int noDataImage;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);

        progressBar = new ProgressBar(context);
        LayoutParams progressParams = new LayoutParams(TDevice.dpToPx(context, 36), TDevice.dpToPx(context, 36));
        addView(progressBar, progressParams);

        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#9E9E9E"));
        messageView.setTextSize(14);
        LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = TDevice.dpToPx(context, 10);
        addView(messageView, messageParams);

        setOnClickListener(this);
        setErrorType(NETWORK_LOADING);
    }

    @Override
    public void onClick(View v) {
        // A tap while loading does nothing, so a reload is not started twice.
        if (errorState != NETWORK_LOADING && layoutClickListener != null) {
            layoutClickListener.onClick(v);
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.layoutClickListener = listener;
    }

    /**
     * Shows the state for type (see the class comment). HIDE_LAYOUT hides the layout; every other type
     * makes it visible.
     */
    public void setErrorType(int type) {
        errorState = type;
        switch (type) {
            case NETWORK_ERROR:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                imageView.setVisibility(GONE);
                messageView.setText(R.string.view_empty_load_error);
                break;
            case NETWORK_LOADING:
                setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                messageView.setText(R.string.loading);
                break;
            case NODATA:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                showNoDataImage();
                if (noDataMessage != null) {
                    messageView.setText(noDataMessage);
                } else {
                    messageView.setText(R.string.view_empty_no_data);
                }
                break;
            case HIDE_LAYOUT:
                setVisibility(GONE);
                break;
            default:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                imageView.setVisibility(GONE);
                break;
        }
    }

    /**
     * Sets the state and shows message in it, e.g. MESSAGE with the text of a login prompt.
     */
    public void showErrorMessage(int type, String message) {
        setErrorType(type);
        messageView.setText(message);
    }

    /**
     * Text shown in the no-data state; it replaces the text at once if that state is showing.
     */
    public void setErrorMessage(int resId) {
        noDataMessage = getContext().getString(resId);
        if (errorState == NODATA) {
            messageView.setText(noDataMessage);
        }
    }

    /**
     * Image shown above the text in the no-data state.
     */
    public void setErrorImag(int resId) {
        noDataImage = resId;
        if (errorState == NODATA) {
            showNoDataImage();
        }
    }

    private void showNoDataImage() {
        if (noDataImage != 0) {
            imageView.setImageResource(noDataImage);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * True while the failed-load state is showing.
     */
    public boolean isLoadError() {
        return errorState == NETWORK_ERROR;
    }

    /**
     * True while the loading state is showing, the cover a page hides once its data has come.
     */
    @Override
    public boolean isActivated() {
        return errorState == NETWORK_LOADING;
    }
}
