/*
 * Posts queued offline logs on the IntentService worker thread. enqueue starts at most one pending
 * run through a static flag. Each run loads the queued logs and marks them Posting, or PostFailed
 * when offline. It then wraps each log in a Single that runs a LogSubmitter and waits on them one
 * after another, checking the network before each. Every status change goes out as a local
 * broadcast, and a run that gets online ends with a finish or pause broadcast carrying counts and
 * the user id, which FenveTixFinishReceiver filters by current user.
 */
package com.evtadex.android.evtadex.common.manager;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.LogSubmitter;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.NetworkSyncHelper;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SyncStatus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Posts queued offline logs in background.
 */

public class OfflineQueueIntentService extends IntentService {

    /**
     * Also names the IntentService worker thread.
     */
    static final String TAG = OfflineQueueIntentService.class.getSimpleName();

    /**
     * Static and guarded by the class lock; it only blocks repeat starts while a run is pending,
     * and is cleared at the start of onHandleIntent.
     */
    private static boolean queued = false;

    private QueueBroadcaster broadcaster = new QueueBroadcaster();

    public OfflineQueueIntentService() {
        super(TAG);
    }

    @WorkerThread
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        AppLogger.logMessage(TAG, "onHandleIntent: " + intent);
        // Cleared before the queue is read, so enqueue calls made during a run start another pass.
        synchronized (OfflineQueueIntentService.class) {
            queued = false;
        }
        long currentEditLogId = EditSessionManager.getInstance().getLogId();
        AppLogger.logMessage(TAG, "currentEditLogId: " + currentEditLogId);
        List<SybevexLog> logs = SybevexDataManager.getInstance().getQueuedLogs(currentEditLogId);
        // When offline every queued log is marked PostFailed and no finish or pause broadcast is
        // sent.
        if (NetworkUtils.isNetworkAvailable()) {
            updateLogStatuses(logs, SyncStatus.Posting);
            List<Single<Boolean>> postTasks = createPostTasks(logs);
            // Blocks this worker thread until the tasks end; the IntentService handles one intent
            // at a time.
            awaitPostTasks(postTasks);
        } else {
            updateLogStatuses(logs, SyncStatus.PostFailed);
        }
    }

    /**
     * Calls after the first are ignored until the pending pass starts and clears the flag.
     */
    public static void enqueue(Context context) {
        synchronized (OfflineQueueIntentService.class) {
            if (!queued) {
                queued = true;
                Intent intent = new Intent(context, OfflineQueueIntentService.class);
                context.startService(intent);
            }
        }
    }

    /**
     * Nothing is posted here; each Single only submits when awaitPostTasks subscribes. A null list
     * gives no tasks, which ends in a finish event with zero counts.
     */
    private List<Single<Boolean>> createPostTasks(List<SybevexLog> logs) {
        List<Single<Boolean>> tasks = new ArrayList<>();
        if (logs != null) {
            AppLogger.logMessage(TAG, "task size: " + logs.size());
            for (SybevexLog log : logs) {
                Single<Boolean> task = createPostTask(log);
                tasks.add(task);
            }
        }
        return tasks;
    }

    /**
     * If the network drops partway, the rest are left unrun and counted as paused. With 5 tasks, 2
     * successes and a drop before the third, the result is success 2, fail 0, pause 3. A false
     * result or an exception counts as a failure.
     */
    private void awaitPostTasks(List<Single<Boolean>> postTasks) {
        // set when the network goes away before all tasks have run
        boolean finished = false;
        int successCnt = 0, failCnt = 0;
        for (Single<Boolean> task : postTasks) {
            if (!NetworkUtils.isNetworkAvailable()) {
                finished = true;
                break;
            }
            boolean result = false;
            try {
                // Subscribes and waits until the callback calls onSuccess, or rethrows what the
                // submission threw.
                result = task.blockingGet();
            } catch (Exception e) {
                AppLogger.logError(TAG, "submit task fail", e);
            }
            if (result) {
                successCnt++;
            } else {
                failCnt++;
            }
        }
        if (finished) {
            int pauseCnt = postTasks.size() - successCnt - failCnt;
            NetworkSyncHelper.ensureReceiversRegistered();
            broadcaster.sendPauseEvent(successCnt, failCnt, pauseCnt);
        } else {
            broadcaster.sendFinishEvent(successCnt, failCnt);
        }
    }

    /**
     * Single.create is lazy, so every subscription starts a new submission of this log.
     */
    private Single<Boolean> createPostTask(@NonNull SybevexLog log) {
        return Single.create(new LogPostSubscriber(this, log));
    }

    private void updateLogStatuses(List<SybevexLog> logs, SyncStatus status) {
        if (logs != null) {
            for (SybevexLog log : logs) {
                updateLogStatus(log, status);
            }
        }
    }

    /**
     * Stores the status's SQLite value as the log type, persists it, then broadcasts the log's id
     * and new type. A null log is skipped.
     */
    private void updateLogStatus(SybevexLog log, SyncStatus status) {
        if (log != null) {
            log.setLogType(status.getSqliteValue());
            log.update();
            broadcaster.broadcastLogStatus(log);
        }
    }

    class LogPostSubscriber implements SingleOnSubscribe<Boolean> {

        final OfflineQueueIntentService service;

        final SybevexLog log;

        LogPostSubscriber(OfflineQueueIntentService service, SybevexLog log) {
            this.service = service;
            this.log = log;
        }

        @Override
        public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
            // The outcome comes back through setProgressShowing on the callback, which completes
            // the emitter.
            new LogSubmitter(new LogPostCallback(this, emitter), log).saveLog();
        }

        class LogPostCallback extends LogSubmitter.NoOpHost {

            final LogPostSubscriber subscriber;

            final SingleEmitter<Boolean> emitter;

            LogPostCallback(LogPostSubscriber subscriber, SingleEmitter<Boolean> emitter) {
                this.subscriber = subscriber;
                this.emitter = emitter;
            }

            /**
             * Treats the flag as the submission outcome: true sets Post and false sets PostFailed.
             * The status is saved and broadcast before onSuccess releases the blocked worker.
             */
            @Override
            public void setProgressShowing(boolean result) {
                AppLogger.logMessage(TAG, "log: " + subscriber.log + ", result: " + result);
                if (result) {
                    subscriber.service.updateLogStatus(subscriber.log, SyncStatus.Post);
                } else {
                    subscriber.service.updateLogStatus(subscriber.log, SyncStatus.PostFailed);
                }
                emitter.onSuccess(result);
            }
        }
    }

    /**
     * Reacts only to the finish and pause actions; any missing count extra arrives as -1.
     */
    public static abstract class FenveTixFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.evtadex.broadcast.draft.dive.log.finish".equals(action)
                    || "com.evtadex.broadcast.draft.dive.log.pause".equals(action)) {
                int totalCnt = intent.getIntExtra("finish.total.count", -1);
                int successCnt = intent.getIntExtra("finish.success.count", -1);
                int failCnt = intent.getIntExtra("finish.fail.count", -1);
                int pauseCnt = intent.getIntExtra("finish.pause.count", -1);
                String userId = intent.getStringExtra("finish.user.id");
                // Events sent for another user id are dropped; a missing user id never matches.
                if (UserAccountManager.getInstance().getUserId().equals(userId)) {
                    onFenveTixFinished(totalCnt, successCnt, failCnt, pauseCnt);
                }
            }
        }

        public abstract void onFenveTixFinished(int totalCnt, int successCnt, int failCnt, int pauseCnt);
    }

    private class QueueBroadcaster {

        /**
         * Created on first send from the service's application context.
         */
        private LocalBroadcastManager localManager = null;

        private void broadcastLogStatus(SybevexLog log) {
            sendLogStatus(log.getId(), log.getLogType());
        }

        private void sendLogStatus(long localLogId, int localLogStatus) {
            AppLogger.logMessage(TAG, "broadcastQueueStatus: " + localLogId + ", status: " + localLogStatus);
            Intent intent = new Intent("com.evtadex.broadcast.draft.dive.log.update");
            intent.putExtra("localLogId", localLogId);
            intent.putExtra("localLogStatus", localLogStatus);
            getLocalManager().sendBroadcast(intent);
        }

        private void sendPauseEvent(int successCnt, int failCount, int pauseCnt) {
            AppLogger.logMessage(TAG, "broadcastPauseEvent: success: "
                    + successCnt + ", fail: " + failCount + ", pause: " + pauseCnt);
            Intent intent = new Intent("com.evtadex.broadcast.draft.dive.log.pause");
            intent.putExtra("finish.user.id", UserAccountManager.getInstance().getUserId());
            // The total is success + fail + pause, which equals the number of tasks in the run.
            intent.putExtra("finish.total.count", successCnt + failCount + pauseCnt);
            intent.putExtra("finish.success.count", successCnt);
            intent.putExtra("finish.fail.count", failCount);
            intent.putExtra("finish.pause.count", pauseCnt);
            getLocalManager().sendBroadcast(intent);
        }

        private void sendFinishEvent(int successCnt, int failCount) {
            AppLogger.logMessage(TAG, "broadcastFinishEvent: success: " + successCnt + ", fail: " + failCount);
            Intent intent = new Intent("com.evtadex.broadcast.draft.dive.log.finish");
            intent.putExtra("finish.user.id", UserAccountManager.getInstance().getUserId());
            intent.putExtra("finish.total.count", successCnt + failCount);
            intent.putExtra("finish.success.count", successCnt);
            intent.putExtra("finish.fail.count", failCount);
            // A finish event always carries a pause count of 0, so receivers read the same extras
            // for both actions.
            intent.putExtra("finish.pause.count", 0);
            getLocalManager().sendBroadcast(intent);
        }

        private LocalBroadcastManager getLocalManager() {
            if (localManager == null) {
                localManager = LocalBroadcastManager.getInstance(getApplicationContext());
            }
            return localManager;
        }
    }
}
