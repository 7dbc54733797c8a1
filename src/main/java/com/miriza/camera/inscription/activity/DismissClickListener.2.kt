package com.miriza.camera.inscription.activity

import android.app.Dialog
import android.view.View

/**
 * Dismisses the given dialog on any click. Used for the picker's close button.
 */
internal class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
