/*
 * Shows one script record, chosen by the "Id" intent extra, and lets the user delete it, edit it,
 * record video with it, toggle a floating window for it or open it full screen. The three action
 * buttons only store a pending-action code and call onAdFinished. That method posts a runnable
 * that branches on the code, and the same branch also runs whenever the InterstitialActivity base
 * calls onAdFinished. A main-thread event handler reloads the record and redraws the text.
 * Companion.start opens the screen with the id.
 */
package com.miriza.camera.inscription.activity;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.miriza.camera.inscription.ViewIds;
import com.miriza.camera.inscription.ads.InterstitialActivity;
import com.miriza.camera.inscription.entity.RefreshDetailsTaibenEvent;
import com.miriza.camera.inscription.entity.RefreshMainEvent;
import com.miriza.camera.inscription.entity.SuspendData;
import com.miriza.camera.inscription.entity.TaibenFolderItemModel;
import com.miriza.camera.inscription.entity.TaibenModel;
import com.miriza.camera.inscription.suspension.SuspensionManager;
import com.miriza.camera.inscription.util.PermissionHelper;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;
import org.litepal.LitePal;

import ti.tichi.camera.inscription.R;

public final class DetailsTaibenActivity extends InterstitialActivity {
  public static final Companion Companion = new Companion();
  /**
   * Codes stored in pendingAction and matched in onAdFinished's runnable.
   */
  public static final int PENDING_ACTION_CAMERA = 0;
  public static final int PENDING_ACTION_SUSPEND = 1;
  public static final int PENDING_ACTION_FULL = 2;

  /**
   * -1 matches no code, so an onAdFinished call before any button tap dispatches nothing.
   */
  private int pendingAction = -1;
  private HashMap viewCache;
  /**
   * Stays null until initView loads it, and showTaibenText, the delete and edit listeners and the
   * refresh handler all dereference it.
   */
  private TaibenModel taiben;
  /**
   * 0 means the extra was absent, and initView then finishes the screen.
   */
  private long taibenId;

  /**
   * These static accessors give the anonymous listeners and runnables access to private state
   * through an explicit instance argument.
   */
  public static final int getPendingAction(DetailsTaibenActivity activity) {
    return activity.pendingAction;
  }

  public static final long getTaibenId(DetailsTaibenActivity activity) {
    return activity.taibenId;
  }

  public static final TaibenModel getTaiben(DetailsTaibenActivity activity) {
    TaibenModel model = activity.taiben;

    return model;
  }

  public static final void setPendingAction(DetailsTaibenActivity activity, int action) {
    activity.pendingAction = action;
  }

  /**
   * Copies title and content from the cached record into the two text views; runs after the first
   * load and after each refresh event.
   */
  private final void showTaibenText() {
    TextView textView = (TextView) this.findViewCached(ViewIds.tv_title);
    TaibenModel model = this.taiben;

    textView.setText(model.getTitle());
    textView = (TextView) this.findViewCached(ViewIds.tv_taiben);
    model = this.taiben;

    textView.setText(model.getContent());
  }

  // 悬浮窗权限申请返回后的提示
  @Override
  protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    super.handleActivityResult(requestCode, resultCode, data);
    // The toast appears only for the overlay request code and only when the permission is now
    // granted; a denial shows nothing.
    if (requestCode == SuspensionManager.OVERLAY_PERMISSION_REQUEST && Settings.canDrawOverlays(this)) {
      Toast.makeText(this, "悬浮窗权限已经打开", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_details_taiben;
  }

  @Override
  protected void initView() {
    // 顶部标题栏
    ((QMUITopBarLayout) this.findViewCached(ViewIds.topBar)).setTitle("台本详情");
    ((QMUITopBarLayout) this.findViewCached(ViewIds.topBar)).addLeftBackImageButton()
            .setOnClickListener(new View.OnClickListener() {
              @Override
              public final void onClick(View it) {
                DetailsTaibenActivity.this.finish();
              }
            });

    // 右上角删除按钮
    View rightButton = ((QMUITopBarLayout) this.findViewCached(ViewIds.topBar))
            .addRightImageButton(R.mipmap.ic_delete, R.id.top_bar_right_image1);
    // Delete asks for confirmation first, and the cancel action reuses the shared dismiss-only
    // listener.
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(DetailsTaibenActivity.this);
        builder.setMessage("确定删除" + DetailsTaibenActivity.getTaiben(DetailsTaibenActivity.this).getTitle() + "？");
        builder.addAction("取消", DismissDialogListener.INSTANCE);
        builder.addAction("确定", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
          @Override
          public final void onClick(QMUIDialog dialog, int index) {
            dialog.dismiss();
            // Folder item rows that point at this record's id are removed before the record
            // itself, then a RefreshMainEvent is posted and the screen closes.
            LitePal.deleteAll(TaibenFolderItemModel.class, "taibenId=?", String.valueOf(DetailsTaibenActivity.getTaiben(DetailsTaibenActivity.this).getId()));
            LitePal.delete(TaibenModel.class, DetailsTaibenActivity.getTaiben(DetailsTaibenActivity.this).getId());
            EventBus.getDefault().post(new RefreshMainEvent("Refresh"));
            DetailsTaibenActivity.this.finish();
          }
        });
        builder.show();
      }
    };
    rightButton.setOnClickListener(listener);

    // 右上角编辑按钮
    rightButton = ((QMUITopBarLayout) this.findViewCached(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_edit, R.id.top_bar_right_image);
    listener = new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        ModifyTaibenActivity.Companion companion = ModifyTaibenActivity.Companion;
        DetailsTaibenActivity activity = DetailsTaibenActivity.this;
        // Opens the editor with the record id; this screen redraws only when a
        // RefreshDetailsTaibenEvent reaches doRefreshDetailsTaibenEvent.
        companion.startWithId(activity, DetailsTaibenActivity.getTaiben(activity).getId());
      }
    };
    rightButton.setOnClickListener(listener);
    this.taibenId = this.getIntent().getLongExtra("Id", 0L);
    // With no id, the screen finishes here and the load, action buttons and ad setup below are all
    // skipped.
    if (this.taibenId == 0L) {
      this.finish();
    } else {
      // The record is loaded once; later reads use this cached copy until a refresh event replaces
      // it.
      this.taiben = LitePal.find(TaibenModel.class, this.taibenId);
      this.showTaibenText();

      // 视频拍摄
      ((QMUIAlphaImageButton) this.findViewCached(ViewIds.video_btn))
              .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                  // Each action button records its code and runs the dispatch right away, without
                  // waiting for an ad.
                  DetailsTaibenActivity.setPendingAction(DetailsTaibenActivity.this, PENDING_ACTION_CAMERA);
                  DetailsTaibenActivity.this.onAdFinished();
                }
              });

      // 悬浮窗按钮
      ((QMUIAlphaImageButton) this.findViewCached(ViewIds.floatBtn))
              .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                  DetailsTaibenActivity.setPendingAction(DetailsTaibenActivity.this, PENDING_ACTION_SUSPEND);
                  DetailsTaibenActivity.this.onAdFinished();
                }
              });

      // 全屏页面
      ((QMUIAlphaImageButton) this.findViewCached(ViewIds.imageAnim))
              .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                  DetailsTaibenActivity.setPendingAction(DetailsTaibenActivity.this, PENDING_ACTION_FULL);
                  DetailsTaibenActivity.this.onAdFinished();
                }
              });

      this.showAdsIfDue((FrameLayout) this.findViewCached(ViewIds.bannerContainer), (ViewGroup) this.findViewById(R.id.bannerView2));
    }
  }

  @Override
  protected void onAdFinished() {
    // Posting to the top bar queues the dispatch on the main thread, so it runs after the current
    // callback has returned.
    super.onAdFinished();
    ((QMUITopBarLayout) this.findViewCached(ViewIds.topBar)).post(new Runnable() {
      @Override
      public final void run() {
        if (DetailsTaibenActivity.getPendingAction(DetailsTaibenActivity.this) == PENDING_ACTION_CAMERA) {
          // 视频拍摄需要的权限
          PermissionHelper.requestPermissions(
                  DetailsTaibenActivity.this,
                  new PermissionHelper.Callback() {
                    @Override
                    public final void onGranted() {
                      // Once the permissions are granted, the shared floating-window state is
                      // replaced with a fresh SuspendData before the camera opens with this
                      // record's id.
                      SuspensionManager.INSTANCE.getSuspendData().setValue(new SuspendData());
                      CameraActivity.Companion
                              .start(DetailsTaibenActivity.this, DetailsTaibenActivity.getTaibenId(DetailsTaibenActivity.this));
                    }
                  },
                  "android.permission.CAMERA",
                  "android.permission.RECORD_AUDIO",
                  "android.permission.MANAGE_EXTERNAL_STORAGE"
          );
        } else if (DetailsTaibenActivity.getPendingAction(DetailsTaibenActivity.this) == PENDING_ACTION_SUSPEND) {
          // 获得悬浮窗权限后切换悬浮窗
          SuspensionManager.INSTANCE.requestFloatingPermission(DetailsTaibenActivity.this,
                  new Function0<Unit>() {
                    public final void perform() {
                      // Toggle: a non-null state whose showType is not typeNone becomes a fresh
                      // SuspendData, while a null state or typeNone becomes typeBig with this
                      // record. For example, the first tap with nothing shown gives typeBig and a
                      // second tap gives a fresh object.
                      SuspendData data;
                      if (SuspensionManager.INSTANCE.getSuspendData().getValue() != null) {
                        data = (SuspendData) SuspensionManager.INSTANCE.getSuspendData().getValue();
                        // 已在显示时重置，否则显示当前台本
                        if (data.getShowType() != SuspendData.typeNone) {
                          data = new SuspendData();
                        } else {
                          data = new SuspendData(SuspendData.typeBig, DetailsTaibenActivity.getTaiben(DetailsTaibenActivity.this));
                        }
                      } else {
                        data = new SuspendData(SuspendData.typeBig, DetailsTaibenActivity.getTaiben(DetailsTaibenActivity.this));
                      }
                      SuspensionManager.INSTANCE.getSuspendData().setValue(data);
                    }

                    @Override
                    public Unit invoke() {
                      this.perform();
                      return Unit.INSTANCE;
                    }
                  });
        } else if (DetailsTaibenActivity.getPendingAction(DetailsTaibenActivity.this) == PENDING_ACTION_FULL) {
          // Like the camera path, this resets the shared floating-window state before opening the
          // full-screen view.
          SuspensionManager.INSTANCE.getSuspendData().setValue(new SuspendData());
          FullActivity.Companion.start(DetailsTaibenActivity.this, DetailsTaibenActivity.getTaibenId(DetailsTaibenActivity.this));
        }
      }
    });
  }

  public View findViewCached(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    // Same lazy cache as in the other activities: a null entry triggers a new findViewById and
    // overwrites the entry.
    View view = (View) this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Subscribe(
          threadMode = ThreadMode.MAIN
  )
  public final void doRefreshDetailsTaibenEvent(RefreshDetailsTaibenEvent event) {
    // Reloads by the cached record's own id, so it needs taiben already loaded, and it reloads
    // whatever record the event concerns.
    this.taiben = LitePal.find(TaibenModel.class, this.taiben.getId());
    this.showTaibenText();
  }

  /**
   * Single instance held in the outer static Companion field; the private constructor blocks other
   * instances.
   */
  public static final class Companion {
    private Companion() {
    }

    public final void start(Context context, long taibenId) {
      // Passes the id under the "Id" key, which initView reads with getLongExtra.
      AnkoInternals.internalStartActivity(context, DetailsTaibenActivity.class, new Pair[]{TuplesKt.to("Id", taibenId)});
    }
  }
}
