/*
 * Binds folder summary rows: the folder title, the first two item titles numbered 1、 and 2、, and a
 * 共N个台本 item count.
 */
package com.miriza.camera.inscription.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.miriza.camera.inscription.entity.TaibenFolderListModel;

import ti.tichi.camera.inscription.R;

public class TaibenFolderAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<TaibenFolderListModel, BaseViewHolder> {

    public TaibenFolderAdapter() {
        super(R.layout.item_taiben_folder);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder holder, TaibenFolderListModel item) {
        // load() runs before any of the getters below are read, on every bind of the row.
        item.load();
        holder.setText(R.id.tv_item1, item.getFolderModel().getTitle());
        holder.setText(R.id.tv_item2, "1、" + item.getTaibenTitle1());
        TextView tvItem3 = holder.getView(R.id.tv_item3);
        // When the second title is empty the line is blanked, so a folder with one item shows only
        // the 1、 line.
        tvItem3.setText(TextUtils.isEmpty(item.getTaibenTitle2()) ? "" : "2、" + item.getTaibenTitle2());
        // A count of 3 gives the text 共3个台本.
        holder.setText(R.id.tv_item4, "共" + item.getTaibenCount() + "个台本");
    }
}
