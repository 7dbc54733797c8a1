// Stand-in for Umeng's UMConfigure (analytics); the served AAR fails Robolectric's class loading.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }
}
