/*
 * Binds FeedbackActivity: it looks up the top bar and the edit field by id, assigns them to the
 * target's fields and attaches a debouncing click listener on the submit button that forwards to
 * onViewClick. The findRequired helpers throw when a view is missing, and the quoted strings name
 * the field or method in that message.
 */
package com.miriza.camera.inscription.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import ti.tichi.camera.inscription.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
    // The debouncing listener drops rapid repeat clicks before they reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
