/*
 * Binds each TaibenModel as a row with title, content and time, where a time equal to the current
 * date in yyyy-MM-dd form is shown as the label 今日.
 */
package com.miriza.camera.inscription.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.miriza.camera.inscription.entity.TaibenModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ti.tichi.camera.inscription.R;

public class TaibenAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<TaibenModel, BaseViewHolder> {

    /**
     * Creates the adapter with no rows; data is supplied later through the base adapter.
     */
    public TaibenAdapter() {
        super(R.layout.item_taiben);
    }

    public TaibenAdapter(List<TaibenModel> data) {
        super(R.layout.item_taiben, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaibenModel item) {
        holder.setText(R.id.tv_item1, item.getTitle());
        holder.setText(R.id.tv_item2, item.getContent());

        Date date = new Date();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(date);
        // The match is an exact string comparison against today's date formatted anew on each
        // bind, so a stored time in any other form, or with a clock part, is shown unchanged.
        holder.setText(R.id.time, TextUtils.equals(item.getTime(), today) ? "今日" : item.getTime());
    }
}
