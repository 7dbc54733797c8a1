/*
 * Lets the user create or edit a script record with a title and content, and add text to the
 * content from an imported document or from OCR of a picked image. Each toolbar or button action
 * first records a code in pendingAction. onAdFinished later reads that code on the UI thread and
 * either saves the model or launches one of the two pickers. initView sets taibenId only when it
 * loads an existing row, and that value decides between update and insert. Document reading and
 * image encoding run through Anko doAsync, and their results are appended to the content field on
 * the UI thread. Views are fetched through a per-activity id cache.
 */
package com.miriza.camera.inscription.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.miriza.camera.inscription.ViewIds;
import com.miriza.camera.inscription.ads.InterstitialActivity;
import com.miriza.camera.inscription.entity.MediaModel;
import com.miriza.camera.inscription.entity.PickerMediaParameter;
import com.miriza.camera.inscription.entity.RefreshDetailsTaibenEvent;
import com.miriza.camera.inscription.entity.RefreshMainEvent;
import com.miriza.camera.inscription.entity.TaibenModel;
import com.miriza.camera.inscription.util.DocumentTextExtractor;
import com.miriza.camera.inscription.ocr.Base64Utils;
import com.miriza.camera.inscription.ocr.OcrCallback;
import com.miriza.camera.inscription.ocr.OcrHelper;
import com.miriza.camera.inscription.view.PickerMediaContract;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;
import org.jetbrains.anko.internals.AnkoInternals;
import org.litepal.LitePal;

import ti.tichi.camera.inscription.R;

public final class ModifyTaibenActivity extends InterstitialActivity {

    /**
     * Static entry point that starts this screen, either empty or with a record id.
     */
    public static final Companion Companion = new Companion();

    /**
     * The one model instance for the screen: the save button fills it and onAdFinished writes it
     * to the database.
     */
    private final TaibenModel taibenModel = new TaibenModel();
    // Action run once the interstitial ad is done: 1 save, 2 pick picture, 3 pick document, -1 none
    private int pendingAction = -1;
    /**
     * Stays 0 unless initView finds an existing row, so 0 means "new record" when saving.
     */
    private long taibenId;
    private ActivityResultLauncher<PickerMediaParameter> pictureLauncher;
    private ActivityResultLauncher<Intent> documentLauncher;

    /**
     * Picks a reader by the path's case-insensitive suffix, reads on a background thread, and
     * appends the text on the UI thread. A path with none of the listed suffixes leaves content as
     * "", so nothing is appended.
     */
    private void importDocument(final String path) {
        System.out.println("documentImport: " + path);
        showLoading("正在读取文档");
        AsyncKt.doAsync(this, null, (AnkoAsyncContext<ModifyTaibenActivity> asyncContext) -> {
            String content = "";
            // The failure callback only shows a tip. The loading indicator is hidden by the later
            // uiThread block, which still runs after the reader returns.
            DocumentTextExtractor.ExtractCallback callback = () -> AsyncKt.uiThread(asyncContext, (ModifyTaibenActivity activity) -> {
                showTip(findViewCached(ViewIds.topBar), "读取失败，文档有误或编码不支持");
                return Unit.INSTANCE;
            });
            // The "doc" and "ppt" checks do not catch ".docx" or ".pptx", because those strings
            // end in "x".
            if (StringsKt.endsWith(path, "txt", true))
                content = DocumentTextExtractor.readTxt(path, callback);
            else if (StringsKt.endsWith(path, "doc", true))
                content = DocumentTextExtractor.readDoc(path, callback);
            else if (StringsKt.endsWith(path, "docx", true))
                content = DocumentTextExtractor.readDocx(path, callback);
            else if (StringsKt.endsWith(path, "ppt", true))
                content = DocumentTextExtractor.readPpt(path, callback);
            else if (StringsKt.endsWith(path, "pptx", true))
                content = DocumentTextExtractor.readPptx(path, callback);
            System.out.println("内容：" + content);
            // An effectively final copy is needed because content is reassigned above and the
            // lambda captures this variable.
            String finalContent = content;
            AsyncKt.uiThread(asyncContext, (ModifyTaibenActivity activity) -> {
                hideLoading();
                ((EditText) findViewCached(ViewIds.etTaiben)).append(finalContent);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * The file is read and Base64-encoded off the main thread, then OCR is started from the UI
     * thread. Loading is hidden on every path: the null-bytes branch, onSuccess and onError.
     */
    private void recognizeImage(final String imagePath) {
        showLoading("正在提取文字");
        AsyncKt.doAsync(this, null, (AnkoAsyncContext<ModifyTaibenActivity> asyncContext) -> {
            byte[] bytes = DocumentTextExtractor.readBytes(imagePath);
            // Unreadable image: the method reports the error and returns before any OCR request is
            // made.
            if (bytes == null) {
                AsyncKt.uiThread(asyncContext, (ModifyTaibenActivity activity) -> {
                    hideLoading();
                    showErrorTip(findViewCached(ViewIds.topBar), "图片错误");
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            }
            String finalImg = Base64Utils.encode(bytes);
            AsyncKt.uiThread(asyncContext, (ModifyTaibenActivity activity) -> {
                OcrHelper.recognize(activity, false, finalImg, new OcrCallback() {
                    @Override
                    public void onSuccess(String result) {
                        ModifyTaibenActivity.this.hideLoading();
                        // An empty OCR result gives a tip instead of appending nothing silently.
                        if (result.isEmpty()) {
                            ModifyTaibenActivity.this.showTip(findViewCached(ViewIds.topBar), "未识别到内容");
                        } else {
                            ((EditText) findViewCached(ViewIds.etTaiben)).append(result);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ModifyTaibenActivity.this.hideLoading();
                        ModifyTaibenActivity.this.showErrorTip(findViewCached(ViewIds.topBar), msg);
                    }
                });
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_taiben;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(v -> finish());
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addRightTextButton("保存", R.id.top_bar_right_text).setOnClickListener(v -> {
            // The title is checked before the content is read, so an empty title stops the save
            // without touching the content field.
            taibenModel.setTitle(((EditText) findViewCached(ViewIds.etTitle)).getText().toString());
            if (taibenModel.getTitle().length() == 0) {
                showTip(findViewCached(ViewIds.topBar), "请输入标题");
                return;
            }
            taibenModel.setContent(((EditText) findViewCached(ViewIds.etTaiben)).getText().toString());
            if (taibenModel.getContent().length() == 0) {
                showTip(findViewCached(ViewIds.topBar), "请输入台本内容");
                return;
            }
            // The time is stored with day precision only, as a "yyyy-MM-dd" string built from the
            // current date.
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            taibenModel.setTime(dateFormat.format(date));
            // Unlike the picker buttons, save calls onAdFinished directly rather than tryShowAd,
            // so the save runs right away.
            pendingAction = 1;
            onAdFinished();
        });
        ((EditText) findViewCached(ViewIds.etTitle)).setTextSize(14);
        ((EditText) findViewCached(ViewIds.etTitle)).setTypeface(Typeface.DEFAULT);
        ((EditText) findViewCached(ViewIds.etTitle)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((EditText) findViewCached(ViewIds.etTitle)).setTypeface(((EditText) findViewCached(ViewIds.etTitle)).length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        });
        ((EditText) findViewCached(ViewIds.etTaiben)).setTextSize(14);
        ((EditText) findViewCached(ViewIds.etTaiben)).setTypeface(Typeface.DEFAULT);
        ((EditText) findViewCached(ViewIds.etTaiben)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((EditText) findViewCached(ViewIds.etTaiben)).setTextSize(((EditText) findViewCached(ViewIds.etTaiben)).length() > 0 ? 12 : 14);
            }
        });
        // taibenId is still 0 here, so a missing "Id" extra makes the lookup below use id 0.
        long id = getIntent().getLongExtra("Id", taibenId);
        // A null result, whether no row exists or the id is 0, falls into the create branch and
        // leaves taibenId at 0.
        TaibenModel existTaibenModel = LitePal.find(TaibenModel.class, id);
        if (existTaibenModel != null) {
            taibenId = id;
            ((EditText) findViewCached(ViewIds.etTitle)).setText(existTaibenModel.getTitle());
            ((EditText) findViewCached(ViewIds.etTaiben)).setText(existTaibenModel.getContent());
            ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setTitle("编辑台本");
        } else {
            ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setTitle("创建台本");
        }

        // Only the first picked item is used, and only when the picker reports a selection.
        pictureLauncher = registerForActivityResult(new PickerMediaContract(), it -> {
            if (it.isPicker()) {
                recognizeImage(((MediaModel) it.getResultData().get(0)).getPath());
            }
        });
        ((QMUIAlphaImageButton) findViewCached(ViewIds.pickPictureButton)).setOnClickListener(v -> {
            pendingAction = 2;
            tryShowAd();
        });
        // The picker returns its file through the "Path" extra. A cancelled result, missing data
        // or an empty path is ignored.
        documentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), it -> {
            if (it.getResultCode() == Activity.RESULT_OK) {
                String path = null;
                Intent data = it.getData();
                if (data != null) {
                    path = data.getStringExtra("Path");
                }
                if (path == null || path.length() == 0) {
                    // 不处理
                } else {
                    importDocument(path);
                }
            }
        });
        ((QMUIAlphaImageButton) findViewCached(ViewIds.pickDocumentButton)).setOnClickListener(v -> {
            pendingAction = 3;
            tryShowAd();
        });
        // Passes both the cached banner container and a second banner view looked up directly by
        // resource id.
        showAdsIfDue((FrameLayout) findViewCached(ViewIds.bannerContainer), (ViewGroup) findViewById(R.id.bannerView2));
    }

    @Override
    protected void onAdFinished() {
        // The superclass handling runs first, even when no action is pending.
        super.onAdFinished();
        if (pendingAction == -1) {
            return;
        }
        // Posted to the top bar so the action runs on the UI thread in a later message. The switch
        // reads pendingAction when it runs, not when it is posted.
        findViewCached(ViewIds.topBar).post(() -> {
            switch (pendingAction) {
                case 1: {
                    // A non-zero taibenId means an existing record was loaded in initView, so
                    // this updates that record. Otherwise a new row is saved, and its id is read
                    // only after save() so the "Create" event carries it.
                    if (taibenId != 0) {
                        taibenModel.update(taibenId);
                        EventBus.getDefault().post(new RefreshMainEvent("Refresh"));
                        EventBus.getDefault().post(new RefreshDetailsTaibenEvent());
                    } else {
                        taibenModel.save();
                        EventBus.getDefault().post(new RefreshMainEvent("Create", taibenModel.getId()));
                    }
                    finish();
                }
                break;
                case 2: {
                    // Reset after launching so a later onAdFinished does not open the picker
                    // again. Case 1 skips the reset because it finishes the activity.
                    pictureLauncher.launch(new PickerMediaParameter());
                    pendingAction = -1;
                }
                break;
                case 3: {
                    // The intent comes from PickerDocumentActivity's launcher, and its result is
                    // handled by documentLauncher's callback in initView.
                    documentLauncher.launch(PickerDocumentActivity.LAUNCHER.createIntent(this));
                    pendingAction = -1;
                }
                break;
                default:
                    break;

            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            // Starts the activity with no extras, so initView shows the create title.
            AnkoInternals.internalStartActivity(context, ModifyTaibenActivity.class, new Pair[0]);
        }

        public final void startWithId(Context context, long id) {
            // The "Id" key must match the getLongExtra key read in initView.
            AnkoInternals.internalStartActivity(context, ModifyTaibenActivity.class, new Pair[]{TuplesKt.to("Id", id)});
        }
    }

    /**
     * Raw map from boxed view id to View, created on first use.
     */
    private HashMap viewCache;

    /**
     * Looks up a view once and reuses it afterwards. If findViewById returns null, null is stored,
     * so get keeps returning null and the lookup runs again on every call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
