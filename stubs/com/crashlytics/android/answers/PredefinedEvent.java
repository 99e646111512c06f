// Stand-in for Crashlytics Answers' PredefinedEvent: base of the predefined event types.
package com.crashlytics.android.answers;

public abstract class PredefinedEvent<T extends PredefinedEvent> extends AnswersEvent<T> {
    @SuppressWarnings("unchecked")
    T putPredefined(String key, Object value) {
        attributes.put(key, value);
        return (T) this;
    }
}
