// Stand-in for Crashlytics Answers' InviteEvent.
package com.crashlytics.android.answers;

public class InviteEvent extends PredefinedEvent<InviteEvent> {
    public InviteEvent putMethod(String method) {
        return putPredefined("method", method);
    }
}
