package com.evtadex.android.evtadex.screen.main.session;

/**
 * The chat side of the app as the screens reach it through EvtadexApplication.getMainModel(): the
 * parts that ImManager builds, under the names the callers use.
 */
public class MainModel {

    private final ImManager imManager;

    public MainModel(ImManager imManager) {
        this.imManager = imManager;
    }

    /** Unread counts and the chat notification switch. */
    public BaseSessionManager getChatModel() {
        return imManager.getListener();
    }

    /** Sends messages. */
    public BaseSessionManager getChatManager() {
        return imManager.getListener();
    }

    /** The recent sessions. */
    public BaseSessionManager getSessionManager() {
        return imManager.getListener();
    }

    /** Logs the IM account in and out. */
    public ImConnection getSessionClient() {
        return imManager.getConnection();
    }

    /** Reloads the profiles of the chat partners. */
    public ProfileLoader getSessionModel() {
        return imManager.getFileManager();
    }

    /** Finds and loads chat partners' profiles. */
    public ProfileLoader getImUserManager() {
        return imManager.getFileManager();
    }

    /** The loaded profiles, cleared on logout. */
    public ProfileLoader getUserData() {
        return imManager.getFileManager();
    }
}
