package com.miriza.camera.inscription.activity;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * Shared stateless click handler that only dismisses its dialog. It is used for the cancel button.
 */
final class DismissDialogListener implements c.b {

  public static final DismissDialogListener INSTANCE = new DismissDialogListener();

  @Override
  public final void a(b dialog, int index) {
    dialog.dismiss();
  }
}
