package com.miriza.camera.inscription;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import ti.tichi.camera.inscription.R;

/**
 * Binds MainActivity's views by id and sends clicks on tv1, tv2 and qibadd to target.onClick. The
 * quoted strings name the field and method bound to each id.
 */
public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity_ViewBinding(final MainActivity target, View view) {
        target.viewPager = c.c(view, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
        target.bannerView = c.c(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        target.tabsbg = c.c(view, R.id.tabsbg, "field 'tabsbg'", ImageView.class);
        // Fetched once, then used both for the typed field and as the click target; tv2 and qibadd
        // follow the same pattern.
        View view2 = c.b(view, R.id.tv1, "field 'tv1' and method 'onClick'");
        target.tv1 = c.a(view2, R.id.tv1, "field 'tv1'", TextView.class);
        // All three listeners call the same onClick, which tells the views apart by id.
        view2.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });
        View view4 = c.b(view, R.id.tv2, "field 'tv2' and method 'onClick'");
        target.tv2 = c.a(view4, R.id.tv2, "field 'tv2'", TextView.class);
        view4.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });
        View view6 = c.b(view, R.id.qibadd, "field 'qibadd' and method 'onClick'");
        target.qibadd = c.a(view6, R.id.qibadd, "field 'qibadd'", QMUIAlphaImageButton.class);
        view6.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });
        target.bannerView2 = c.c(view, R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
    }
}
