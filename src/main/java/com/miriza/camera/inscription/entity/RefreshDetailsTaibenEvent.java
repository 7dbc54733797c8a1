/*
 * Event with no data; its type alone tells subscribers that details need refreshing.
 */
package com.miriza.camera.inscription.entity;

public final class RefreshDetailsTaibenEvent {

    public RefreshDetailsTaibenEvent(){
    }

}
