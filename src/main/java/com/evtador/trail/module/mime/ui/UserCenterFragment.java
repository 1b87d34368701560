/*
 * Profile tab that shows the user's avatar, phone, nickname, membership state and a list of
 * feature entries. doInit caches the views and wires the taps. Each time the tab becomes visible,
 * onVisible either shows a logged-out default or, when logged in, asks MineServiceApi for user
 * info. The callback saves the result through UserUtils, and then refreshUserInfoData rebuilds the
 * header and list from that stored copy rather than from the response. Members see one more list
 * entry, CARE_ME, than everyone else.
 */
package com.evtador.trail.module.mime.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtador.trail.R;
import com.evtador.trail.common.base.BasePagerFragment;
import com.evtador.trail.common.listener.OnClickThrottleListener;
import com.evtador.trail.common.utils.ViewHelper;
import com.evtador.trail.common.web.api.SimpleServerCallBack;
import com.evtador.trail.module.mime.adapter.FunctionAdapter;
import com.evtador.trail.module.mime.api.MineServiceApi;
import com.evtador.trail.module.mime.entity.FunctionEnum;
import com.evtador.trail.module.user.entity.UserInfoEntity;
import com.evtador.trail.module.user.ui.UserLoginActivity;
import com.evtador.trail.module.user.utils.DES3Utils;
import com.evtador.trail.module.user.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class UserCenterFragment extends BasePagerFragment {

    /**
     * Root view kept from doInit; onVisible and the server callback take their Context from it, so
     * they rely on doInit having run first.
     */
    private View mContentView;
    /**
     * Adapter for the feature list; every refresh path replaces its whole contents through
     * refreshDatas.
     */
    private FunctionAdapter mFunctionAdapter;

    private ImageView mHeadIv;
    private TextView mPhoneTv;
    private TextView mNickNameTv;
    private RelativeLayout mVipLayout;
    private ImageView mVipIv;

    @Override
    protected int doGetContentLayout() {
        return R.layout.fragment_user_center;
    }

    @Override
    protected void doInit(View contentView) {
        mContentView = contentView;
        ListView functionLv = mContentView.findViewById(R.id.lv_functions);
        mHeadIv = mContentView.findViewById(R.id.iv_head);
        mPhoneTv = mContentView.findViewById(R.id.tv_phone);
        mNickNameTv = mContentView.findViewById(R.id.tv_nickname);
        mVipLayout = mContentView.findViewById(R.id.rl_vip);
        mVipIv = mContentView.findViewById(R.id.iv_vip);

        mFunctionAdapter = new FunctionAdapter(getActivity());
        functionLv.setAdapter(mFunctionAdapter);

        // Tapping the user header only acts when logged out, by opening the login screen; a tap
        // while logged in does nothing.
        mContentView.findViewById(R.id.ll_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserUtils.checkLogin(view.getContext())) {
                    Intent intent = new Intent(view.getContext(), UserLoginActivity.class);
                    view.getContext().startActivity(intent);
                }
            }
        });

        // The membership and settings taps share one pattern: logged-out users are sent to login
        // first, and logged-in users go to the target screen.
        mContentView.findViewById(R.id.rl_vip).setOnClickListener(new OnClickThrottleListener() {
            @Override
            protected void onThrottleClick(View view) {
                if (!UserUtils.checkLogin(view.getContext())) {
                    Intent intent = new Intent(view.getContext(), UserLoginActivity.class);
                    view.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(view.getContext(), MakeMemberActivity.class);
                    view.getContext().startActivity(intent);
                }
            }
        });

        mContentView.findViewById(R.id.iv_setting).setOnClickListener(new OnClickThrottleListener() {
            @Override
            protected void onThrottleClick(View view) {
                if (!UserUtils.checkLogin(view.getContext())) {
                    Intent intent = new Intent(view.getContext(), UserLoginActivity.class);
                    view.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(view.getContext(), SettingActivity.class);
                    view.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Login state is re-checked on each call, so a login or logout done elsewhere is reflected
        // the next time this runs.
        if (UserUtils.checkLogin(mContentView.getContext())) {
            getUserInfo(); //获取用户信息
        } else {
            // Logged-out default. It matches the null-user branch of refreshUserInfoData,
            // including the five-entry list without CARE_ME, so edits to one should be mirrored in
            // the other.
            mHeadIv.setImageResource(R.drawable.account_head_img);//头像
            ViewHelper.safelySetText(mPhoneTv, "点击登录");
            ViewHelper.safelySetText(mNickNameTv, "开启美好生活");
            mVipLayout.setVisibility(View.VISIBLE);
            mVipIv.setVisibility(View.GONE);

            List<FunctionEnum> datas = new ArrayList<>();
            datas.add(FunctionEnum.MY_TRAJECTORY);
            datas.add(FunctionEnum.EMERGENCY_CONTACT);
            datas.add(FunctionEnum.INSTRUCTIONS);
            datas.add(FunctionEnum.SHARE);
            datas.add(FunctionEnum.POSITIONING_SETTINGS);
            mFunctionAdapter.refreshDatas(datas);
        }
    }

    //获取用户信息
    private void getUserInfo(){
        // The header is not touched until the request ends. onSucceed stores the new entity first,
        // so refreshUserInfoData, run from onFinished, reads the fresh copy.
        MineServiceApi.getUserInfo(mContentView.getContext(), new SimpleServerCallBack<UserInfoEntity>(){
            @Override
            public void onSucceed(Context context, UserInfoEntity entity) {
                super.onSucceed(context, entity);
                UserUtils.saveUserInfo(context,entity);
            }

            @Override
            public void onFinished(Context context) {
                super.onFinished(context);
                // Because the refresh runs here rather than in onSucceed, a failed request that
                // still reaches onFinished renders whatever user info was stored earlier, or the
                // logged-out look if none was stored.
                refreshUserInfoData();
            }
        });
    }

    //刷新用户数据
    private void refreshUserInfoData() {
        // Reads the cached entity, not the network result; null means nothing is stored and leads
        // to the logged-out layout in the last branch.
        UserInfoEntity userInfo = UserUtils.getUserInfo(mContentView.getContext());

        // When a header value is empty, that field falls back to the logged-out text or the
        // default avatar. The phone is stored encrypted and is shown only after
        // DES3Utils.decryptMode.
        if (null != userInfo) {
            //头像
            if (!TextUtils.isEmpty(userInfo.portrait))
                ViewHelper.display(userInfo.portrait, mHeadIv, R.drawable.account_head_img);
            else
                mHeadIv.setImageResource(R.drawable.account_head_img);

            //电话
            if (!TextUtils.isEmpty(userInfo.phone))
                ViewHelper.safelySetText(mPhoneTv, DES3Utils.decryptMode(userInfo.phone));
            else
                ViewHelper.safelySetText(mPhoneTv, "点击登录");

            //昵称
            if (!TextUtils.isEmpty(userInfo.nickName))
                ViewHelper.safelySetText(mNickNameTv, userInfo.nickName);
            else
                ViewHelper.safelySetText(mNickNameTv, "开启美好生活");

            //功能列表
            if (TextUtils.equals(userInfo.hasVip, "1")) {
                // Reached only when hasVip is exactly "1". TextUtils.equals treats a null hasVip
                // as unequal, so a missing flag counts as non-member. Members get the badge
                // instead of the membership banner, plus a six-entry list with CARE_ME second.
                mVipLayout.setVisibility(View.GONE);
                mVipIv.setVisibility(View.VISIBLE);

                List<FunctionEnum> datas = new ArrayList<>();
                datas.add(FunctionEnum.MY_TRAJECTORY);
                datas.add(FunctionEnum.CARE_ME);
                datas.add(FunctionEnum.EMERGENCY_CONTACT);
                datas.add(FunctionEnum.INSTRUCTIONS);
                datas.add(FunctionEnum.SHARE);
                datas.add(FunctionEnum.POSITIONING_SETTINGS);
                mFunctionAdapter.refreshDatas(datas);
            } else {
                // Non-members: banner shown, badge hidden, and five entries, the same list as the
                // logged-out case.
                mVipLayout.setVisibility(View.VISIBLE);
                mVipIv.setVisibility(View.GONE);

                List<FunctionEnum> datas = new ArrayList<>();
                datas.add(FunctionEnum.MY_TRAJECTORY);
                datas.add(FunctionEnum.EMERGENCY_CONTACT);
                datas.add(FunctionEnum.INSTRUCTIONS);
                datas.add(FunctionEnum.SHARE);
                datas.add(FunctionEnum.POSITIONING_SETTINGS);
                mFunctionAdapter.refreshDatas(datas);
            }
        } else {
            // A logged-in user with no stored user info renders exactly as a logged-out user.
            mHeadIv.setImageResource(R.drawable.account_head_img);
            ViewHelper.safelySetText(mPhoneTv, "点击登录");
            ViewHelper.safelySetText(mNickNameTv, "开启美好生活");
            mVipLayout.setVisibility(View.VISIBLE);
            mVipIv.setVisibility(View.GONE);

            List<FunctionEnum> datas = new ArrayList<>();
            datas.add(FunctionEnum.MY_TRAJECTORY);
            datas.add(FunctionEnum.EMERGENCY_CONTACT);
            datas.add(FunctionEnum.INSTRUCTIONS);
            datas.add(FunctionEnum.SHARE);
            datas.add(FunctionEnum.POSITIONING_SETTINGS);
            mFunctionAdapter.refreshDatas(datas);
        }
    }
}
