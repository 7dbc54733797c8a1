/*
 * Click handler that cancels the given bottom sheet, but only while it is still showing, so taps
 * after it has closed do nothing.
 */
package com.miriza.camera.inscription.activity;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

final class BottomSheetCancelListener implements View.OnClickListener {
    final BottomSheetDialog dialog;

    BottomSheetCancelListener(BottomSheetDialog dialogIn) {
        this.dialog = dialogIn;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }
}
