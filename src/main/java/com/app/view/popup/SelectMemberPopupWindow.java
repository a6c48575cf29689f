/*
 * Shows a full-screen popup that loads service members from the server and lays them out as rows
 * of rounded text buttons, with at most one highlighted as selected. The constructor builds the
 * view and starts the request at once, so the list can arrive before or after show. The request
 * callback hands the result to handler as message 1. handleResponse then runs on the handler's
 * thread, hides the progress bar and either shows a notice or calls fillMembers. The highlighted
 * button is kept in selectedItem, and getSelectedMember turns it into a new Member that the
 * caller's confirm listener can read.
 */
package com.app.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.view.SomeDrawable;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.model.member.ServiceMember;
import com.pelrovia.agent.model.member.ServiceMemberResponse;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class SelectMemberPopupWindow extends PopupWindow {

    private LinearLayout contentLayout;
    private Context context;
    /**
     * Created with no looper argument, so handleMessage runs on the constructing thread's looper;
     * the constructor therefore needs a thread with a Looper, such as the main thread.
     */
    private Handler handler;

    /**
     * Buttons per row in fillMembers; it must be above zero, since fillMembers takes count %
     * columns.
     */
    private int columns = 3;
    /**
     * Button currently highlighted. It is null until the first tap, and getSelectedMember returns
     * null while it is.
     */
    private TextView selectedItem;

    private ProgressBar progressBar;

    public SelectMemberPopupWindow(Context context, int columns, String leftFirstBtnText, final View.OnClickListener viewOnClickListener) {
        super(context);
        this.columns = columns;
        this.context = context;

        this.handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                        handleResponse(msg);
                        break;
                }
            }
        };

        LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.popup_common_service_member, null);
        setContentView(popupView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

        progressBar = popupView.findViewById(R.id.animProgress);
        TextView tvTitle = popupView.findViewById(R.id.tv_title);
        // A null or empty title hides the title view instead of showing blank text.
        if(leftFirstBtnText == null || leftFirstBtnText.length() == 0) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(leftFirstBtnText);
        }

        LinearLayout topbar = popupView.findViewById(R.id.ll_top);
        LinearLayout contentview = popupView.findViewById(R.id.ll_bottom);
        TextView confirmBtn = popupView.findViewById(R.id.tv_btn_confirm);
        this.contentLayout = popupView.findViewById(R.id.content);
        // The top and bottom areas around the content close the popup, standing in for outside
        // taps on this full-screen window.
        topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmBtn.setBackground(new SomeDrawable("#4EA6FD",10));
        confirmBtn.setOnClickListener(viewOnClickListener);

        loadMembers();
    }

    public void show(View vBottom) {
        showAtLocation(vBottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void loadMembers(){
        Map<String, String> map = new HashMap<String, String>();
        // The request carries only the current token as its parameter.
        map.put("token", AppContext.getToken());
        RequestCallback<ServiceMemberResponse> callback = new RequestCallback<ServiceMemberResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                // No message is sent on failure, so the progress bar stays visible and no list
                // appears.
                e.printStackTrace();
            }

            @Override
            public void onResponse(ServiceMemberResponse response) {
                ServiceMember data = response.getResult();
                // The data is passed through handler so the views are built on the handler's
                // thread rather than inside the callback.
                Message msg =  new Message();
                msg.what = 1;
                msg.obj = data;
                SelectMemberPopupWindow.this.handler.sendMessage(msg);
            }
        };
        OkHttpClientManager.getAsync("/agent/member/get-list/service", callback, map);
    }

    private void fillMembers(ServiceMember data){
        LinearLayout rowLayout = new LinearLayout(context);
        int contentMargin = TDevice.dpToPx(context, 10);
        int btnMargin = TDevice.dpToPx(context, 5);

        // Width 0 with weight 1 splits each row's width equally among its views.
        LinearLayout.LayoutParams btnLayoutParams = new  LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutParams.setMargins(btnMargin, btnMargin, btnMargin, btnMargin);
        btnLayoutParams.weight = 1;

        LinearLayout.LayoutParams rowLayoutParams = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLayoutParams.setMargins(contentMargin, btnMargin, contentMargin, btnMargin);

        int count = 0;
        // A new row starts every columns members, and the row just filled is added first. With
        // columns 3 and 7 members, rows are added at counts 3 and 6, and the last row after the
        // loop.
        for(ServiceMember.Member m : data.members){
            //向row中添加按钮
            if(count==0 || (count%columns)== 0){
                //之前所有行已经填满，开始新的一行
                if(count>0)
                    //添加或更新行到内容栏中
                    contentLayout.addView(rowLayout, rowLayoutParams);
                rowLayout = new LinearLayout(context);
                rowLayout.setBackgroundResource(R.color.no_color);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            TextView btn = new TextView(context);
            btn.setText(m.name);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn.setTextColor(context.getResources().getColor(R.color.white));
            btn.setLayoutParams(btnLayoutParams);
            btn.setGravity(Gravity.CENTER);
            btn.setBackgroundResource(R.drawable.round);
            // mutate gives this button its own drawable state, so recoloring it does not change
            // other views using the same resource.
            GradientDrawable myGrad = (GradientDrawable)btn.getBackground();
            myGrad.mutate();
            myGrad.setColor(Color.parseColor("#DDDDDD"));
            myGrad.setCornerRadius(100f);
            btn.setPadding(btnMargin, btnMargin, btnMargin, btnMargin);
            btn.setLines(1);
            btn.setEllipsize(TextUtils.TruncateAt.START);
            btn.setMaxWidth(TDevice.dpToPx(context, 100));
            // The member id becomes the view id, and both the tap check and getSelectedMember read
            // it back from there; two members with equal ids count as the same selection.
            btn.setId(m.id);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected button does nothing. Otherwise the old one
                    // returns to grey and the tapped one turns blue.
                    if(selectedItem != null){
                        if(v.getId() == selectedItem.getId())
                            return;

                        GradientDrawable myGrad = (GradientDrawable)selectedItem.getBackground();
                        myGrad.mutate();
                        myGrad.setColor(Color.parseColor("#DDDDDD"));
                    }

                    GradientDrawable tappedGrad = (GradientDrawable)v.getBackground();
                    tappedGrad.mutate();
                    tappedGrad.setColor(Color.parseColor("#4EA6FD"));
                    selectedItem = (TextView)v;
                }
            });
            rowLayout.addView(btn);
            count ++;
        }
        //多于一行且最后一行未填满时，用空白View补齐最后一行
        if(count > columns && (count % columns>0)){
            int holders = columns-count % columns;
            for(int i=0; i<holders; i++){
                TextView wsBtn = new TextView(context);
                wsBtn.setLayoutParams(btnLayoutParams);
                rowLayout.addView(wsBtn);
            }
        }
        if(data.members.size()==0){
            rowLayout = new LinearLayout(context);
            rowLayout.setBackgroundResource(R.color.no_color);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView noneTV = new TextView(context);
            noneTV.setText("暂未有跟进人！");
            noneTV.setGravity(Gravity.CENTER);
            noneTV.setTextColor(Color.parseColor("#FFFFFF"));
            noneTV.setLayoutParams(btnLayoutParams);
            rowLayout.addView(noneTV);
        }
        //添加或更新行到内容栏中
        contentLayout.addView(rowLayout, rowLayoutParams);
    }

    /**
     * Builds a new Member from the highlighted button's id and full text rather than returning a
     * stored one.
     */
    public ServiceMember.Member getSelectedMember(){
        ServiceMember.Member selected = null;
        if(selectedItem != null){
            selected = new ServiceMember.Member();
            selected.id = selectedItem.getId();
            selected.name = selectedItem.getText().toString();
        }
        return selected;
    }

    private void handleResponse(Message msg){
        ServiceMember data = (ServiceMember)msg.obj;
        progressBar.setVisibility(View.GONE);
        // A null or empty list shows a notice instead, and fillMembers is not called; the padding
        // values are raw pixels.
        if(data.members == null || data.members.size()==0){
            TextView none = new TextView(context);
            none.setText("暂无人员可选");
            none.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            none.setGravity(Gravity.CENTER);
            none.setPadding(0, 10, 0, 30);
            contentLayout.addView(none);
            return;
        }

        fillMembers(data);
    }
}
