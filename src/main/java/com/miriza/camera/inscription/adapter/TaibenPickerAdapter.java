package com.miriza.camera.inscription.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.miriza.camera.inscription.entity.TaibenModel;

import java.util.ArrayList;
import java.util.List;

import ti.tichi.camera.inscription.R;

public class TaibenPickerAdapter extends com.chad.library.a.a.a<TaibenModel, BaseViewHolder> implements com.chad.library.a.a.c.d_2 {

    private final ArrayList<TaibenModel> selectedTaiben = new ArrayList<>();

    public TaibenPickerAdapter(List<TaibenModel> taibens) {
        super(R.layout.item_picker_taiben, taibens);
        U(this);
    }

    @Override
    protected void k(BaseViewHolder holder, TaibenModel item) {
        holder.setText(R.id.tv_item, item.getTitle());
        holder.setImageResource(R.id.iv_item, selectedTaiben.contains(item) ? R.mipmap.ic_picker_taiben_sel : R.mipmap.ic_picker_taiben_nor);
    }

    /**
     * This returns the live selection list, not a copy.
     */
    public ArrayList<TaibenModel> getSelectedTaiben() {
        return selectedTaiben;
    }

    /**
     * Copies the given list into the selection and redraws every row, since any row's icon may
     * change.
     */
    public void replaceSelection(List<TaibenModel> taibens) {
        selectedTaiben.clear();
        selectedTaiben.addAll(taibens);
        notifyDataSetChanged();
    }

    @Override
    public void c(com.chad.library.a.a.a<?, ?> adapter, View view, int position) {
        TaibenModel taibenModel = z(position);
        // Each tap toggles membership with no upper limit. Matching goes through
        // TaibenModel.equals.
        if (selectedTaiben.contains(taibenModel)) {
            selectedTaiben.remove(taibenModel);
        } else {
            selectedTaiben.add(taibenModel);
        }
        notifyItemChanged(position);
    }
}
