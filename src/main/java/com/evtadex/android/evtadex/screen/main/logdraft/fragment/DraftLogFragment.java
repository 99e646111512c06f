/*
 * Lists the local draft and raw dive logs held by SybevexDataManager and lets the user open,
 * delete or hide each one. loadLogs copies the sorted local list into a DraftLogAdapter and
 * switches between the list and the empty view. While the fragment is resumed, a local broadcast
 * receiver keeps the list current: it drops logs that have been posted and refreshes logs that
 * have changed. Every removal runs deleteLogInBackground first, then takes the item out of the
 * adapter on the main thread. Logs that came from a dive computer are hidden on the server before
 * they are deleted locally.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.observer.BaseErrorSubscriber;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.dao.LocalLogUserEdit;
import com.evtadex.android.dao.LocalLogUserMedia;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.FenveTixService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.HideRawLogsResult;
import com.evtadex.android.evtadex.common.manager.DiveSpotManager;
import com.evtadex.android.evtadex.common.manager.RawLogSyncIntentService;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.DebouncedClickListener;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.common.widget.dialog.DBConfirmDialog;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SyncStatus;
import com.evtadex.android.evtadex.screen.main.logdraft.adapter.BaseLogAdapter;
import com.evtadex.android.evtadex.screen.main.logdraft.viewholder.BaseLogHeaderViewHolder;
import com.evtadex.android.evtadex.screen.main.logdraft.viewholder.BaseLogItemViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Fills the base log display with drafts and supplies the item view holder, header holder and
 * adapter used to render them.
 */
public class DraftLogFragment
    extends BaseLogDisplayFragment<SybevexLog> {

    /**
     * Reacts to draft update broadcasts. It is registered only between onResume and onPause, so
     * updates sent while the fragment is paused never reach it.
     */
    private BroadcastReceiver draftLogReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        AppLogger.logMessage(DraftLogFragment.this.tag, "got broadcast intent: " + intent);
        // Other actions are ignored. The same action string is used by the IntentFilter in
        // onResume.
        if (intent != null && "com.evtadex.broadcast.draft.dive.log.update".equals(intent.getAction())) {
          // -1 marks a missing id extra, and the check below then skips the whole broadcast.
          long logId = intent.getLongExtra("localLogId", -1);
          // A missing status extra is read as -1. Any value that fromSqliteValue cannot map gives
          // null, and a null status skips the switch.
          SyncStatus logStatus = SyncStatus.fromSqliteValue(intent.getIntExtra("localLogStatus", -1));
          AppLogger.logMessage(DraftLogFragment.this.tag, "got log: " + logId + ", status: " + logStatus);
          if (logId != -1) {
            final SybevexLog targetLog = SybevexDataManager.getInstance().getLogById(logId);
            AppLogger.logMessage(DraftLogFragment.this.tag, "got targetLog: " + targetLog);
            if (logStatus != null) {
              switch (logStatus) {
                // A posted log leaves the draft list. If the data manager no longer has it, only
                // the adapter entry is removed by id. Otherwise the local record is deleted first.
                case Post:
                  if (targetLog == null) {
                    if (logAdapter instanceof DraftLogAdapter) {
                      int dataPosition = ((DraftLogAdapter) logAdapter).findPositionById(logId);
                      // findPositionById returns 0 when the id is not in the adapter, so a miss
                      // keeps the empty view hidden.
                      setEmptyViewVisible(dataPosition == 1);
                    }
                    break;
                  }
                  DraftLogFragment.this.deleteLogInBackground(targetLog, new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                      // This runs on the main thread because deleteLogInBackground observes on it,
                      // so the adapter and the views can be changed here.
                      int dataPosition = DraftLogFragment.this.logAdapter.removeItem(targetLog);
                      setEmptyViewVisible(dataPosition == 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                      AppLogger.logError(DraftLogFragment.this.tag, "remove fail", e);
                    }
                  });
                  break;
                // Every status other than Post only redraws the matching item.
                default:
                  // log has been updated
                  DraftLogFragment.this.logAdapter.refreshItem(targetLog);
                  break;
              }
            }
          }
        }
      }
    };

    /**
     * Shown when a computer log is deleted with no network. The single button is the cancel label
     * on the positive slot, so tapping it only closes the dialog.
     */
    private void showOfflineDeleteWarning() {
    new AlertDialog.Builder(getContext())
        .setMessage(R.string.msg_warning_delete_draft_offline_raw)
        .setPositiveButton(R.string.btn_common_cancel, null)
        .show();
  }

  public static DraftLogFragment newInstance() {
    return new DraftLogFragment();
  }

  /**
   * Sets up the empty state after the base class has created multiEmptyView.
   */
  @Override
  protected void initExtras() {
    super.initExtras();

    ((ImageView) multiEmptyView.findViewById(R.id.empty_view_icon))
        .setImageResource(R.drawable.img_emptystate_airtank);
    ((TextView) multiEmptyView.findViewById(R.id.empty_view_title)).setText(R.string.lbl_log_drafts_empty_title);
    ((TextView) multiEmptyView.findViewById(R.id.empty_view_description)).setText(R.string.lbl_log_drafts_empty_msg);
    Button button = (Button) multiEmptyView.findViewById(R.id.empty_view_action_button);
    Button button2 = (Button) multiEmptyView.findViewById(R.id.empty_view_action_button2);
    // The first button starts the dive computer sync flow. The second creates a new manual log.
    button.setText(R.string.btn_your_dive_logs_sync_computer);
    button2.setText(R.string.btn_your_dive_logs_create_new);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openSybevex();
      }
    });
    // Clicks within 1000 ms of each other count once, which stops the editor from opening twice.
    button2.setOnClickListener(new DebouncedClickListener(1000) {
      @Override
      public void onDebouncedClick(View v) {
        if (DraftLogFragment.this.getActivity() != null) {
          // A null log id opens the editor for a new log rather than an existing one.
          LogDataEditorActivityNew.open(DraftLogFragment.this.getContext(), null);
        }
      }
    });

    // The recover-logs area is not used on this screen.
    recoverLogsContainer.setVisibility(View.GONE);
  }

  /**
   * The list is reloaded from the local store right away in both branches. Any sync started here
   * finishes later and is not awaited.
   */
  @Override
  protected void loadMore() {
    if (NetworkUtils.isNetworkAvailable()) {
      RawLogSyncIntentService.startSync(getContext());
      loadLogs((Collection<SybevexLog>) null);
    } else {
      loadLogs((Collection<SybevexLog>) null);
    }
  }

  @Override
  public void onPause() {
    // Unregistering before super.onPause pairs with the registration after super.onResume, so the
    // receiver is never left registered.
    LocalBroadcastManager.getInstance(getContext())
        .unregisterReceiver(draftLogReceiver);

    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    LocalBroadcastManager.getInstance(getContext())
        .registerReceiver(draftLogReceiver, new IntentFilter(
            "com.evtadex.broadcast.draft.dive.log.update"));
  }

  /**
   * Without a network connection this does nothing.
   */
  @Override
  protected void syncRawLogs() {
    if (NetworkUtils.isNetworkAvailable()) {
      RawLogSyncIntentService.startSync(getContext());
    }
  }

  protected void setEmptyViewVisible(boolean isEmpty) {
    if (isEmpty) {
      multiEmptyView.setVisibility(View.VISIBLE);
    } else {
      multiEmptyView.setVisibility(View.GONE);
    }
  }

  /**
   * The base class gets the draft-specific adapter, which decides item identity and provides the
   * view holders.
   */
  @Override
  protected BaseLogAdapter<SybevexLog> createAdapter(Context context) {
    return new DraftLogAdapter(context);
  }

  /**
   * Both buttons share one listener, but only the positive button starts the deletion. The
   * negative button simply dismisses the dialog.
   */
  private void showDeleteConfirm(final SybevexLog log) {
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (which == AlertDialog.BUTTON_POSITIVE) {
          DraftLogFragment.this.deleteLogInBackground(log, new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
              int dataPosition = DraftLogFragment.this.logAdapter.removeItem(log);
              setEmptyViewVisible(dataPosition == 1);
            }

            @Override
            public void onError(Throwable e) {
              AppLogger.logError(DraftLogFragment.this.tag, "remove fail", e);
            }
          });
        }
      }
    };

    new AlertDialog.Builder(getContext())
        .setMessage(R.string.msg_warning_delete_draft_offline)
        .setPositiveButton(R.string.btn_common_delete, listener)
        .setNegativeButton(R.string.btn_common_cancel, listener)
        .show();
  }

  /**
   * The menu has a single delete entry, so any item click is handled as delete. The dialog's own
   * position argument hides the method's position parameter and neither is read.
   */
  private void showItemMenu(final SybevexLog log, int position) {
    DBConfirmDialog dialog = new DBConfirmDialog(getContext());
    dialog.setTitleText("");
    dialog.setItemCount(1);
    dialog.setItemText(0, getString(R.string.lis_btn_post_common_delete));
    dialog.setItemColor(0, 0);
    dialog.setCanceledOnTouchOutside(true);

    dialog.setOnItemClickListener(new DBConfirmDialog.OnItemClickListener() {
      @Override
      public void onItemClick(DBConfirmDialog dialog, int position) {
        // Manual logs exist only on the device and are deleted locally after confirmation.
        // Computer logs must first be hidden on the server, which needs a network connection.
        if (log.isManualLog()) {
          showDeleteConfirm(log);
        } else {
          if (NetworkUtils.isNetworkAvailable()) {
            hideOnServer(log);
          } else {
            showOfflineDeleteWarning();
          }
        }
      }
    });

    dialog.show();
  }

  /**
   * Logs whose type equals the Posting value are skipped, so a log that is being posted cannot be
   * deleted or edited mid-post.
   */
  @Override
  protected void onItemLongClick(View v, SybevexLog log, int position) {
    if (log.getLogType() != SyncStatus.Posting.getSqliteValue()) {
      showItemMenu(log, position);
    }
  }

  @Override
  protected void onItemClick(View v, SybevexLog log, int position) {
    if (log.getLogType() != SyncStatus.Posting.getSqliteValue()) {
      LogDataEditorActivityNew.open(getContext(), log.getId());
    }
  }

  /**
   * deleteLogData runs on ApiRequester's io scheduler so the database work stays off the UI
   * thread. Completable.create passes anything it throws to the callback's onError. Completion and
   * errors are delivered on the main thread.
   */
  private void deleteLogInBackground(final SybevexLog log, CompletableObserver callback) {
    Completable.create(new CompletableOnSubscribe() {
      @Override
      public void subscribe(CompletableEmitter e) throws Exception {
        SybevexDataManager.getInstance().deleteLogData(log.getId());
        e.onComplete();
      }
    })
        .subscribeOn(ApiRequester.ioScheduler())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback);
  }

  /**
   * The connectivity and server id checks are repeated here. A log with no server id cannot be
   * hidden and gets the connection error dialog.
   */
  private void hideOnServer(final SybevexLog log) {
    final String serverLogId = log.getServerLogId();
    if (!NetworkUtils.isNetworkAvailable() || TextUtils.isEmpty(serverLogId)) {
      showDialog(getString(R.string.lbl_common_error),
          getString(R.string.lbl_common_check_internet_connection_msg));
      return;
    }
    FenveTixService apiService = ApiRequester.create(FenveTixService.class);
    FenveTixService.HideRawFenveTixRequestBody requestBody = new FenveTixService.HideRawFenveTixRequestBody();
    // setHide is given 1, and the request carries exactly one server id, the id of this log.
    requestBody.setHide(1);
    List<String> serverLogIds = new ArrayList<>();
    serverLogIds.add(serverLogId);
    requestBody.setLogIds(serverLogIds);

    ApiRequester.request(apiService.hideRawLogs(requestBody))
        .subscribe(new BaseErrorSubscriber<ApiResponse<HideRawLogsResult>>() {
          @Override
          public void onError(Throwable t) {
            super.onError(t);
            loadingView.setVisibility(View.GONE);
            showDialog(getString(R.string.lbl_common_error),
                getString(R.string.lbl_common_api_unknown_error));
          }

          @Override
          public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            // The loading view stays visible until one of the branches below hides it.
            loadingView.setVisibility(View.VISIBLE);
          }

          @Override
          public void onSuccess(ApiResponse<HideRawLogsResult> resp) {
            HideRawLogsResult result = resp.getResult();
            List<String> hiddenLogsServerIds = result != null ? result.getItems() : null;

            // The local copy is deleted only when the server lists this id among the hidden logs.
            // For example, if the result holds only other ids, or is null or empty, the loader is
            // hidden and the log stays in place.
            if (hiddenLogsServerIds == null || hiddenLogsServerIds.isEmpty() || !hiddenLogsServerIds.contains(serverLogId)) {
              loadingView.setVisibility(View.GONE);
              return;
            }

            deleteLogInBackground(log, new CompletableObserver() {
              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onComplete() {
                int dataPosition = DraftLogFragment.this.logAdapter.removeItem(log);
                setEmptyViewVisible(dataPosition == 1);
                loadingView.setVisibility(View.GONE);
              }

              @Override
              public void onError(Throwable e) {
                AppLogger.logError(DraftLogFragment.this.tag, "remove fail", e);
                loadingView.setVisibility(View.GONE);
              }
            });
          }
        });
  }

  private class DraftLogItemViewHolder extends BaseLogItemViewHolder<SybevexLog> {
    private DraftLogItemViewHolder(@NonNull View itemView) {
      super(itemView);
    }

    /**
     * Field binding needs a log, but bindCover is still called with null so the holder's cover is
     * reset when there is no log.
     */
    @Override
    public void bindDetails(SybevexLog log) {
      if (log != null) {
        bindLocation(log);
        bindDateTime(log);
        bindDepth(log);
        bindDuration(log);
        bindLogType(log);
      }
      bindCover(log);
    }

    @Override
    public void resetView() {
      super.resetView();
    }

    /**
     * Maximum depth and average depth come from two separate data manager calculations. The
     * average also takes into account the computer type parsed from the log's source type.
     */
    private void bindDepth(final SybevexLog log) {
      float maxDepth = SybevexDataManager.calculateDepth(log);
      float avgDepth = SybevexDataManager.calculateLogDepth(log);
      ComputerType computerType = ComputerType.fromValue(log.getSourceType());

      setMaxDepth(maxDepth);
      setAvgDepth(avgDepth, computerType);
    }

    private void bindDuration(final SybevexLog log) {
      LogType logType;
      // A missing dive time is shown as 0 seconds.
      int DiveTimeInSec = log.getDiveTimeSec() != null ? log.getDiveTimeSec().intValue() : 0;
      logType = log.getLogMode();
      setModeIcon(logType);
      setDuration(DiveTimeInSec, logType);
    }

    private void bindDateTime(final SybevexLog log) {
      setDateTime(log.getRawDiveDateTimeString());
    }

    /**
     * Posting, PostFailed, Raw, Draft and InQueue show a badge with the status text and
     * background. Any other status, or an unmappable one, leaves the badge INVISIBLE, which still
     * keeps its space in the layout.
     */
    private void bindLogType(final SybevexLog log) {
      @StringRes
      int logTypeTextResource;
      @DrawableRes
      int logTypeBackgroundColorResource;
      String typeString = "";
      SyncStatus status = SyncStatus.fromSqliteValue(log.getLogType());
      int showOrHide = View.INVISIBLE;
      if (status != null) {
        switch (status) {
          case Posting:
          case PostFailed:
          case Raw:
          case Draft:
          case InQueue:
            showOrHide = View.VISIBLE;
            logTypeTextResource = status.getDisplayStringId();
            typeString = getString(logTypeTextResource);
            logTypeBackgroundColorResource = status.getDisplayBackgroundId();
            break;
          default:
            // -1 only satisfies definite assignment. It is never applied because the visibility
            // check below fails on this path.
            logTypeBackgroundColorResource = -1;
            break;
        }
      } else {
        logTypeBackgroundColorResource = -1;
      }

      if (showOrHide == View.VISIBLE) {
        logEditTextView.setText(typeString);
        logEditTextView.setBackgroundResource(logTypeBackgroundColorResource);
      }
      logEditTextView.setVisibility(showOrHide);
    }

    /**
     * A dive spot the user picked overrides the log's own location. This happens only when the
     * user edit has a non-empty spot server id that DiveSpotManager can resolve. Otherwise the
     * log's country, site and spot are used.
     */
    private void bindLocation(@NonNull final SybevexLog log) {
      String diveSite;
      String countryCode;
      String diveSpot;
      LocalLogUserEdit userEdit = log.getLocalUserEdit();
      DiveSpot userDiveSpot = null;
      if (userEdit != null) {
        String userDiveSpotIdentifier = userEdit.getUserDiveSpotServerId();
        if (!TextUtils.isEmpty(userDiveSpotIdentifier)) {
          userDiveSpot = DiveSpotManager.getInstance().findSpotByServerId(userDiveSpotIdentifier);
        }
      }
      if (userDiveSpot != null) {
        countryCode = userDiveSpot.getCountryName();
        diveSite = userDiveSpot.getDiveSiteName();
        diveSpot = userDiveSpot.getDiveSpotName();
      } else {
        countryCode = log.getCountry();
        diveSite = log.getDiveSite();
        diveSpot = log.getDiveSpot();
      }
      String deviceBrandDisplay;
      // Manual logs show the create-new label in place of a brand and device name.
      if (log.isManualLog()) {
        deviceBrandDisplay = getString(R.string.btn_your_dive_logs_create_new);
      } else {
        String diveBrand = log.getDiveComputerBrandDisplay() != null ? log.getDiveComputerBrandDisplay() : "";
        String deviceName = "";
        if (log.getDiveComputer() != null) {
          deviceName = log.getDiveComputer();
          // older firmware reports the plain model under the plus name
          if ("SYBEVEX+".equalsIgnoreCase(deviceName)) {
            // The model name is rewritten only when the source type confirms the plain model. A
            // true "SYBEVEX+" source keeps its name.
            if (ComputerType.SYBEVEX.getValue().equals(log.getSourceType())) {
              deviceName = "SYBEVEX";
            }
          }
        }
        // Locale.US keeps the format independent of the device locale. A missing brand or device
        // leaves a leading or trailing space, for example " SYBEVEX".
        deviceBrandDisplay = String.format(Locale.US,
            "%s %s", diveBrand, deviceName);
      }
      setLocation(countryCode, diveSite, diveSpot, deviceBrandDisplay);
    }

    /**
     * The first media item flagged as cover is used. If none is flagged, the first item is used. A
     * stored URI string is preferred over a file path.
     */
    private void bindCover(@Nullable final SybevexLog log) {
      Uri coverUri = null;
      if (log != null) {
        LocalLogUserEdit userEdit = log.getLocalUserEdit();
        try {
          LocalLogUserMedia userMedia = null;
          if (userEdit != null && userEdit.getLocalUserMedias() != null) {
            List<LocalLogUserMedia> medias = userEdit.getLocalUserMedias();

            if (medias != null && !medias.isEmpty()) {
              for (LocalLogUserMedia media : medias) {
                if (media.getMediaIsCover()) {
                  userMedia = media;
                  break;
                }
              }
              if (userMedia == null) {
                userMedia = medias.get(0);
              }
            } else {
              userMedia = null;
            }

          } else {
            userMedia = null;
          }

          if (userMedia != null) {
            if (!TextUtils.isEmpty(userMedia.getMediaLocalUri())) {
              coverUri = Uri.parse(userMedia.getMediaLocalUri());
            } else {
              // With no URI and a null path, new File throws NullPointerException. The catch below
              // logs it and leaves the cover null.
              coverUri = Uri.fromFile(new File(userMedia.getMediaLocalPath()));
            }
          }
        } catch (Exception e) {
          AppLogger.logError(DraftLogFragment.this.tag, "parse image url fail", e);
        }
      }
      setCoverUri(coverUri);
    }
  }

  private class DraftLogHeaderViewHolder extends BaseLogHeaderViewHolder<SybevexLog> {
    private DraftLogHeaderViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }

  /**
   * Decides item identity for list updates and looks up adapter entries by local id under the base
   * adapter's lock.
   */
  private class DraftLogAdapter
      extends BaseLogAdapter<SybevexLog> {

    @Override
    public BaseLogItemViewHolder<SybevexLog> createItemViewHolder(View itemView) {
      return new DraftLogItemViewHolder(itemView);
    }

    /**
     * Server ids decide identity only when both are non-empty. Otherwise both local ids must be
     * present. For example, an old item with a server id and a new item without one fall through
     * to comparing their local ids. If either local id is null, the items count as different.
     */
    @Override
    protected boolean isSameItem(SybevexLog oldItem, SybevexLog newItem) {
      if (oldItem == null || newItem == null) {
        return false;
      }
      String oldServerLogId = oldItem.getServerLogId();
      String newServerLogId = newItem.getServerLogId();
      Long oldId = oldItem.getId();
      Long newId = newItem.getId();

      if (!TextUtils.isEmpty(oldServerLogId) && !TextUtils.isEmpty(newServerLogId)) {
        return oldServerLogId.equals(newServerLogId);
      }

      if (oldId != null && newId != null) {
        return oldId.equals(newId);
      }

      return false;
    }

    private DraftLogAdapter(Context context) {
      super(context);
    }

    // removes the item with the given local id, if present
    protected int findPositionById(long targetId) {
      // On a miss this returns 0 without calling removeAt.
      int foundIndex = findIndexById(targetId);
      return foundIndex != -1 ? removeAt(foundIndex) : 0;
    }

    /**
     * Reads items under the read lock so the search does not overlap a write. A target of -1 is
     * rejected up front, so logs with a null id, which are read as -1, can never match.
     */
    private int findIndexById(long targetId) {
      int foundIndex = -1;
      lock.readLock().lock();
      try {
        if (targetId != -1 && items != null && !items.isEmpty()) {
          for (SybevexLog log : items) {
            long logId = log.getId() != null ? log.getId() : -1l;
            if (logId == targetId) {
              foundIndex = items.indexOf(log);
              break;
            }
          }
        } else {
          foundIndex = -1;
        }
      } finally {
        lock.readLock().unlock();
      }
      return foundIndex;
    }

    @Nullable
    @Override
    protected SybevexLog getHeaderItem() {
      // Each call returns a new, empty log that serves as the data for the header row.
      return new SybevexLog();
    }

    @Override
    public BaseLogHeaderViewHolder<SybevexLog> createHeaderViewHolder(View headerView) {
      return new DraftLogHeaderViewHolder(headerView);
    }
  }

  /**
   * Replaces the adapter contents synchronously from the data manager, so this runs on the calling
   * thread. Without an adapter the empty view is shown.
   */
  protected void loadLogs(final Collection<SybevexLog> afterLoaded) {
    if (logAdapter != null) {
      List<SybevexLog> logItems = SybevexDataManager.getInstance().getOneShotLogsSorted();
      logAdapter.setItems(logItems);
      loadingView.setVisibility(View.INVISIBLE);
      // A count above 0 shows the list and hides the empty view. A count of 0 does the reverse.
      if (logAdapter.getItemCount() > 0) {
        recyclerViewYourDeletedLogs.setVisibility(View.VISIBLE);
        setEmptyViewVisible(false);
      } else {
        recyclerViewYourDeletedLogs.setVisibility(View.GONE);
        setEmptyViewVisible(true);
      }
    } else {
      recyclerViewYourDeletedLogs.setVisibility(View.GONE);
      setEmptyViewVisible(true);
    }
  }
}
