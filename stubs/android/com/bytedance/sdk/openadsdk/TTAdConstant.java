// Stand-in for the ad SDK's TTAdConstant (the ad service is not served): the constants the app uses.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
