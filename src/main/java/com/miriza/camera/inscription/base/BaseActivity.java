/*
 * Gives every screen the same start-up order and a few dialog helpers. onCreate sets the layout,
 * binds views, then calls initView, so initView can use the bound fields. onResume, back presses
 * and activity results each pass on to a hook that subclasses can override. At most one loading
 * dialog is held in a field, and short tips dismiss themselves after a delay.
 */
package com.miriza.camera.inscription.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.miriza.camera.inscription.ads.InterstitialActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout from getLayoutId(), binds views, then calls initView().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected BaseActivity activity;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView runs, so code in initView and in its listeners can already use it.
        activity = this;
        setContentView(getLayoutId());
        // Binding has to come after setContentView, because the views are looked up in the content
        // that was just inflated.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshContent();
    }

    /** Runs each time the screen comes back to the front. */
    protected void refreshContent() {
    }

    @Override
    public void onBackPressed() {
        // Passes back presses on to handleBackPress so subclasses can intercept them; the default
        // keeps the platform behaviour.
        handleBackPress();
    }

    protected void handleBackPress() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The hook runs after the platform has handled the result.
        handleActivityResult(requestCode, resultCode, data);
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected boolean isAdDialogEnabled() {
        // Reads a static flag, so every screen sees the same value.
        return InterstitialActivity.adDialogEnabled;
    }

    public void showLoading(String text) {
        // Dismisses any earlier loading dialog first, so replacing the field never leaves an older
        // dialog on screen.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text).create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showTip(View view, String text) {
        showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }

    public void showErrorTip(View view, String text) {
        showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    private void showTip(View view, String text, int iconType) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(text).create();
        dialog.show();
        // The given view only supplies the queue that runs the dismiss 1500 ms later.
        view.postDelayed(dialog::dismiss, 1500);
    }
}
