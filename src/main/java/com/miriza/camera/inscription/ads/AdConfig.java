/*
 * Process-wide ad settings held in mutable static fields. AdManager reads the placement ids when
 * it builds each request and checks the enable and removal flags before loading anything.
 * InterstitialActivity branches on adMode. Nothing is persisted, so any value set here lasts only
 * for the life of the process.
 */
package com.miriza.camera.inscription.ads;

public class AdConfig {

    public static String appKey = "YOUR_APP_KEY";

    private static String adVersion = "1";
    private static String fullScreenCodeId = "";
    private static String interstitialCodeId = "";
    private static String feedCodeId = "";
    private static String bannerCodeId = "";

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static String getFeedCodeId() {
        return feedCodeId;
    }

    public static String getFullScreenCodeId() {
        return fullScreenCodeId;
    }

    public static String getInterstitialCodeId() {
        return interstitialCodeId;
    }

    /**
     * Takes a string and does nothing with it.
     */
    public static void setReserved(String str) {
    }

    public static String getAdVersion() {
        return adVersion;
    }

    //广告全局开关
    public static boolean adsEnabled = true;
    /**
     * When true, AdManager skips every load, and InterstitialActivity reports ads as finished
     * right away without asking for one.
     */
    public static boolean adsRemoved = false;

    //广告模式  0 不显示  1 显示  2 先对话框再显示
    public static int adMode = 0;

    /**
     * The setters replace values read on later requests; a request already sent keeps the id it
     * was built with.
     */
    public static void setAdVersion(String adVersion) {
        AdConfig.adVersion = adVersion;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.bannerCodeId = bannerCodeId;
    }

    public static void setFeedCodeId(String feedCodeId) {
        AdConfig.feedCodeId = feedCodeId;
    }

    public static void setFullScreenCodeId(String fullScreenCodeId) {
        AdConfig.fullScreenCodeId = fullScreenCodeId;
    }

    public static void setInterstitialCodeId(String interstitialCodeId) {
        AdConfig.interstitialCodeId = interstitialCodeId;
    }
}
