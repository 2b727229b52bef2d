/*
 * Immutable message carried over EventBus from AdManager to the screens; a receiver compares
 * fromPage with its own page name and checks the switch before acting.
 */
package com.lanlevio.agp.event;

/**
 * Posted by AdManager when an ad ends. Type 1: a reward was earned; type 2: the splash ad ended.
 */
public class AdLoadEvent {

    private final String fromPage;
    /**
     * The ad switch when the event was posted; 1 means ads are on.
     */
    private final int adSwitchState;
    private final int adTypeValue;

    public AdLoadEvent(String fromPage, int adSwitchState, int adTypeValue) {
        this.fromPage = fromPage;
        this.adSwitchState = adSwitchState;
        this.adTypeValue = adTypeValue;
    }

    public String getFromPage() {
        return fromPage;
    }

    public int getAdSwitchState() {
        return adSwitchState;
    }

    public int getAdTypeValue() {
        return adTypeValue;
    }
}
