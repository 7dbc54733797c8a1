/*
 * Event asking the main screen to refresh, carrying an action type string and an optional record
 * id.
 */
package com.miriza.camera.inscription.entity;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshMainEvent {
    private long id;
    /**
     * Both constructors overwrite this default; the one-argument form leaves id at 0.
     */
    private String type = "Create";

    public RefreshMainEvent(String type){
        Intrinsics.checkNotNullParameter(type,"type");
        this.type = type;
    }

    public RefreshMainEvent(String type,long id){
        Intrinsics.checkNotNullParameter(type,"type");
        this.type = type;
        this.id = id;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long value) {
        id = value;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String value) {
        // Rejects null so getType never returns null.
        Intrinsics.checkNotNullParameter(value,"<set-?>");
        type = value;
    }
}
