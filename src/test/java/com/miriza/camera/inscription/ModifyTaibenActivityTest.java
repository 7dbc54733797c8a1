/*
 * Robolectric tests for the screen that edits a taiben. They check that saving writes the title,
 * content and date through LitePal. They also check that importing text from picked documents and
 * from OCR of picked pictures fills the content field. The test object subscribes to EventBus in
 * setUp and records each RefreshMainEvent in order, so the assertions can read the type and id of
 * the saved row. The static helpers await, find and tip are imported by other test classes to poll
 * the main looper and to look for text in dialogs.
 */
package com.miriza.camera.inscription;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miriza.camera.inscription.activity.ModifyTaibenActivity;
import com.miriza.camera.inscription.activity.PickerDocumentActivity;
import com.miriza.camera.inscription.activity.PickerMediaActivity;
import com.miriza.camera.inscription.adapter.FilePickerAdapter;
import com.miriza.camera.inscription.ads.AdConfig;
import com.miriza.camera.inscription.entity.MediaModel;
import com.miriza.camera.inscription.entity.RefreshMainEvent;
import com.miriza.camera.inscription.entity.TaibenModel;
import com.sun.net.httpserver.HttpServer;

import local.server.ApiServer;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import ti.tichi.camera.inscription.R;

@RunWith(RobolectricTestRunner.class)
public class ModifyTaibenActivityTest {
    /**
     * JUnit creates a new test object for each test, so this list starts empty every time, and
     * index 0 is the first event posted in the current test.
     */
    private final List<RefreshMainEvent> events = new ArrayList<>();

    @Subscribe
    public void on(RefreshMainEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        // These static ad flags outlive a single test, so every test starts from the same values
        // regardless of which test ran before it.
        AdConfig.adMode = 0;
        AdConfig.adsRemoved = false;
        EventBus.getDefault().register(this);
        // Registers an external storage directory so the app's storage directory exists, which the
        // document import test writes into.
        ShadowEnvironment.addExternalDir("sd");
    }

    @After
    public void tearDown() {
        // Without this the bus would keep every earlier test object as a subscriber, and they
        // would keep collecting events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Polls up to 500 times with a 20 ms sleep between tries, about 10 seconds in all. Each pass
     * runs pending main-looper tasks first, so results posted from background threads reach the
     * views before the condition is checked. If the condition never holds, the test fails.
     */
    static void await(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 500; i++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.getAsBoolean()) return;
        }
        fail();
    }

    /**
     * Depth-first search that returns the first TextView (buttons included) whose text contains
     * the substring, or null when no view in the tree matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static boolean tip(String text) {
        // ShadowDialog keeps every dialog shown during the test, so this also matches prompts that
        // have already been dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (find(d.getWindow().getDecorView(), text) != null) return true;
        return false;
    }

    static String text(ModifyTaibenActivity a) {
        return ((EditText) a.findViewById(R.id.etTaiben)).getText().toString();
    }

    @Test
    public void saveChecksFieldsCreatesAndEdits() throws Exception {
        ModifyTaibenActivity a = Robolectric.buildActivity(ModifyTaibenActivity.class).setup().get();
        EditText title = a.findViewById(R.id.etTitle), content = a.findViewById(R.id.etTaiben);
        View save = a.findViewById(R.id.top_bar_right_text);
        // Both fields are empty here, and the title prompt appears, so the title is checked before
        // the content.
        save.performClick();
        assertTrue(tip("请输入标题"));
        title.setText("标题");
        save.performClick();
        assertTrue(tip("请输入台本内容"));
        content.setText("内容");
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // The first save posts a "Create" event carrying the id of the new row, which is then read
        // back from LitePal.
        assertEquals("Create", events.get(0).getType());
        TaibenModel t = LitePal.find(TaibenModel.class, events.get(0).getId());
        assertEquals("标题", t.getTitle());
        assertEquals("内容", t.getContent());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), t.getTime());

        // Passing the saved row's id under "Id" opens the screen in edit mode with both fields
        // prefilled.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ModifyTaibenActivity.class).putExtra("Id", t.getId());
        a = Robolectric.buildActivity(ModifyTaibenActivity.class, edit).setup().get();
        assertEquals("标题", ((EditText) a.findViewById(R.id.etTitle)).getText().toString());
        assertEquals("内容", text(a));
        ((EditText) a.findViewById(R.id.etTaiben)).setText("新内容");
        a.findViewById(R.id.top_bar_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving an existing row posts "Refresh" instead of "Create" and updates that same row in
        // place.
        assertEquals("Refresh", events.get(1).getType());
        assertEquals("新内容", LitePal.find(TaibenModel.class, t.getId()).getContent());
    }

    @Test
    public void importsDocumentsPickedInPicker() throws Exception {
        // The storage directory holds a UTF-8 text file, a Word file built with Apache POI, and a
        // two-byte c.txt that the import cannot read, as the last assertion shows.
        File dir = App.getContext().getStorageDir(), sub = new File(dir, "sub");
        sub.mkdirs();
        Files.write(new File(dir, "a.txt").toPath(), "文本".getBytes("UTF-8"));
        try (XWPFDocument d = new XWPFDocument(); FileOutputStream o = new FileOutputStream(new File(dir, "b.docx"))) {
            d.createParagraph().createRun().setText("Word");
            d.write(o);
        }
        Files.write(new File(dir, "c.txt").toPath(), new byte[]{(byte) 0xff, (byte) 0xfe});
        // With these extra empty files the picker must still list exactly five entries, so some of
        // them are filtered out. The assertion checks only the count, not which files remain.
        for (String n : new String[]{"sub/e.TXT", ".h.txt", "d.pdf", "f.v2.txt"}) new File(dir, n).createNewFile();
        ModifyTaibenActivity a = Robolectric.buildActivity(ModifyTaibenActivity.class).setup().get();
        for (String name : new String[]{"a.txt", "b.docx", "c.txt"}) {
            a.findViewById(R.id.pickDocumentButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
            PickerDocumentActivity p = Robolectric.buildActivity(PickerDocumentActivity.class, req).setup().get();
            RecyclerView rv = p.findViewById(R.id.recyclerPickerDocument);
            FilePickerAdapter ad = (FilePickerAdapter) rv.getAdapter();
            // After the adapter first reaches five items, the extra wait and idle make sure a late
            // scan does not add more before the count is asserted.
            await(() -> ad.getItemCount() >= 5);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(5, ad.getItemCount());
            p.findViewById(R.id.top_bar_right_text).performClick();
            // Confirming with no selection only shows a prompt. The picker stays open until a file
            // is chosen.
            assertTrue(tip("请选择文档"));
            int i = 0;
            while (!ad.getItem(i).getName().equals(name)) i++;
            // findViewHolderForAdapterPosition returns null for rows that are not bound, so the
            // row is scrolled into view and laid out before it is clicked.
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            p.findViewById(R.id.top_bar_right_text).performClick();
            ShadowActivity sp = shadowOf(p);
            assertTrue(p.isFinishing());
            String before = text(a);
            // Hands the picker's result code and data back to the editor as if the picker had
            // returned normally.
            shadowOf(a).receiveResult(req, sp.getResultCode(), sp.getResultIntent());
            // The c.txt pass leaves the text unchanged, so the wait also ends when the
            // read-failure prompt appears.
            await(() -> !text(a).equals(before) || tip("读取失败"));
        }
        // The imports append rather than replace. After a.txt the field holds "文本", and after
        // b.docx it holds "文本Word\n", because the Word paragraph ends with a newline. The failed
        // c.txt leaves the field as it was.
        assertEquals("文本Word\n", text(a));
        assertTrue(tip("读取失败"));
    }

    /**
     * Checks that the picture button launches PickerMediaActivity. Then, skipping the picker
     * screen, it replies directly with the result code and the MediaModel list extra that the
     * editor reads.
     */
    static void pickPicture(ModifyTaibenActivity a, String path) {
        a.findViewById(R.id.pickPictureButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PickerMediaActivity.class.getName(), req.getComponent().getClassName());
        ArrayList<MediaModel> list = new ArrayList<>(List.of(new MediaModel(path, 0, "00:00")));
        shadowOf(a).receiveResult(req, 1000, new Intent().putExtra("PickerMediaOptions", list));
    }

    @Test
    public void recognisesPickedPicture() throws Exception {
        // Port 0 lets the system choose a free port. The ocr.host property points the OCR requests
        // at this local server.
        HttpServer server = ApiServer.start(0, Paths.get("none"));
        System.setProperty("ocr.host", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            ModifyTaibenActivity a = Robolectric.buildActivity(ModifyTaibenActivity.class).setup().get();
            pickPicture(a, getClass().getResource("/ocr_hello.png").getPath());
            await(() -> text(a).equals("HELLO\n"));
            pickPicture(a, getClass().getResource("/ocr_blank.png").getPath());
            await(() -> tip("未识别到内容"));
            pickPicture(a, "/none.png");
            await(() -> tip("图片错误"));
            // After each outcome, whether success, empty result or bad file, the progress dialog
            // must no longer be showing.
            for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing() && find(d.getWindow().getDecorView(), "正在提取文字") != null);
            // With the server stopped, the next recognition fails at the token request and shows
            // that error. The earlier "HELLO\n" stays in the field.
            server.stop(0);
            pickPicture(a, getClass().getResource("/ocr_hello.png").getPath());
            await(() -> tip("accessToken request error"));
            assertEquals("HELLO\n", text(a));
        } finally {
            server.stop(0);
            // Clears the property so later tests do not send OCR requests to this port.
            System.clearProperty("ocr.host");
        }
    }
}
