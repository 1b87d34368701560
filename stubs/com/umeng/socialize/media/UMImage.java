// Stand-in for the UMeng share SDK (not to be had here): a thumbnail; the text share sheet carries none.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resourceId) {
    }
}
