/*
 * Robolectric tests for MainActivity1's taiben and folder lists, along with the static helpers and
 * reset that the other test classes in this package use through a static import and new
 * MainActivity1Test().reset(). Each test seeds LitePal rows with taiben and folder, starts the
 * screen, lets the main looper run, and reads the rows of the RecyclerViews. The tests cover order
 * by newest first, the visibility of the empty images per tab, folder row text, deleting a folder,
 * and the create sheet.
 */
package com.miriza.camera.inscription;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miriza.camera.inscription.activity.*;
import com.miriza.camera.inscription.entity.*;
import com.miriza.camera.inscription.suspension.SuspendwindowService;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ti.tichi.camera.inscription.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {
    /** The stand-in database and the event bus outlive a test: start each one empty. */
    @Before
    public void reset() throws Exception {
        // All three tables are emptied, so rows saved by one test cannot show up in another test's
        // lists or link counts.
        LitePal.deleteAll(TaibenModel.class, "");
        LitePal.deleteAll(TaibenFolderModel.class, "");
        LitePal.deleteAll(TaibenFolderItemModel.class, "");
        // getDefault builds a new bus when the private static defaultInstance is null, so clearing
        // it by reflection drops subscribers left behind by activities from earlier tests.
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Runs the tasks already due on the main looper; delayed tasks need idleFor to move the clock
     * on.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The content is always the title plus " text", which the tests assert, for example "a text"
     * for "a".
     */
    static TaibenModel taiben(String title) {
        TaibenModel t = new TaibenModel();
        t.setTitle(title);
        t.setContent(title + " text");
        t.save();
        return t;
    }

    /**
     * The folder is saved first so that getId is set before the links are written, with one
     * TaibenFolderItemModel per taiben in argument order; passing no taibens makes an empty
     * folder.
     */
    static long folder(String title, TaibenModel... taibens) {
        TaibenFolderModel f = new TaibenFolderModel();
        f.setTitle(title);
        f.save();
        for (TaibenModel t : taibens) {
            TaibenFolderItemModel i = new TaibenFolderItemModel();
            i.setFolderId(f.getId());
            i.setTaibenId(t.getId());
            i.save();
        }
        return f.getId();
    }

    /**
     * A depth-first search that returns the first TextView, the root included, whose text equals
     * text exactly, or null if none does; tests use it to find dialog messages and buttons by
     * their wording.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = withText(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Throws if id is not found under v or is not a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * pos is an index among the laid-out children, which matches the adapter position only while
     * the list starts at its first row.
     */
    static String title(RecyclerView r, int pos) {
        return text(r.getChildAt(pos), R.id.tv_item1);
    }

    /**
     * Takes the next recorded activity start from the queue; if nothing was started, the null
     * intent makes this throw.
     */
    static String started(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private MainActivity1 start() {
        MainActivity1 a = Robolectric.buildActivity(MainActivity1.class).setup().get();
        idle();
        return a;
    }

    @Test
    public void listsTaibensNewestFirstAndOpensDetails() {
        long first = taiben("a").getId();
        taiben("b");
        MainActivity1 a = start();
        // Starting the screen also starts SuspendwindowService.
        assertEquals(SuspendwindowService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        RecyclerView r = a.findViewById(R.id.recycler_main_taiben);
        // "b" was saved after "a", so it heads the list.
        assertEquals("b", title(r, 0));
        assertEquals("a", title(r, 1));
        assertEquals(View.GONE, a.findViewById(R.id.iv_main_empty_taiben).getVisibility());
        a.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals(MainActivity.class.getName(), started(a));
        // Row 1 is "a", so the intent carries the id of the first taiben saved.
        r.getChildAt(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailsTaibenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first, next.getLongExtra("Id", 0));
        // a taiben made in the editor comes in at the top
        EventBus.getDefault().post(new RefreshMainEvent("Create", taiben("c").getId()));
        idle();
        assertEquals("c", title(r, 0));
    }

    @Test
    public void emptyImagesFollowTheTabs() {
        MainActivity1 a = start();
        View list = a.findViewById(R.id.recycler_main_taiben), folders = a.findViewById(R.id.recycler_main_taiben_folder);
        View empty = a.findViewById(R.id.iv_main_empty_taiben), emptyFolder = a.findViewById(R.id.iv_main_empty_taiben_folder);
        // With no rows, the taiben tab shows its empty image; switching tabs swaps both the list
        // and its empty image, and the hidden tab's empty image stays gone.
        assertEquals(View.VISIBLE, empty.getVisibility());
        a.findViewById(R.id.qib_taiben_folder).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(View.VISIBLE, emptyFolder.getVisibility());
        a.findViewById(R.id.qib_taiben).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals(View.GONE, emptyFolder.getVisibility());
    }

    @Test
    public void folderTabListsFoldersDropsEmptyOnesAndDeletes() {
        TaibenModel t1 = taiben("t1"), t2 = taiben("t2");
        long keep = folder("F", t1, t2), other = folder("G", t2), empty = folder("E");
        MainActivity1 a = start();
        // Starting the screen removes folder E, which has no links.
        assertNull(LitePal.find(TaibenFolderModel.class, empty));
        a.findViewById(R.id.qib_taiben_folder).performClick();
        idle();
        RecyclerView r = a.findViewById(R.id.recycler_main_taiben_folder);
        assertEquals(View.GONE, a.findViewById(R.id.iv_main_empty_taiben_folder).getVisibility());
        View row = r.getChildAt(0);
        assertEquals("F", title(r, 0));
        // tv_item3 shows the second taiben of F as "2、t2", and tv_item4 shows the count for its
        // two taibens.
        assertEquals("2、t2", text(row, R.id.tv_item3));
        assertEquals("共2个台本", text(row, R.id.tv_item4));
        // tv_item2 of row 1, folder G, shows its first and only taiben.
        assertEquals("1、t2", text(r.getChildAt(1), R.id.tv_item2));
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ModifyFolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(keep, next.getLongExtra("Id", 0));
        row.findViewById(R.id.qib_item).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(d, "确定删除F？"));
        // Confirming removes F and all of its links, keeps G's link and both taibens, and leaves
        // one folder row.
        withText(d, "确定").performClick();
        assertNull(LitePal.find(TaibenFolderModel.class, keep));
        assertTrue(LitePal.where("folderId=?", "" + keep).find(TaibenFolderItemModel.class).isEmpty());
        assertEquals(1, LitePal.where("folderId=?", "" + other).find(TaibenFolderItemModel.class).size());
        assertEquals(1, r.getAdapter().getItemCount());
        assertEquals(2, LitePal.findAll(TaibenModel.class).size());
    }

    @Test
    public void createSheetOpensTheEditors() {
        MainActivity1 a = start();
        int[] ids = {R.id.iv_create_taiben, R.id.iv_create_folder};
        Class<?>[] opens = {ModifyTaibenActivity.class, ModifyFolderActivity.class};
        for (int i = 0; i < 2; i++) {
            // The sheet is reopened each time because picking an option closes it.
            a.findViewById(R.id.iv_main_create).performClick();
            ShadowDialog.getLatestDialog().findViewById(ids[i]).performClick();
            // A one-second idle lets a delayed launch from the sheet run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(opens[i].getName(), started(a));
            // The queue is empty after one pop, so each choice started exactly one activity.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }
}
