// Stand-in for Umeng's UMConfigure (the served com.umeng.umsdk:common jar fails with VerifyError on the JVM): keeps the given settings.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static Context context;
    private static String appkey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;

    /** Keeps the settings; nothing is sent anywhere. */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.context = context == null ? null : context.getApplicationContext();
        UMConfigure.appkey = appkey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
    }
}
