// Stand-in for the UMeng share SDK (not to be had here): a picture from the app's resources.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int mResourceId;

    public UMImage(Context context, int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
