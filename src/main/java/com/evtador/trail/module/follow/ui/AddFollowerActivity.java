/*
 * Screen with one phone field and an add button: the throttled click trims the input, rejects
 * empty text with a toast and sends FollowServiceApi.addFollower; success toasts and closes the
 * screen, and an error toasts the server's message. BaseActivity.setContentView calls initViews,
 * so the views are looked up right after the layout is set.
 */
package com.evtador.trail.module.follow.ui;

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
import com.evtador.trail.module.follow.api.FollowServiceApi;

import org.json.JSONObject;

/**
 * 添加关注: the person with the given phone then follows me.
 */
public class AddFollowerActivity extends BaseActivity {

    private EditText mPhoneEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_follower);
    }

    @Override
    protected void initViews() {
        setTitle("添加关注");
        mPhoneEt = findViewById(R.id.et_phone);

        // The 500 ms throttle keeps a double tap from sending the request twice.
        findViewById(R.id.tv_add).setOnClickListener(new OnClickThrottleListener() {
            @Override
            protected void onThrottleClick(View v) {
                String phone = mPhoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toaster.toast("请输入手机号");
                    return;
                }
                // An anonymous subclass, so its type resolves to JSONObject; only the two-argument
                // onSucceed and onError are overridden, and the other callbacks stay empty.
                FollowServiceApi.addFollower(v.getContext(), phone, new SimpleServerCallBack<JSONObject>() {
                    @Override
                    public void onSucceed(Context context, JSONObject result) {
                        Toaster.toast("添加成功");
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
