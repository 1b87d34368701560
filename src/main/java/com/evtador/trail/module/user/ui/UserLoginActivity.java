/*
 * Login screen: the throttled button reads the phone and password, refuses either one when empty
 * with a toast, and calls UserServiceApi.login. When the answer has a result, the screen stores
 * the token and user id through UserUtils, which from then on counts as logged in, and finishes so
 * the screen that opened it shows again.
 */
package com.evtador.trail.module.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evtador.trail.R;
import com.evtador.trail.common.base.BaseActivity;
import com.evtador.trail.common.listener.OnClickThrottleListener;
import com.evtador.trail.common.web.api.SimpleServerCallBack;
import com.evtador.trail.common.widget.toast.Toaster;
import com.evtador.trail.module.user.api.UserServiceApi;
import com.evtador.trail.module.user.utils.UserUtils;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class UserLoginActivity extends BaseActivity {

    private EditText mPhoneEt;
    private EditText mPasswordEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
    }

    /**
     * Looks views up in the layout that onCreate set, so it must run after setContentView.
     */
    @Override
    protected void initViews() {
        setTitle("登录");
        mPhoneEt = findViewById(R.id.et_phone);
        mPasswordEt = findViewById(R.id.et_password);

        // The throttle drops a second tap that comes too soon, so one tap sends one login request.
        findViewById(R.id.tv_login).setOnClickListener(new OnClickThrottleListener() {
            @Override
            protected void onThrottleClick(View v) {
                // Only the phone is trimmed; spaces in the password are kept and sent.
                String phone = mPhoneEt.getText().toString().trim();
                String password = mPasswordEt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toaster.toast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toaster.toast("请输入密码");
                    return;
                }

                // The JSONObject callback receives the whole envelope; token and user id are in
                // its result.
                UserServiceApi.login(v.getContext(), phone, password, new SimpleServerCallBack<JSONObject>() {
                    @Override
                    public void onSucceed(Context context, JSONObject response) {
                        // A null envelope, or one without a result object, counts as a failure and
                        // nothing is stored.
                        JSONObject result = response == null ? null : response.optJSONObject("result");
                        if (result == null) {
                            Toaster.toast("登录失败");
                            return;
                        }
                        // optString yields an empty string for a missing key, and an empty token
                        // leaves checkLogin false.
                        UserUtils.saveToken(context, result.optString("token"));
                        UserUtils.saveUserId(context, result.optString("userId"));
                        Toaster.toast("登录成功");
                        // Closing is the success signal: TestSupport.login waits for isFinishing.
                        finish();
                    }

                    @Override
                    public void onError(Context context, String errCode, String errTip) {
                        Toaster.toast(errTip);
                    }
                });
            }
        });
    }
}
