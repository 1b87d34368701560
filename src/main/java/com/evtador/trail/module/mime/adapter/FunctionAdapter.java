/*
 * Shows each FunctionEnum as an icon-and-name row and turns a tap on the row into that function's
 * action. Most entries just start an activity. SHARE first checks storage permissions and then
 * opens the share sheet from UserCenterDialogUtils. MY_TRAJECTORY builds the user's own entry from
 * the location cached by TrailUtils and passes it to TrailActivity. The Activity given at
 * construction is kept for the permission calls and the dialog, which need an Activity rather than
 * the bind Context.
 */
package com.evtador.trail.module.mime.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtador.trail.R;
import com.evtador.trail.common.base.BaseListAdapter;
import com.evtador.trail.common.base.ListViewHolder;
import com.evtador.trail.common.listener.OnClickThrottleListener;
import com.evtador.trail.module.follow.entity.FollowItemEntity;
import com.evtador.trail.module.follow.ui.SetContactActivity;
import com.evtador.trail.module.map.ui.TrailActivity;
import com.evtador.trail.module.map.utils.TrailUtils;
import com.evtador.trail.module.mime.dialog.UserCenterDialogUtils;
import com.evtador.trail.module.mime.entity.FunctionEnum;
import com.evtador.trail.module.mime.ui.CareMeActivity;
import com.evtador.trail.module.mime.ui.PermissionSettingActivity;
import com.evtador.trail.module.mime.ui.UserGuideActivity;
import com.evtador.trail.module.user.utils.DES3Utils;
import com.evtador.trail.module.user.utils.UserUtils;

/**
 * 功能adapter
 */

public class FunctionAdapter extends BaseListAdapter<FunctionEnum> {
    /**
     * Used for permission checks and requests and as the share dialog's host, since
     * requestPermissions and the dialog window both need an Activity.
     */
    private Activity mActivity;

    public FunctionAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected void bindView(ListViewHolder listViewHolder, int position, final Context context) {
        final FunctionEnum entity = mData.get(position);
        if (entity != null) {
            ((ImageView) listViewHolder.getItemView(R.id.iv_img)).setImageResource(entity.imgRes);
            ((TextView) listViewHolder.getItemView(R.id.tv_name)).setText(entity.name);

            // entity is final so the anonymous listener can compare it by identity with each
            // FunctionEnum constant.
            listViewHolder.getConverView().setOnClickListener(new OnClickThrottleListener() {
                @Override
                protected void onThrottleClick(View v) {
                    if (entity == FunctionEnum.EMERGENCY_CONTACT) {
                        context.startActivity(new Intent(context, SetContactActivity.class));
                    } else if (entity == FunctionEnum.INSTRUCTIONS) {
                        context.startActivity(new Intent(context, UserGuideActivity.class));
                    } else if (entity == FunctionEnum.SHARE) {
                        // Below Android 6.0 (API 23) storage permissions are granted at install
                        // time, so the share sheet opens directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] mPermissionList = new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE};
                            // Both read and write must be granted. If either is missing, both are
                            // requested and this tap opens nothing; the grant result goes to
                            // mActivity's permission callback with request code 10001.
                            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                UserCenterDialogUtils.showShareDialog(mActivity);
                            } else {
                                ActivityCompat.requestPermissions(mActivity, mPermissionList, 10001);
                            }
                        } else {
                            UserCenterDialogUtils.showShareDialog(mActivity);
                        }
                    } else if (entity == FunctionEnum.MY_TRAJECTORY) {
                        // Nothing happens on this tap when judgeLogin returns false.
                        if (UserUtils.judgeLogin(context)) {
                            Intent intent = new Intent(context, TrailActivity.class);
                            FollowItemEntity item = TrailUtils.getMyLocationFromLocal(context);
                            // The phone kept in user info is decrypted with DES3Utils before
                            // display, replacing the label that getMyLocationFromLocal put in
                            // phone.
                            item.phone = DES3Utils.decryptMode(UserUtils.getUserInfo(context).phone);
                            // Passing the entity as an intent extra requires FollowItemEntity to
                            // be Serializable or Parcelable.
                            intent.putExtra(TrailActivity.EXTRA_ENTITY, item);
                            context.startActivity(intent);
                        }
                    } else if (entity == FunctionEnum.POSITIONING_SETTINGS) {
                        context.startActivity(new Intent(context, PermissionSettingActivity.class));
                    } else if (entity == FunctionEnum.CARE_ME) {
                        // FunctionEnum values not matched in this chain do nothing on tap.
                        context.startActivity(new Intent(context, CareMeActivity.class));
                    }
                }
            });
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_function;
    }
}
