// Stand-in for the permission requester library: checks and asks the platform (runtime dialog, or a special permission's settings screen).
package external.permissions.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

public final class PermissionRequester {
    private static boolean checkMode;
    private static int requests;
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(Activity activity) {
        return new PermissionRequester(activity);
    }

    /** When on, requesting a permission the manifest does not declare throws. */
    public static void setCheckMode(boolean on) {
        checkMode = on;
    }

    public PermissionRequester permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (checkMode) {
            try {
                String[] declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                for (String p : permissions) {
                    if (declared == null || !Arrays.asList(declared).contains(p)) throw new IllegalStateException(p + " is not declared in the manifest");
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        List<String> runtime = new ArrayList<>();
        Deque<String> special = new ArrayDeque<>();
        for (String p : permissions) {
            if (isGranted(activity, p)) continue;
            if (settingsAction(p) != null) special.add(p);
            else runtime.addAll(platform(p));
        }
        ask(runtime, special, callback);
    }

    // Runtime permissions in one dialog, then each special permission's settings screen, then the report.
    private void ask(List<String> runtime, Deque<String> special, OnPermissionCallback callback) {
        ActivityResultRegistry registry = ((ComponentActivity) activity).getActivityResultRegistry();
        String key = "permission_request_" + requests++;
        if (!runtime.isEmpty()) {
            List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
            launcher.add(registry.register(key, new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                launcher.get(0).unregister();
                ask(new ArrayList<>(), special, callback);
            }));
            launcher.get(0).launch(runtime.toArray(new String[0]));
        } else if (!special.isEmpty()) {
            List<ActivityResultLauncher<Intent>> launcher = new ArrayList<>();
            launcher.add(registry.register(key, new ActivityResultContracts.StartActivityForResult(), result -> {
                launcher.get(0).unregister();
                ask(runtime, special, callback);
            }));
            launcher.get(0).launch(settingsIntent(activity, special.poll()));
        } else {
            List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
            boolean never = false;
            for (String p : permissions) {
                if (isGranted(activity, p)) granted.add(p);
                else {
                    denied.add(p);
                    for (String q : platform(p)) never |= settingsAction(p) == null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, q);
                }
            }
            if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
            if (!denied.isEmpty()) callback.onDenied(denied, never);
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            boolean granted;
            if (p.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= 30) granted = Environment.isExternalStorageManager();
            else if (p.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) granted = Settings.canDrawOverlays(context);
            else {
                granted = true;
                for (String q : platform(p)) granted &= ContextCompat.checkSelfPermission(context, q) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) return false;
        }
        return true;
    }

    /** Opens the settings screen of the first special permission given, else the app's details screen. */
    public static void openPermissionSettings(Activity activity, String... permissions) {
        String special = null;
        for (String p : permissions) if (special == null && settingsAction(p) != null) special = p;
        activity.startActivity(special != null ? settingsIntent(activity, special)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }

    private static String settingsAction(String permission) {
        if (permission.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= 30) return Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION;
        if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) return Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
        return null;
    }

    private static Intent settingsIntent(Context context, String permission) {
        return new Intent(settingsAction(permission), Uri.parse("package:" + context.getPackageName()));
    }

    // Before Android 11 all-files access is the two storage runtime permissions.
    private static List<String> platform(String permission) {
        if (permission.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT < 30)
            return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Arrays.asList(permission);
    }
}
