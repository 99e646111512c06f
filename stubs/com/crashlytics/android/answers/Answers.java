// Stand-in for Crashlytics Answers (Fabric, no longer served): the members the app calls; events go to the Android log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    private void log(AnswersEvent event) {
        Log.i("Answers", String.valueOf(event));
    }

    public void logCustom(CustomEvent event) {
        log(event);
    }

    public void logLogin(LoginEvent event) {
        log(event);
    }

    public void logSignUp(SignUpEvent event) {
        log(event);
    }

    public void logShare(ShareEvent event) {
        log(event);
    }

    public void logInvite(InviteEvent event) {
        log(event);
    }
}
