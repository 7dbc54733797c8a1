/*
 * LitePal table row linking a folder to a taiben by their ids, one row per membership.
 * TaibenFolderListModel.load looks rows up by folderId and resolves taibenId against
 * TaibenModel.id.
 */
package com.miriza.camera.inscription.entity;

import org.litepal.crud.LitePalSupport;

public final class TaibenFolderItemModel extends LitePalSupport {
    private long id;
    private long folderId;
    private long taibenId;

    public final long getFolderId() {
        return folderId;
    }

    public final long getId() {
        return id;
    }

    public final long getTaibenId() {
        return taibenId;
    }

    public final void setFolderId(long value) {
        folderId = value;
    }

    public final void setId(long value) {
        id = value;
    }

    public final void setTaibenId(long value) {
        taibenId = value;
    }
}
