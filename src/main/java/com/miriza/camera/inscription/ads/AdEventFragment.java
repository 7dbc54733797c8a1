/*
 * Registers with the default EventBus from onCreate to onDestroy and handles ad events on the main
 * thread. An AdCloseEvent reaches onAdDismissed only when lastActivityName holds this fragment's
 * class name. The name is then cleared, so a single close is handled at most once.
 */
package com.miriza.camera.inscription.ads;

import android.os.Bundle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.miriza.camera.inscription.base.BaseFragment;

/**
 * Fragment base that mirrors InterstitialActivity's close handling and shares that class's static
 * lastActivityName.
 */
public abstract class AdEventFragment extends BaseFragment {

    private boolean adPending = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        if (getClass().getName().equals(InterstitialActivity.lastActivityName)) {
            InterstitialActivity.lastActivityName = null;
            // Subclasses override this to continue whatever was waiting on the ad; the default
            // does nothing.
            onAdDismissed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogEvent event) {
        if (adPending) {
            adPending = false;
        }
    }

    protected void onAdDismissed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so events still arrive while the fragment is
        // stopped.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
