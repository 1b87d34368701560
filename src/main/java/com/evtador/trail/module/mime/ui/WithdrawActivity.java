/*
 * Account deletion screen: the user must tick an agreement checkbox before the delete button sends
 * UserServiceApi.withdraw. On success the stored token, user id and user info are cleared and
 * MainActivity is started; on error only the server's tip is shown. The tick state lives in
 * mIsAgree, which both click handlers share.
 */
package com.evtador.trail.module.mime.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.evtador.trail.MainActivity;
import com.evtador.trail.R;
import com.evtador.trail.common.base.BaseActivity;
import com.evtador.trail.common.listener.OnClickThrottleListener;
import com.evtador.trail.common.web.api.SimpleServerCallBack;
import com.evtador.trail.common.widget.toast.Toaster;
import com.evtador.trail.module.user.api.UserServiceApi;
import com.evtador.trail.module.user.utils.UrlConnectionUtils;
import com.evtador.trail.module.user.utils.UserUtils;

import org.json.JSONObject;

/**
 * 账号注销
 */
public class WithdrawActivity extends BaseActivity {

    /**
     * Starts false on each creation and is not saved to the Bundle, so the user must tick again
     * after the activity is recreated.
     */
    private boolean mIsAgree = false;
    private ImageView mAgreeIv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    protected void initViews() {
        setTitle("账号注销");

        mAgreeIv = findViewById(R.id.iv_agree);
        mAgreeIv.setOnClickListener(new OnClickThrottleListener() {
            @Override
            protected void onThrottleClick(View v) {
                //注销协议勾选
                mIsAgree = !mIsAgree;
                if (mIsAgree) {
                    // The image is the only visible record of the tick, so it must be swapped on
                    // every toggle to stay in step with mIsAgree.
                    mAgreeIv.setImageResource(R.drawable.choose_y_img);
                } else {
                    mAgreeIv.setImageResource(R.drawable.choose_n_img);
                }
            }
        });

        findViewById(R.id.tv_withdraw).setOnClickListener(new OnClickThrottleListener() {
            @Override
            protected void onThrottleClick(View v) {
                // Without the tick no request is sent; the user only sees a toast.
                if(!mIsAgree) {
                    Toaster.toast("请阅读并同意相关协议");
                    return;
                }

                UserServiceApi.withdraw(v.getContext(), new SimpleServerCallBack<JSONObject>() {
                    @Override
                    public void onSucceed(Context context, JSONObject result) {
                        Toaster.toast("注销成功");
                        UserUtils.removeToken(context);
                        UserUtils.removeUserId(context);
                        UserUtils.removeUserInfo(context);
                        // This activity is not finished here; it only starts MainActivity.
                        WithdrawActivity.this.startActivity(new Intent(context, MainActivity.class));
                    }

                    @Override
                    public void onError(Context context, String errCode, String errTip) {
                        Toaster.toast(errTip);
                    }
                });
            }
        });
        // The agreement text view is filled by UrlConnectionUtils.showLogOutAgreement once the
        // listeners are set.
        UrlConnectionUtils.showLogOutAgreement(findViewById(R.id.tv_agreement));
    }
}
