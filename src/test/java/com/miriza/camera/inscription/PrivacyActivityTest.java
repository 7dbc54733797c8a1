/*
 * Robolectric tests for the screen that shows either the privacy policy or the user agreement,
 * chosen by the "type" extra. Type 0 fetches the policy from the server set through RxHttpPlugins
 * and loads it as data. It falls back to the bundled policy asset when the server returns nothing
 * or cannot be reached. Type 1 loads the bundled user agreement directly. A local ApiServer serves
 * a temp file as the policy body.
 */
package com.miriza.camera.inscription;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.miriza.camera.inscription.activity.PrivacyActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Path;

import rxhttp.RxHttpPlugins;
import ti.tichi.camera.inscription.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    private static final String BUNDLED = "file:///android_asset/privacy_policy.html";

    private PrivacyActivity open(int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(PrivacyActivity.class, i).setup().get();
    }

    /**
     * Polls up to 500 times, 20 ms apart, until the WebView records either a URL load or a data
     * load. It returns even on timeout, so the caller's assertions report the failure.
     */
    private ShadowWebView awaitLoad(PrivacyActivity a) throws InterruptedException {
        ShadowWebView w = shadowOf((WebView) a.findViewById(R.id.webView));
        for (int i = 0; i < 500 && w.getLastLoadedUrl() == null && w.getLastLoadDataWithBaseURL() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return w;
    }

    private String title(PrivacyActivity a) {
        return ((QMUITopBarLayout) a.findViewById(R.id.topbar)).getTopBar().getTitle().toString();
    }

    @Test
    public void policyFromServer() throws Exception {
        Path file = Files.createTempFile("policy", ".html");
        Files.writeString(file, "<p>Policy &amp; terms of Test Co</p>");
        HttpServer server = local.server.ApiServer.start(0, file);
        try {
            // Points RxHttp at the local server on its chosen port, under the "/m/" path.
            RxHttpPlugins.setDomain("http://127.0.0.1:" + server.getAddress().getPort() + "/m/");
            PrivacyActivity a = open(0);
            assertEquals("隐私政策", title(a));
            ShadowWebView w = awaitLoad(a);
            // The server's policy is loaded as data with a base URL, never as a URL.
            assertNull(w.getLastLoadedUrl());
            String data = w.getLastLoadDataWithBaseURL().data;
            // The "&amp;" entity arrives as "&" and the "<p>" tag is gone, so the HTML is turned
            // into text before display.
            assertTrue(data, data.contains("Policy & terms of Test Co"));
            assertFalse(data.contains("<p>"));
            // The loading dialog is dismissed once the policy has loaded.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void bundledPolicyWhenServerHasNoneOrIsDown() throws Exception {
        // The empty temp file stands for a server with no policy. The first open falls back to the
        // asset, and after the server stops the second open falls back too.
        Path file = Files.createTempFile("policy", ".html");
        HttpServer server = local.server.ApiServer.start(0, file);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/m/";
        RxHttpPlugins.setDomain(url);
        assertEquals(BUNDLED, awaitLoad(open(0)).getLastLoadedUrl());
        server.stop(0);
        assertEquals(BUNDLED, awaitLoad(open(0)).getLastLoadedUrl());
    }

    @Test
    public void typeOneShowsUserAgreement() {
        PrivacyActivity a = open(1);
        assertEquals("用户协议", title(a));
        // Read without polling, so the type 1 URL is loaded synchronously during setup.
        assertEquals("file:///android_asset/user_agreement.html", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
