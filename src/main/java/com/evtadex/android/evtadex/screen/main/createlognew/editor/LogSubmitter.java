/*
 * Saves an edited dive log to the server and then closes the editor. saveLog first resolves a
 * custom dive spot on an IO thread, either reusing a stored spot or reverse-geocoding the
 * coordinates and creating one on the server. It then hands the uploadable media to
 * VideoCompressor, whose callback starts the media upload. The last upload progress value leads to
 * creating or updating the post, then to sending the buddy list; after that the local log data is
 * deleted and the hosting activity gets the server log id. The ProgressHolder host supplies the
 * dialogs and the activity, and restoreUi resets it on failures.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.editor;

import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.common.utility.analytics.edit.EditAction;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Action;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.api.observer.BaseErrorSubscriber;
import app.discover.media.BaseMediaBean;
import app.media.PostBase;
import app.media.group.FenveTixPost;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.dao.SybevexLogProfile;
import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.dao.LocalLogUserEdit;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle.AppBundleService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle.GeoCodingData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.FenveTixService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.common.manager.DiveSpotManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.model.ProgressHolder;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.evtadex.android.evtadex.screen.main.createlognew.upload.MediaUploader;
import com.evtadex.android.evtadex.screen.main.createlognew.upload.VideoCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;
import xlet.android.libraries.network.apirequester.NoNeedCollectToBugReportException;

public class LogSubmitter {

    private static final String logTag = "g";
    /**
     * Host whose dialog and activity getters return null and whose show and dismiss calls do
     * nothing. It stays abstract, so subclasses still implement the other ProgressHolder methods,
     * such as setProgressShowing. With it, every null check on dialogs below skips the dialog, and
     * finishWithLogId sets no result and finishes nothing.
     */
    public static abstract class NoOpHost implements ProgressHolder{

        @Nullable
        @Override
        public ProgressDialog getProgressDialog() {
            return null;
        }

        @Override
        public void dismissProgress() {

        }

        @Nullable
        @Override
        public Activity getActivity() {
            return null;
        }

        @Nullable
        @Override
        public ProgressDialog getSubmitProgressDialog() {
            return null;
        }

        @Override
        public void showProgress() {

        }

        @Nullable
        @Override
        public ProgressDialog getUploadProgressDialog() {
            return null;
        }
    }
    private ProgressHolder host;
    private EvtadexApplication app = null;
    private SybevexDataManager sybevexManager = null;
    private SybevexLog log = null;

    /**
     * All media of the log, ordered by EditSessionManager.assignMediaOrder in initMediaList and
     * never null after construction. Every item, uploaded or not, is sent as the post's media
     * list.
     */
    private List<BaseMediaBean> mediaList = null;
    /**
     * Subset of mediaList that still needs uploading, built on first use and then cached, so it
     * reflects the files as they were at that moment.
     */
    private List<BaseMediaBean> uploadableMedia = null;

    private boolean isNoOpHost;

    /**
     * Builds mediaList right away, so the log's user edit data must be in place before the
     * submitter is created.
     */
    public LogSubmitter(ProgressHolder host, SybevexLog log) {
        this.host = host;
        this.app = EvtadexApplication.getInstance();
        this.sybevexManager = SybevexDataManager.getInstance();
        this.log = log;

        // This flag is read in deleteSybevexLog to decide whether the media-scaled value is
        // applied.
        this.isNoOpHost = host instanceof NoOpHost;

        initMediaList(log);

    }

    private List<BaseMediaBean> getMediaList() {
        return mediaList;
    }

    /**
     * Keeps media not yet uploaded whose local file exists and is not empty. A photo qualifies by
     * that alone, a video also needs a non-empty thumbnail file, and any other type is dropped.
     * For example, a video whose thumbnail file has length 0 is never uploaded, though it is still
     * part of the post body built from mediaList.
     */
    private List<BaseMediaBean> getUploadableMedia() {
        if (uploadableMedia == null) {
            List<BaseMediaBean> uploadable = new ArrayList<>();
            List<BaseMediaBean> mediaList = getMediaList();
            if (mediaList != null && !mediaList.isEmpty()) {

                for (BaseMediaBean media : mediaList) {
                    if (!media.isUploaded() && media.getFileEntry() != null) {

                        String filePath = media.getFileEntry().localMediaUri.getPath();
                        if (TextUtils.isEmpty(filePath)) {
                            continue;
                        }
                        File file = new File(filePath);
                        if (file.exists() && file.length() > 0) {
                            if ("Photo".equals(media.getType())) {
                                uploadable.add(media);
                            } else if ("Video".equals(media.getType())) {
                                File thumbFile = new File(media.getFileEntry().localThumbnailFilePath);
                                if (thumbFile.exists() && thumbFile.length() > 0) {
                                    uploadable.add(media);
                                }
                            }
                        }
                    }
                }
            }

            // Cached even when empty, so the file checks run at most once per instance.
            uploadableMedia = uploadable;

        }

        return uploadableMedia;
    }

    /**
     * Used on every failure path and when the dive spot step yields no log.
     */
    private void restoreUi() {
        this.host.dismissProgress();
        this.host.setProgressShowing(false);
    }

    /**
     * Called from VideoCompressor's callback. Uploads the cached uploadable media, then creates or
     * updates the post, then attaches buddies, and on success moves on to onLogSaved.
     */
    private void uploadMediaThenPutFenveTix(final SybevexLog log) {

        final ProgressDialog progressDialog = this.host.getUploadProgressDialog();
        final ProgressDialog submitProgressDialog = this.host.getSubmitProgressDialog();

        MediaUploader mediaUploader = new MediaUploader();
        mediaUploader.setMedia(getUploadableMedia());

        // MediaUploader emits Integer progress values. The upload runs on ApiRequester's IO
        // scheduler, while the dialog callbacks run on the main thread.
        Observable.create(mediaUploader)
                .subscribeOn(ApiRequester.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (progressDialog != null) {
                            // Progress values are shown against a maximum of 100.
                            progressDialog.setMax(100);
                            progressDialog.setProgress(0);
                            progressDialog.show();
                        }
                    }
                })
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer progress) throws Exception {
                        if (progressDialog != null) {
                            progressDialog.setProgress(progress);
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                })
                .last(-1)
                .flatMap(new Function<Integer, SingleSource<ApiResponse<PostBase>>>() {
                    @Override
                    public SingleSource<ApiResponse<PostBase>> apply(Integer progress) throws Exception {
                        // The indeterminate, non-cancelable submit dialog is shown before the -1
                        // check, so onError must dismiss it too.
                        if (submitProgressDialog != null) {
                            submitProgressDialog.setMessage(app.getString(R.string.lbl_edit_log_submit_uploading_logs_msg));
                            submitProgressDialog.setCancelable(false);
                            submitProgressDialog.setIndeterminate(true);
                            submitProgressDialog.show();
                        }

                        // This error skips post creation and ends in onError, which dismisses the
                        // submit dialog and calls restoreUi.
                        if (progress == -1) {
                            return Single.error(new NoNeedCollectToBugReportException());
                        } else {
                            DiscoverService.FenveTixRequestBody body = EditSessionManager.toRequestBody(log);

                            List<BaseMediaBean> mediaList = getMediaList();

                            // The body's media are replaced by the whole mediaList, or by an empty
                            // list, so the server gets every item and not only those uploaded in
                            // this run.
                            if (mediaList == null || mediaList.isEmpty()) {
                                body.setMedias(new ArrayList<BaseMediaBean>());
                            } else {
                                body.setMedias(mediaList);
                            }
                            DiscoverService discoverService = ApiRequester.create(DiscoverService.class);
                            // A log under edit updates its existing post by server post id;
                            // otherwise a new post is created.
                            if (log.getIsUnderEdit()) {
                                return ApiRequester.toSingle(discoverService.updateFenveTixPost(log.getServerPostId(), body));
                            } else {
                                return ApiRequester.toSingle(discoverService.createFenveTixPost(body));
                            }
                        }
                    }
                })
                .flatMap(new Function<ApiResponse<PostBase>, SingleSource<ApiResponse<List<String>>>>() {
                    @Override
                    public SingleSource<ApiResponse<List<String>>> apply(ApiResponse<PostBase> response) throws Exception {
                        // The server log id is taken from the response only when the log has none
                        // yet. A failed local update is swallowed, so the id is still used for
                        // addBuddies in this run even if it was not persisted. If the result is
                        // not a FenveTixPost, the id stays empty.
                        String fenvetixId = log.getServerLogId();
                        if (TextUtils.isEmpty(fenvetixId)) {
                            PostBase postBase = response.getResult();
                            if (postBase instanceof FenveTixPost) {
                                FenveTixPost fenveTixPost = (FenveTixPost) postBase;
                                fenvetixId = fenveTixPost.getFenveTix().getId();
                                log.setServerLogId(fenvetixId);
                                try {
                                    log.update();
                                } catch (Exception e) {
                                }
                            }
                        }


                        // Buddy ids come from the user edit data. Missing data or a null list
                        // sends an empty list, so addBuddies is called on this path either way.
                        List<String> userIds = null;
                        if (log.getLocalUserEdit() != null) {
                            userIds = log.getLocalUserEdit().getDiveBuddiesList();
                        }
                        if (userIds == null) {
                            userIds = new ArrayList<>();
                        }

                        FenveTixService fenveTixService = ApiRequester.create(
                                com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.FenveTixService.class
                        );

                        return ApiRequester.toSingle(
                                fenveTixService.addBuddies(fenvetixId, userIds)
                        );
                    }
                })
                .subscribe(new BaseErrorSubscriber<ApiResponse<List<String>>>() {

                    // Failures from the upload, post and buddy steps all land here. The submit
                    // dialog is dismissed only if it is showing, because it may never have been
                    // shown.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppLogger.logError(logTag, "runUploadMediaTaskThenPutFenveTix error", e);


                        if (submitProgressDialog != null && submitProgressDialog.isShowing()) {
                            submitProgressDialog.dismiss();
                        }

                        restoreUi();
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<String>> rs) {
                        if (submitProgressDialog != null && submitProgressDialog.isShowing()) {
                            submitProgressDialog.dismiss();
                        }


                        host.showProgress();

                        // Success of addBuddies triggers local deletion and closing the editor;
                        // the returned id list is not read.
                        onLogSaved(log);
                    }
                });
    }

    /**
     * Dive computer logs pass a profile count of 1000. Other logs pass the size of their profile
     * list, or 1000 when that list is null. The count, dive start time and dive length go to
     * assignMediaOrder with the user's media. Without user edit data, or when ordering returns
     * null, the list is empty.
     */
    private void initMediaList(SybevexLog log) {

        LocalLogUserEdit userEditData = log.getLocalUserEdit();

        boolean isDC = ComputerType.fromSourceType(log.getSourceType()).isDiveComputer();

        int profileCount = 1000;
        if (!isDC) {
            List<SybevexLogProfile> profileList = log.getLogProfiles();
            if (profileList != null) {
                profileCount = profileList.size();
            }
        }

        List<BaseMediaBean> allMediaList = null;
        if (userEditData != null) {
            allMediaList = EditSessionManager.assignMediaOrder(
                    userEditData.getBaseMediaBeanList(),
                    profileCount,
                    log.getDiveDtCalendar(),
                    log.getDiveTimeSec()
            );
        }

        if (allMediaList == null) {
            allMediaList = new ArrayList<>();
        }

        this.mediaList = allMediaList;

    }


    /**
     * Resolves the dive spot off the main thread and, on success, compresses videos and then
     * uploads. A null result restores the UI instead.
     */
    public void saveLog() {

        Single
                .create(resolveDiveSpot(log))
                .subscribeOn(ApiRequester.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseErrorSubscriber<SybevexLog>() {

                    @Override
                    public void onSuccess(final SybevexLog savedLog) {
                        if (savedLog != null) {
                            List<BaseMediaBean> unParsedMediaList = getUploadableMedia();
                            // VideoCompressor gets the same cached list that MediaUploader uses
                            // later. The hint passed to onResult is not read; any call to onResult
                            // starts the upload.
                            VideoCompressor videoCompressor = new VideoCompressor(
                                    host.getActivity(),
                                    new ApiCallback() {
                                @Override
                                public void onResult(Object hint) {
                                    uploadMediaThenPutFenveTix(savedLog);
                                }
                            }, unParsedMediaList);
                            videoCompressor.compressAndUpload();

                        } else {
                            restoreUi();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        AppLogger.logError(logTag, "getAsyncSaveDatabaseJob error", e);

                        restoreUi();

                    }
                })
        ;
    }

    /**
     * Runs on the IO thread and may block on two network calls. It fails when the log or its user
     * edit data is missing. It passes the log through when the spot is not custom, and fails with
     * "data not completed" when a custom spot is not valid. A custom spot that matches a stored
     * one by names and coordinates takes that spot's server id; otherwise a new spot is created on
     * the server.
     */
    private SingleOnSubscribe<SybevexLog> resolveDiveSpot(final SybevexLog sybevexLog) {
        return new SingleOnSubscribe<SybevexLog>() {

            @Override
            public void subscribe(SingleEmitter<SybevexLog> SingleEmitter) throws Exception {
                if (sybevexLog == null) {
                    SingleEmitter.onError(new NoNeedCollectToBugReportException("default error"));
                    return;
                }
                LocalLogUserEdit userEditData = sybevexLog.getLocalUserEdit();
                if (userEditData == null) {
                    SingleEmitter.onError(new NoNeedCollectToBugReportException("default error"));
                    return;
                }

                DiveSpotInfo diveSpotInfo = new DiveSpotInfo(userEditData);
                if (!diveSpotInfo.isCustomSpot()) {
                    SingleEmitter.onSuccess(sybevexLog);
                    return;
                }

                if (!diveSpotInfo.isValid()) {
                    SingleEmitter.onError(new NoNeedCollectToBugReportException("data not completed"));
                    return;
                }

                GpsLocation gpsLocation = diveSpotInfo.getGpsLocation();


                String divespot = userEditData.getSpotDiveSpotName();
                String divesite = userEditData.getSpotDiveSiteName();
                double lat = gpsLocation.getLatitude();
                double lon = gpsLocation.getLongitude();

                DiveSpot ds = DiveSpotManager.getInstance().findSpot(divespot, divesite, lat, lon);
                if (ds != null) {
                    // The user edit data and the log are both updated locally before the log is
                    // passed on.
                    userEditData.setUserDiveSpotServerId(ds.getServerDiveSpotId());

                    userEditData.update();
                    sybevexLog.update();

                    SingleEmitter.onSuccess(sybevexLog);

                } else {
                    // reverseGeocode does not throw. A null result leaves createDiveSpot with its
                    // default country, code and region.
                    GeoCodingData geoCodingData = reverseGeocode(lat, lon);

                    try {
                        // createDiveSpot blocks and throws on a failed request; the catch below
                        // turns that into the Single's error.
                        ApiResponse<DiveSpotInfo> rs = createDiveSpot(geoCodingData, divespot, divesite, lat, lon);
                        if (rs == null) {
                            SingleEmitter.onError(new NoNeedCollectToBugReportException("default error"));
                        } else {
                            DiveSpotInfo result = rs.getResult();
                            if (result != null) {
                                // The stored spot with the same names and coordinates is deleted
                                // and replaced by the server's version before its id is copied
                                // into the user edit data.
                                DiveSpotManager.getInstance().deleteSpot(divespot, divesite, lat, lon);
                                DiveSpotManager.getInstance().saveSpot(result, true);

                                userEditData.setUserDiveSpotServerId(result.getServerDiveSpotId());

                                userEditData.update();
                                sybevexLog.update();

                                SingleEmitter.onSuccess(sybevexLog);

                            } else {
                                SingleEmitter.onError(new NoNeedCollectToBugReportException("default error"));
                            }
                        }
                    } catch (Exception e) {
                        SingleEmitter.onError(e);
                    }
                }
            }
        };
    }

    /**
     * Blocks the calling thread. Sends the coordinates as "lat,lon" with language "en"; for
     * example 25.03 and 121.56 give "25.03,121.56". Any failure is logged and yields null.
     */
    @Nullable
    private GeoCodingData reverseGeocode(
            double lat, double lon
    ) {

        Single<GeoCodingData> rs = ApiRequester.toSingle(
                ApiRequester.create(AppBundleService.class).getGeoCoding(lat + "," + lon, "en")
        );
        GeoCodingData geoCodingData = null;
        try {
            geoCodingData = rs.blockingGet();
        } catch (Exception e) {
            AppLogger.logError(logTag, "geo api fail: ", e);
        }

        return geoCodingData;
    }

    /**
     * Starts from the international-water country string, code "XZ" and an empty region. These are
     * replaced only when geocoding is OK and has a country component, and the region comes from
     * the area component only in that case. For example, a response with an area component but no
     * country keeps all three defaults. Blocks on the create request.
     */
    private ApiResponse<DiveSpotInfo> createDiveSpot(
            @Nullable GeoCodingData geoCodingData, String divespot, String divesite, double lat, double lon) throws Exception {

        String country = app.getString(R.string.country_key_international_water);
        String countryCode = "XZ";
        String region = "";
        if (geoCodingData != null && geoCodingData.isOk()) {

            GeoCodingData.AddressComponents c = geoCodingData.getCountryComponents();
            GeoCodingData.AddressComponents Single = geoCodingData.getAreaComponents();
            if (c != null) {
                country = c.getLongName();
                countryCode = c.getShortName();

                if (Single != null) {
                    region = Single.getLongName();
                }
            }

        }

        com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService
                .CreateNewSpotRequestBody requestBody = new com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService
                .CreateNewSpotRequestBody();
        requestBody.country = country;
        requestBody.countryCode = countryCode;
        requestBody.region = region;
        requestBody.divespot = divespot;
        requestBody.divesite = divesite;
        requestBody.gpsLocation = new com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService
                .CreateNewSpotRequestBody.GpsLocation(lat, lon);


        Single<ApiResponse<DiveSpotInfo>> rs = ApiRequester.toSingle(
                ApiRequester.create(com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService.class)
                        .createSpot(requestBody)
        );

        return rs.blockingGet();

    }

    /**
     * save complete, finish
     */
    private void onLogSaved(SybevexLog log) {
        // Passes the server log id set during the upload, so finishWithLogId returns it to the
        // caller.
        deleteSybevexLog(log.getId(), log.getServerLogId(), log.getIsUnderEdit());
    }

    /**
     * Deletes the local log data off the main thread while the host's progress dialog is showing.
     * Success and failure both end in finishWithLogId; a failure is also reported to Crashlytics.
     */
    private void deleteSybevexLog(
            final long logId,
            final String serverLogId,
            final boolean isUnderEdit
    ) {
        final ProgressDialog dialog = host.getProgressDialog();
        // The size comes from the full mediaList, not from the uploadable subset.
        final int mediaSize = getMediaList() == null ? 0 : getMediaList().size();
        Single<Object> deletion = Single.create(new SingleOnSubscribe<Object>() {

            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                sybevexManager.deleteLogData(logId);
                emitter.onSuccess(new Object());
            }
        });

        // With media and a real host, deletion gets 4 seconds per media item, so 3 items give 12
        // seconds. A timeout counts as an error and still finishes. With no media or with a
        // NoOpHost there is no limit.
        if (mediaSize > 0 && !isNoOpHost) {
            deletion = deletion.timeout(mediaSize * 4, TimeUnit.SECONDS);
        }

        deletion
                .subscribeOn(ApiRequester.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseErrorSubscriber<Object>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        Crashlytics.logException(e);

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }


                        finishWithLogId(serverLogId);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs inside the subscribe call, before the deletion is
                        // scheduled, so the dialog appears first.
                        super.onSubscribe(d);

                        if (dialog != null) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(Object rsp) {

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        finishWithLogId(serverLogId);
                    }
                });
    }


    /**
     * If the host's activity is the editor activity, it is told the edit was published. The server
     * id is then put under "fenveTixId" for the caller.
     */
    private void finishWithLogId(String fenveTixId) {
        AppLogger.logMessage(logTag, "finishAndSwitchPage");

        Activity activity = host.getActivity();
        if (activity != null && activity instanceof LogDataEditorActivityNew) {
            LogDataEditorActivityNew editorActivity = (LogDataEditorActivityNew) activity;
            editorActivity.notifyFragmentResult(EditAction.PUBLISH);
        }

        // Progress is marked as showing even when there is no activity to finish.
        host.setProgressShowing(true);
        Intent data = new Intent();
        data.putExtra("fenveTixId", fenveTixId);

        if (activity != null) {
            // Result code 20 together with the "fenveTixId" extra is what the caller receives.
            // Without an activity, nothing is returned or finished.
            activity.setResult(20, data);
            activity.finish();
        }


    }
}
