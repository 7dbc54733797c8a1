/*
 * Multi-select list of TaibenModel items with no limit on how many are picked. Each tap toggles
 * the item in selectedTaiben and redraws that row, and convert picks the selected or normal icon
 * by membership in that list. replaceSelection lets a caller preset or reset the whole selection.
 */
package com.miriza.camera.inscription.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.miriza.camera.inscription.entity.TaibenModel;

import java.util.ArrayList;
import java.util.List;

import ti.tichi.camera.inscription.R;

public class TaibenPickerAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<TaibenModel, BaseViewHolder> implements com.chad.library.adapter.base.listener.OnItemClickListener {

    /**
     * Picks in tap order; getSelectedTaiben returns this same list object.
     */
    private final ArrayList<TaibenModel> selectedTaiben = new ArrayList<>();

    public TaibenPickerAdapter(List<TaibenModel> taibens) {
        super(R.layout.item_picker_taiben, taibens);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaibenModel item) {
        holder.setText(R.id.tv_item, item.getTitle());
        holder.setImageResource(R.id.iv_item, selectedTaiben.contains(item) ? R.mipmap.ic_picker_taiben_sel : R.mipmap.ic_picker_taiben_nor);
    }

    public ArrayList<TaibenModel> getSelectedTaiben() {
        return selectedTaiben;
    }

    /**
     * Replaces the whole selection and redraws all rows, since any row may have changed; an empty
     * list clears every pick.
     */
    public void replaceSelection(List<TaibenModel> taibens) {
        selectedTaiben.clear();
        selectedTaiben.addAll(taibens);
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
        TaibenModel taibenModel = getItem(position);
        // Membership and removal use List.contains and List.remove, which compare with equals and
        // remove the first match.
        if (selectedTaiben.contains(taibenModel)) {
            selectedTaiben.remove(taibenModel);
        } else {
            selectedTaiben.add(taibenModel);
        }
        notifyItemChanged(position);
    }
}
