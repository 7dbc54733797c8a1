/*
 * Builds the about screen: it titles the top bar, makes its back button run the normal back
 * behaviour, and writes a fixed version label into the version text view. Views are fetched
 * through a lazily created id-to-view map, so each id normally goes through findViewById only
 * once.
 */
package com.miriza.camera.inscription.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.miriza.camera.inscription.ViewIds;
import com.miriza.camera.inscription.base.BaseActivity;

import java.util.HashMap;

import ti.tichi.camera.inscription.R;

public final class AboutUsActivity extends BaseActivity {

  /**
   * Id-to-view map; it stays null until the first findViewCached call creates it.
   */
  private HashMap viewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_about_us;
  }

  @Override
  @SuppressLint({"SetTextI18n"})
  protected void initView() {

    ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setTitle("关于我们");
    ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        onBackPressed();
      }
    });

    TextView tvAppVersion = (TextView) findViewCached(ViewIds.tv_app_version);
    tvAppVersion.setText("V1.1");
  }

  public View findViewCached(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    // A miss, including a stored null, falls through to findViewById and stores the result, so an
    // id absent from the layout is searched again on every call.
    View view = (View) this.viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }
}
