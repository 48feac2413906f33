/*
 * One-way boolean flag: it starts false, and setTriggered makes it true with no method to clear
 * it.
 */
package com.galterix.news_server.utils;

public final class TriggerFlag {
    private boolean triggered = false;

    public TriggerFlag() {}

    public final boolean getTriggered() {
        return this.triggered;
    }

    public final void setTriggered() {
        this.triggered = true;
    }
}
