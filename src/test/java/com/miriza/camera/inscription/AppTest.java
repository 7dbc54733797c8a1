/*
 * Robolectric checks of application start-up (the context, the ad SDK, the LitePal database and
 * the movies folder), of the bar that ProgressView draws, and of calls on r. Where it can, each
 * test inspects recorded results rather than pixels.
 */
package com.miriza.camera.inscription;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.material.internal.r;
import com.miriza.camera.inscription.ads.AdSdkManager;
import com.miriza.camera.inscription.entity.TaibenModel;
import com.miriza.camera.inscription.view.ProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startupInitialisesDatabaseAndAdSdk() {
        App app = (App) RuntimeEnvironment.getApplication();
        // App.getContext must return the same instance that Robolectric created.
        assertSame(app, App.getContext());
        assertNotNull(AdSdkManager.getAdManager());
        assertNotNull(TTAdSdk.getConfig());
        TaibenModel t = new TaibenModel();
        t.setTitle("t");
        // A save and a reload through LitePal show that the database was set up during start-up.
        assertTrue(t.save());
        assertEquals("t", LitePal.find(TaibenModel.class, t.getId()).getTitle());
        File movies = new File(app.getMoviesPath());
        // After start-up the movies folder exists and is named after app_name.
        assertTrue(movies.isDirectory());
        assertEquals(app.getString(ti.tichi.camera.inscription.R.string.app_name), movies.getName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void progressViewFillsToPercent() {
        ProgressView v = new ProgressView(RuntimeEnvironment.getApplication());
        // Laid out 400 px wide, so 25 percent puts the right edge at 100 px.
        v.layout(0, 0, 400, 20);
        v.setProgress(25);
        Canvas c = new Canvas(Bitmap.createBitmap(400, 20, Bitmap.Config.ARGB_8888));
        v.draw(c);
        // LEGACY graphics mode records draw calls, so the first drawn rectangle and its paint can
        // be read back.
        ShadowCanvas.RectPaintHistoryEvent e = shadowOf(c).getDrawnRect(0);
        assertEquals(0f, e.left, 0);
        assertEquals(100f, e.right, 0);
        assertEquals(20f, e.bottom, 0);
        assertEquals(Color.RED, e.paint.getColor());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void materialViewHelpers() {
        // Expected results for codes 3, 5, 9, 14, 15 and 16; for 7 the test expects the second
        // argument back.
        assertEquals(PorterDuff.Mode.SRC_OVER, r.parseTintMode(3, null));
        assertEquals(PorterDuff.Mode.SRC_IN, r.parseTintMode(5, null));
        assertEquals(PorterDuff.Mode.SRC_ATOP, r.parseTintMode(9, null));
        assertEquals(PorterDuff.Mode.MULTIPLY, r.parseTintMode(14, null));
        assertEquals(PorterDuff.Mode.SCREEN, r.parseTintMode(15, null));
        assertEquals(PorterDuff.Mode.ADD, r.parseTintMode(16, null));
        assertEquals(PorterDuff.Mode.DST, r.parseTintMode(7, PorterDuff.Mode.DST));
        assertFalse(r.isLayoutRtl(new View(RuntimeEnvironment.getApplication())));
        // This anonymous subclass reports a right-to-left layout direction.
        assertTrue(r.isLayoutRtl(new View(RuntimeEnvironment.getApplication()) {
            @Override
            public int getLayoutDirection() {
                return View.LAYOUT_DIRECTION_RTL;
            }
        }));
        // The xhdpi qualifier sets density to 2, which gives the expected 20 for an input of 10.
        assertEquals(20f, r.dpToPx(RuntimeEnvironment.getApplication(), 10), 0.001);
    }
}
