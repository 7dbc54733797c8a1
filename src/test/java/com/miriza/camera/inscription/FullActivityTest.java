/*
 * Robolectric tests for FullActivity, which shows a taiben's title and content, scrolls it on a
 * timer, and has a settings panel for text size, speed and colours. Setup saves a taiben of 100
 * short lines so the text is taller than the screen, asks the activity's companion to start it,
 * and builds the activity from the intent that call started. The controller is kept so a test can
 * recreate the activity and check that settings were stored and not only held in memory. Time is
 * moved on with idleFor, which runs the timed scroll steps.
 */
package com.miriza.camera.inscription;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miriza.camera.inscription.activity.FullActivity;
import com.miriza.camera.inscription.entity.TaibenModel;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ti.tichi.camera.inscription.R;

@RunWith(RobolectricTestRunner.class)
public class FullActivityTest {
    /**
     * Kept so that recreate can rebuild the activity with the same intent.
     */
    private ActivityController<FullActivity> c;
    private FullActivity a;

    @Before
    public void start() {
        TaibenModel t = new TaibenModel();
        t.setTitle("标题");
        // One hundred lines leave room to scroll, so a play run has a real end to reach.
        t.setContent("一行\n".repeat(100));
        t.save();
        FullActivity.Companion.start(RuntimeEnvironment.getApplication(), t.getId());
        // Building from the intent that Companion.start produced means the test uses the same "Id"
        // extra the app sends.
        c = Robolectric.buildActivity(FullActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        a = c.get();
    }

    /**
     * Moves the main looper's clock on by ms, running the scroll steps due in that time, and
     * returns the ScrollView's offset so callers can compare positions.
     */
    private int idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return ((ScrollView) a.findViewById(R.id.sl_full)).getScrollY();
    }

    @Test
    public void playScrollsPausesAndStopsAtEnd() {
        // The shown text is the title, a newline, then the content.
        assertTrue(((TextView) a.findViewById(R.id.tv_content)).getText().toString().startsWith("标题\n一行\n"));
        View play = a.findViewById(R.id.qib_play);
        play.performClick();
        int y = idle(1000);
        assertTrue(y > 0);
        assertTrue(idle(1000) > y);
        play.performClick();
        // The short wait lets a step already queued at pause time run, so the two later readings
        // show the position holding still.
        y = idle(100);
        assertEquals(y, idle(1000));
        play.performClick();
        // Ten minutes of looper time is enough to scroll to the end of 100 lines.
        idle(600_000);
        assertFalse(play.isSelected());
        // Reaching the bottom deselects play and leaves the view able to scroll up but not down.
        assertTrue(a.findViewById(R.id.sl_full).canScrollVertically(-1));
        assertFalse(a.findViewById(R.id.sl_full).canScrollVertically(1));
        // An activity built with no "Id" extra finishes at once.
        assertTrue(Robolectric.buildActivity(FullActivity.class).setup().get().isFinishing()); // no id
    }

    /**
     * xhdpi gives a density of 2, so the asserted pixel sizes are twice the sp sizes: a label of
     * 27 gives 54 px, and 34 px is 17 sp.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void settingsChangeSizeSpeedColourAndSurviveRecreate() {
        a.findViewById(R.id.qib_setting).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_setting).getVisibility());
        // Play is disabled while the settings panel is open.
        assertFalse(a.findViewById(R.id.qib_play).isEnabled());
        ((SeekBar) a.findViewById(R.id.SeekBar_Fa_Size)).setProgress(20);
        assertEquals("27", ((TextView) a.findViewById(R.id.tv_size_v)).getText().toString());
        ((SeekBar) a.findViewById(R.id.SeekBar_Fa_Speed)).setProgress(9);
        assertEquals("10", ((TextView) a.findViewById(R.id.tv_speed_v)).getText().toString());
        RecyclerView colors = a.findViewById(R.id.recycler_color);
        // The colour list has no children until it is measured and laid out; child 1 is the choice
        // that gives black text on a white background.
        colors.measure(0, 0);
        colors.layout(0, 0, 2000, 100);
        colors.getChildAt(1).performClick();
        // The checks are made after recreate, so each value has to come back from storage.
        a = c.recreate().get();
        TextView text = a.findViewById(R.id.tv_content);
        assertEquals(54f, text.getTextSize(), 0);
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) a.findViewById(R.id.WindowLayout_Fa_Container).getBackground()).getColor());
        // back to the layout's size: the bar restores no change, the stored size alone counts
        ((SeekBar) a.findViewById(R.id.SeekBar_Fa_Size)).setProgress(10);
        a = c.recreate().get();
        assertEquals(34f, ((TextView) a.findViewById(R.id.tv_content)).getTextSize(), 0);
        // fastest speed scrolls ~47 px in 1 s (default speed: ~17 px)
        a.findViewById(R.id.qib_play).performClick();
        // The threshold of 30 px lies between the default and fastest rates, so passing shows the
        // stored top speed was applied after recreate.
        assertTrue(idle(1000) >= 30);
    }

    @Test
    public void backClosesPanelFirst() {
        a.findViewById(R.id.qib_setting).performClick();
        // The first back press hides the panel and its mask and enables play again, without
        // finishing; the 500 ms idle lets any delayed hide run first.
        a.onBackPressed();
        idle(500);
        assertEquals(View.GONE, a.findViewById(R.id.cl_setting).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.v_mask).getVisibility());
        assertTrue(a.findViewById(R.id.qib_play).isEnabled());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // With the panel closed, a second back press finishes the activity.
        assertTrue(a.isFinishing());
    }
}
