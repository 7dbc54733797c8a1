/*
 * Main screen with two tabs, one listing taiben records and one listing folders, both read from
 * the LitePal database. initView sets the transition, then setupViews builds both adapters and
 * wires the top bar, create button, tab buttons and row clicks, and then setupAds runs. Which tab
 * is active lives only in the selected flag of the two tab buttons; the switch methods and both
 * empty-view helpers read and write that flag. A bottom sheet opens the creation screens, and
 * main-thread EventBus events later reload the lists or put a new item at the top. Views are
 * looked up through findCachedView, which memoizes findViewById.
 */
package com.miriza.camera.inscription.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.miriza.camera.inscription.MainActivity;
import com.miriza.camera.inscription.ViewIds;
import com.miriza.camera.inscription.ads.AdConfig;
import com.miriza.camera.inscription.ads.AdManager;
import com.miriza.camera.inscription.ads.InterstitialActivity;
import com.miriza.camera.inscription.adapter.TaibenAdapter;
import com.miriza.camera.inscription.adapter.TaibenFolderAdapter;
import com.miriza.camera.inscription.entity.RefreshMainEvent;
import com.miriza.camera.inscription.entity.TaibenFolderItemModel;
import com.miriza.camera.inscription.entity.TaibenFolderListModel;
import com.miriza.camera.inscription.entity.TaibenFolderModel;
import com.miriza.camera.inscription.entity.TaibenModel;
import com.miriza.camera.inscription.suspension.SuspendwindowService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import ti.tichi.camera.inscription.R;

public final class MainActivity1 extends InterstitialActivity {
    private TaibenAdapter taibenAdapter;
    private TaibenFolderAdapter taibenFolderAdapter;
    /**
     * Map from view id to view, filled on demand by findCachedView; it is created lazily, keyed by
     * boxed int ids and never cleared.
     */
    private HashMap viewCache;

    /**
     * Static pass-throughs that let the anonymous listeners below reach private fields and
     * methods; each one just forwards to the given activity.
     */
    public static final TaibenAdapter getTaibenAdapter(MainActivity1 activity) {
        return activity.taibenAdapter;
    }

    public static final TaibenFolderAdapter getTaibenFolderAdapter(MainActivity1 activity) {
        return activity.taibenFolderAdapter;
    }

    public static final void refreshFolderEmptyState(MainActivity1 activity) {
        activity.updateFolderEmptyView();
    }

    public static final void invokeShowCreateDialog(MainActivity1 activity) {
        activity.showCreateDialog();
    }

    public static final void invokeTaibenTabSwitch(MainActivity1 activity, boolean isSelected) {
        activity.setTaibenTabSelected(isSelected);
    }

    public static final void invokeFolderTabSwitch(MainActivity1 activity, boolean isSelected) {
        activity.setFolderTabSelected(isSelected);
    }

    /**
     * Order matters here: the taiben tab is marked selected before either list fills, and each
     * adapter exists before its empty-view helper reads its item count.
     */
    private final void setupViews() {
        // The service is started on every setup; for a service that is already running, Android
        // just delivers another start command.
        this.startService(new Intent(this, SuspendwindowService.class));
        // The two-page host with the settings page, which nothing else starts.
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topBar)).addRightTextButton("设置", R.id.top_bar_right_text)
                .setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));
        ((ImageView) this.findCachedView(ViewIds.iv_main_create)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainActivity1.invokeShowCreateDialog(MainActivity1.this);
            }
        });
        // Selecting the taiben tab first makes updateFolderEmptyView, reached through loadFolders
        // below, skip its work, so the folder empty image is left as the layout set it on the
        // first screen.
        QMUIAlphaImageButton taibenButton = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben);
        taibenButton.setSelected(true);
        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainActivity1.invokeTaibenTabSwitch(MainActivity1.this, true);
            }
        });
        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben_folder)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainActivity1.invokeFolderTabSwitch(MainActivity1.this, true);
            }
        });
        // All taiben rows, highest id first; the Create event also inserts at index 0, which keeps
        // that order.
        this.taibenAdapter = new TaibenAdapter(LitePal.order("id desc").find(TaibenModel.class));
        this.taibenAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                DetailsTaibenActivity.Companion launcher = DetailsTaibenActivity.Companion;
                MainActivity1 activity = MainActivity1.this;
                // Opens the detail screen with the database id of the tapped row, not its list
                // position.
                launcher.start(activity, getTaibenAdapter(activity).getItem(position).getId());
            }
        });
        RecyclerView taibenRecycler = (RecyclerView) this.findCachedView(ViewIds.recycler_main_taiben);
        taibenRecycler.setLayoutManager(new LinearLayoutManager(this));
        // This second lookup returns the same view from the cache.
        taibenRecycler = (RecyclerView) this.findCachedView(ViewIds.recycler_main_taiben);
        taibenRecycler.setAdapter(this.taibenAdapter);
        this.updateTaibenEmptyView();
        this.taibenFolderAdapter = new TaibenFolderAdapter();
        // Only taps on the child view with id qib_item reach the child-click listener below; taps
        // elsewhere on the row go to the item click listener.
        this.taibenFolderAdapter.addChildClickViewIds(R.id.qib_item);
        this.taibenFolderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Captured as final so that the confirm action, which runs later, still knows
                // which folder to delete.
                final TaibenFolderModel folderModel = getTaibenFolderAdapter(MainActivity1.this).getItem(position).getFolderModel();
                com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder builder = new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(MainActivity1.this);
                // The message asks the user to confirm deleting the folder, named by its title;
                // cancel only dismisses, through the shared listener.
                builder.setMessage("确定删除" + folderModel.getTitle() + "？");
                builder.addAction("取消", CancelDialogListener.INSTANCE);
                builder.addAction("确定", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                    @Override
                    public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog qmuiDialog, int index) {
                        qmuiDialog.dismiss();
                        // Rows tied to the folder by folderId are deleted first, then the folder
                        // row itself, then the list entry at the tapped position, and finally the
                        // empty image is rechecked.
                        LitePal.deleteAll(TaibenFolderItemModel.class, "folderId=?", new String[]{String.valueOf(folderModel.getId())});
                        LitePal.delete(TaibenFolderModel.class, folderModel.getId());
                        getTaibenFolderAdapter(MainActivity1.this).removeAt(position);
                        refreshFolderEmptyState(MainActivity1.this);
                    }
                });
                builder.show();
            }
        });
        // Tapping elsewhere on a folder row opens the folder editor with that folder's database
        // id.
        this.taibenFolderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                long id = getTaibenFolderAdapter(MainActivity1.this).getItem(position).getFolderModel().getId();
                ModifyFolderActivity.LAUNCHER.startWithId(MainActivity1.this, id);
            }
        });
        RecyclerView folderRecycler = (RecyclerView) this.findCachedView(ViewIds.recycler_main_taiben_folder);
        folderRecycler.setLayoutManager(new LinearLayoutManager(this));
        folderRecycler = (RecyclerView) this.findCachedView(ViewIds.recycler_main_taiben_folder);
        folderRecycler.setAdapter(this.taibenFolderAdapter);
        // Fills the folder list; this can also delete empty folders from the database.
        this.loadFolders();
    }

    /**
     * Only acts while the folder tab is unselected. The image is hidden when there are items and
     * shown when there are none.
     */
    private final void updateTaibenEmptyView() {
        // The folder button is checked, not the taiben button, so the call at the end of
        // setTaibenTabSelected(true) takes effect once setFolderTabSelected(false) has cleared
        // that button.
        QMUIAlphaImageButton folderButton = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben_folder);
        if (!folderButton.isSelected()) {
            ImageView emptyView = (ImageView) this.findCachedView(ViewIds.iv_main_empty_taiben);
            emptyView.setVisibility(this.taibenAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Mirror of updateTaibenEmptyView that acts only while the taiben tab is unselected, so at
     * startup the folder empty image is left alone. On the folder tab, 0 folders makes the image
     * visible and 3 folders hides it.
     */
    private final void updateFolderEmptyView() {
        QMUIAlphaImageButton taibenButton = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben);
        if (!taibenButton.isSelected()) {
            ImageView emptyView = (ImageView) this.findCachedView(ViewIds.iv_main_empty_taiben_folder);
            emptyView.setVisibility(this.taibenFolderAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Rebuilds the folder list from every folder row, wrapping each row in a TaibenFolderListModel
     * and calling load() on it. Folders with a taiben count of 0 are deleted along with their
     * folderId rows and left out. For folders holding 2, 0 and 5 taiben, the adapter gets two
     * entries and one folder is removed from the database.
     */
    private final void loadFolders() {
        List<TaibenFolderListModel> result = new ArrayList<>();

        for (TaibenFolderModel folder : LitePal.findAll(TaibenFolderModel.class)) {
            TaibenFolderListModel folderList = new TaibenFolderListModel(folder);
            folderList.load();
            // Folders without any taiben are removed from the database
            if (folderList.getTaibenCount() == 0) {
                // Same two-step delete as the confirm dialog: first the linked rows by folderId,
                // then the folder itself by id.
                LitePal.deleteAll(TaibenFolderItemModel.class, "folderId=?", new String[]{String.valueOf(folder.getId())});
                LitePal.delete(TaibenFolderModel.class, folder.getId());
                continue;
            }
            result.add(folderList);
        }

        // setList replaces the whole list, so calling this again on a refresh does not duplicate
        // folders.
        this.taibenFolderAdapter.setList(result);
        this.updateFolderEmptyView();
    }

    /**
     * Shows a bottom sheet that offers to create a taiben, create a folder, or cancel; a new
     * dialog is built on every call.
     */
    private final void showCreateDialog() {
        final com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this);
        // Makes cancel() animate the sheet out instead of removing it at once.
        dialog.setDismissWithAnimation(true);
        // The content has to be set before findViewById on the dialog can find the three buttons
        // below.
        dialog.setContentView(R.layout.dialog_create);
        ((ImageView) dialog.findViewById(ViewIds.iv_create_taiben)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The isShowing guard means a second tap while the sheet is closing launches
                // nothing. The sheet is cancelled first, and the creation screen is posted 500 ms
                // later on the top bar's queue, so the animated dismiss runs before the next
                // activity opens.
                if (dialog.isShowing()) {
                    dialog.cancel();
                    ((QMUITopBarLayout) MainActivity1.this.findCachedView(ViewIds.topBar)).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            ModifyTaibenActivity.Companion.start(MainActivity1.this);
                        }
                    }, 500L);
                }
            }
        });
        ((ImageView) dialog.findViewById(ViewIds.iv_create_folder)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same cancel-then-delay pattern, but it opens the folder editor without an id,
                // unlike the row click, which passes one.
                if (dialog.isShowing()) {
                    dialog.cancel();
                    ((QMUITopBarLayout) MainActivity1.this.findCachedView(ViewIds.topBar)).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            ModifyFolderActivity.LAUNCHER.start(MainActivity1.this);
                        }
                    }, 500L);
                }
            }
        });
        ((ImageView) dialog.findViewById(ViewIds.iv_create_cancel)).setOnClickListener(new BottomSheetCancelListener(dialog));
        dialog.show();
    }

    /**
     * 初始化广告组件
     */
    private final void setupAds() {
        // When ads are flagged as removed, neither the full-screen ad nor the banner is requested.
        if (AdConfig.adsRemoved) {
            return;
        }

        AdManager fullScreenManager = AdManager.getInstance();
        // The manager is given this activity before the full-screen ad loads, and again before the
        // banner is placed in bannerContainer.
        fullScreenManager.withActivity(this);
        fullScreenManager.loadFullScreenAd(false);

        AdManager bannerManager = AdManager.getInstance();
        bannerManager.withActivity(this);
        bannerManager.showBannerAd((FrameLayout) this.findCachedView(ViewIds.bannerContainer));
    }

    /**
     * Selecting returns at once if the tab is already selected; otherwise it marks the tab, clears
     * the folder tab, sets the selected icon, shows the list and rechecks the empty image.
     * Deselecting hides both the list and its empty image and sets the normal icon.
     * setFolderTabSelected(false) never calls back into this method, so the two methods stop after
     * one step.
     */
    private final void setTaibenTabSelected(boolean isSelected) {
        if (isSelected) {
            QMUIAlphaImageButton button = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben);
            if (button.isSelected()) {
                return;
            }

            button = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben);
            button.setSelected(true);
            // This must come before updateTaibenEmptyView below, which does nothing while the
            // folder button is still selected.
            this.setFolderTabSelected(false);
            ((QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben)).setImageResource(R.mipmap.ic_main_taiben_sel);
            RecyclerView recycler = (RecyclerView) this.findCachedView(ViewIds.recycler_main_taiben);
            recycler.setVisibility(View.VISIBLE);
            this.updateTaibenEmptyView();
        } else {
            QMUIAlphaImageButton button = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben);
            button.setSelected(false);
            ((QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben)).setImageResource(R.mipmap.ic_main_taiben_nor);
            RecyclerView recycler = (RecyclerView) this.findCachedView(ViewIds.recycler_main_taiben);
            recycler.setVisibility(View.GONE);
            // Hidden whatever the item count is, so the empty image cannot show over the other
            // tab.
            ImageView emptyView = (ImageView) this.findCachedView(ViewIds.iv_main_empty_taiben);
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Mirror of setTaibenTabSelected for the folder tab; together the two methods leave exactly
     * one tab selected after any tap.
     */
    private final void setFolderTabSelected(boolean isSelected) {
        if (isSelected) {
            QMUIAlphaImageButton button = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben_folder);
            if (button.isSelected()) {
                return;
            }

            button = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben_folder);
            button.setSelected(true);
            // Clears the taiben tab before updateFolderEmptyView runs, since that method only acts
            // while the taiben button is unselected.
            this.setTaibenTabSelected(false);
            ((QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben_folder)).setImageResource(R.mipmap.ic_main_taiben_folder_sel);
            RecyclerView recycler = (RecyclerView) this.findCachedView(ViewIds.recycler_main_taiben_folder);
            recycler.setVisibility(View.VISIBLE);
            this.updateFolderEmptyView();
        } else {
            QMUIAlphaImageButton button = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben_folder);
            button.setSelected(false);
            ((QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_taiben_folder)).setImageResource(R.mipmap.ic_main_taiben_folder_nor);
            RecyclerView recycler = (RecyclerView) this.findCachedView(ViewIds.recycler_main_taiben_folder);
            recycler.setVisibility(View.GONE);
            ImageView emptyView = (ImageView) this.findCachedView(ViewIds.iv_main_empty_taiben_folder);
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // 设置过渡动画
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Views are set up before ads, so the adapters and cached views exist by then; setupAds
        // reads bannerContainer through the same cache.
        this.setupViews();
        this.setupAds();
    }

    /**
     * Returns the view for viewId and calls findViewById only on a cache miss. A null result is
     * stored too, but because get then returns null, the next call searches again.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Runs on the main thread because every branch touches adapters and views. Event types other
     * than the three below change nothing, and neither do Create or CreateFolder with an id of 0.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public final void doRefreshMainEvent(RefreshMainEvent event) {
        String type = event.getType();
        // A string switch in hashCode form: each case value is the hash of the string that its
        // equals check tests, and the equals check rules out a hash collision.
        switch (type.hashCode()) {
            case -1544869189:
                if (type.equals("Refresh")) {
                    // Full reload: the taiben rows are fetched again with the highest id first,
                    // then loadFolders runs, which may also prune empty folders.
                    this.taibenAdapter.setList(LitePal.order("id desc").find(TaibenModel.class));
                    this.updateTaibenEmptyView();
                    this.loadFolders();
                }
                break;
            case 1323126954:
                if (type.equals("CreateFolder") && event.getId() != 0L) {
                    // Fetches the new folder by its id, inserts it at the top and scrolls there so
                    // it is in view.
                    TaibenFolderModel folder = LitePal.find(TaibenFolderModel.class, event.getId());
                    this.taibenFolderAdapter.addData(0, new TaibenFolderListModel(folder));
                    ((RecyclerView) this.findCachedView(ViewIds.recycler_main_taiben_folder)).scrollToPosition(0);
                    this.updateFolderEmptyView();
                }
                break;
            case 2026540316:
                if (type.equals("Create") && event.getId() != 0L) {
                    // Same for a new taiben: it is fetched by id, put at index 0 to keep
                    // highest-id-first order, and then scrolled into view.
                    TaibenModel taiben = LitePal.find(TaibenModel.class, event.getId());
                    this.taibenAdapter.addData(0, taiben);
                    ((RecyclerView) this.findCachedView(ViewIds.recycler_main_taiben)).scrollToPosition(0);
                    this.updateTaibenEmptyView();
                }
        }

    }
}
