/*
 * Settings screen that routes taps on its rows either to other screens or to a logout request.
 * onCreate sets the layout, and initViews attaches one shared throttled listener to five views,
 * which it finds by id. The listener switches on the view id. Three rows open WebViewActivity with
 * a page address in EXTRA_URL, and one opens WithdrawActivity. Logout calls UserServiceApi.logout
 * and clears the stored token, user id and user info only when the server reports success.
 */
package com.evtador.trail.module.mime.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evtador.trail.R;
import com.evtador.trail.common.base.BaseActivity;
import com.evtador.trail.common.listener.OnClickThrottleListener;
import com.evtador.trail.common.web.api.SimpleServerCallBack;
import com.evtador.trail.common.widget.toast.Toaster;
import com.evtador.trail.module.user.api.UserServiceApi;
import com.evtador.trail.module.user.utils.UserUtils;

import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initViews() {
        setTitle("设置");
        findViewById(R.id.tv_logout).setOnClickListener(mListener);
        findViewById(R.id.ll_withdraw).setOnClickListener(mListener);
        findViewById(R.id.ll_user_agreement).setOnClickListener(mListener);
        findViewById(R.id.ll_user_pay).setOnClickListener(mListener);
        findViewById(R.id.ll_secret).setOnClickListener(mListener);
    }

    /**
     * Single listener shared by all five rows, which it tells apart by view id. A new row needs
     * both a setOnClickListener call in initViews and a matching case here; otherwise its taps
     * fall through the switch and do nothing.
     */
    OnClickThrottleListener mListener = new OnClickThrottleListener() {
        @Override
        protected void onThrottleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_user_agreement: //用户协议
                    // The three web rows differ only in the page address passed under
                    // WebViewActivity.EXTRA_URL, which WebViewActivity reads back to decide what
                    // to load.
                    Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRA_URL, "https://app-h5.example/yonghu.html");
                    v.getContext().startActivity(intent);
                    break;
                case R.id.ll_user_pay: //用户付费
                    intent = new Intent(v.getContext(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRA_URL, "https://app-h5.example/fufei.html");
                    v.getContext().startActivity(intent);
                    break;
                case R.id.ll_secret: //隐私协议
                    intent = new Intent(v.getContext(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRA_URL, "https://app-h5.example/yinsi.html");
                    v.getContext().startActivity(intent);
                    break;
                case R.id.ll_withdraw: //账号注销
                    v.getContext().startActivity(new Intent(v.getContext(), WithdrawActivity.class));
                    break;
                case R.id.tv_logout://退出登录
                    // Local credentials are cleared only once the server confirms the logout, and
                    // then finish() closes the screen.
                    UserServiceApi.logout(v.getContext(), new SimpleServerCallBack<JSONObject>() {
                        @Override
                        public void onSucceed(Context context, JSONObject result) {
                            UserUtils.removeToken(context);
                            UserUtils.removeUserId(context);
                            UserUtils.removeUserInfo(context);
                            Toaster.toast("退出登录成功");
                            finish();
                        }

                        @Override
                        public void onError(Context context, String errCode, String errTip) {
                            Toaster.toast(errTip);
                        }
                    });
                    break;
            }
        }
    };
}
