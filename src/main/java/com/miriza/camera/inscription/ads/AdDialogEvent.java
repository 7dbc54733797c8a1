/*
 * Empty marker event that AdManager posts when a full-screen request is skipped because ads are
 * unavailable.
 */
package com.miriza.camera.inscription.ads;

public class AdDialogEvent {
    public AdDialogEvent() {

    }
}
