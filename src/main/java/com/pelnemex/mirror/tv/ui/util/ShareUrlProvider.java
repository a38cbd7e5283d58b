package com.pelnemex.mirror.tv.ui.util;

import com.pelnemex.common.business.api.ApiConfig;

/**
 * Addresses of the maker's web pages that the screens open or put in QR codes. They sit on the
 * configured server (ApiConfig.getBaseUrl()).
 */
public class ShareUrlProvider {

    /** Page a phone opens from the home screen's QR code; callers append "?scene=...". */
    public static String getUrl() {
        return ApiConfig.getBaseUrl() + "/tv/connect";
    }

    public static String getShareUrl() {
        return ApiConfig.getBaseUrl() + "/tv/share";
    }

    public static String getQrCodeUrl() {
        return ApiConfig.getBaseUrl() + "/tv/download";
    }

    public static String getHint1Url() {
        return ApiConfig.getBaseUrl() + "/tv/help/no-device";
    }

    public static String getHint3Url() {
        return ApiConfig.getBaseUrl() + "/tv/help/same-network";
    }

    public static String getPrivacyPolicyUrl() {
        return ApiConfig.getBaseUrl() + "/privacy";
    }

    public static String getTermsOfServiceUrl() {
        return ApiConfig.getBaseUrl() + "/terms";
    }

    public static String getTermsUrl() {
        return getTermsOfServiceUrl();
    }
}
