/*
 * Robolectric tests of CameraActivity. Each starts from a saved taiben with a title and 200 lines
 * of text, opened through the companion start method. The tests click the settings panel, ratio
 * buttons, record button and back, then check visibility, selection, text size, colour, scroll
 * position and the files written to the public Movies folder under the app name.
 */
package com.miriza.camera.inscription;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.miriza.camera.inscription.activity.CameraActivity;
import com.miriza.camera.inscription.entity.TaibenModel;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ti.tichi.camera.inscription.R;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * Kept so a test can move the activity through pause and stop.
     */
    private ActivityController<CameraActivity> c;
    private CameraActivity a;

    @Before
    public void start() {
        TaibenModel t = new TaibenModel();
        t.setTitle("标题");
        // 200 lines make the text tall enough for the scroll check to move.
        t.setContent("第一行\n".repeat(200));
        t.save();
        // start only sends an intent; the test takes it back from the application and builds the
        // activity with it, so the id extra arrives the same way as on a device.
        CameraActivity.Companion.start(RuntimeEnvironment.getApplication(), t.getId());
        c = Robolectric.buildActivity(CameraActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        a = c.get();
    }

    private File[] movies() {
        File[] f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), a.getString(R.string.app_name)).listFiles();
        // listFiles returns null when the folder does not exist, which is turned into an empty
        // array.
        return f == null ? new File[0] : f;
    }

    @Test
    public void textShowsAndSettingsChangeIt() {
        TextView text = a.findViewById(R.id.contentText);
        // The title is shown first, followed by a newline and the content.
        assertTrue(text.getText().toString().startsWith("标题\n第一行\n"));
        // The text size is 17 at first and 27 after the size bar is set to 20.
        assertEquals(17f, text.getTextSize(), 0);
        a.findViewById(R.id.settingButton).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.settingLayout).getVisibility());
        ((SeekBar) a.findViewById(R.id.sizeSeekBar)).setProgress(20);
        assertEquals("27", ((TextView) a.findViewById(R.id.sizeValue)).getText().toString());
        assertEquals(27f, text.getTextSize(), 0);
        RecyclerView colors = a.findViewById(R.id.colorRecycler);
        // Measured and laid out by hand so the recycler creates its item views; 2000 px wide
        // leaves room for the third item.
        colors.measure(0, 0);
        colors.layout(0, 0, 2000, 100);
        // Clicking the third colour item is expected to turn the text red.
        colors.getChildAt(2).performClick();
        assertEquals(Color.RED, text.getCurrentTextColor());
        // fastest speed scrolls the text ~47 px in 1 s of recording (default speed: 17 px)
        ((SeekBar) a.findViewById(R.id.speedSeekBar)).setProgress(9);
        // Progress 9 is shown as 10, one more than the bar value.
        assertEquals("10", ((TextView) a.findViewById(R.id.speedValue)).getText().toString());
        a.findViewById(R.id.startButton).performClick();
        // Starting a recording hides the settings mask.
        assertEquals(View.GONE, a.findViewById(R.id.settingMask).getVisibility());
        // Moves the main looper clock forward one second so the posted scroll steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // 30 px is a floor set below the roughly 47 px expected.
        assertTrue(((ScrollView) a.findViewById(R.id.scrollView)).getScrollY() >= 30);
    }

    @Test
    public void ratioButtonsChangeCameraFrame() {
        // Built with no intent extra, the activity finishes at once.
        assertTrue(Robolectric.buildActivity(CameraActivity.class).setup().get().isFinishing()); // no id
        View camera = a.findViewById(R.id.cameraView);
        a.findViewById(R.id.rb_size4).performClick();
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) camera.getLayoutParams();
        // rb_size4 gives 9:16 and removes the bottom constraint; rb_size2 gives 2:3 and pins the
        // bottom to the parent.
        assertEquals("9:16", p.dimensionRatio);
        assertEquals(ConstraintLayout.LayoutParams.UNSET, p.bottomToBottom);
        a.findViewById(R.id.rb_size2).performClick();
        p = (ConstraintLayout.LayoutParams) camera.getLayoutParams();
        assertEquals("2:3", p.dimensionRatio);
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, p.bottomToBottom);
    }

    @Test
    public void recordSavesFileAndShowsTip() {
        View start = a.findViewById(R.id.startButton);
        start.performClick();
        assertTrue(start.isSelected());
        assertEquals(View.VISIBLE, a.findViewById(R.id.chronometer).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.settingButton).getVisibility());
        // No file exists until the recording stops.
        assertEquals(0, movies().length);
        start.performClick();
        assertEquals(1, movies().length);
        assertTrue(movies()[0].getName().endsWith(".mp4"));
        assertEquals(View.GONE, a.findViewById(R.id.chronometer).getVisibility());
        // Finds the saved-to-album tip in the latest dialog through MainActivity1Test.withText.
        assertNotNull(MainActivity1Test.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频已保存至相册"));
        // leaving the screen stops a recording too
        assertTrue(movies()[0].delete());
        start.performClick();
        c.pause().stop();
        assertFalse(start.isSelected());
        assertEquals(1, movies().length);
    }

    @Test
    public void backClosesPanelAndAsksWhileRecording() {
        a.findViewById(R.id.settingButton).performClick();
        // The first back press closes the settings panel and leaves the screen open.
        a.onBackPressed();
        assertFalse(a.findViewById(R.id.settingButton).isSelected());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.startButton).performClick();
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(MainActivity1Test.withText(d.getWindow().getDecorView(), "正在录制视频，确定要退出？"));
        // Cancel keeps the recording going and stays on the screen.
        MainActivity1Test.withText(d.getWindow().getDecorView(), "取消").performClick();
        assertTrue(a.findViewById(R.id.startButton).isSelected());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        // Confirming stops the recording, saves one file and finishes the activity.
        MainActivity1Test.withText(d.getWindow().getDecorView(), "确定").performClick();
        assertFalse(a.findViewById(R.id.startButton).isSelected());
        assertEquals(1, movies().length);
        assertTrue(a.isFinishing());
    }
}
