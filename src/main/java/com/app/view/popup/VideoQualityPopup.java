/*
 * Shows a small popup with two text options and passes the tapped option's text to a listener
 * before closing. Instances are made only through PopupWindowBuilder, which holds one shared popup
 * in static fields. It recreates the popup only when called with a context whose hash differs from
 * the last one. The content size is measured once at creation so showAnchored can place the popup
 * against an anchor view.
 */
package com.app.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovia.agent.R;

public class VideoQualityPopup extends PopupWindow{

    private Context context;
    private onPopupItemSelectListener itemSelectListener;
    private int popupWidth,popupHeight;

    private VideoQualityPopup(Context context){
        super(context);
        this.context=context;
        initViews();
    }

    private void initViews(){
        View mContentView = LayoutInflater.from(context).inflate(R.layout.spinner_popup, null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0xFF000000));

        final TextView standardQualityView = (TextView)mContentView.findViewById(R.id.tv_popup_tv1);
        final TextView highQualityView = (TextView)mContentView.findViewById(R.id.tv_popup_tv2);

        standardQualityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemSelectListener!=null)
                    itemSelectListener.onItemSelect(standardQualityView.getText().toString());
                dismiss();
            }
        });

        highQualityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemSelectListener!=null)
                    itemSelectListener.onItemSelect(highQualityView.getText().toString());
                dismiss();
            }
        });

        measureContent();
    }

    private void measureContent(){
        View contentView = getContentView();
        // Measure specs of 0 are UNSPECIFIED, so the content reports its natural size.
        contentView.measure(0, 0);
        popupWidth = contentView.getMeasuredWidth();
        popupHeight = contentView.getMeasuredHeight();
    }

    /**
     * A GONE anchor puts the popup at the window's top-left. Otherwise the popup is centred over
     * the anchor with its bottom edge at the anchor's bottom: anchor x 100, width 200 and popup
     * width 120 give x = 100 - (120 - 200) / 2 = 140.
     */
    public void showAnchored(View anchor){
        if(anchor.getVisibility()==View.GONE){
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            return;
        }

        int[] anchorPos = new int[2];
        anchor.getLocationOnScreen(anchorPos);
        showAtLocation(anchor, Gravity.NO_GRAVITY,
                anchorPos[0]-(popupWidth - anchor.getWidth())/2,
                anchorPos[1]+anchor.getHeight()-popupHeight);
    }

    public static class PopupWindowBuilder{
        private static VideoQualityPopup instance;
        private static PopupWindowBuilder builder;
        private static String lastContextKey;
        public static PopupWindowBuilder getInstance(Context con){
            if(builder==null){
                builder=new PopupWindowBuilder();
            }

            String currentKey=String.valueOf(con.hashCode());
            // String.valueOf turns a null key into "null", which no hash string equals, so the
            // first call, and the first after release, creates a popup.
            if(currentKey.equals(String.valueOf(lastContextKey))){
                return builder;
            }

            lastContextKey=currentKey;
            instance=new VideoQualityPopup(con);

            return builder;
        }

        /**
         * Drops the shared popup made for con, so that it does not keep a destroyed screen alive.
         */
        public static void release(Context con){
            // Only the context that owns the shared popup can clear it; any other context leaves
            // it in place.
            if(String.valueOf(con.hashCode()).equals(lastContextKey)){
                instance=null;
                lastContextKey=null;
            }
        }

        public PopupWindowBuilder setItemSelectListener(onPopupItemSelectListener listener){
            // Needs getInstance called first and no release since; otherwise instance is null.
            instance.itemSelectListener=listener;
            return this;
        }

        public VideoQualityPopup build(){
            // update applies any changed window settings to the shared popup before returning it.
            instance.update();
            return instance;
        }
    }


    public interface onPopupItemSelectListener{
        void onItemSelect(String tag);
    }
}
