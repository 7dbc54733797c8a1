package com.miriza.camera.inscription.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.miriza.camera.inscription.entity.TaibenModel;

import java.util.List;

import ti.tichi.camera.inscription.R;

/**
 * Shows only each item's title. Unlike the picker adapters, the constructor makes no setOnItemClickListener(this) call.
 */
public class SuspendTaibenAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<TaibenModel, BaseViewHolder> {

    public SuspendTaibenAdapter(List<TaibenModel> data) {
        super(R.layout.item_suspend_taiben, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaibenModel item) {
        holder.setText(R.id.tv_item, item.getTitle());
    }
}
