/*
 * Runs the app's first screens under Robolectric with native graphics. A static block starts a
 * local HTTP server that serves a small policy page, and sets api.baseUrl and ocr.host to point at
 * it before the test runs. start follows the launch path: the privacy dialog, its positive button,
 * then whichever activity StartActivity launched. Along the way it prints the visible texts and
 * saves 1080x1920 PNG screenshots.
 */
package com.miriza.camera.inscription;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miriza.camera.inscription.activity.StartActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import local.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: runs the stand-in server, starts the launcher activity as Android
 * does, prints what the first screens show and saves screenshots to target/screenshots.
 * Not part of the test run (excluded in the pom); run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Shared by the static block and start, and stopped at the end of start.
     */
    private static HttpServer server;

    static {
        try {
            // A temporary HTML file handed to the server as the policy page.
            Path policy = Files.createTempFile("policy", ".html");
            Files.writeString(policy, "<p>隐私政策：本应用只在本机保存您的台本。</p>");
            // Port 0 lets the system choose a free port, which is read back below to build the
            // URLs.
            server = ApiServer.start(0, policy);
            // AppInitializer reads api.baseUrl through System.getProperty and falls back to
            // ApiConfig.baseUrl, so this value has to be set before initialisation runs.
            System.setProperty("api.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/m/");
            System.setProperty("ocr.host", "http://127.0.0.1:" + server.getAddress().getPort());
        } catch (Exception e) {
            // Rethrown unchecked because a static initializer cannot throw checked exceptions; the
            // class then fails to load.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Relies on the privacy dialog being the most recent dialog shown during start-up.
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("StartActivity: privacy dialog", privacy.getWindow().getDecorView(), "start");
        privacy.findViewById(ti.tichi.camera.inscription.R.id.positive).performClick();
        // The next screen's class is read from the started intent rather than fixed, so the run
        // follows whatever StartActivity launches.
        Intent next = shadowOf(start).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Built with that same intent so its extras reach the screen.
        Activity home = Robolectric.buildActivity(main, next).setup().get();
        // Runs the pending main-looper tasks before the screen is captured.
        shadowOf(Looper.getMainLooper()).idle();
        show(main.getSimpleName(), home.getWindow().getDecorView(), "main");
        server.stop(0);
    }

    private static void show(String title, View root, String file) throws Exception {
        System.out.println("== " + title);
        print(root);
        // Measured and laid out at exactly 1080x1920, because no real window has laid out the
        // decor view.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + file + ".png");
        // Creates target/screenshots relative to the working directory.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view) {
        // Hidden and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
