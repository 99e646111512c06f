// Stand-in for Crashlytics Answers' ShareEvent.
package com.crashlytics.android.answers;

public class ShareEvent extends PredefinedEvent<ShareEvent> {
    public ShareEvent putMethod(String method) {
        return putPredefined("method", method);
    }

    public ShareEvent putContentId(String contentId) {
        return putPredefined("contentId", contentId);
    }

    public ShareEvent putContentType(String contentType) {
        return putPredefined("contentType", contentType);
    }

    public ShareEvent putContentName(String contentName) {
        return putPredefined("contentName", contentName);
    }
}
