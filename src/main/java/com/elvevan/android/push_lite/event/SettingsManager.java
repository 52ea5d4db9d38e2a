package com.elvevan.android.push_lite.event;

/**
 * Hands push_lite the app's event handler.
 */
public interface SettingsManager {
    EventHandler getLibEventHandler();
}
