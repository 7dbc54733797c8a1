/*
 * Shared dialog action that only dismisses the QMUI dialog it is given; it holds no fields, so one
 * INSTANCE can be reused by any builder.
 */
package com.miriza.camera.inscription.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class CancelDialogListener implements QMUIDialogAction.ActionListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
