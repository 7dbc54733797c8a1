/*
 * Robolectric tests for MainActivity: tab switching on its ViewPager, the add button that may show
 * a watch-ad prompt before opening the taiben editor, and the home page list with its sort toggle
 * and refresh events. The add flow depends on static fields of AdConfig and InterstitialActivity,
 * and on ButterKnife's static click debouncer, all of which live for the whole JVM, so reset puts
 * each one back along with the shared database and event bus wipe. The opened helper idles and
 * then pops the next started activity, so a test can assert that nothing opened.
 */
package com.miriza.camera.inscription;

import static com.miriza.camera.inscription.MainActivity1Test.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.miriza.camera.inscription.activity.*;
import com.miriza.camera.inscription.ads.*;
import com.miriza.camera.inscription.entity.RefreshMainEvent;
import com.miriza.camera.inscription.suspension.SuspendwindowService;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ti.tichi.camera.inscription.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String EDITOR = ModifyTaibenActivity.class.getName();

    @Before
    public void reset() throws Exception {
        new MainActivity1Test().reset();
        // These static ad fields keep values set by earlier tests; the defaults are ads shown,
        // mode 0, prompt allowed, and no record of a previous ad.
        AdConfig.adsRemoved = false;
        AdConfig.adMode = 0;
        InterstitialActivity.adDialogEnabled = true;
        InterstitialActivity.lastAdTime = 0;
        InterstitialActivity.lastActivityName = null;
        // ButterKnife's click debouncer is static, re-enabled by a post a past test may not have run
        java.lang.reflect.Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        // Setting enabled to true lets this test's first click through.
        f.set(null, true);
    }

    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static String opened(MainActivity a) {
        idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started, so assertNull can show that a click opened
        // nothing.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void tabsSwitchPages() {
        MainActivity a = start();
        assertEquals(0, a.viewPager.getCurrentItem());
        a.tv2.performClick();
        idle();
        assertEquals(1, a.viewPager.getCurrentItem());
        // The selected tab's text turns white (0xffffffff) and the other turns grey (0xffaaaaaa).
        assertEquals(0xffffffff, a.tv2.getCurrentTextColor());
        assertEquals(0xffaaaaaa, a.tv1.getCurrentTextColor());
        a.tv1.performClick();
        idle();
        assertEquals(0, a.viewPager.getCurrentItem());
        assertEquals(0xffffffff, a.tv1.getCurrentTextColor());
    }

    @Test
    public void addOpensEditorThroughAdGate() {
        // mode 2: the watch-ad prompt first, the editor once the ad closes
        AdConfig.adMode = 2;
        MainActivity a = start();
        a.qibadd.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Until the prompt is answered, no activity has started.
        assertNull(opened(a));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(EDITOR, opened(a));
        // the prompt shows once per run
        a.qibadd.performClick();
        assertEquals(EDITOR, opened(a));
        AdConfig.adMode = 0;
        InterstitialActivity.adDialogEnabled = true;
        // In mode 0, with the prompt flag set again, the add button opens the editor with no
        // prompt.
        a.qibadd.performClick();
        assertEquals(EDITOR, opened(a));
        AdConfig.adMode = 2;
        AdConfig.adsRemoved = true;
        // With ads removed, even mode 2 opens the editor directly, and assertSame shows that no
        // new dialog was made.
        a.qibadd.performClick();
        assertEquals(EDITOR, opened(a));
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
        // cancelling the prompt opens nothing
        AdConfig.adsRemoved = false;
        // A prompt shows here, so neither the mode 0 path nor the ads-removed path cleared the
        // flag that was set again for mode 0.
        a.qibadd.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(opened(a));
    }

    @Test
    public void homeSortsAndOpensDetails() {
        taiben("a");
        long b = taiben("b").getId();
        MainActivity a = start();
        assertEquals(SuspendwindowService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        // The home page is the first fragment the manager holds.
        View home = a.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView r = home.findViewById(R.id.recyclerMainTaiben);
        assertEquals("b", title(r, 0));
        // Each tap on the top-bar image flips the order: newest first, then oldest first, then
        // back again.
        home.findViewById(R.id.top_bar_right_image).performClick();
        idle();
        assertEquals("a", title(r, 0));
        assertEquals("b", title(r, 1));
        // In oldest-first order, row 1 is "b", whose id the details intent carries.
        r.getChildAt(1).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailsTaibenActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(b, i.getLongExtra("Id", 0));
        home.findViewById(R.id.top_bar_right_image).performClick();
        idle();
        assertEquals("b", title(r, 0));
        // "Create" puts the new taiben at the top of the list.
        EventBus.getDefault().post(new RefreshMainEvent("Create", taiben("c").getId()));
        idle();
        assertEquals("c", title(r, 0));
        taiben("d");
        // "d" was saved with no event for it, so it shows only because the "Refresh" event reloads
        // every row; all four are listed.
        EventBus.getDefault().post(new RefreshMainEvent("Refresh"));
        idle();
        assertEquals("d", title(r, 0));
        assertEquals(4, r.getAdapter().getItemCount());
    }
}
