/*
 * Robolectric tests for the settings tab of MainActivity, the feedback form and the about screen.
 * The settings test checks which activity and "type" extra each entry launches. It also checks
 * that the personal ads switch flips AdSdkManager's flag, writes the setting into the ad SDK
 * config data, and toasts the new state. The feedback test checks the empty and length rules, and
 * the about test reads the title and version text.
 */
package com.miriza.camera.inscription;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.miriza.camera.inscription.activity.AboutUsActivity;
import com.miriza.camera.inscription.activity.FeedbackActivity;
import com.miriza.camera.inscription.activity.PrivacyActivity;
import com.miriza.camera.inscription.ads.AdConfig;
import com.miriza.camera.inscription.ads.AdSdkManager;
import com.miriza.camera.inscription.fragment.SettingFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ti.tichi.camera.inscription.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    @Before
    public void resetAds() {
        AdConfig.adMode = 0;
        AdConfig.adsRemoved = false;
    }

    private static void click(View v) {
        // Running the main looper after each click lets fragment transactions, started activities
        // and toasts take effect before the assertions.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingEntriesOpenScreensAndToggleFlipsPersonalAds() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(a.findViewById(R.id.tv2));
        SettingFragment f = null;
        // Keeps the last SettingFragment among the attached fragments. If none is attached,
        // getView below throws.
        for (Object o : a.getSupportFragmentManager().getFragments()) if (o instanceof SettingFragment) f = (SettingFragment) o;
        View root = f.getView();
        assertEquals("个人中心", ((QMUITopBarLayout) root.findViewById(R.id.topbar)).getTopBar().getTitle().toString());

        click(root.findViewById(R.id.feedback));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(root.findViewById(R.id.about));
        assertEquals(AboutUsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        int[] ids = {R.id.policy, R.id.layoutPrivacy};
        for (int i = 0; i < 2; i++) {
            click(root.findViewById(ids[i]));
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
            // The policy entry (i = 0) opens type 1, the user agreement. The privacy entry (i = 1)
            // opens type 0, the privacy policy.
            assertEquals(1 - i, next.getIntExtra("type", -1));
        }

        assertTrue(AdSdkManager.isPersonalAdsEnabled());
        click(root.findViewById(R.id.qib_user_notice));
        assertFalse(AdSdkManager.isPersonalAdsEnabled());
        // Turning personal ads off pushes config data containing "value":"0" to the ad SDK, where
        // the stub's updateAdConfig copies it into the current config.
        assertTrue(TTAdSdk.getConfig().getData().contains("\"value\":\"0\""));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        click(root.findViewById(R.id.qib_user_notice));
        assertTrue(AdSdkManager.isPersonalAdsEnabled());
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackRejectsEmptyAndShortAcceptsTenChars() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText et = a.findViewById(R.id.etContent);
        View submit = a.findViewById(R.id.btnSubmit);
        click(submit);
        assertEquals("请输入您的反馈建议", ShadowToast.getTextOfLatestToast());
        // Nine characters trigger the minimum-length prompt, and the screen stays open.
        et.setText("太短的反馈建议一二");
        click(submit);
        assertEquals("请输入不少于10个字的反馈建议", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Exactly ten characters are accepted: the field is cleared and the screen finishes.
        et.setText("这是十个字的反馈建议");
        click(submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", et.getText().toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutShowsTitleAndVersion() {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("关于我们", ((QMUITopBarLayout) a.findViewById(R.id.topbar)).getTopBar().getTitle().toString());
        assertEquals("V1.1", ((TextView) a.findViewById(R.id.tv_app_version)).getText().toString());
    }
}
