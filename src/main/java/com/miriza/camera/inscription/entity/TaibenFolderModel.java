package com.miriza.camera.inscription.entity;

import i.w.d.j_2;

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
        j_2.e(value,"<set-?>");
        title = value;
    }
}
