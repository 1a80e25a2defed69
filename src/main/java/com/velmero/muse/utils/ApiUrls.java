/*
 * Holds fixed host names, base URLs and path fragments for the meditation services and hands them
 * out through static getters. Nothing is computed at run time: every getter returns a stored
 * constant, so there is no state to share and no call order to respect.
 */
package com.velmero.muse.utils;

public class ApiUrls {

    // Subdomains
    private static final String wwwSubdomain = "www";
    private static final String kcSubdomain = "kc";
    private static final String mobileSubdomain = "m";
    private static final String staticSubdomain = "static";
    private static final String yiApiSubdomain = "yiapi";

    // Base URLs
    private static final String yiApiBaseUrl = "https://yiapi.meditation.example";
    private static final String wwwBaseUrl = "https://www.meditation.example";
    private static final String staticBaseUrl = "https://static.meditation.example/";
    private static final String mobileBaseUrl = "https://m.meditation.example/";
    private static final String kcBaseUrl = "https://kc.meditation.example/";

    // Suffices
    public static final String BOX5_SUFFIX = "-box5";
    public static final String QC1_SUFFIX = "-qc1";

    // Prefices
    private static final String V5_YI_PATH = "/v5/yi/";
    public static final String H5_YI_PATH = "/h5/yi/";

    public static String getApiUrl(String subdomain, String suffix) {
        return getYiApiBaseUrl();
    }

    /**
     * Private so the class is only ever used through its static members.
     */
    private ApiUrls() {
    }



    public static String getYiApiBaseUrl() {
        return yiApiBaseUrl;
    }

    public static String getStaticBaseUrl(boolean debug) {
        return staticBaseUrl;
    }

    public static String getMobileBaseUrl() {
        return mobileBaseUrl;
    }

    public static String getKcBaseUrl() {
        return kcBaseUrl;
    }

    /*
    WWW relative
     */
    public static String getWwwBaseUrl() {
        return wwwBaseUrl;
    }



    public static String getEmptyUrl() {
        return "";
    }


}
