/*
 * Shows a mobile-and-password login screen and, after a successful login, runs three requests in a
 * fixed order before leaving. doLogin validates the input and posts to "account/login", storing
 * the returned User in the user field. loadProfile then fetches the brief profile with that user's
 * token and sets hasAgentProfile, and checkInvites reads that flag to open the invite list, the
 * index screen or EmptyActivity. In ceshi and debug builds the screen also lists remembered
 * accounts, kept as JSON in the "account_login" preferences and shared through accountList by
 * setupAccountList, rememberAccount and loadSavedAccounts.
 */
package com.pelrovia.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.activity.member.InviteListActivity;
import com.pelrovia.agent.api.CommonRequest;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.base.BaseApplication;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.User;
import com.pelrovia.agent.model.account.RemberAccount;
import com.pelrovia.agent.model.agent.profile.BriefProfileBean;
import com.pelrovia.agent.model.member.CheckInviteBean;
import com.pelrovia.agent.utils.EnvUtil;
import com.pelrovia.agent.utils.GsonUtil;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.textutils.CheckUtil;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    protected final static String TAG = "LoginActivity";

    private EditText usernameEdit;
    private EditText passwordEdit;
    private User user;

    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.v_switch_mode)
    TextView vSwitchMode;

    /**
     * Counts taps on the mode switch; onSwitchModeClicked resets it to zero each time it reaches
     * three.
     */
    private int switchModeClicks;

    /**
     * Rows for the account list adapter, each with "name" and "account" keys; rememberAccount
     * edits this same list and writes all of it back to preferences.
     */
    private List<Map<String, String>> accountList = new ArrayList<>();
    /**
     * Obtained lazily by whichever of setupAccountList, rememberAccount or loadSavedAccounts runs
     * first.
     */
    private SharedPreferences accountPrefs;

    @BindView(R.id.listv_login_account)
    ListView accountListv;
    @BindView(R.id.llayout_login_accountbox)
    LinearLayout accountbox;

    /**
     * Written by loadProfile before it calls checkInvites, which reads it.
     */
    private boolean hasAgentProfile = false;    // 是否已经完善商户资料

    public static Intent newIntent(Context context){
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean useToolbar() {
        return true;
    }

    @Override
    protected boolean showBackNavigation() {
        return false;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Binding must come before initViews, which sets listeners on tvForgetPassword and
        // vSwitchMode; those are null until bound.
        ButterKnife.bind(this);
        initViews();
        setTitleText("登录");
        String username = AppContext.getProperty("user_mobile");
        usernameEdit.setText(username);
        // Runs after initViews because setupAccountList's row click writes into usernameEdit and
        // passwordEdit.
        updateModeViews();
    }

    /**
     * 根据构建类型更新view状态
     */
    private void updateModeViews() {
        String buildType = BaseApplication.getBuildType();
        Log.d(TAG, "init:buildType " + buildType);

        // A null build type, or any value other than the four below, leaves both views as the
        // layout defines them.
        if(buildType != null) {

            switch(buildType) {
                case "ceshi":
                case "debug":
                    vSwitchMode.setVisibility(View.VISIBLE);
                    vSwitchMode.setEnabled(true);
                    accountbox.setVisibility(View.VISIBLE);
                    accountbox.setEnabled(true);
                    setupAccountList();
                    break;
                case "release":
                case "sandbox":
                    vSwitchMode.setVisibility(View.GONE);
                    vSwitchMode.setEnabled(false);
                    accountbox.setEnabled(false);
                    accountbox.setVisibility(View.GONE);
                    break;
            }
        }
    }


    /**
     * 账号列表
     */
    private void setupAccountList(){
        try{
            accountPrefs = getSharedPreferences("account_login",MODE_PRIVATE);
            List<Map<String, String>> accounts = loadSavedAccounts();
            // loadSavedAccounts returns null when nothing is saved, so an empty list is used and
            // addAll still works.
            if(accounts == null || accounts.isEmpty()) {
                accounts = new ArrayList<Map<String, String>>();
            }
            // Copies into the existing field list instead of replacing it, so the adapter and
            // rememberAccount work on the same object.
            accountList.addAll(accounts);

            accountListv.setAdapter(new SimpleAdapter(this, accountList,R.layout.item_list_account,
                    new String[]{"name","account"},new int[]{R.id.tv_item_accountlist_name,R.id.tv_item_accountlist_account}
            ));
            // Tapping a row fills its account into the username field and a fixed value into the
            // password field.
            accountListv.setOnItemClickListener((parent, view, position, id) -> {
                usernameEdit.setText(accountList.get(position).get("account"));
                passwordEdit.setText("123456");
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void initViews() {
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        TextView loginBtn = (TextView) findViewById(R.id.btn_login);
        loginBtn.setOnClickListener(this);

        tvForgetPassword.setOnClickListener(this);
        vSwitchMode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_forget_password:
                // finish() takes this screen off the back stack, so going back from ForgetActivity
                // doesn't return to this instance.
                finish();
                startActivity(new Intent(this, ForgetActivity.class));
                break;
            case R.id.v_switch_mode:
                onSwitchModeClicked();
                break;
        }
    }

    /**
     * The loading dialog stays up through loadProfile and checkInvites; the only paths here that
     * dismiss it are the error callbacks.
     */
    private void doLogin() {
        if (!validateInput()) {
            return;
        }
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        showLoadingDialog("正在登录。。。");
        Map<String, Object> param = new HashMap<>();
        param.put("mobile", username);
        param.put("password", password);
        RequestUtil.requestAndSubscribe("account/login", param, new IResponse<NewBaseResponse<User>>() {
            @Override
            public void onSuccess(NewBaseResponse<User> user) {
                LoginActivity.this.user = user.getResult();
                Log.d(TAG, " login Success! user info >>> " + LoginActivity.this.user);
                loadProfile();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: network, empty mobile, empty password,
     * mobile format, then password length. Lengths 6 to 20 inclusive pass; for example 5
     * characters fail and 20 pass.
     */
    private boolean validateInput() {
        if (!TDevice.isNetworkAvailable()) {
            AppContext.showToast(R.string.tip_no_internet);
            return false;
        }
        String username = usernameEdit.getText().toString();
        if (TextUtils.isEmpty(username)) {
            AppContext.showHint("请输入手机号");
            usernameEdit.requestFocus();
            return false;
        }
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            AppContext.showHint("请输入密码");
            passwordEdit.requestFocus();
            return false;
        }
        if (!CheckUtil.isMobileNumber(username)) {
            AppContext.showMessage("请输入正确的手机号码");
            usernameEdit.requestFocus();
            return false;
        }
        if (password.length() < 6 || password.length() > 20) {
            AppContext.showMessage("请输入长度为6-20位的密码");
            passwordEdit.requestFocus();
            return false;
        }
        return true;
    }

    private void onSwitchModeClicked() {
        switchModeClicks++;
        // Taps 1 and 2 do nothing; tap 3 calls EnvUtil.switchMode and resets the count, so tap 6
        // switches again.
        if (switchModeClicks >= 3) {
            EnvUtil.switchMode(new EnvUtil.OnSwitchModeListener() {
                @Override
                public void onSwitched(HashMap<String, Object> result) {
                    // The toast shows the "NAME" entry of the map passed to the switch callback.
                    String name = (String) result.get("NAME");
                    Toast.makeText(LoginActivity.this, name, Toast.LENGTH_SHORT).show();
                }
            });
            switchModeClicks = 0;
        }
    }

    /**
     * Needs user set by doLogin and hasAgentProfile set by loadProfile. A non-empty invite list
     * takes priority over the profile check, and this screen finishes after any of the three
     * branches.
     */
    private void checkInvites() {
        CommonRequest.getInviteList(user.getToken(), new IResponse<NewBaseResponse<CheckInviteBean>>() {
            @Override
            public void onSuccess(NewBaseResponse<CheckInviteBean> result) {
                CheckInviteBean bean = result.getResult();
                if (bean.invites != null && bean.invites.size() > 0) {
                    startActivity(InviteListActivity.newIntent(LoginActivity.this, user));
                } else if (hasAgentProfile) {
                    backToIndex();
                } else {
                    startActivity(EmptyActivity.createIntent(LoginActivity.this, EmptyActivity.DEFAULT_SOURCE));
                }
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "check invite onError: " + throwable.toString());
                dismissLoading();
            }
        });
    }

    private void loadProfile() {
        CommonRequest.getMineBrief(user.getToken(), new IResponse<NewBaseResponse<BriefProfileBean>>() {
            @Override
            public void onSuccess(NewBaseResponse<BriefProfileBean> result) {
                BriefProfileBean bean = result.getResult();
                // The profile counts as complete only when both agent and agent.name are present;
                // only then is the user saved through AppContext.
                if(bean.agent != null && bean.agent.name != null) {    // 已经完善资料
                    hasAgentProfile = true;
                    AppContext.saveUser(user);

                    // The account is remembered only in the debug and ceshi builds, which list saved accounts.
                    if(AppContext.getInstance().isDebugMode() || AppContext.getInstance().isTestMode()){
                        rememberAccount(user.name);
                    }

                } else {
                    hasAgentProfile = false;
                }
                // Called whether or not the profile is complete, so the routing in checkInvites
                // always follows a successful profile load.
                checkInvites();
            }

            @Override
            public void onError(Throwable throwable) {
                dismissLoading();
            }
        });
    }

    /**
     * 保存正确的登录账号到本地
     * @param mName
     */
    private void rememberAccount(String mName){
        try{
            if(TextUtils.isEmpty(mName))    return;

            String account = usernameEdit.getText().toString().trim();
            if(TextUtils.isEmpty(account)) return;


            //若账号数据中会有account和name不同时出现在同一行的情况，且name和account的对应不是当前的数据，移除
            Iterator<Map<String, String>> iterator = accountList.iterator();
            while(iterator.hasNext()){
                Map<String, String> localaccount = iterator.next();
                if( (localaccount.get("name").equals(mName) && !localaccount.get("account").equals(account))
                        ||(!localaccount.get("name").equals(mName) && localaccount.get("account").equals(account))){
                    iterator.remove();
                }
                if(localaccount.get("name").equals(mName) && localaccount.get("account").equals(account)){
                    return;
                }
            }

            //保存当前行
            Map<String, String> saveData = new HashMap<>();
            saveData.put("name",mName);
            saveData.put("account",account);

            accountList.add(saveData);

            if(accountPrefs == null)
                accountPrefs = getSharedPreferences("account_login",MODE_PRIVATE);

            SharedPreferences.Editor editor = accountPrefs.edit();
            // The whole list is stored as one JSON string under "accountListjsonData"; apply()
            // writes it asynchronously.
            editor.putString("accountListjsonData", new Gson().toJson(accountList));
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取本地保存的账号信息
     * @return
     */
    public List<Map<String, String>> loadSavedAccounts() {
        if(accountPrefs == null)
            accountPrefs = getSharedPreferences("account_login",MODE_PRIVATE);

        String accounts = accountPrefs.getString("accountListjsonData", "");
        if(TextUtils.isEmpty(accounts)) return  null;
        List<RemberAccount> rememberAccounts = GsonUtil.fromJsonArray(accounts, RemberAccount.class);
        List<Map<String, String>> savedAccoutns = new ArrayList<>();
        for(RemberAccount account : rememberAccounts) {
            try {
                Map<String, String> map = objectToMap(account);
                savedAccoutns.add(map);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return savedAccoutns;
    }

    /**
     * 通过反射把对象的字段转换为字符串Map
     * @param obj
     * @return
     * @throws Exception
     */
    public static Map<String, String> objectToMap(Object obj) throws Exception {
        if(obj == null)
            return null;

        Map<String, String> map = new HashMap<>();

        Field[] declaredFields = obj.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            map.put(field.getName(), String.valueOf(field.get(obj)));
        }

        return map;
    }

}
