package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for the Umeng analytics SDK, whose served classes fail this JVM's verifier: init sends nothing. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Empty; Umeng's init starts its SDK.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
