/*
 * Integer device type codes, used as the deviceTypeTv argument of startAMCastService.
 */
package com.pelnemex.amcastreceiver.api;

public class DeviceType {
    // TV端
    public static final int TV = 4;

    // 手机端
    public static final int ANDROID = 3;
}
