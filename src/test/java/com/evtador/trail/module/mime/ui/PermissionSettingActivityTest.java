/*
 * Checks PermissionSettingActivity's location status text: "未开启" at start, a request that includes
 * ACCESS_FINE_LOCATION from the request row, and "已开启" once both location permissions are granted
 * and the result callback is delivered.
 */
package com.evtador.trail.module.mime.ui;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.evtador.trail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Location permission. */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingActivityTest {

    @Test
    public void showsNotGrantedAsksForLocationAndShowsGrantedAfterTheAnswer() {
        PermissionSettingActivity activity = Robolectric.buildActivity(PermissionSettingActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tv_location_status);
        assertEquals("未开启", status.getText().toString());
        activity.findViewById(R.id.tv_request).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(ACCESS_FINE_LOCATION));

        // Robolectric does not answer the request itself, so the grant is applied to the
        // application and onRequestPermissionsResult is called by hand with the request's own code
        // and permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("已开启", status.getText().toString());
    }
}
