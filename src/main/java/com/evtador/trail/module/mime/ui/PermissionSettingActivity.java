/*
 * Shows whether fine location permission is granted and asks for fine and coarse location on a
 * throttled tap. refreshStatus reads the current grant and sets the label; it runs on every
 * resume, which also catches changes made while the screen was away, and when the answer to this
 * screen's request arrives.
 */
package com.evtador.trail.module.mime.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.evtador.trail.R;
import com.evtador.trail.common.base.BaseActivity;
import com.evtador.trail.common.listener.OnClickThrottleListener;

/**
 * 定位权限设置: shows whether location permission is granted and asks for it.
 */
public class PermissionSettingActivity extends BaseActivity {

    /**
     * Request code that lets onRequestPermissionsResult pick out this screen's own request.
     */
    private static final int REQUEST_LOCATION = 1001;

    private TextView mStatusTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_setting);
    }

    @Override
    protected void initViews() {
        setTitle("定位权限设置");
        mStatusTv = findViewById(R.id.tv_location_status);
        findViewById(R.id.tv_request).setOnClickListener(new OnClickThrottleListener() {
            @Override
            protected void onThrottleClick(View v) {
                ActivityCompat.requestPermissions(PermissionSettingActivity.this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The status is read again instead of taken from grantResults, so it matches what
        // refreshStatus shows on resume.
        if (requestCode == REQUEST_LOCATION) {
            refreshStatus();
        }
    }

    private void refreshStatus() {
        // Only fine location is checked, so a coarse grant alone shows as not enabled.
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        mStatusTv.setText(granted ? "已开启" : "未开启");
    }
}
