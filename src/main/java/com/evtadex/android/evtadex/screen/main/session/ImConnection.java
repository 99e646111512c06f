/*
 * Adds a connection state, a state listener and an IM file directory to ImClientBase, and leaves
 * connect, disconnect, reconnect and login to subclasses. Subclasses report changes through
 * updateState, which records the state, broadcasts it as a StateEvent on the default EventBus, and
 * then tells the registered StateListener. The file directory is built on the first request under
 * the app's external Downloads directory and cached for later calls.
 */
package com.evtadex.android.evtadex.screen.main.session;

import android.os.Environment;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import app.api.observer.ServerConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public abstract class ImConnection extends ImClientBase {
    protected String fileDirPath;

    /**
     * A single listener: setManager replaces any previous one, and a null listener is allowed and
     * skipped by updateState.
     */
    private StateListener manager;
    /**
     * Null until the first updateState call, so isSuccess returns false before then.
     */
    protected ConnectionState state;

    public interface StateListener {
        void onStateChanged(ConnectionState state);
    }

    public enum ConnectionState {Fail, Success, Logining, Exception, Kickoff, NoConnection}

    protected abstract void connect();

    public abstract void disconnect();

    public abstract void reconnect();

    public abstract void login(String userId, String token);

    public void onNetworkChanged(boolean available) {
    }

    /**
     * Signs the account out; reconnect does that for every transport.
     */
    public void logout() {
        reconnect();
    }


    /**
     * Package-private; ImManager registers its listener through this method.
     */
    void setManager(StateListener newManager) {
        manager = newManager;
    }

    public boolean isSuccess() {
        return state == ConnectionState.Success;
    }

    protected void updateState(final ConnectionState state) {
        // The state is stored before anyone is notified, so EventBus subscribers and the listener
        // already see the new value if they call isSuccess.
        this.state = state;
        EventBus.getDefault().post(new StateEvent(state));
        if (manager != null) manager.onStateChanged(state);
    }

    /**
     * Computed once and cached. The path is Downloads/Evtadex/im_file/<environment name>, so
     * different server environments keep separate files.
     */
    public String getFileDirPath() {
        if (fileDirPath == null) {
            EvtadexApplication app = EvtadexApplication.getInstance();
            File externalFileDir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // Only this one level is created with mkdir; the deeper levels below use mkdirs.
            if (!externalFileDir.exists()) {
                boolean created = externalFileDir.mkdir();
                if (created) {
                    AppLogger.logValues("IMLogTag", "dir dose not exist, external file dir path:", externalFileDir.getAbsolutePath());
                } else {
                    AppLogger.logMessage("IMLogTag", "make external file dir fail");
                }
            } else {
                AppLogger.logValues("IMLogTag", "dir exists, external file dir path:", externalFileDir.getAbsolutePath());
            }

            final String CONTEXT_EXTERNAL_FILE_PATH = externalFileDir.getAbsolutePath() + File.separator + "Evtadex";
            File imRootFilePath = new File(CONTEXT_EXTERNAL_FILE_PATH, "im_file");

            if (!imRootFilePath.exists()) {
                imRootFilePath.mkdirs();
            }

            File imEnvFile = new File(imRootFilePath.getAbsoluteFile(), ServerConfig.getInstance().getEnvironmentName());

            if (!imEnvFile.exists()) {
                imEnvFile.mkdirs();
            }

            // Later calls return this cached string without touching the file system again.
            fileDirPath = imEnvFile.getAbsolutePath();
        }

        return fileDirPath;
    }


    /**
     * Posted on the default EventBus by updateState for every state change, including repeats of
     * the same state.
     */
    public static class StateEvent {
        public ConnectionState state;

        public StateEvent(ConnectionState state) {
            this.state = state;
        }
    }
}
