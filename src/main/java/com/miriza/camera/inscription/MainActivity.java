/*
 * Main screen hosting a two-page pager with home and settings pages, bottom tab labels that switch
 * between them, and banner ads. initView builds the pager first, then the ads. The add button does
 * not open anything itself; it calls tryShowAd, and when the base class reports onAdFinished the
 * activity opens ModifyTaibenActivity. Tab clicks swap each label's top icon and text colour
 * between selected and normal states and move the pager to the matching page.
 */
package com.miriza.camera.inscription;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.miriza.camera.inscription.activity.ModifyTaibenActivity;
import com.miriza.camera.inscription.ads.AdConfig;
import com.miriza.camera.inscription.ads.AdManager;
import com.miriza.camera.inscription.ads.InterstitialActivity;
import com.miriza.camera.inscription.base.BaseFragment;
import com.miriza.camera.inscription.fragment.HomeFragment;
import com.miriza.camera.inscription.fragment.SettingFragment;

import java.util.ArrayList;
import java.util.List;

import ti.tichi.camera.inscription.R;

public class MainActivity extends InterstitialActivity {

    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.tabsbg)
    ImageView tabsbg;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.qibadd)
    QMUIAlphaImageButton qibadd;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;

    /**
     * List order fixes the pager index: 0 is HomeFragment for tab tv1, 1 is SettingFragment for
     * tab tv2.
     */
    private ArrayList<BaseFragment> fragments;

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new SettingFragment());
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(),fragments));
        // With swiping off, pages change only through the tab clicks, so the tab icons and colours
        // always match the page shown.
        viewPager.setSwipeable(false);
    }
    private void initBanner() {
        // When ads are removed nothing is loaded. Otherwise, adMode 2 also loads a full-screen ad,
        // and in every mode showAdsIfDue gets both banner containers.
        if (!AdConfig.adsRemoved) {
            if (AdConfig.adMode == 2) {
                AdManager ads = AdManager.getInstance();
                ads.withActivity(this);
                ads.loadFullScreenAd(false);
            }

            showAdsIfDue(bannerView, (ViewGroup) findViewById(R.id.bannerView2));
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main1;
    }

    @Override
    protected void initView() {
        // Fade animations are used for this activity's entry transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initFragments();
        initBanner();


    }


    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        // Posting to tv1's queue starts the activity after the current ad callback has returned,
        // not inside it.
        tv1.post(new Runnable() {
            @Override
            public void run() {
                ModifyTaibenActivity.Companion.start(activity);
            }
        });
    }

    @OnClick({R.id.tv1, R.id.tv2,R.id.qibadd})
    public void onClick(View view) {
        Drawable drawable;
        switch (view.getId()) {
            // Only asks the base class to show an ad; ModifyTaibenActivity is launched later, from
            // onAdFinished.
            case R.id.qibadd:
                tryShowAd();
                break;
            case R.id.tv1:
                // Bounds must be set by hand because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, draws with the bounds already on the drawable.
                drawable = getResources().getDrawable(R.mipmap.tab1_sel);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv1.setCompoundDrawables(null, drawable, null, null);
                drawable = getResources().getDrawable(R.mipmap.tab2_nor);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv2.setCompoundDrawables(null, drawable, null, null);

                tv1.setTextColor(Color.parseColor("#ffffff"));
                tv2.setTextColor(Color.parseColor("#aaaaaa"));

                // Page 0 is HomeFragment; true animates the switch.
                viewPager.setCurrentItem(0,true);

                break;
            case R.id.tv2:
                drawable = getResources().getDrawable(R.mipmap.tab1_nor);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv1.setCompoundDrawables(null, drawable, null, null);
                drawable = getResources().getDrawable(R.mipmap.tab2_sel);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv2.setCompoundDrawables(null, drawable, null, null);
                tv2.setTextColor(Color.parseColor("#ffffff"));
                tv1.setTextColor(Color.parseColor("#aaaaaa"));

                // Page 1 is SettingFragment.
                viewPager.setCurrentItem(1,true);
                break;
        }
    }

    /**
     * Serves the fragment instances created in initFragments; getItem returns those same objects
     * and never builds new ones.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> pages;

        public PagerAdapter(FragmentManager fm, List<BaseFragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

    }
}
