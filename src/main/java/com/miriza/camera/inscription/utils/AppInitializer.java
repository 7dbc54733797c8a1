package com.miriza.camera.inscription.utils;

import android.app.Application;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.miriza.camera.inscription.ads.AdSdkManager;
import com.miriza.camera.inscription.entity.ApiConfig;

import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;

/**
 * Starts what the screens need: the ad SDK (AdManager needs it) and the HTTP client's base URL,
 * which the system property api.baseUrl overrides.
 */
public class AppInitializer {

    public static void init(Application app) {
        AdSdkManager.initSdk(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String message) {
                Log.e("AppInitializer", "ad sdk init failed: " + code + " " + message);
            }
        });
        RxHttpPlugins.init(new OkHttpClient());
        RxHttpPlugins.setDomain(System.getProperty("api.baseUrl", ApiConfig.baseUrl));
    }
}
