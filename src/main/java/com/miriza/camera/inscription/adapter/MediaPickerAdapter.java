/*
 * Shows media items in a grid with a thumbnail, a checkbox and, for any flag other than 0, a
 * duration label, and lets the user pick up to maxSelectCount of them. The ordered selectedMedia
 * list is what both sides use: onItemClick edits it and notifies the rows it touched, and convert
 * reads it to set each checkbox. When a pick would pass the limit, the OnSelectLimitListener is
 * told instead; with a limit of 1 the new pick replaces the old one.
 */
package com.miriza.camera.inscription.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.miriza.camera.inscription.entity.MediaModel;

import java.util.ArrayList;
import java.util.List;

import ti.tichi.camera.inscription.R;

public class MediaPickerAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MediaModel, BaseViewHolder> implements com.chad.library.adapter.base.listener.OnItemClickListener {

    /**
     * Holds picks in the order they were made; getSelectedMedia returns this same list object.
     */
    private final ArrayList<MediaModel> selectedMedia = new ArrayList<>();
    private final int maxSelectCount;

    public MediaPickerAdapter(List<MediaModel> data, int maxSelectCount) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * The given selection is copied into this adapter's own list, so later changes to the caller's
     * list do not alter the checkboxes.
     */
    public MediaPickerAdapter(List<MediaModel> data, int maxSelectCount, ArrayList<MediaModel> selectedMedia) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxSelectCount = maxSelectCount;
        this.selectedMedia.clear();
        this.selectedMedia.addAll(selectedMedia);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        QMUIRadiusImageView2 qiv2 = holder.getView(R.id.qiv2_item);
        // Flag 1 shows a fixed audio icon kept whole inside the view; every other flag loads the
        // item path with Glide, cropped to fill.
        if (item.getFlag() == 1) {
            qiv2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            qiv2.setImageResource(R.drawable.icon_audio);
        } else {
            qiv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(item.getPath()).into(qiv2);
        }
        CheckBox checkBox = holder.getView(R.id.cb_item);
        checkBox.clearFocus();
        checkBox.setChecked(selectedMedia.contains(item));
        TextView tvDuration = holder.getView(R.id.tv_item);
        // Flag 0 hides the duration label; any other flag shows getDuration text.
        if (item.getFlag() == 0) {
            tvDuration.setVisibility(View.GONE);
        } else {
            tvDuration.setVisibility(View.VISIBLE);
            tvDuration.setText(item.getDuration());
        }
    }

    public ArrayList<MediaModel> getSelectedMedia() {
        return selectedMedia;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel mediaModel = getItem(position);
        if (selectedMedia.contains(mediaModel)) {
            selectedMedia.remove(mediaModel);
        } else {
            // Single selection replaces the current item; otherwise a full selection is reported
            if (maxSelectCount == 1 && selectedMedia.size() == maxSelectCount) {
                // The old item's row is looked up before clearing so it can be redrawn unchecked.
                int index = getItemPosition(selectedMedia.get(0));
                selectedMedia.clear();
                notifyItemChanged(index);
            } else if (selectedMedia.size() == maxSelectCount) {
                if (onSelectLimitListener != null)
                    onSelectLimitListener.onLimitReached();
                // Returning here skips both the add and the notify, so the tapped row stays
                // unchecked; for example, with a limit of 3 and 3 picked, a fourth tap only calls
                // onLimitReached.
                return;
            }
            selectedMedia.add(mediaModel);
        }
        notifyItemChanged(position);
    }

    /**
     * Optional; while it is null, a tap past the limit is ignored without any notice.
     */
    private OnSelectLimitListener onSelectLimitListener;

    public void setOnSelectLimitListener(OnSelectLimitListener onSelectLimitListener) {
        this.onSelectLimitListener = onSelectLimitListener;
    }

    public interface OnSelectLimitListener {

        void onLimitReached();

    }
}
