/*
 * ButterKnife binding for MainActivity. The constructor finds each annotated view in the given
 * root, casts it to its field type and reports the quoted field name if the view is missing or has
 * the wrong type. It also wires the three clickable views to onClick. unbind reverses this: it
 * clears the click listeners, then the fields, and nulls its own target so that a second call
 * throws.
 */
package com.miriza.camera.inscription;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import ti.tichi.camera.inscription.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(final MainActivity target, View view) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
        target.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        target.tabsbg = Utils.findRequiredViewAsType(view, R.id.tabsbg, "field 'tabsbg'", ImageView.class);
        // Clickable views are first fetched as plain Views, so the same instance both fills the
        // typed field and receives the listener.
        View view2 = Utils.findRequiredView(view, R.id.tv1, "field 'tv1' and method 'onClick'");
        target.tv1 = Utils.castView(view2, R.id.tv1, "field 'tv1'", TextView.class);
        // The debouncing listener suppresses rapid repeated clicks before forwarding to
        // MainActivity.onClick, which then dispatches on the view id.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.tv2, "field 'tv2' and method 'onClick'");
        target.tv2 = Utils.castView(view4, R.id.tv2, "field 'tv2'", TextView.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view6 = Utils.findRequiredView(view, R.id.qibadd, "field 'qibadd' and method 'onClick'");
        target.qibadd = Utils.castView(view6, R.id.qibadd, "field 'qibadd'", QMUIAlphaImageButton.class);
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.bannerView2 = Utils.findRequiredViewAsType(view, R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A null target marks the bindings as already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Listeners are removed before the fields are nulled, because the views are reached
        // through those fields.
        target.tv1.setOnClickListener(null);
        target.tv2.setOnClickListener(null);
        target.qibadd.setOnClickListener(null);
        target.viewPager = null;
        target.bannerView = null;
        target.tabsbg = null;
        target.tv1 = null;
        target.tv2 = null;
        target.qibadd = null;
        target.bannerView2 = null;
    }
}
