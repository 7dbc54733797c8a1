/*
 * Robolectric tests for the launch screen's consent dialog. On a first run the dialog is shown and
 * nothing else starts. Agreeing stores "first" = false in the "LuckyPrivacy" preferences, opens
 * MainActivity1 and finishes, so the next start skips the dialog. Declining finishes without
 * storing anything, so the next start asks again. The two linked words in the message open
 * PrivacyActivity with types 1 and 0.
 */
package com.miriza.camera.inscription;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.miriza.camera.inscription.activity.MainActivity1;
import com.miriza.camera.inscription.activity.PrivacyActivity;
import com.miriza.camera.inscription.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ti.tichi.camera.inscription.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void firstRunShowsPrivacyDialog() {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        // Nothing is launched until the dialog is answered.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void agreeStoresConsentOpensMainAndSecondStartSkipsDialog() {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The default of true means a missing key counts as a first run. After agreeing, the
        // stored value is false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("LuckyPrivacy", 0).getBoolean("first", true));
        assertEquals(MainActivity1.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        StartActivity b = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The count stays at 1, the first launch's dialog only, so the second launch opened
        // MainActivity1 without asking again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity1.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void declineFinishesAndAsksAgain() {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        StartActivity b = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Declining stored no consent, so the second launch shows a second dialog and again starts
        // nothing.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void dialogLinksOpenAgreementAndPolicy() {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView tv = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        Spanned text = (Spanned) tv.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        String[] words = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            assertEquals(words[i], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
            spans[i].onClick(tv);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
            // The first span, "用户协议", opens type 1 and the second, "隐私政策", opens type 0, the same
            // mapping the settings entries use.
            assertEquals(1 - i, next.getIntExtra("type", -1));
        }
    }
}
