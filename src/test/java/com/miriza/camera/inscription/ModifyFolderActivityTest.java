/*
 * Robolectric tests for ModifyFolderActivity, which creates a folder when opened with Id 0 and
 * otherwise edits the stored folder with that id. The helpers drive the screen the way a user
 * would: pick opens the taiben picker dialog, taps rows and confirms; save presses the top-bar
 * save and reads any tip dialog; and links reads back the taiben ids stored for a folder. The
 * tests check that a save is refused without a title and then without a taiben, that a successful
 * save writes the folder and its links and refreshes the main screen, and that editing replaces
 * only this folder's links.
 */
package com.miriza.camera.inscription;

import static com.miriza.camera.inscription.MainActivity1Test.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.miriza.camera.inscription.activity.*;
import com.miriza.camera.inscription.entity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ti.tichi.camera.inscription.R;

@RunWith(RobolectricTestRunner.class)
public class ModifyFolderActivityTest {
    @Before
    public void reset() throws Exception {
        new MainActivity1Test().reset();
    }

    private static ModifyFolderActivity open(long id) {
        ModifyFolderActivity a = Robolectric.buildActivity(ModifyFolderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyFolderActivity.class).putExtra("Id", id)).setup().get();
        idle();
        return a;
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so fixed 500 by
     * 1000 bounds give the rows that the tests tap.
     */
    private static RecyclerView laidOut(RecyclerView r) {
        r.measure(0, 0);
        r.layout(0, 0, 500, 1000);
        return r;
    }

    /** Opens the picker from the button, taps the rows at the positions and confirms. */
    private static void pick(ModifyFolderActivity a, int button, int... rows) {
        // Each tap toggles a row's tick; confirming must close the picker.
        a.findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView r = laidOut(d.findViewById(R.id.recyclerPickerTaiben));
        for (int row : rows) r.getChildAt(row).performClick();
        d.findViewById(R.id.pickerConfirmButton).performClick();
        assertFalse(d.isShowing());
    }

    /**
     * The latest dialog is searched for the two tip messages, and the title tip is checked first;
     * null means neither tip was found, as after a save that went through.
     */
    private static String save(ModifyFolderActivity a) {
        a.findViewById(R.id.top_bar_right_text).performClick();
        idle();
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        return withText(tip, "请输入标题") != null ? "title" : withText(tip, "至少要有一个台本") != null ? "taiben" : null;
    }

    /**
     * Ids come back in the order of the query result.
     */
    private static List<Long> links(long folder) {
        List<Long> ids = new ArrayList<>();
        for (TaibenFolderItemModel i : LitePal.where("folderId=?", "" + folder).find(TaibenFolderItemModel.class)) ids.add(i.getTaibenId());
        return ids;
    }

    @Test
    public void saveNeedsTitleAndTaibenThenCreatesFolderAndLinks() {
        long t1 = taiben("t1").getId(), t2 = taiben("t2").getId();
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        ModifyFolderActivity a = open(0);
        // With no title, the title tip shows first, even though no taiben is picked yet.
        assertEquals("title", save(a));
        ((EditText) a.findViewById(R.id.etTitle)).setText("F");
        assertEquals("taiben", save(a));
        // Both refused saves wrote no folder and kept the screen open.
        assertTrue(LitePal.findAll(TaibenFolderModel.class).isEmpty());
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyAddButton).getVisibility());
        // Picker rows are newest first, so tapping rows 0 and 1 picks t2 and then t1, the order
        // asserted for the links below.
        pick(a, R.id.emptyAddButton, 0, 1);
        // Once taibens are picked, the empty-state add button gives way to the regular add button.
        assertEquals(View.GONE, a.findViewById(R.id.emptyAddButton).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.addButton).getVisibility());
        save(a);
        // A save that passes both checks finishes the screen.
        assertTrue(a.isFinishing());
        TaibenFolderModel f = LitePal.findAll(TaibenFolderModel.class).get(0);
        assertEquals("F", f.getTitle());
        assertEquals(List.of(t2, t1), links(f.getId()));
        main.findViewById(R.id.qib_taiben_folder).performClick();
        // The main screen, built before the save, now lists F, so saving refreshes it.
        assertEquals("F", title(laidOut(main.findViewById(R.id.recycler_main_taiben_folder)), 0));
    }

    @Test
    public void editReplacesTheLinks() {
        TaibenModel t1 = taiben("t1"), t2 = taiben("t2"), t3 = taiben("t3");
        // Folder G also links t1, to show that the edit changes only F's links.
        long f = folder("F", t1, t2), other = folder("G", t1);
        ModifyFolderActivity a = open(f);
        assertEquals("F", ((EditText) a.findViewById(R.id.etTitle)).getText().toString());
        // Opening with F's id loads its title and its two taibens.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerTaiben)).getAdapter().getItemCount());
        // picker rows are newest first with the folder's taibens ticked: untick t1, tick t3
        pick(a, R.id.addButton, 2, 0);
        ((EditText) a.findViewById(R.id.etTitle)).setText("F2");
        save(a);
        assertEquals("F2", LitePal.find(TaibenFolderModel.class, f).getTitle());
        // F now links t2 and t3, and t1 is gone.
        assertEquals(List.of(t2.getId(), t3.getId()), links(f));
        // G keeps its link to t1.
        assertEquals(List.of(t1.getId()), links(other));
    }
}
