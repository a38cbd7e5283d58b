/*
 * Stand-in for io.agora.rtc.Constants of the Agora RTC SDK 3.x (io.agora.rtc:full-sdk): only the
 * constants the app names, with the SDK's values.
 */
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    public static final int AUDIENCE_LATENCY_LEVEL_LOW_LATENCY = 1;
    public static final int AUDIENCE_LATENCY_LEVEL_ULTRA_LOW_LATENCY = 2;

    public static final int AUDIO_PROFILE_DEFAULT = 0;

    public static final int USER_OFFLINE_QUIT = 0;
}
