/*
 * Settings screen. initView titles the top bar and shows the personalised-ads toggle with an icon
 * that matches AdSdkManager's current setting. viewClick routes taps on the bound views either to
 * that toggle or to the feedback, privacy and about screens. The fields and the click method are
 * wired by SettingFragment_ViewBinding.
 */
package com.miriza.camera.inscription.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.miriza.camera.inscription.ads.AdSdkManager;
import com.miriza.camera.inscription.activity.AboutUsActivity;
import com.miriza.camera.inscription.activity.FeedbackActivity;
import com.miriza.camera.inscription.activity.PrivacyActivity;
import com.miriza.camera.inscription.base.BaseFragment;

import ti.tichi.camera.inscription.R;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("个人中心")
                .setTextColor(Color.WHITE);

        // The icon is read from the stored setting, so it is correct each time the view is built.
        qib_user_notice.setImageResource(AdSdkManager.isPersonalAdsEnabled() ? R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close);


        // The toggle is shown only when the channel string resource equals this one value. On
        // other builds it is GONE and takes no space.
        if ("vivo".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.qib_user_notice, R.id.feedback, R.id.policy, R.id.layoutPrivacy, R.id.about})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_user_notice:
                // The icon, the stored setting and the toast change together, so the icon keeps
                // matching what isPersonalAdsEnabled returns.
                if (AdSdkManager.isPersonalAdsEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSdkManager.setPersonalAdsEnabled(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdSdkManager.setPersonalAdsEnabled(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.feedback:
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.policy:
                // The arguments 1 and 0 match the ones PrivacyDialog passes for its first and
                // second linked titles.
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.about:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
        }
    }

}
