/*
 * Robolectric tests for the taiben details screen: showing a stored taiben by its "Id" extra,
 * reloading when a RefreshDetailsTaibenEvent is posted, opening the editor, deleting with a
 * confirm dialog, and showing or hiding the floating window through SuspendwindowService. Rows are
 * seeded with the static helpers of MainActivity1Test, and each screen is run through setup and
 * then an idle main looper before any view is read. Between tests the shared reset clears the
 * database and the event bus, and this class also clears the suspension data and the overlay
 * permission.
 */
package com.miriza.camera.inscription;

import static com.miriza.camera.inscription.MainActivity1Test.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.miriza.camera.inscription.activity.*;
import com.miriza.camera.inscription.entity.*;
import com.miriza.camera.inscription.suspension.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import ti.tichi.camera.inscription.R;

@RunWith(RobolectricTestRunner.class)
public class DetailsTaibenActivityTest {
    @Before
    public void reset() throws Exception {
        new MainActivity1Test().reset();
        // SuspensionManager is a singleton, so its data outlives a test; clearing it keeps a
        // floating window from an earlier test out of this one.
        SuspensionManager.INSTANCE.getSuspendData().setValue(null);
        // Without overlay permission, the first tap on the float button asks for it, which
        // floatButtonTogglesTheWindow depends on.
        ShadowSettings.setCanDrawOverlays(false);
    }

    /**
     * setup runs create, start and resume; the idle after it lets work posted during startup fill
     * the views before the caller asserts.
     */
    private static DetailsTaibenActivity open(long id) {
        DetailsTaibenActivity a = Robolectric.buildActivity(DetailsTaibenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsTaibenActivity.class).putExtra("Id", id)).setup().get();
        idle();
        return a;
    }

    @Test
    public void showsTaibenReloadsAndEdits() {
        TaibenModel t = taiben("a");
        DetailsTaibenActivity a = open(t.getId());
        View v = a.getWindow().getDecorView();
        assertEquals("a", text(v, R.id.tv_title));
        assertEquals("a text", text(v, R.id.tv_taiben));
        // The row is changed in the database only, so the new text can show only after the screen
        // reads it again in response to the event.
        t.setContent("new");
        t.update(t.getId());
        EventBus.getDefault().post(new RefreshDetailsTaibenEvent());
        assertEquals("new", text(v, R.id.tv_taiben));
        a.findViewById(R.id.top_bar_right_image).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ModifyTaibenActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(t.getId(), i.getLongExtra("Id", 0));
        // Id 0 finds no taiben here, and the screen finishes itself.
        assertTrue(open(0).isFinishing());
    }

    @Test
    public void deleteRemovesTaibenAndItsLinks() {
        TaibenModel t = taiben("a"), other = taiben("b");
        // Folder F links both taibens, so deleting "a" should leave exactly one link, the one for
        // "b".
        long f = folder("F", t, other);
        // The main screen is built first so that it is already subscribed when the delete posts
        // its refresh.
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        DetailsTaibenActivity a = open(t.getId());
        a.findViewById(R.id.top_bar_right_image1).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(d, "确定删除a？"));
        withText(d, "确定").performClick();
        assertNull(LitePal.find(TaibenModel.class, t.getId()));
        assertNotNull(LitePal.find(TaibenModel.class, other.getId()));
        assertEquals(1, LitePal.where("folderId=?", "" + f).find(TaibenFolderItemModel.class).size());
        assertTrue(a.isFinishing());
        // The idle runs the main list's reload; one row is left, for "b".
        idle();
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recycler_main_taiben)).getAdapter().getItemCount());
    }

    /**
     * The floating window is attached through the window manager, not an activity, so it is found
     * by scanning the shadow's attached views for the one holding tv_suspend_title; null means no
     * window is showing.
     */
    private static View window() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
            if (v.findViewById(R.id.tv_suspend_title) != null) return v;
        return null;
    }

    private static void tap(Activity a) {
        a.findViewById(R.id.floatBtn).performClick();
        idle();
    }

    @Test
    public void floatButtonTogglesTheWindow() {
        long t = taiben("a").getId();
        taiben("b");
        DetailsTaibenActivity a = open(t);
        tap(a);
        // With no overlay permission, the tap starts the system overlay-permission screen for a
        // result.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The result is delivered as cancelled after the permission is granted, and the toast
        // still shows, so the outcome follows the permission rather than the result code.
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals("悬浮窗权限已经打开", ShadowToast.getTextOfLatestToast());
        // Robolectric records started services without running them, so the intent that
        // MainActivity1 sends at startup is taken and the service is built and started by hand.
        Intent start = shadowOf(Robolectric.buildActivity(MainActivity1.class).setup().get()).getNextStartedService();
        ServiceController<SuspendwindowService> s = Robolectric.buildService(SuspendwindowService.class, start).create().startCommand(0, 1);
        assertNull(window());
        tap(a);
        // With the service running and permission granted, a tap shows the window with the current
        // taiben's title and text; the next tap removes it.
        assertEquals("a", text(window(), R.id.tv_suspend_title));
        assertEquals("a text", text(window(), R.id.tv_suspend_content));
        tap(a);
        assertNull(window());
        // in the window: a stored taiben switches the text, the close control removes it
        tap(a);
        RecyclerView list = window().findViewById(R.id.recycler_suspend);
        // An unmeasured RecyclerView has no child views, so it is measured and laid out at 500 by
        // 500 before a row is tapped; row 1 here holds taiben "b".
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        list.getChildAt(1).performClick();
        assertEquals("b text", text(window(), R.id.tv_suspend_content));
        window().findViewById(R.id.iv_suspend_close).performClick();
        assertNull(window());
        // Destroying the service ends its lifecycle before the next test.
        s.destroy();
    }
}
