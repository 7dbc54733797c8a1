package com.miriza.camera.inscription.activity;

import com.miriza.camera.inscription.base.BaseActivity;
import com.miriza.camera.inscription.view.PrivacyDialog;

import i.i_2;

import ti.tichi.camera.inscription.R;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        // If showPrivacy returns false, the launcher opens at once. If it returns true, the
        // listener decides: negative closes this screen, positive opens the launcher.
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegtiveClick() {
                finish();
            }

            @Override
            public void onPositiveClick() {
                org.jetbrains.anko.i.a.c(StartActivity.this, LauncherActivity.class, new i_2[0]);
                finish();
            }
        })) {
            org.jetbrains.anko.i.a.c(this, LauncherActivity.class, new i_2[0]);
            finish();
        }
    }
}
