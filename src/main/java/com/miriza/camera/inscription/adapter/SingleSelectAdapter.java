/*
 * Base for lists where one row index, selectedPosition, is marked: subclasses set it and compare
 * against it in convert, and selectPosition moves it and redraws both the old and the new row.
 */
package com.miriza.camera.inscription.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SingleSelectAdapter<T, VH extends BaseViewHolder> extends com.chad.library.adapter.base.BaseQuickAdapter<T, VH> {

    protected int selectedPosition;

    public SingleSelectAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 选择某一位置的项目
     */
    public boolean selectPosition(int position) {
        // Choosing the already selected index changes nothing and redraws nothing.
        if (selectedPosition == position)
            return false;
        // An index past the end is refused; with 5 items, position 5 returns false.
        if (position > getItemCount() - 1)
            return false;
        // The old index is kept so its row can be redrawn without its marker.
        int oPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oPosition);
        notifyItemChanged(selectedPosition);
        return true;
    }

}
