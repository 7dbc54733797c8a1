/*
 * LitePal table row for a taiben entry with id, title, content and a time string. The setters
 * reject null, so every text getter returns at least an empty string.
 */
package com.miriza.camera.inscription.entity;

import kotlin.jvm.internal.Intrinsics;

import org.litepal.crud.LitePalSupport;

public final class TaibenModel extends LitePalSupport {
    private long id;
    private String title = "";
    private String content = "";
    private String time = "";

    @Override
    public boolean equals(Object other) {
        // Identity is the id alone: two entries with the same id are equal even if their text
        // differs. Two unsaved models, both still at id 0, also compare equal.
        return other instanceof TaibenModel && ((TaibenModel) other).id == id;
    }

    public final String getContent() {
        return content;
    }

    public final long getId() {
        return id;
    }

    public final String getTime() {
        return time;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, which keeps hash-based collections consistent
        // with equals.
        return Long.hashCode(id);
    }

    public final void setContent(String value) {
        Intrinsics.checkNotNullParameter(value,"<set-?>");
        this.content = value;
    }

    public final void setId(long value) {
        id = value;
    }

    public final void setTime(String value) {
        Intrinsics.checkNotNullParameter(value,"<set-?>");
        time = value;
    }

    public final void setTitle(String value) {
        Intrinsics.checkNotNullParameter(value,"<set-?>");
        this.title = value;
    }
}
