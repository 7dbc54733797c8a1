package com.miriza.camera.inscription.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.miriza.camera.inscription.util.ColorUtils;

import ti.tichi.camera.inscription.R;

public class ColorPickerAdapter extends SingleSelectAdapter<Integer, BaseViewHolder> {

    public ColorPickerAdapter() {
        this(0);
    }

    /**
     * defIndex becomes the initially selected swatch. It is not checked against the size of the
     * color list.
     */
    public ColorPickerAdapter(int defIndex) {
        super(R.layout.item_color, ColorUtils.getColors());
        selectedPosition = defIndex;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setBackgroundColor(R.id.qiv2_item1, item);
        QMUIRadiusImageView2 iv = holder.getView(R.id.qiv2_item2);
        // Only the swatch whose getItemPosition(item) equals selectedPosition shows the marker. All others use
        // GONE, so a reused row never keeps an old marker.
        boolean visibility = getItemPosition(item) == selectedPosition;
        iv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // The selection marker contrasts with the swatch color
        if (visibility)
            iv.setBackgroundColor(item == Color.BLACK ? Color.WHITE : Color.BLACK);
    }

}
