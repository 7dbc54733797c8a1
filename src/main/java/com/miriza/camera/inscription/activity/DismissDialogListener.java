/*
 * Stateless dialog action that only dismisses its dialog; one shared instance serves as the cancel
 * action of the delete confirmation.
 */
package com.miriza.camera.inscription.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissDialogListener implements QMUIDialogAction.ActionListener {

  public static final DismissDialogListener INSTANCE = new DismissDialogListener();

  @Override
  public final void onClick(QMUIDialog dialog, int index) {
    dialog.dismiss();
  }
}
