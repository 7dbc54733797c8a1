/*
 * Binds SettingFragment's views and clicks. The constructor fills the fragment's topBar and
 * qib_user_notice fields from the source view and attaches one click listener per id, and unbind
 * undoes all of it. The extra view fields exist so that unbind can remove listeners from views the
 * fragment holds no field for.
 */
package com.miriza.camera.inscription.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import ti.tichi.camera.inscription.R;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;
    private View feedbackView, policyView, layoutPrivacyView, aboutView;

    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;


        // When an id is missing from the layout, the required-view lookups fail with an exception
        // that names the field or method text given here. The layout must therefore contain all
        // six ids.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        View qib_user_noticeView = Utils.findRequiredView(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        target.qib_user_notice = Utils.castView(qib_user_noticeView, R.id.qib_user_notice, "field 'qib_user_notice'",
                ImageView.class);
        // All five listeners call the same viewClick, which switches on view id, so every id bound
        // here needs a matching case there. Debouncing drops rapid repeat clicks.
        qib_user_noticeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        (feedbackView = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        (policyView = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        (layoutPrivacyView = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        (aboutView = Utils.findRequiredView(source, R.id.about, "method 'viewClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        // Unbinding may happen only once; a second call throws instead of touching fields that
        // were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped first. Every listener and field is then cleared, so the
        // fragment and its views can be released.
        this.target = null;
        target.qib_user_notice.setOnClickListener(null);
        target.topBar = null;
        target.qib_user_notice = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        policyView.setOnClickListener(null);
        policyView = null;
        layoutPrivacyView.setOnClickListener(null);
        layoutPrivacyView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
    }
}
