// Stand-in for AWS Mobile Analytics' SessionClient: starts, pauses and resumes a local session.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class SessionClient {
    private boolean paused = true;

    public void pauseSession() {
        paused = true;
    }

    public void resumeSession() {
        paused = false;
    }
}
