/*
 * Background sync between the local dive-log store and the server, run as an IntentService started
 * through startSync. Each run executes four stages strictly in sequence: upload unsynced local
 * logs, check the status of logs the server knows and delete hidden or non-raw ones locally,
 * download logs changed since the last saved server-sync time, and refresh a key-to-id table kept
 * in SharedPreferences. Each stage is awaited for up to five minutes. Its failure is logged, and
 * the next stage still runs. Two timestamps in preferences mark how far the download and key-table
 * syncs have progressed, and each is advanced only when its paging finished without an exception.
 * A static isSyncing flag stops startSync from queueing another run until the current one reports
 * completion, an error, or no network.
 */
package com.evtadex.android.evtadex.common.manager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.dao.SybevexLogFactoryHelper;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.FenveTixKeyPagedResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.BasicFenveTixBean;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.DbRawFenveTix;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.DbRawFenveTixFactory;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.FenveTixKeyResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.FenveTixService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.LogsStatusResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.RawLogsBasicResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.RawLogsDetailResult;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;

import app.fenvetix.model.FenveTix;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import xlet.android.libraries.network.apirequester.ApiRequester;
import xlet.android.libraries.network.apirequester.NoNeedCollectToBugReportException;

public class RawLogSyncIntentService extends IntentService {

    private static final String TAG = RawLogSyncIntentService.class.getSimpleName();
    /**
     * Unit for the runBlocking timeout. With 5L, each stage gets up to five minutes.
     */
    private static final TimeUnit syncTimeUnit = TimeUnit.MINUTES;

    /**
     * Set by startSync and cleared only by onHandleIntent, so a second startSync is ignored while
     * a run is pending or in progress.
     */
    private static boolean isSyncing = false;

    /**
     * Holds both sync timestamps. The getters fall back to 0 when a key is absent, which makes the
     * next sync start from the beginning of time.
     */
    private SharedPreferences prefs = PrefsUtils.fenveTixServerSyncPreferences();
    private SharedPreferences.Editor prefsEditor = prefs.edit();
    /**
     * Separate store that maps a log key to its server id. It is written by every stage that
     * learns such a pair.
     */
    private SharedPreferences.Editor keyTableEditor = PrefsUtils.fenveTixKeyTableEditor();

    public RawLogSyncIntentService() {
        super(TAG);
    }

    /**
     * Each stage is built inside subscribe, so its time window and local queries are taken only
     * after the earlier stages have finished. If building a stage throws, Completable.create sends
     * that exception to onError and the remaining stages are skipped.
     */
    private Completable createSyncTask() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Upload comes first, so freshly uploaded logs already have server ids for the
                // status check that follows.
                runBlocking(createUploadLogTask());
                runBlocking(createSyncLogTask());
                runBlocking(createDownloadLogTask());
                runBlocking(createLogKeyTask());
                emitter.onComplete();
            }
        });
    }


    private long getServerSyncTimestamp() {
        return prefs.getLong("dive.log.server.sync.timestamp", 0);
    }


    private long getKeyTableSyncTimestamp() {
        return prefs.getLong("dive.log.key.table.sync.timestamp", 0);
    }


    /**
     * Builds the key-table refresh for the window from the saved key-table time to ten seconds
     * ago. It pages through two endpoints and saves the window end only if neither endpoint threw.
     */
    private Completable createLogKeyTask() {
        final long startTime = getKeyTableSyncTimestamp();
        // Leave out the latest 10 seconds
        long endTime = System.currentTimeMillis() - 10 * DateUtils.SECOND_IN_MILLIS;
        // Clamps the window so it never ends before it starts. With a saved time in the future,
        // the window becomes empty.
        if (endTime <= startTime) {
            endTime = startTime;
        }
        AppLogger.logMessage(TAG, "getLogKeyTask: start: " + startTime + ", end: " + endTime + ", limit: 100");
        final long syncEnd = endTime;
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                FenveTixService rawLogService = ApiRequester.create(FenveTixService.class);
                DiscoverService discoverService = ApiRequester.create(DiscoverService.class);
                // Page size is 100, and the skip starts at 0 and is overwritten on each loop pass.
                final FenveTixService.RawLogsRequestBody body = FenveTixService.RawLogsRequestBody.forModifiedBasic(startTime, syncEnd, 100, 0);
                int skip = 0;
                boolean hasError = false;
                ApiResponse<RawLogsBasicResult> basicResponse;
                // Paging stops only on an empty page or a failed request. For 230 changed logs,
                // skips 0, 100 and 200 return 100, 100 and 30 items, and skip 300 returns none.
                do {
                    body.setSkip(skip);
                    basicResponse = null;
                    try {
                        // blockingGet waits on this worker thread. A thrown error leaves
                        // basicResponse null, which ends the loop and marks the run as failed.
                        basicResponse = ApiRequester.toSingle(rawLogService.getRawLogsBasic(body)).blockingGet();
                        if (basicResponse != null) {
                            storeBasicLogs(basicResponse.getResult());
                        }
                    } catch (Exception e) {
                        hasError = true;
                        AppLogger.logError(TAG, "rawlog getLogKeyTask error", e);
                    }

                    skip += 100;
                } while (basicResponse != null && basicResponse.getResult() != null && !basicResponse.getResult().getItems().isEmpty());


                // Second pass over the same window, using the discover endpoint's key listing. Its
                // errors set the same hasError flag as the first pass.
                final DiscoverService.DiveLogsKeyRequestBody postBody = DiscoverService.DiveLogsKeyRequestBody.createForUpdateTime(startTime, syncEnd, 100, 0);
                skip = 0;
                ApiResponse<FenveTixKeyPagedResult> response;
                do {
                    postBody.setSkip(skip);
                    response = null;
                    try {
                        response = ApiRequester.toSingle(discoverService.getFenveTixKeys(postBody)).blockingGet();
                        if (response != null && response.getResult() != null) {
                            storeLogKeys(response.getResult().getItems());
                        }
                    } catch (Exception e) {
                        hasError = true;
                        AppLogger.logError(TAG, "post getLogKeyTask error", e);
                    }

                    skip += 100;
                } while (response != null && response.getResult() != null && response.getResult().getItems() != null && !response.getResult().getItems().isEmpty());

                // A failure in either pass keeps the old timestamp, so the same window is fetched
                // again on the next sync.
                if (!hasError) {
                    AppLogger.logMessage(TAG, "save sync time: " + syncEnd);
                    saveKeyTableSyncTimestamp(syncEnd);
                }
                emitter.onComplete();
            }
        });
    }


    /**
     * Checks the status of Sybevex logs and removes those that are hidden or not raw.
     *
     * @return completable
     */
    private Completable createSyncLogTask() {
        AppLogger.logMessage(TAG, "getSyncLogTask");

        // Sends nothing when there are no server-side log ids locally.
        final List<String> logKeys = SybevexDataManager.getInstance().getServerLogIds();
        if (logKeys == null || logKeys.isEmpty()) {
            return Completable.complete();
        }

        final FenveTixService service = ApiRequester.create(FenveTixService.class);
        // Groups ids into batches of 20 per request, so 45 ids make three requests of 20, 20 and
        // 5.
        final List<List<String>> keyLists = partitionList(logKeys, 20);

        final List<Completable> completables = new ArrayList<>();
        for (List<String> keys : keyLists) {
            // Each batch response deletes the local logs whose status is hidden or not raw and
            // whose id is non-empty. Other statuses are left alone.
            final Completable completable = ApiRequester.toSingle(service.getLogStatus(new FenveTixService.LogStatusBody(keys))).map(new Function<ApiResponse<LogsStatusResult>, Object>() {
                @Override
                public Object apply(ApiResponse<LogsStatusResult> response) throws Exception {
                    LogsStatusResult result = response.getResult();
                    if (result != null) {
                        for (LogsStatusResult.LogStatus logStatus : result.getLogs()) {
                            if (logStatus.isHiddenOrNotRaw() && !TextUtils.isEmpty(logStatus.getId())) {
                                SybevexDataManager.getInstance().deleteLogsByServerLogId(logStatus.getId());
                            }
                        }
                    }
                    // RxJava map cannot emit null, so a placeholder object is returned and then
                    // dropped by ignoreElement.
                    return new Object();
                }
            }).ignoreElement();
            completables.add(completable);
        }

        // mergeDelayError runs all batch requests and only reports an error after every batch has
        // finished, so one failed batch does not cancel the others.
        return Completable.mergeDelayError(completables);
    }


    /**
     * Get uploading logs and upload
     *
     * @return completable
     */
    private Completable createUploadLogTask() {
        AppLogger.logMessage(TAG, "getUploadLogTask");

        // Only logs the data manager reports as unsynced are uploaded, one request per log.
        final List<SybevexLog> sybevexLogs = SybevexDataManager.getInstance().getUnsyncedLogs();
        if (sybevexLogs == null || sybevexLogs.isEmpty()) {
            return Completable.complete();
        }

        final List<Completable> completables = new ArrayList<>();
        for (final SybevexLog sybevexLog : sybevexLogs) {
            // For a successful upload, the log's server ids are updated and its key is recorded.
            // removeRelativeLogSource then runs for that log whether or not a result came back.
            final Completable completable = ApiRequester.toSingle(DbRawFenveTixFactory.uploadLog(sybevexLog)).map(new Function<ApiResponse<DbRawFenveTix>, Object>() {
                @Override
                public Object apply(ApiResponse<DbRawFenveTix> response) throws Exception {
                    DbRawFenveTix dbRawFenveTix = response.getResult();
                    if (dbRawFenveTix != null) {
                        String actualKey = dbRawFenveTix.getKey();
                        String actualId = dbRawFenveTix.getId();
                        AppLogger.logMessage(TAG, dbRawFenveTix.getId());
                        SybevexDataManager.getInstance().updateServerIds(sybevexLog, dbRawFenveTix);
                        saveLogKey(actualKey, actualId);
                    }

                    SybevexLog.removeRelativeLogSource(sybevexLog);
                    return new Object();
                }
            }).ignoreElement();
            completables.add(completable);
        }

        // Uploads run together. A failure is reported only after all of them have settled, and
        // runBlocking then logs it.
        return Completable.mergeDelayError(completables);
    }


    /**
     * Runs on the IntentService worker thread. Because every stage blocks inside subscribe, the
     * whole sync finishes before this method returns.
     */
    @WorkerThread
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        AppLogger.logMessage(TAG, "onHandleIntent: " + intent);

        // Without a network no stage runs, and the flag is cleared at once so a later startSync
        // can try again.
        if (NetworkUtils.isNetworkAvailable()) {
            createSyncTask().subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {
                    // don't care
                }

                @Override
                public void onComplete() {
                    isSyncing = false;
                    AppLogger.logMessage(TAG, "onComplete");
                }

                @Override
                public void onError(Throwable e) {
                    isSyncing = false;
                    AppLogger.logError(TAG, "onError", e);
                }
            });
        } else {
            AppLogger.logMessage(TAG, "no internet");
            isSyncing = false;
        }
    }


    /**
     * Empties the key-to-id table, so isKeyInLogKeyTable returns false for every key until a sync
     * fills it again.
     */
    public static void clearKeyTable() {
        PrefsUtils.fenveTixKeyTableEditor().clear().apply();
    }


    /**
     * Builds the download stage for the window from the saved server-sync time to ten seconds ago.
     * Logs are fetched in pages of 50, without raw hex.
     */
    private Completable createDownloadLogTask() {

        final FenveTixService service = ApiRequester.create(FenveTixService.class);
        final long startTime = getServerSyncTimestamp();
        // Leave out the latest 10 seconds
        long endTime = System.currentTimeMillis() - 10 * DateUtils.SECOND_IN_MILLIS;
        if (endTime <= startTime) {
            endTime = startTime;
        }
        AppLogger.logMessage(TAG, "getDownloadLogTask: start: " + startTime + ", end: " + endTime + ", limit: 50");
        final long syncEnd = endTime;

        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // The same paging rules as the key-table stage apply, with a step of 50 instead of
                // 100.
                final FenveTixService.RawLogsRequestBody body = FenveTixService.RawLogsRequestBody.forModifiedWithoutRawHex(startTime,
                        syncEnd,
                        50,
                        0);
                int skip = 0;
                boolean hasError = false;
                ApiResponse<RawLogsDetailResult> response;
                do {
                    body.setSkip(skip);
                    response = null;
                    try {
                        response = ApiRequester.toSingle(service.getRawLogsDetail(body)).blockingGet();
                        if (response != null) {
                            storeDownloadedLogs(response.getResult());
                        }
                    } catch (Exception e) {
                        hasError = true;
                        AppLogger.logError(TAG, "getDownloadLogTask error", e);
                    }

                    // The skip advances even after a failed request, but the null response ends
                    // the loop anyway.
                    skip += 50;
                } while (response != null && response.getResult() != null && !response.getResult().getItems().isEmpty());

                // don't move time when error
                if (!hasError) {
                    AppLogger.logMessage(TAG, "save sync time: " + syncEnd);
                    saveServerSyncTimestamp(syncEnd);
                }

                emitter.onComplete();
            }
        });
    }


    /**
     * Written with apply, so the value is saved asynchronously. It is read back from the same
     * preferences by getKeyTableSyncTimestamp.
     */
    private void saveKeyTableSyncTimestamp(long timestamp) {
        prefsEditor.putLong("dive.log.key.table.sync.timestamp", timestamp).apply();
    }


    /**
     * Drops a single key from the table, so isKeyInLogKeyTable returns false for it afterwards.
     */
    public static void removeKeyFromLogKeyTable(String key) {
        AppLogger.logMessage(TAG, "removeKeyFromLogKeyTable: " + key);
        PrefsUtils.fenveTixKeyTableEditor().remove(key).apply();
    }


    /**
     * Clears the sync-timestamp preferences, so later reads see the 0 default and the next run
     * fetches the full history again.
     */
    public static void clearSyncPreferences() {
        PrefsUtils.fenveTixServerSyncEditor().clear().apply();
    }

    /**
     * Start sync check, will also do sync download and upload data
     *
     * @param context context
     */
    public static void startSync(Context context) {
        // The check-then-set makes repeated calls start the service only once per run, until
        // onHandleIntent clears the flag.
        if (isSyncing) {
            return;
        }

        isSyncing = true;
        context.startService(new Intent(context, RawLogSyncIntentService.class));
    }

    /**
     * Each downloaded log is written to the local database and its key is recorded. Null or empty
     * pages are ignored.
     */
    private void storeDownloadedLogs(RawLogsDetailResult result) {
        if (result == null || result.getItems() == null || result.getItems().isEmpty()) {
            return;
        }

        for (FenveTix fenveTix : result.getItems()) {
            SybevexLogFactoryHelper.storeRawLogToDataBase(fenveTix);
            saveLogKey(fenveTix.getKey(), fenveTix.getId());
        }
    }


    /**
     * The basic listing carries no log body, so only the key-to-id pair is recorded.
     */
    private void storeBasicLogs(RawLogsBasicResult result) {
        if (result == null || result.getItems() == null || result.getItems().isEmpty()) {
            return;
        }

        for (BasicFenveTixBean bean : result.getItems()) {
            // save key data only
            saveLogKey(bean.getKey(), bean.getId());
        }
    }

    private void storeLogKeys(List<FenveTixKeyResult> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (FenveTixKeyResult result : list) {
            saveLogKey(result.getKey(), result.getId());
        }
    }


    /**
     * A repeated key overwrites the stored id with the newest one.
     */
    private void saveLogKey(String key, String id) {
        AppLogger.logMessage(TAG, "key: " + key + ", id: " + id);
        // commit writes synchronously on the worker thread, so the entry is stored before the next
        // page is requested.
        keyTableEditor.putString(key, id).commit();
    }


    /**
     * The result of the timed blockingAwait is ignored. A stage that times out after five minutes
     * simply lets the next stage start, and a stage that failed is logged here instead of stopping
     * the sync.
     */
    private void runBlocking(Completable completable) {
        try {
            completable.blockingAwait(5L, syncTimeUnit);
        } catch (NoNeedCollectToBugReportException e) {
            // Errors of this type are only logged locally. All other throwables are also reported
            // to Crashlytics.
            AppLogger.logError(TAG, "blockRunCompletable NoNeedCollectToBugReportException", e);
        } catch (Throwable t) {
            Crashlytics.logException(t);
            AppLogger.logError(TAG, "blockRunCompletable Throwable", t);
        }
    }

    /**
     * Break a list into an iterable of lists with the specified size.
     */
    private static <T> List<List<T>> partitionList(List<T> list, int numItems) {
        // Each slice is copied into its own ArrayList rather than kept as a subList view. For 45
        // items and a size of 20, the ranges are [0,20), [20,40) and [40,45). An empty list gives
        // an empty result.
        List<List<T>> result = new ArrayList<>();
        for (int i = 0, listSize = list.size(); i < listSize; i += numItems) {
            result.add(new ArrayList<>(list.subList(i, Math.min(listSize, i + numItems))));
        }
        return result;
    }


    /**
     * Saved only by the download stage after an error-free run. It becomes the start of the next
     * download window.
     */
    private void saveServerSyncTimestamp(long timestamp) {
        prefsEditor.putLong("dive.log.server.sync.timestamp", timestamp).apply();
    }

    /**
     * Checks only whether the key is present. The stored id is not read.
     */
    public static boolean isKeyInLogKeyTable(String key) {
        SharedPreferences preferences = PrefsUtils.fenveTixKeyTablePreferences();
        boolean result = preferences.contains(key);
        AppLogger.logMessage(TAG, "isKeyExistInLogKeyTable: " + key + ", result" + result);
        return result;
    }
}
