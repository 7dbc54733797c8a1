/*
 * Wraps a TaibenFolderModel for a folder list row and lazily loads, through LitePal, how many
 * items it holds and up to two item titles for preview. Call load before reading the count or
 * titles; until then they are 0 and empty.
 */
package com.miriza.camera.inscription.entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.litepal.LitePal;

public final class TaibenFolderListModel {
    private final TaibenFolderModel folderModel;

    private String taibenTitle1;

    private String taibenTitle2;

    private int taibenCount;

    public TaibenFolderListModel(TaibenFolderModel folderModel){
        Intrinsics.checkNotNullParameter(folderModel,"folderModel");
        this.folderModel = folderModel;
        taibenTitle1 = "";
        taibenTitle2 = "";
    }

    public final TaibenFolderModel getFolderModel() {
        return folderModel;
    }

    public final int getTaibenCount() {
        return taibenCount;
    }

    public final String getTaibenTitle1() {
        return taibenTitle1;
    }

    public final String getTaibenTitle2() {
        return taibenTitle2;
    }

    // Counts the folder's items and takes the titles of the first two found
    public final void load(){
        // The guard skips the load once count is positive, so later calls cost nothing. A folder
        // with zero items queries again on every call.
        if(taibenCount > 0){
            return;
        }else{
            List<TaibenFolderItemModel> itemIdList = LitePal
                    .where("folderId=?", String.valueOf(folderModel.getId()))
                    .find(TaibenFolderItemModel.class);
            // Counts link rows, including rows whose taiben no longer exists.
            taibenCount = itemIdList.size();

            Intrinsics.checkNotNullExpressionValue(itemIdList, "itemIdList");
            for (TaibenFolderItemModel item : itemIdList) {
                // Once both titles are filled, the loop keeps iterating without querying, so the
                // remaining items cost no database lookups.
                if (taibenTitle1.length() > 0 && taibenTitle2.length() > 0) {
                    continue;
                }

                // Titles come from the first resolvable items in query order. Example: links to
                // A("x"), a deleted id, then C("y") give title1 "x", title2 "y" and a count of 3.
                TaibenModel tb = LitePal.where("id=?", String.valueOf(item.getTaibenId())).findFirst(TaibenModel.class);
                if (tb != null) {
                    // An item with an empty title leaves title1 empty, so the next item fills
                    // title1 instead of title2.
                    if (taibenTitle1.length() == 0) {
                        taibenTitle1 = tb.getTitle();
                    } else {
                        taibenTitle2 = tb.getTitle();
                    }
                }
            }
        }
    }

    public final void setTaibenCount(int value) {
        taibenCount = value;
    }

    public final void setTaibenTitle1(String value) {
        Intrinsics.checkNotNullParameter(value,"<set-?>");
        taibenTitle1 = value;
    }

    public final void setTaibenTitle2(String value) {
        Intrinsics.checkNotNullParameter(value,"<set-?>");
        taibenTitle2 = value;
    }
}
