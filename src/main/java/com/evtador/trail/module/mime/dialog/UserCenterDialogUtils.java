/*
 * Builds and shows a bottom-anchored, full-width share sheet with cancel, WeChat chat and WeChat
 * Moments options. Each share button builds a web card through the Umeng share SDK and sends it to
 * its platform. The card has a title, a description, the app logo as thumbnail, and a download
 * page link carrying the user's stored phone value, URI-encoded. The two share handlers differ
 * only in their SHARE_MEDIA target, and share errors are only logged.
 */
package com.evtador.trail.module.mime.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evtador.trail.R;
import com.evtador.trail.common.listener.OnClickThrottleListener;
import com.evtador.trail.module.user.utils.UserUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 个人中心dialog
 */

public class UserCenterDialogUtils {

    /**
     * 分享
     *
     * @param context
     */
    public static void showShareDialog(final Activity context) {
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View contentView = View.inflate(context, R.layout.dialog_share, null);
        // The cancel row dismisses the sheet; touches outside do not, and the share buttons leave
        // it showing.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickThrottleListener() {
            @Override
            protected void onThrottleClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Uses a plain OnClickListener, not the throttled one used for cancel, so each tap starts
        // a new share.
        contentView.findViewById(R.id.ll_wecaht).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMShareListener umShareListener = new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                    }
                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        // String.valueOf turns a null error message into "null", since Log needs a
                        // non-null message.
                        Log.i("HYY", String.valueOf(t.getMessage()));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                };
                //本地
                UMImage umImage = new UMImage(context, R.mipmap.app_full_logo);
                // The phone value is taken as kept in user info, in its server-encrypted form, and
                // URI-encoded so reserved characters in it do not break the query string.
                UMWeb web = new UMWeb("http://h5.trail-share.example/download?username="+Uri.encode(UserUtils.getUserInfo(context).phone));//连接地址: 手机号保持服务器加密的形式
                web.setThumb(umImage);  //缩略图
                web.setDescription("宝宝定位为你提供保密的位置定位服务");//描述
                web.setTitle("宝宝定位");//分享标题
                // ShareAction hands the card to WeChat; outcomes arrive on umShareListener, where
                // only errors are acted on.
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
            }
        });

        contentView.findViewById(R.id.ll_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMShareListener umShareListener = new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                    }
                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Log.i("HYY", String.valueOf(t.getMessage()));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                };
                //本地
                UMImage umImage = new UMImage(context, R.mipmap.app_full_logo);
                UMWeb web = new UMWeb("http://h5.trail-share.example/download?username="+Uri.encode(UserUtils.getUserInfo(context).phone));//连接地址: 手机号保持服务器加密的形式
                web.setThumb(umImage);  //缩略图
                web.setDescription("宝宝定位为你提供保密的位置定位服务");//描述
                web.setTitle("宝宝定位");//分享标题
                // Same card as the chat button; only the target differs, with WEIXIN_CIRCLE
                // posting to Moments.
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
            }
        });
        Window window = dialog.getWindow();
        // Bottom gravity plus the zeroed decor padding below makes the sheet sit flush against the
        // bottom and side edges.
        window.setGravity(Gravity.BOTTOM);
        //去掉系统dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the full display width in pixels and height wraps the content, so the sheet
        // spans the screen and grows to fit its rows.
        lp.width = display.getWidth(); //设置宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
