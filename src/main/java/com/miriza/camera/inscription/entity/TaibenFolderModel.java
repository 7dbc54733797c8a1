/*
 * LitePal table row for a taiben folder, with an id matched by TaibenFolderItemModel.folderId and
 * a title that is never null.
 */
package com.miriza.camera.inscription.entity;

import kotlin.jvm.internal.Intrinsics;

import org.litepal.crud.LitePalSupport;

public final class TaibenFolderModel extends LitePalSupport {
    private long id;
    private String title = "";

    public final long getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setId(long value) {
        id = value;
    }

    public final void setTitle(String value) {
        Intrinsics.checkNotNullParameter(value,"<set-?>");
        title = value;
    }
}
