/*
 * Robolectric tests for the media picker. A fake content provider under the media authority serves
 * three image paths. The tests check minimum and maximum selection limits in picture mode, single
 * selection with default options, and how PickerMediaContract turns the result back into
 * MediaModel items. They also check that PickerMediaParameter survives a Parcel round trip. A
 * second test drives the all-files-access flow by setting the app-op mode directly.
 */
package com.miriza.camera.inscription;

import static com.miriza.camera.inscription.ModifyTaibenActivityTest.await;
import static com.miriza.camera.inscription.ModifyTaibenActivityTest.find;
import static com.miriza.camera.inscription.ModifyTaibenActivityTest.tip;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miriza.camera.inscription.activity.PickerMediaActivity;
import com.miriza.camera.inscription.ads.AdConfig;
import com.miriza.camera.inscription.entity.MediaModel;
import com.miriza.camera.inscription.entity.PickerMediaParameter;
import com.miriza.camera.inscription.entity.PickerMediaResult;
import com.miriza.camera.inscription.view.PickerMediaContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import ti.tichi.camera.inscription.R;

@RunWith(RobolectricTestRunner.class)
public class PickerMediaActivityTest {
    @Before
    public void setUp() {
        AdConfig.adMode = 0;
        AdConfig.adsRemoved = false;
        ShadowEnvironment.addExternalDir("sd");
        // Registering under the MediaStore authority routes the activity's MediaStore queries to
        // this provider.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                // MatrixCursor.addRow needs exactly one value per column, so these one-value rows
                // work only when the activity asks for a single column.
                MatrixCursor c = new MatrixCursor(p);
                // Only the external images URI gets rows. Any other URI gets an empty cursor with
                // the requested columns.
                if (u.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) for (String n : new String[]{"/a.jpg", "/b.jpg", "/c.jpg"}) c.addRow(new Object[]{n});
                return c;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    static void allFilesAccess(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the MANAGE_EXTERNAL_STORAGE app-op for this app's uid and package, which is where
        // the activity's permission check reads from.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    static void click(RecyclerView rv, int i) {
        // Throws a NullPointerException if the row has not been laid out yet, which is why the
        // tests first wait for the child count.
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    @Test
    public void listsImagesWithinLimits() throws Exception {
        PickerMediaContract contract = new PickerMediaContract();
        // Picture mode with both the minimum and the maximum set to 2.
        Intent in = contract.createIntent(RuntimeEnvironment.getApplication(), new PickerMediaParameter().picture().min(2).max(2));
        PickerMediaActivity a = Robolectric.buildActivity(PickerMediaActivity.class, in).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerPickerMedia);
        // Waiting for three laid-out children, not just three adapter items, ensures every row has
        // a view holder to click.
        await(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() == 3);
        assertEquals(View.VISIBLE, rv.getVisibility());
        View ok = a.findViewById(R.id.top_bar_right_text);
        ok.performClick();
        assertTrue(tip("请选择图片"));
        click(rv, 0);
        ok.performClick();
        assertTrue(tip("最少2张图片"));
        click(rv, 2);
        click(rv, 1);
        // Choosing a third image shows the maximum prompt and leaves that image unselected. The
        // result therefore keeps rows 0 and 2, "/a.jpg" and "/c.jpg".
        assertTrue(tip("最多2张图片"));
        ok.performClick();
        assertTrue(a.isFinishing());
        PickerMediaResult r = contract.parseResult(shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals(List.of(new MediaModel("/a.jpg", 0, ""), new MediaModel("/c.jpg", 0, "")), r.getResultData());

        // With no options, clicking row 0 and then row 1 returns only "/b.jpg", so in this mode
        // each click replaces the previous choice.
        a = Robolectric.buildActivity(PickerMediaActivity.class).setup().get();
        RecyclerView single = a.findViewById(R.id.recyclerPickerMedia);
        await(() -> single.getChildCount() == 3);
        click(single, 0);
        click(single, 1);
        a.findViewById(R.id.top_bar_right_text).performClick();
        r = contract.parseResult(shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals(List.of(new MediaModel("/b.jpg", 0, "")), r.getResultData());

        // the options keep their request code and preselection across a parcel
        Parcel p = Parcel.obtain();
        new PickerMediaParameter().requestCode(7).pickerData(r.getResultData()).writeToParcel(p, 0);
        // Rewinds the parcel so that reading starts where writing began.
        p.setDataPosition(0);
        PickerMediaParameter back = PickerMediaParameter.CREATOR.createFromParcel(p);
        assertEquals(7, back.getRequestCode());
        assertEquals(r.getResultData(), back.getPickerData());
    }

    @Test
    public void deniedPermissionOffersSettingsThenLoads() throws Exception {
        // With access denied, setup immediately launches the system all-files-access settings
        // screen.
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        ActivityController<PickerMediaActivity> c = Robolectric.buildActivity(PickerMediaActivity.class).setup();
        PickerMediaActivity a = c.get();
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // After the user comes back without granting access, a "去授权" button is offered that opens
        // the same settings screen again.
        find(a.getWindow().getDecorView(), "去授权").performClick();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        // Resuming rechecks access. Once it is allowed, the images load and the button is gone.
        c.pause().resume();
        RecyclerView rv = a.findViewById(R.id.recyclerPickerMedia);
        await(() -> rv.getAdapter().getItemCount() == 3);
        assertNull(find(a.getWindow().getDecorView(), "去授权"));
    }
}
