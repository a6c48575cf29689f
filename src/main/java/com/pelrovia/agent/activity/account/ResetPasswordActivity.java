/*
 * Resets the logged-in user's password with an SMS code sent to that user's mobile number.
 * bindViews captures the mobile, builds a 60-second countdown and routes both buttons to onClick.
 * The code button requests a captcha; on success it starts the countdown and greys the button
 * until MyCountDownTimer.onFinish restores it. Confirm validates the input, posts mobile, password
 * and captcha, then saves the returned user and goes back to the index. onDestroy cancels the
 * timer so it stops updating the button once the screen is gone.
 */
package com.pelrovia.agent.activity.account;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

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

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.tv_mobile)
    TextView tvMobile;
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

    private MyCountDownTimer countDownTimer;
    private String mobile;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("重置密码");
        // A current user must already be set, since its mobile is read directly and reused for
        // both requests.
        mobile = AppContext.getCurrentUser().mobile;

        initCodeButton();

        setClickListeners();
    }

    private void initCodeButton() {
        // A total of 60000 ms with 1000 ms ticks gives a 60-second lockout before another code can
        // be requested.
        countDownTimer = new MyCountDownTimer(60000, 1000);
        GradientDrawable drawable = (GradientDrawable) btnCode.getBackground();
        // mutate gives this button its own drawable state, so recoloring it does not change other
        // views that share the same background resource.
        drawable.mutate();
        drawable.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tvMobile.setText(mobile);
    }

    private void setClickListeners() {
        btnCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_code:
                requestCaptcha();
                break;
            case R.id.btn_confirm:
                resetPassword();
                break;
        }
    }

    private void requestCaptcha() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "0");
        OkHttpClientManager.request("/account/get-captcha", new RequestCallback<BaseResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                AppContext.showToast("验证码发送失败，请重试");
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                AppContext.showSuccessToast("验证码发送成功");
                // The countdown starts only after the server confirms, so a failed send leaves the
                // button enabled for another try.
                countDownTimer.start();
                btnCode.setEnabled(false);
                GradientDrawable drawable = (GradientDrawable) btnCode.getBackground();
                drawable.mutate();
                drawable.setColor(ContextCompat.getColor(ResetPasswordActivity.this, R.color.gray));
            }
        }, params);
    }

    /**
     * As an inner class, the timer can reach btnCode and the activity context to restore the
     * button when time runs out.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnCode.setText("发送验证码");
            btnCode.setEnabled(true);
            GradientDrawable drawable = (GradientDrawable) btnCode.getBackground();
            drawable.mutate();
            drawable.setColor(ContextCompat.getColor(ResetPasswordActivity.this, R.color.colorPrimary));
        }

        @Override
        public void onTick(long l) {
            Log.i("MainActivity", l + "");
            // l is the remaining time in milliseconds, and integer division gives whole seconds;
            // for example, 59990 ms shows as 59s.
            btnCode.setText("重新发送" + l / 1000 + "s");
        }
    }

    private void resetPassword() {
        String errorMsg = null;

        String code = etCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String confirmPassword = etPasswordAgain.getText().toString().trim();
        // Checks run in order and the first failure wins. A mismatch is reported before the length
        // rule, so two different short passwords get the mismatch message.
        if (code.length() <= 0) {// 验证码为空
            errorMsg = "请输入验证码";
        } else if (TextUtils.isEmpty(password)) {
            errorMsg = "请输入密码";
        } else if (TextUtils.isEmpty(confirmPassword)) {
            errorMsg = "请输入确认密码";
        } else if (!password.equals(confirmPassword) && confirmPassword.length() > 0) {
            errorMsg = "两次输入密码不一致，请确认";
        } else if (password.length() < 6 || password.length() > 20) {
            errorMsg = "请输入长度为6-20位的密码";
        } else {
            showLoadingDialog("提交中...");
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("password", password);
            params.put("captcha", code);
            RequestUtil.requestAndSubscribe("account/reset-password", params, new IResponse<NewBaseResponse<User>>() {
                @Override
                public void onSuccess(NewBaseResponse<User> baseResponse) {
                    dismissLoading();
                    AppContext.saveLoginUser(baseResponse.getResult());
                    backToIndex();
                }

                @Override
                public void onError(Throwable e) {
                    // This callback only hides the loading dialog; it shows no message, and the
                    // form stays open for another attempt.
                    dismissLoading();
                }
            });
            // errorMsg is still null on this path, so the return skips the toast.
            return;

        }
        AppContext.showToast(errorMsg);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls after the views are released.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

}
