/*
 * Lists document files as rows with a type icon, the file name, its parent folder path and a
 * checkbox, and keeps at most one chosen file. The adapter registers itself as its own item-click
 * listener, so taps change selectedFile and convert redraws each checkbox from it. getSelectedFile
 * returns the current choice, or null when nothing is chosen.
 */
package com.miriza.camera.inscription.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;

import ti.tichi.camera.inscription.R;

public class FilePickerAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<File, BaseViewHolder> implements com.chad.library.adapter.base.listener.OnItemClickListener {

    private File selectedFile;

    public FilePickerAdapter() {
        super(R.layout.item_picker_document);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, File item) {
        ImageView ivIcon = holder.getView(R.id.iv_item);
        String fileName = item.getName();
        // The icon is picked by name suffix in this order: "txt", then "doc" or "docx", then "ppt"
        // or "pptx", and any other name gets the pdf icon; for example "notes.docx" ends with
        // "docx" and gets the doc icon.
        ivIcon.setImageResource(fileName.endsWith("txt") ? R.mipmap.ic_document_txt : fileName.endsWith("doc") || fileName.endsWith("docx") ? R.mipmap.ic_document_doc : fileName.endsWith("ppt") || fileName.endsWith("pptx") ? R.mipmap.ic_document_ppt : R.mipmap.ic_document_pdf);
        holder.setText(R.id.tv_item1, fileName);
        // The folder text is the absolute path with "/" plus the name removed, so
        // "/sdcard/a/b.pdf" shows "/sdcard/a".
        holder.setText(R.id.tv_item2, item.getAbsolutePath().replace("/" + fileName, ""));
        CheckBox checkBox = holder.getView(R.id.cb_item);
        checkBox.clearFocus();
        // The check state compares references with ==, so only the exact File object held in
        // selectedFile is checked.
        checkBox.setChecked(selectedFile == item);
        // The divider is hidden on the last row only.
        holder.setVisible(R.id.v_item, getItemPosition(item) != getData().size() - 1);
    }

    public File getSelectedFile() {
        return selectedFile;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Tapping the selected file clears the selection. Tapping another file moves the selection
        // there and redraws the old row only when its getItemPosition index lies within 0 to getData().size() - 1.
        File file = getItem(position);
        if (selectedFile == file) {
            selectedFile = null;
        } else {
            // The index is read before selectedFile is reassigned, so it locates the row that was
            // selected until now.
            int index = getItemPosition(selectedFile);
            selectedFile = file;
            if (index >= 0 && index < getData().size()) notifyItemChanged(index);
        }
        notifyItemChanged(position);
    }

}
