package com.miriza.camera.inscription.entity;

import i.w.d.j_2;

public final class RefreshMainEvent {
    private long id;
    private String type = "Create";

    public RefreshMainEvent(String type){
        j_2.e(type,"type");
        this.type = type;
    }

    public RefreshMainEvent(String type,long id){
        j_2.e(type,"type");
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
        j_2.e(value,"<set-?>");
        type = value;
    }
}
