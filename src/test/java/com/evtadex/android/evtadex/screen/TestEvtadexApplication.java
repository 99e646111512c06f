package com.evtadex.android.evtadex.screen;

import java.lang.reflect.Field;

/**
 * The application under Robolectric, which takes a class of this name in place of EvtadexApplication
 * for each test. Between tests Robolectric drops what is queued on the main looper, a device never
 * does: a ButterKnife click's debounce, which re-enables clicks by a message posted there, would stay
 * on and swallow every ButterKnife click of the tests that follow. Each test starts with clicks enabled.
 */
public class TestEvtadexApplication extends EvtadexApplication {

    @Override
    public void onCreate() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
