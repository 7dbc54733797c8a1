package com.miriza.camera.inscription;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;

import com.miriza.camera.inscription.activity.MainActivity1;
import com.miriza.camera.inscription.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void firstRunShowsPrivacyDialog() {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
    }
}
