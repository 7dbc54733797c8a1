package com.miriza.camera.inscription.util;

import android.app.Activity;

import external.permissions.core.PermissionRequester;

public class PermissionHelper {

    public interface Callback {
        void onGranted();
    }

    /** Asks for the permissions; the callback runs only when all of them are granted. */
    public static void requestPermissions(Activity activity, Callback callback, String... permissions) {
        PermissionRequester.with(activity).permission(permissions).request((granted, all) -> {
            if (all) {
                callback.onGranted();
            }
        });
    }
}
