/*
 * Empty marker event posted on the default EventBus when an ad flow ends.
 */
package com.miriza.camera.inscription.ads;

public class AdCloseEvent {
    public AdCloseEvent() {

    }
}
