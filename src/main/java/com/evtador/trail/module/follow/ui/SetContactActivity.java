/*
 * Edits an emergency contact kept through SPUtil: initViews fills both fields with the stored
 * values, or empty text when none are saved, and the throttled save button writes them back. Only
 * the phone is required; an empty name is stored as it is.
 */
package com.evtador.trail.module.follow.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evtador.trail.R;
import com.evtador.trail.common.base.BaseActivity;
import com.evtador.trail.common.listener.OnClickThrottleListener;
import com.evtador.trail.common.utils.SPUtil;
import com.evtador.trail.common.widget.toast.Toaster;

/**
 * 紧急联系人: name and phone kept on the device.
 */
public class SetContactActivity extends BaseActivity {

    /**
     * Public keys, so other code can read the saved contact from SPUtil's shared file.
     */
    public static final String SP_CONTACT_NAME = "sp_contact_name";
    public static final String SP_CONTACT_PHONE = "sp_contact_phone";

    private EditText mNameEt;
    private EditText mPhoneEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_contact);
    }

    @Override
    protected void initViews() {
        setTitle("紧急联系人");
        mNameEt = findViewById(R.id.et_name);
        mPhoneEt = findViewById(R.id.et_phone);
        mNameEt.setText(SPUtil.getString(this, SP_CONTACT_NAME, ""));
        mPhoneEt.setText(SPUtil.getString(this, SP_CONTACT_PHONE, ""));

        findViewById(R.id.tv_save).setOnClickListener(new OnClickThrottleListener() {
            @Override
            protected void onThrottleClick(View v) {
                String name = mNameEt.getText().toString().trim();
                // Trimmed, so a phone of only spaces counts as empty.
                String phone = mPhoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toaster.toast("请输入紧急联系人电话");
                    return;
                }
                // Both values go through apply and are written asynchronously; the toast does not
                // wait for the disk.
                SPUtil.setString(v.getContext(), SP_CONTACT_NAME, name);
                SPUtil.setString(v.getContext(), SP_CONTACT_PHONE, phone);
                Toaster.toast("保存成功");
            }
        });
    }
}
