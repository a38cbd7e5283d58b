/*
 * Keeps one app identity for the whole process in a static field. initData stores the given bean
 * and getAppBean returns that same reference, so a later initData replaces it for every caller.
 */
package com.melvovan.client.data;

/**
 * The app's identity sent with the maker's API calls, set once by ServerFacadeApplication.init.
 */
public class PostData {

    private static AppBean appBean;

    public static void initData(AppBean bean) {
        appBean = bean;
    }

    /**
     * Null until initData has run.
     */
    public static AppBean getAppBean() {
        return appBean;
    }

    /**
     * Holds six public strings. The constructor assigns each argument to the field of the same
     * name, and the fields stay writable afterwards.
     */
    public static class AppBean {
        public String deviceId;
        public String appId;
        public String appSecret;
        public String appVersion;
        public String appChannel;
        public String resolution;

        public AppBean(String deviceId, String appId, String appSecret, String appVersion,
                       String appChannel, String resolution) {
            this.deviceId = deviceId;
            this.appId = appId;
            this.appSecret = appSecret;
            this.appVersion = appVersion;
            this.appChannel = appChannel;
            this.resolution = resolution;
        }
    }
}
