/*
 * Password-recovery screen: the user enters a mobile number, requests a verification code, then
 * submits the code with a new password typed twice. Clicks on both buttons route through onClick
 * to requestCaptcha or resetPassword. A successful code request disables the code button and
 * starts MyCountDownTimer; its ticks relabel the button each second, and its finish restores it.
 * onDestroy cancels the timer. A successful reset stores the returned user and leaves through
 * backToIndex.
 */
package com.pelrovia.agent.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.view.SomeDrawable;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.User;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ForgetActivity extends BaseActivity {

    private static String TAG = ForgetActivity.class.getSimpleName();

    /**
     * Created once in initViews for 60 seconds with one-second ticks, and restarted for each
     * successful code request.
     */
    private MyCountDownTimer countDownTimer;

    @BindView(R.id.ll_reset_notice)
    LinearLayout llResetNotice;

    @BindView(R.id.et_reset_phone)
    EditText etPhone;

    @BindView(R.id.ll_reset_phone)
    LinearLayout llResetPhone;

    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.btn_code)
    Button btnCode;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Views are bound before initViews and bindListeners touch them.
        ButterKnife.bind(this);
        initViews();
        bindListeners();
    }

    private void initViews() {
        setTitleText("找回密码");
        llResetNotice.setVisibility(View.GONE);
        llResetPhone.setVisibility(View.VISIBLE);
        countDownTimer = new MyCountDownTimer(60000, 1000);
        // The code button's background must be a GradientDrawable, because both the captcha
        // success handler and the timer cast getBackground() to that type to recolor it.
        SomeDrawable someDrawable = new SomeDrawable("#4EA6FD", 20);
        btnCode.setBackground(someDrawable);
    }

    private void bindListeners() {
        // The activity itself is the listener, so taps on both buttons arrive at the onClick
        // override below.
        btnCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                requestCaptcha();
                break;
            case R.id.btn_confirm:
                resetPassword();
                break;
            default:
                break;
        }
    }

    private void requestCaptcha() {
        String phone = etPhone.getText().toString();
        // Only the length is checked, so any 11-character input is accepted.
        if (phone.length() != 11) {
            AppContext.showToast("请正确输入您的手机号");
            return;
        }
        Map params = new HashMap<>();
        params.put("mobile", phone);
        // The button is locked only after the server replies successfully, so it stays usable
        // while the request is in flight.
        params.put("type", "0");
        OkHttpClientManager.post("/account/get-captcha",
                new RequestCallback<BaseResponse>() {

                    @Override
                    public void onResponse(BaseResponse baseResponse) {
                        AppContext.showToast("验证码发送成功");
                        btnCode.setEnabled(false);
                        countDownTimer.start();
                        GradientDrawable myGrad = (GradientDrawable) btnCode.getBackground();
                        // mutate gives this drawable its own state, so recoloring it does not
                        // change other drawables that share the same constant state.
                        myGrad.mutate();
                        myGrad.setColor(Color.parseColor("#DDDDDD"));
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // On failure the button and timer are left untouched, so the user can try
                        // again at once.
                        e.printStackTrace();
                        AppContext.showToast("验证码发送失败，请重试");
                    }
                },
                params);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from updating btnCode after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected boolean showBackNavigation() {
        return true;
    }

    @Override
    protected boolean useToolbar() {
        return true;
    }

    /**
     * Checks run in order and stop at the first failure with a toast: an 11-character phone, a
     * 6-character code, matching passwords, then a password length of 6 to 20.
     */
    private void resetPassword() {
        String phone = etPhone.getText().toString();
        if (phone.length() != 11) {
            AppContext.showToast("请正确输入您的手机号");
            return;
        }

        String code = etCode.getText().toString();
        if (code.length() != 6) {
            AppContext.showToast("请输入6位手机验证码");
            return;
        }

        String password = etPassword.getText().toString();
        String passwordAgain = etPasswordAgain.getText().toString();
        if (!password.equals(passwordAgain)) {
            AppContext.showToast("两次输入的密码不一致");
            return;
        }
        if (password.length() < 6 || password.length() > 20) {
            AppContext.showToast("密码的长度为6-20位！");
            return;
        }
        showLoadingDialog("提交中。。。");
        Map map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", password);
        map.put("captcha", code);
        RequestUtil.requestAndSubscribe("account/reset-password", map, new IResponse<NewBaseResponse<User>>() {
            @Override
            public void onSuccess(NewBaseResponse<User> userNewBaseResponse) {
                // Both outcomes hide the dialog opened by showLoadingDialog; the error path shows
                // nothing else here.
                dismissLoading();
                User user = userNewBaseResponse.getResult();
                // The returned user is stored through AppContext.saveUser before the screen leaves
                // through backToIndex.
                AppContext.saveUser(user);
                backToIndex();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
            }
        });
    }

    class MyCountDownTimer extends CountDownTimer {
         /*
         * @param millisInFuture，总计时长
         * @param countDownInterval，时间间隔(控制时间的变化就靠它了)
         */

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //倒计时完成
            btnCode.setText("发送验证码");
            // Restores the label, enabled state and blue color that the captcha success handler
            // changed.
            btnCode.setEnabled(true);
            GradientDrawable myGrad = (GradientDrawable) btnCode.getBackground();
            myGrad.mutate();
            myGrad.setColor(Color.parseColor("#4EA6FD"));

        }

        @Override
        public void onTick(long millisUntilFinished) {
            //每隔countDownInterval毫秒会回调一次onTick()方法
            Log.i("MainActivity", millisUntilFinished + "");
            // Integer division drops the fraction: with 45800 ms left, the label reads 重新发送45s.
            btnCode.setText("重新发送" + millisUntilFinished / 1000 + "s");

        }

    }


}
