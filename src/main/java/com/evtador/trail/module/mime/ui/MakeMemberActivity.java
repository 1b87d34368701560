/*
 * Member purchase screen: it fetches up to three VIP packages and the available pay methods from
 * the server, lets the user pick a package and a pay method and accept the agreement, then places
 * an order. The click listener mListener keeps the shared selection state in
 * mVipConfigSelectPosition, mPayWayPosition and mIsAgree, which the pay button checks before
 * ordering. An order paid through the Alipay SDK runs on a worker thread and reports back through
 * mHandler, which toasts the outcome; a WeChat order is handed to WeChatHelper with the returned
 * fields.
 */
package com.evtador.trail.module.mime.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evtador.trail.R;
import com.evtador.trail.common.base.BaseActivity;
import com.evtador.trail.common.listener.OnClickThrottleListener;
import com.evtador.trail.common.web.api.SimpleServerCallBack;
import com.evtador.trail.common.widget.toast.Toaster;
import com.evtador.trail.module.mime.api.MineServiceApi;
import com.evtador.trail.module.mime.entity.PayEntity;
import com.evtador.trail.module.mime.entity.PayWayEntity;
import com.evtador.trail.module.mime.entity.PayWayItemEntity;
import com.evtador.trail.module.mime.entity.VipConfigItemEntity;
import com.evtador.trail.module.mime.entity.VipConfigListEntity;
import com.evtador.trail.module.user.utils.UrlConnectionUtils;
import com.evtador.trail.thirdpart.wehchat.WeChatHelper;

import java.util.Map;

/**
 * 会员界面
 */
public class MakeMemberActivity extends BaseActivity {

    /**
     * Last package list received; null until getVipConfig succeeds with a non-null list, and the
     * pay button reads the chosen package from it.
     */
    private VipConfigListEntity mConfigEntity;
    /**
     * Flipped by each tap on the agreement icon; ordering is refused while it is false.
     */
    private boolean mIsAgree = false;
    /**
     * Index of the chosen package row, 0 to 2, or -1 before any row is selected; it indexes
     * mConfigEntity.list.
     */
    private int mVipConfigSelectPosition = -1;
    // 0 微信   1 支付宝
    private int mPayWayPosition = -1;

    /**
     * The three fixed package slots; slots beyond the number of packages received are made
     * invisible.
     */
    private RelativeLayout mItemOne;
    private RelativeLayout mItemTwo;
    private RelativeLayout mItemThree;
    private ImageView mItemOneIv;
    private ImageView mItemTwoIv;
    private ImageView mItemThreeIv;

    private TextView mCurrentPriceTvOne;
    private TextView mCurrentPriceTvTwo;
    private TextView mCurrentPriceTvThree;
    private TextView mOrigPriceTvOne;
    private TextView mOrigPriceTvTwo;
    private TextView mOrigPriceTvThree;
    private TextView mNameOne;
    private TextView mNameTwo;
    private TextView mNameThree;
    /**
     * Pay-method rows, shown or hidden by getPayWay, whose selection icons are swapped by the
     * click listener.
     */
    private LinearLayout mWechatPayLayout;
    private LinearLayout mAlipayLayout;
    private TextView mAlipayNameTv;
    private TextView mWechatPayNameTv;
    private ImageView mWechatPayLogoIv;
    private ImageView mAlipayLogoIv;
    private ImageView mAlipaySelectIv;
    private ImageView mWechatPaySelectIv;
    private ImageView mAgreeIv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_member);
    }

    @Override
    protected void initViews() {
        setTitle("会员");

        mItemOne = findViewById(R.id.rl_item_one);
        mItemTwo = findViewById(R.id.rl_item_two);
        mItemThree = findViewById(R.id.rl_item_three);

        mItemOneIv = findViewById(R.id.iv_item_one);
        mItemTwoIv = findViewById(R.id.iv_item_two);
        mItemThreeIv = findViewById(R.id.iv_item_three);

        mCurrentPriceTvOne = findViewById(R.id.tv_current_price_one);
        mCurrentPriceTvTwo = findViewById(R.id.tv_current_price_two);
        mCurrentPriceTvThree = findViewById(R.id.tv_current_price_three);

        mOrigPriceTvOne = findViewById(R.id.tv_orig_price_one);
        mOrigPriceTvTwo = findViewById(R.id.tv_orig_price_two);
        mOrigPriceTvThree = findViewById(R.id.tv_orig_price_three);

        mNameOne = findViewById(R.id.tv_name_one);
        mNameTwo = findViewById(R.id.tv_name_two);
        mNameThree = findViewById(R.id.tv_name_three);

        mWechatPayLayout = findViewById(R.id.ll_wechat_pay);
        mAlipayLayout = findViewById(R.id.ll_alipay);
        mAlipayNameTv = findViewById(R.id.tv_alipay_name);
        mWechatPayNameTv = findViewById(R.id.tv_wechat_name);
        mWechatPayLogoIv = findViewById(R.id.iv_wechat_logo);
        mAlipayLogoIv = findViewById(R.id.iv_alipay_logo);
        mAlipaySelectIv = findViewById(R.id.iv_alipay_select_status);
        mWechatPaySelectIv = findViewById(R.id.iv_wechat_select_status);
        mAgreeIv = findViewById(R.id.iv_agree);

        // Both requests start before the listeners below are attached; the preselect in
        // getVipConfig uses callOnClick, so it relies on rl_item_one having its listener by the
        // time the package list arrives.
        getVipConfig();
        getPayWay();

        findViewById(R.id.tv_pay).setOnClickListener(mListener);
        findViewById(R.id.ll_wechat_pay).setOnClickListener(mListener);
        findViewById(R.id.ll_alipay).setOnClickListener(mListener);
        findViewById(R.id.rl_item_one).setOnClickListener(mListener);
        findViewById(R.id.rl_item_two).setOnClickListener(mListener);
        findViewById(R.id.rl_item_three).setOnClickListener(mListener);
        findViewById(R.id.iv_agree).setOnClickListener(mListener);

        UrlConnectionUtils.showPayAgreement(findViewById(R.id.tv_agreement));
    }

    /**
     * 获取支付方式
     */
    private void getPayWay() {
        // Requests page "1" of up to "10" pay methods; the callback only sets row visibility and
        // never selects a method, so mPayWayPosition stays -1 until the user taps one.
        MineServiceApi.getPayWay(this, "1", "10", new SimpleServerCallBack<PayWayEntity>() {
            @Override
            public void onSucceed(Context mContext, PayWayEntity result) {
                // A null result or list leaves both pay rows as the layout defines them.
                if (result != null && result.list != null) {
                    boolean hasAlipay = false;
                    boolean hasWechat = false;
                    // Only payCode matters here: "1" marks Alipay and "2" WeChat; other codes are
                    // ignored and duplicates just set the same flag again.
                    for (int i = 0; i < result.list.size(); i++) {
                        PayWayItemEntity itemEntity = result.list.get(i);
                        if (TextUtils.equals(itemEntity.payCode, "1")) {
                            hasAlipay = true;
                        } else if (TextUtils.equals(itemEntity.payCode, "2")) {
                            hasWechat = true;
                        }
                    }
                    if (hasAlipay) {
                        // 支付宝
                        mAlipayLayout.setVisibility(View.VISIBLE);
                    } else {
                        mAlipayLayout.setVisibility(View.GONE);
                    }

                    if (hasWechat) {
                        mWechatPayLayout.setVisibility(View.VISIBLE);
                    } else {
                        mWechatPayLayout.setVisibility(View.GONE);
                    }

                    // The divider between the two rows shows only when both rows are visible.
                    if (hasAlipay && hasWechat) {
                        findViewById(R.id.view_line).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.view_line).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 获取套餐项
     */
    private void getVipConfig() {
        // Requests page "1" of up to "10" packages, though only three slots can display them.
        MineServiceApi.getVipConfigList(this, "1", "10", new SimpleServerCallBack<VipConfigListEntity>() {
            @Override
            public void onSucceed(Context mContext, VipConfigListEntity result) {
                // Fills the slots in order and returns at the first missing package; for example,
                // two packages fill slots one and two and only slot three becomes invisible.
                // INVISIBLE rather than GONE keeps the empty slots' space in the layout.
                if (result != null && result.list != null) {
                    mConfigEntity = result;
                    if (result.list.size() > 0) {
                        VipConfigItemEntity configItemEntity = result.list.get(0);
                        mCurrentPriceTvOne.setText("￥ " + configItemEntity.price);
                        mOrigPriceTvOne.setText("原价 ￥ " + configItemEntity.origPrice);
                        mNameOne.setText(configItemEntity.name);
                        // Preselects the first package by running the rl_item_one branch of
                        // mListener, as a tap would.
                        mItemOne.callOnClick();
                    } else {
                        mItemOne.setVisibility(View.INVISIBLE);
                        mItemTwo.setVisibility(View.INVISIBLE);
                        mItemThree.setVisibility(View.INVISIBLE);
                        return;
                    }

                    if (result.list.size() > 1) {
                        VipConfigItemEntity configItemEntity = result.list.get(1);
                        mCurrentPriceTvTwo.setText("￥ " + configItemEntity.price);
                        mOrigPriceTvTwo.setText("原价 ￥ " + configItemEntity.origPrice);
                        mNameTwo.setText(configItemEntity.name);
                    } else {
                        mItemTwo.setVisibility(View.INVISIBLE);
                        mItemThree.setVisibility(View.INVISIBLE);
                        return;
                    }

                    if (result.list.size() > 2) {
                        VipConfigItemEntity configItemEntity = result.list.get(2);
                        mCurrentPriceTvThree.setText("￥ " + configItemEntity.price);
                        mOrigPriceTvThree.setText("原价 ￥ " + configItemEntity.origPrice);
                        mNameThree.setText(configItemEntity.name);
                    } else {
                        mItemThree.setVisibility(View.INVISIBLE);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Handles all seven tappable views by id; each package-row case sets the selection and swaps
     * the three background images so only the chosen slot shows the highlighted drawable.
     */
    private OnClickThrottleListener mListener = new OnClickThrottleListener() {
        @Override
        protected void onThrottleClick(View view) {
            switch (view.getId()) {
                case R.id.iv_agree:
                    mIsAgree = !mIsAgree;
                    if (mIsAgree) {
                        mAgreeIv.setImageResource(R.drawable.choose_y_img);
                    } else {
                        mAgreeIv.setImageResource(R.drawable.choose_n_img);
                    }
                    break;

                case R.id.ll_wechat_pay:
                    // Position 0 means WeChat and 1 Alipay; the pay branch later maps these to the
                    // server's pay codes.
                    mPayWayPosition = 0;
                    mWechatPaySelectIv.setImageResource(R.drawable.choose_y_img);
                    mAlipaySelectIv.setImageResource(R.drawable.choose_n_img);
                    break;

                case R.id.ll_alipay:
                    mPayWayPosition = 1;
                    mAlipaySelectIv.setImageResource(R.drawable.choose_y_img);
                    mWechatPaySelectIv.setImageResource(R.drawable.choose_n_img);
                    break;

                case R.id.tv_pay:
                    // Checks run in order: package, then pay way, then agreement. The first one
                    // that fails shows a toast and stops.
                    // A row tapped before the package list arrived names no package.
                    if (mVipConfigSelectPosition == -1 || mConfigEntity == null
                            || mVipConfigSelectPosition >= mConfigEntity.list.size()) {
                        Toaster.toast("请选择Vip套餐");
                        break;
                    }
                    if (mPayWayPosition == -1) {
                        Toaster.toast("请选择支付方式");
                        break;
                    }
                    if (!mIsAgree) {
                        Toaster.toast("请阅读并同意付费协议");
                        break;
                    }
                    // Reaching here means the checks passed, so mConfigEntity is set and the
                    // position is inside its list.
                    String itemName = mConfigEntity.list.get(mVipConfigSelectPosition).name;
                    String itemCode = mConfigEntity.list.get(mVipConfigSelectPosition).code;
                    // Converts the screen position to the pay code used by PayWayItemEntity:
                    // WeChat at position 0 becomes "2", Alipay at position 1 becomes "1".
                    String payChannel = mPayWayPosition == 0 ? "2" : "1";
                    // The server builds the order from the package name and code; the same
                    // payChannel then decides how the returned PayEntity is used.
                    MineServiceApi.payOrder(view.getContext(), itemName, itemCode, payChannel, new SimpleServerCallBack<PayEntity>() {
                        @Override
                        public void onSucceed(Context mContext, PayEntity result) {
                            // Channel "1" uses only orderInfo; the other channel, "2", passes the
                            // WeChat fields of PayEntity.
                            if (TextUtils.equals(payChannel, "1")) {
                                // 支付宝
                                final String orderInfo = result.orderInfo;   // 订单信息

                                // 调用支付宝
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // payV2 waits until the pay flow ends, which is why it
                                        // runs on this worker thread rather than the UI thread.
                                        PayTask alipay = new PayTask(MakeMemberActivity.this);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);

                                        // The result map goes to mHandler with what 1, which moves
                                        // the toast back to the thread that created the handler.
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                // A new thread is started for each pay attempt; nothing joins it,
                                // and its only output is the handler message.
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                // 微信支付
                                WeChatHelper.pay(mContext, result.appId, result.partnerId, result.prepayId,
                                        result.packageName, result.nonceStr, result.timeStamp, result.sign);
                            }

                        }
                    });

                    break;

                case R.id.rl_item_one:
                    // Rows map to list indexes 0, 1 and 2; a row can be selected before the list
                    // arrives or beyond its size, and the pay check rejects both cases.
                    mVipConfigSelectPosition = 0;
                    mItemOneIv.setImageResource(R.drawable.grid_recharge_item_2);
                    mItemTwoIv.setImageResource(R.drawable.grid_recharge_item_1);
                    mItemThreeIv.setImageResource(R.drawable.grid_recharge_item_1);
                    break;

                case R.id.rl_item_two:
                    mVipConfigSelectPosition = 1;
                    mItemOneIv.setImageResource(R.drawable.grid_recharge_item_1);
                    mItemTwoIv.setImageResource(R.drawable.grid_recharge_item_2);
                    mItemThreeIv.setImageResource(R.drawable.grid_recharge_item_1);
                    break;

                case R.id.rl_item_three:
                    mVipConfigSelectPosition = 2;
                    mItemOneIv.setImageResource(R.drawable.grid_recharge_item_1);
                    mItemTwoIv.setImageResource(R.drawable.grid_recharge_item_1);
                    mItemThreeIv.setImageResource(R.drawable.grid_recharge_item_2);
                    break;
            }
        }
    };

    /**
     * Created as a field on the UI thread with the no-argument constructor, so it handles messages
     * on that thread's looper, where toasts can be shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Only the status "9000" counts as success; any other status, including a
                    // missing one, shows the failure toast.
                    String resultStatus = ((Map<String, String>) msg.obj).get("resultStatus");
                    if (TextUtils.equals("9000", resultStatus)) {// 支付成功
                        Toaster.toast("支付成功");
                    } else {
                        Toaster.toast("支付失败");
                    }
                }
            }
        }
    };

}
