/*
 * Dismisses a dialog on click: the class does so for a plain Dialog from a view click, and its
 * companion does so as a QMUI dialog action listener.
 */
package com.miriza.camera.inscription.activity

import android.app.Dialog
import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }

    companion object : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

}
