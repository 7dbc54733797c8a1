/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the integer "type"
 * extra that start() puts in the launching Intent. Type 0 posts a form request for the policy and
 * renders the HTML the server returns. It falls back to a bundled asset page on a request error, a
 * non-success code, or empty content. Any other type loads the bundled agreement page directly.
 * After each page finishes loading, a WebViewClient calls JavaScript functions in that page to
 * insert the company and app names, plus an extra notice for one build channel.
 */
package com.miriza.camera.inscription.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.miriza.camera.inscription.base.BaseActivity;
import com.miriza.camera.inscription.entity.PolicyModel;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import ti.tichi.camera.inscription.R;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initView() {
        // A missing extra reads as 0, so launching without start() shows the privacy policy.
        int type = getIntent().getIntExtra("type", 0);

        // JavaScript has to be on, or the evaluateJavascript calls in onPageFinished cannot run
        // the page's functions.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The client is set before either branch below loads anything, so onPageFinished fires for
        // the first page whichever source it comes from.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Each call relies on the loaded page defining the named function, and the name is
                // spliced in as a single-quoted JavaScript string; the empty callbacks discard
                // whatever the function returns.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });

                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });

                // The notice goes in only when the channel string resource equals this exact
                // value.
                if ("vivo".equals(getString(R.string.channel))) {
                    webView.evaluateJavascript("setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPolicy();
        }
        else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }

        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
    }

    private void loadPolicy() {
        showLoading("加载中...");
        // Form POST whose fixed id field tells the server which app's policy to return.
        RxHttpFormParam request = RxHttp.postForm("api/getPolicy");
        request.add("umengid", "ti.tichi.camera.inscription");
        ((ObservableLife) request.asClass(PolicyModel.class).to(RxLife.toMain(this))).subscribe(new io.reactivex.rxjava3.observers.DisposableObserver<PolicyModel>() {
            @Override
            public void onNext(PolicyModel policyModel) {
                hideLoading();

                // Server content is used only when the code matches SUCCESSCODE and obj is
                // present; every other outcome drops to the asset page below.
                if(policyModel.code == PolicyModel.SUCCESSCODE && policyModel.obj != null) {
                    String text = policyModel.obj.privContent;
                    if(!TextUtils.isEmpty(text)) {
                        // Html.fromHtml decodes the server text to plain characters, and that
                        // result is then loaded as text/html, so this path expects escaped markup:
                        // for example "&lt;p&gt;Hi&lt;/p&gt;" becomes "<p>Hi</p>" before the
                        // WebView parses it.
                        String policy = Html.fromHtml(text).toString();
                        webView.loadDataWithBaseURL(null, policy, "text/html", "UTF-8", null);
                        return;
                    }
                }
                // Reached on a non-success code, a null obj, or empty privContent.
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onComplete() {
                // onNext already hides the loader, so a normal single response calls hideLoading
                // twice.
                hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                // On a failed request the user still sees the bundled policy instead of an empty
                // view.
                hideLoading();
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Pass 0 for the privacy policy; any other value shows the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
