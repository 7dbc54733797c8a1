package com.miriza.camera.inscription.suspension

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import com.miriza.camera.inscription.entity.SuspendData

/** Holds what the floating window shows; SuspendwindowService follows it. */
object SuspensionManager {
    val suspendData = MutableLiveData<SuspendData>()

    /** Request code of the overlay settings screen opened by [requestFloatingPermission]. */
    const val OVERLAY_PERMISSION_REQUEST = 1001

    /** Runs [block] when overlays are allowed, else opens their settings. */
    fun requestFloatingPermission(activity: Activity, block: () -> Unit) {
        if (Settings.canDrawOverlays(activity)) {
            block()
        } else {
            activity.startActivityForResult(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}")), OVERLAY_PERMISSION_REQUEST
            )
        }
    }
}
