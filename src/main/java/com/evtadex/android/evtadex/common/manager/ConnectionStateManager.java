/*
 * Keeps a connectivity snapshot and two flags in static fields, so every instance, including the
 * holder's shared one, reads and writes the same state. updateState compares live connectivity
 * with the snapshot: any difference clears firstLaunch, and being connected clears allowed.
 */
package com.evtadex.android.evtadex.common.manager;

import com.evtadex.android.evtadex.common.utility.NetworkUtils;

public class ConnectionStateManager {

    /**
     * Taken once when the class loads; only refreshConnected moves it, and updateState leaves it
     * as it is.
     */
    private static boolean lastConnected = NetworkUtils.isConnected();

    private static boolean firstLaunch = true;

    private static boolean allowed = true;

    public static ConnectionStateManager getInstance() {
        return ConnectionStateManagerHolder.instance;
    }

    public void setAllowed(boolean allowed) {
        ConnectionStateManager.allowed = allowed;
    }

    public boolean isAllowed() {
        return allowed;
    }

    private static class ConnectionStateManagerHolder {
        public static final ConnectionStateManager instance = new ConnectionStateManager();
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        ConnectionStateManager.firstLaunch = firstLaunch;
    }

    public void refreshConnected() {
        lastConnected = NetworkUtils.isConnected();
    }

    public void updateState() {
        boolean connected = NetworkUtils.isConnected();
        if (lastConnected != connected) {
            firstLaunch = false;
        }

        if (connected) {
            allowed = false;
        }
    }

    public boolean hasConnectionChanged() {
        return (lastConnected != NetworkUtils.isConnected());
    }
}
