/*
 * Robolectric tests of how MainActivity shows ads, steered through static switches on AdConfig and
 * InterstitialActivity. Each test builds a fresh MainActivity and counts the children of its two
 * banner containers. reset restores the shared static state before and after every test, because
 * that state outlives any single activity.
 */
package com.miriza.camera.inscription;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.miriza.camera.inscription.activity.ModifyTaibenActivity;
import com.miriza.camera.inscription.ads.AdConfig;
import com.miriza.camera.inscription.ads.DislikeDialog;
import com.miriza.camera.inscription.ads.InterstitialActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ti.tichi.camera.inscription.R;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    @After
    public void reset() throws Exception {
        // Reuses MainActivityTest's reset for the state it clears, then sets the ad switches that
        // this class changes.
        new MainActivityTest().reset();
        AdConfig.adsEnabled = true;
        // Two minutes, the same interval the banner test moves lastAdTime back by.
        InterstitialActivity.adIntervalMillis = 2 * 60000;
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int banners(MainActivity m) {
        // Sums both containers: 2 means each holds one banner, and 0 means none was added.
        return ((ViewGroup) m.findViewById(R.id.bannerView)).getChildCount() + ((ViewGroup) m.findViewById(R.id.bannerView2)).getChildCount();
    }

    @Test
    public void bannersFillContainersOncePerInterval() {
        MainActivity m = main();
        assertEquals(2, banners(m));
        assertEquals("广告 ×", ((TextView) ((ViewGroup) m.findViewById(R.id.bannerView)).getChildAt(0)).getText().toString());
        // A second screen opened within the interval gets no banners.
        assertEquals(0, banners(main()));
        // Moves the last ad time back by one interval, as if the interval had passed, so the next
        // screen fills both containers again.
        InterstitialActivity.lastAdTime -= InterstitialActivity.adIntervalMillis;
        assertEquals(2, banners(main()));
        InterstitialActivity.lastAdTime = 0;
        AdConfig.adsRemoved = true;
        assertEquals(0, banners(main()));
    }

    @Test
    public void dislikeReasonEmptiesBanner() {
        MainActivity m = main();
        ViewGroup top = m.findViewById(R.id.bannerView);
        top.getChildAt(0).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DislikeDialog && d.isShowing());
        ListView reasons = d.findViewById(R.id.lv_dislike_custom);
        // the nested reason is replaced by its two options
        assertEquals(3, reasons.getAdapter().getCount());
        // Position 2 is one of the two options of the nested reason; choosing it closes the dialog
        // and empties only the top banner.
        reasons.performItemClick(reasons, 2, 2);
        assertFalse(d.isShowing());
        assertEquals(0, top.getChildCount());
        assertEquals(1, ((ViewGroup) m.findViewById(R.id.bannerView2)).getChildCount());
    }

    @Test
    public void adsOffOpensEditorWithoutPromptOrBanners() {
        // With mode 2 and ads off, tapping add must open the editor directly with no alert.
        AdConfig.adMode = 2;
        AdConfig.adsEnabled = false;
        MainActivity m = main();
        assertEquals(0, banners(m));
        m.findViewById(R.id.qibadd).performClick();
        // Runs the pending main-thread work, so any delayed prompt would already be showing before
        // the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(ModifyTaibenActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }
}
