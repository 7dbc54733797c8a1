/*
 * Activity base that registers on the default EventBus from onCreate to onDestroy and decides when
 * ads appear. showAdsIfDue shows a full-screen video and two banners at most once per
 * adIntervalMillis, timed by static fields shared across all subclasses. tryShowAd records the
 * calling class and, in mode 2, asks AdManager for the watch-ad dialog. Subclasses override
 * onAdFinished, which runs once the matching AdCloseEvent arrives, or right away when no dialog is
 * needed.
 */
package com.miriza.camera.inscription.ads;

import android.os.Bundle;
import android.view.ViewGroup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.miriza.camera.inscription.base.BaseActivity;

public abstract class InterstitialActivity extends BaseActivity {

    public static String lastActivityName;
    public static boolean adDialogEnabled = true;
    /**
     * Two minutes: 2 * 60000 = 120000 ms.
     */
    public static long adIntervalMillis = 2 * 60000;
    public static long lastLaunchTime;
    public static long lastAdTime;
    /**
     * Set when a full-screen ad is requested and cleared when AdDialogEvent arrives.
     */
    protected boolean adPending = false;

    private void showFullScreenAd() {
        if (AdConfig.adMode == 0) return;
        adPending = true;
        AdManager.getInstance().withActivity(this).showFullScreenAd();
    }

    private void showBanner(ViewGroup viewGroup) {
        AdManager.getInstance().withActivity(this).showBannerAd(viewGroup);
    }

    protected void showAdsIfDue(ViewGroup vgTop, ViewGroup vgBottom) {
        if (AdConfig.adsRemoved) return;
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastAdTime;
        // lastAdTime starts at 0, so the first call passes; after that, a call 90 s after the last
        // ad is skipped and one at 150 s shows ads again.
        if (deltaTime >= adIntervalMillis) {
            lastAdTime = System.currentTimeMillis();

            showFullScreenAd();
            showBanner(vgTop);
            showBanner(vgBottom);
        }
    }

    protected void onAdFinished() {
    }

    protected void tryShowAd() {
        if (AdConfig.adsRemoved) {
            onAdFinished();
            return;
        }

        // Recorded before the dialog, because adClose runs onAdFinished only in a screen whose
        // class name matches; two open screens of the same class would both match.
        lastActivityName = getClass().getName();
        if (AdConfig.adMode == 2) {
            AdManager.getInstance().withActivity(this).showWatchAdDialog();
        } else {
            onAdFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        if (getClass().getName().equals(lastActivityName)) {
            lastActivityName = null;
            onAdFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogEvent event) {
        if (adPending) {
            adPending = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
