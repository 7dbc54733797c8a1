/*
 * Launch screen that either asks for privacy consent or goes straight on to MainActivity1, and it
 * finishes itself on every path. When showPrivacy returns false, the main screen opens at once.
 * Otherwise the dialog's listener decides: the negative button closes the app's start screen
 * without opening anything, and the positive button opens the main screen.
 */
package com.miriza.camera.inscription.activity;

import com.miriza.camera.inscription.base.BaseActivity;
import com.miriza.camera.inscription.view.PrivacyDialog;

import kotlin.Pair;

import ti.tichi.camera.inscription.R;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegtiveClick() {
                finish();
            }

            @Override
            public void onPositiveClick() {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(StartActivity.this, MainActivity1.class, new Pair[0]);
                finish();
            }
        })) {
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, MainActivity1.class, new Pair[0]);
            finish();
        }
    }
}
