package com.miriza.camera.inscription.activity;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * Shared stateless listener that dismisses the dialog whatever action index was tapped.
 */
final class CancelDialogListener implements c.b {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void a(b dialog, int index) {
        dialog.dismiss();
    }
}
