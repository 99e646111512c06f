package com.evtadex.android.evtadex.screen;

import java.lang.reflect.Field;

/**
 * The application under Robolectric, which takes a class of this name in place of EvtadexApplication
 * for each test. A device starts each run in a new process; Robolectric keeps the classes, and their
 * static fields, from one test to the next, while it drops the main looper's queue, the files and the
 * databases. So each test starts as a new process would:
 * - ButterKnife's clicks enabled (a click's debounce ends by a message posted to the main looper;
 *   dropped, it would swallow every ButterKnife click of the tests that follow);
 * - no AWS client or transfer state of an earlier test's application (its database is gone);
 * - no raw-log sync counted as running because an earlier test started its service.
 */
public class TestEvtadexApplication extends EvtadexApplication {

    private static final String TRANSFER = "com.amazonaws.mobileconnectors.s3.transferutility.";

    @Override
    public void onCreate() {
        set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        for (String field : new String[]{"credentialsProvider", "identityClient", "s3Client", "snsClient", "transferUtility"}) {
            set("com.evtadex.android.evtadex.common.utility.AwsClients", field, null);
        }
        set(TRANSFER + "TransferDBUtil", "transferDBBase", null);
        set(TRANSFER + "TransferStatusUpdater", "transferStatusUpdater", null);
        set(TRANSFER + "TransferStatusUpdater", "dbUtil", null);
        set(TRANSFER + "TransferNetworkLossHandler", "transferNetworkLossHandler", null);
        set("com.evtadex.android.evtadex.common.manager.RawLogSyncIntentService", "isSyncing", false);
        super.onCreate();
    }

    private static void set(String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
