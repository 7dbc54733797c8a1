/*
 * Shows the filters from FilterModel.getFilterModels() as rounded tiles with a title, a preview
 * image and a marker on the single selected one. The selection starts at the first filter and is
 * moved through SingleSelectAdapter.selectPosition.
 */
package com.miriza.camera.inscription.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.miriza.camera.inscription.entity.FilterModel;

import ti.tichi.camera.inscription.R;

public class FilterAdapter extends SingleSelectAdapter<FilterModel, BaseViewHolder> {

    public FilterAdapter() {
        super(R.layout.item_filter, FilterModel.getFilterModels());
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterModel item) {
        QMUIFrameLayout frameLayout = holder.getView(R.id.qfl_item);
        // The 5dp radius is converted to pixels for the device density on every bind.
        frameLayout.setRadius(com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(getContext(), 5));
        holder.setText(R.id.tv_item, item.getTitle());
        holder.setImageResource(R.id.iv_item1, item.getImg());
        // The marker is set on every bind, so a recycled row shows it only when getItemPosition(item) matches
        // selectedPosition.
        holder.setVisible(R.id.iv_item2, getItemPosition(item) == selectedPosition);
    }

}
