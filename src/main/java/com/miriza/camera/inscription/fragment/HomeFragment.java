/*
 * Shows the TaibenModel records stored with LitePal in a RecyclerView and keeps the list in step
 * with the database. initData builds the top bar, starts SuspendwindowService, loads every record
 * newest id first into the TaibenAdapter, and wires item taps to the details screen. The top bar's
 * right button flips sortAscending and reloads the list in the chosen id order. doRefreshMainEvent
 * runs on the main thread through EventBus and either inserts one newly created record or reloads
 * the whole list. Views are fetched through getCachedView, whose map is emptied in onDestroyView.
 */
package com.miriza.camera.inscription.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.miriza.camera.inscription.ViewIds;
import com.miriza.camera.inscription.activity.DetailsTaibenActivity;
import com.miriza.camera.inscription.ads.AdEventFragment;
import com.miriza.camera.inscription.adapter.TaibenAdapter;
import com.miriza.camera.inscription.entity.RefreshMainEvent;
import com.miriza.camera.inscription.entity.TaibenModel;
import com.miriza.camera.inscription.suspension.SuspendwindowService;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import ti.tichi.camera.inscription.R;

public final class HomeFragment extends AdEventFragment {

    /**
     * Created in initData. The click listeners and the event handler read it, and the event
     * handler throws if it is still unset.
     */
    private TaibenAdapter taibenAdapter;
    /**
     * False by default, which matches the initial descending load. Only the top bar button toggles
     * it, and the create branch reads it to pick the insert position.
     */
    private boolean sortAscending;


    /**
     * 更新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doRefreshMainEvent(RefreshMainEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        String type = event.getType();
        // The hash only narrows the choice cheaply, and equals still decides, so a string with a
        // clashing hash is not taken for an event type. Types other than the two handled ones fall
        // through and are ignored.
        int hashCode = type.hashCode();
        if (hashCode != -1544869189) {
            // An event id of 0 is ignored; otherwise the record is loaded by id and handed to the
            // adapter at the newest end of the current order: the top, or the bottom when ascending.
            if (hashCode == 2026540316 && type.equals("Create") && event.getId() != 0) {
                // The record must already be saved under this id, because it is read back from the
                // database rather than taken from the event.
                TaibenModel model = LitePal.find(TaibenModel.class, event.getId());
                TaibenAdapter taibenAdapter2 = taibenAdapter;
                if (taibenAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTaibenAdapter");
                    throw null;
                }
                // With 4 rows shown in ascending order, the new row goes to index 4, after the
                // last one. In descending order it always goes to index 0.
                int position = sortAscending ? taibenAdapter2.getData().size() : 0;
                taibenAdapter2.addData(position, model);
                ((RecyclerView) getCachedView(ViewIds.recyclerMainTaiben)).scrollToPosition(position);
            }
        } else if (type.equals("Refresh")) {
            TaibenAdapter taibenAdapter3 = taibenAdapter;
            if (taibenAdapter3 != null) {
                // Replaces every row with a fresh query, in descending id order.
                taibenAdapter3.setList(LitePal.order("id desc")
                        .find(TaibenModel.class));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mTaibenAdapter");
                throw null;
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initData() {
        super.initData();

        ((QMUITopBarLayout) getCachedView(ViewIds.topBar))
                .setTitle("提词器");
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar))
                .addRightImageButton(R.mipmap.tab1_px, R.id.top_bar_right_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        // The flag is flipped before the reload so that the query below uses the
                        // new direction.
                        setSortAscending(!isSortAscending());
                        if (isSortAscending()) {
                            //升序

                            taibenAdapter.setList(LitePal.order("id asc")
                                    .find(TaibenModel.class));
                        } else {
                            taibenAdapter.setList(LitePal.order("id desc")
                                    .find(TaibenModel.class));
                        }
                    }
                });


        mActivity.startService(new Intent(mActivity, SuspendwindowService.class));
        // Loaded newest id first, which matches the initial false value of sortAscending.
        taibenAdapter = new TaibenAdapter(LitePal.order("id desc")
                .find(TaibenModel.class));
        if (taibenAdapter != null) {
            taibenAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int pos) {
                    Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
                    Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                    DetailsTaibenActivity.Companion companion = DetailsTaibenActivity.Companion;
                    FragmentActivity activity = mActivity;
                    Intrinsics.checkNotNullExpressionValue(activity, "mActivity");
                    // pos indexes the adapter's current data, so after a re-sort it still points
                    // at the tapped row. Only that record's id is passed on.
                    companion.start(activity, taibenAdapter.getItem(pos)
                            .getId());
                }
            });
        }

        RecyclerView recyclerView = ((RecyclerView) getCachedView(ViewIds.recyclerMainTaiben));
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_main_taiben");
        // A vertical list. The adapter and its empty layout are attached next, and the empty
        // layout is shown when the query returns no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView recyclerView2 = ((RecyclerView) getCachedView(ViewIds.recyclerMainTaiben));
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recycler_main_taiben");
        TaibenAdapter taibenAdapter2 = taibenAdapter;
        if (taibenAdapter2 != null) {
            recyclerView2.setAdapter(taibenAdapter2);
            TaibenAdapter taibenAdapter3 = taibenAdapter;
            if (taibenAdapter3 != null) {
                taibenAdapter3.setEmptyView(R.layout.empty);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mTaibenAdapter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mTaibenAdapter");
            throw null;
        }
    }

    private HashMap _$_findViewCache;

    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Looks up a view by id once and remembers it, and returns null while the fragment has no
     * view. A failed lookup stores null, and since get then yields null, the lookup simply runs
     * again next time.
     */
    public View getCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops views of the destroyed hierarchy from being handed out
        // once a new view is created.
        clearViewCache();
    }

    public final boolean isSortAscending() {
        return sortAscending;
    }

    public final void setSortAscending(boolean z) {
        sortAscending = z;
    }


}
