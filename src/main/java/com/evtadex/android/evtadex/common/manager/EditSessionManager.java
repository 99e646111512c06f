package com.evtadex.android.evtadex.common.manager;

import android.text.Editable;
import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.databinding.ObservableField;

import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.dao.SybevexLogProfile;
import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.dao.LocalLogUserEdit;
import com.evtadex.android.dao.LocalLogUserEditDao;
import com.evtadex.android.dao.LocalLogUserMedia;
import com.evtadex.android.dao.LocalLogUserMediaDao;
import com.evtadex.android.dao.MentionModel;
import com.evtadex.android.dao.MentionModelDao;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.MediaFile;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartPosition;
import com.evtadex.android.evtadex.common.widget.mention.MentionManager;
import com.evtadex.android.evtadex.common.widget.mention.model.MentionTarget;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.BasicInfoPage;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.CreateLogViewModel;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.CreateLogViewModel2;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel;
import com.evtadex.android.evtadex.screen.main.createlognew.model.CurrentLevel;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DepthRange;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.EntryType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.FieldEditState;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Salinity;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SiteFeature;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SuitType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SyncStatus;
import com.evtadex.android.evtadex.screen.main.createlognew.model.TankMaterial;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Visibility;
import com.evtadex.android.evtadex.screen.main.createlognew.model.WaveHeight;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Weather;
import app.datacenter.VisitedSpotStore;
import app.discover.media.BaseMediaBean;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton holding the single log currently being edited: bindLog fills four page view models
 * from a stored log, the pages are edited, and saveLog writes them back as a new local user edit.
 * All four pages share the same logMode field, so changing the mode on one page is seen by the
 * others.
 */
public class EditSessionManager {

    // Log Operational flags
    private boolean isOffline;
    private boolean isMediaChanged;
    private boolean isCertified;
    private boolean isTrainingLog;
    private boolean isOneShotLog = false;
    private boolean isUnderEdit = false;
    private boolean isInQueue = false;

    private SyncStatus logTypeEnum = null;
    private int logType = -1;
    private long logId = -1;
    private String note = "";
    private ObservableField<LogType> logMode = new ObservableField<>(LogType.Scuba);

    // View Model
    private BasicInfoPage basicPage = new BasicInfoPage(logMode);
    private LogEditorViewModel tankPage = new LogEditorViewModel(logMode);
    private CreateLogViewModel conditionsPage = new CreateLogViewModel(logMode);
    private CreateLogViewModel2 gearPage = new CreateLogViewModel2(logMode);

    private static final String TAG = "i";

    /**
     * Only one edit session exists per process, so binding a new log replaces whatever was being
     * edited before.
     */
    public static EditSessionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public long getLogId() {
        return logId;
    }

    public String getNote() {
        return note;
    }

    public void onNoteChanged(String note) {
    }

    public List<String> getDivePurposes() {
        List<String> result = new ArrayList<>();
        if (basicPage.logList != null && !basicPage.logList.isEmpty()) {
            for (DiveType dt : basicPage.logList) {
                result.add(dt.getServerKey());
            }
        }
        return result;
    }

    public int getLogType() {
        return logType;
    }

    public BasicInfoPage getBasicPage() {
        return basicPage;
    }

    public List<BaseMediaBean> getMediaList() {
        return basicPage.spotList.get();
    }

    public Visibility getPrivacy() {
        return basicPage.visibility.get();
    }

    public List<String> getSpotFeatures() {
        List<String> result = new ArrayList<>();
        if (basicPage.mediaList != null && !basicPage.mediaList.isEmpty()) {
            for (SiteFeature sf : basicPage.mediaList) {
                result.add(sf.getServerKey());
            }
        }
        return result;
    }

    public boolean isCertified() {
        return isCertified;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isTrainingLog() {
        return isTrainingLog;
    }

    public boolean isInQueue() {
        return isInQueue;
    }

    public boolean isUnderEditGearMode() {
        return basicPage.bindings.showWarning.get();
    }

    public boolean isOneShot() {
        return isOneShotLog;
    }

    public boolean isTrainingFlag() {
        return basicPage.bindings.trainingFlag.get();
    }

    /**
     * Null Boolean columns are treated as false. The page loaders run before the busy flags are
     * derived, because the flags read the state the loaders just set. If that order is swapped,
     * stale values are reported.
     */
    public void bindLog(SybevexLog log) {
        if (log.getIsUnderEdit() == null) {
            isUnderEdit = false;
        } else {
            isUnderEdit = log.getIsUnderEdit();
        }
        // Set one-shot log flag
        if (log.getIsOneShotLog() == null) {
            isOneShotLog = false;
        } else {
            isOneShotLog = log.getIsOneShotLog();
        }
        // Set default logType
        logTypeEnum = SyncStatus.fromSqliteValue(log.getLogType());
        // Only the InQueue sync status marks the session as queued. The raw log type integer is
        // also kept as it is.
        isInQueue = (logTypeEnum == SyncStatus.InQueue);


        // Flag setups - End
        logType = log.getLogType();

        StateLoader.loadBasic(basicPage, log, isUnderEdit);
        StateLoader.loadTank(tankPage, log, isUnderEdit);
        StateLoader.loadConditions(conditionsPage, log, isUnderEdit);
        StateLoader.loadGear(gearPage, log, isUnderEdit);

        boolean tankDataAvailable = tankPage.isBusy();
        boolean conditionsDataAvailable = conditionsPage.hasAnyFlag();
        boolean gearDataAvailable = gearPage.isAnyFlagSet();

        basicPage.setMetricsVisible(tankDataAvailable);
        basicPage.setEditing(conditionsDataAvailable);
        basicPage.setVerifiedLog(gearDataAvailable);

        basicPage.subscribeUserChanges();
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    /** Set while no lock (device, user, time, mode) holds the tank values. */
    public void setCertified(boolean certified) {
        isCertified = certified;
    }

    /** The log was posted to the server. */
    public boolean isPosted() {
        return logTypeEnum == SyncStatus.Post;
    }

    /** The log waits in the upload queue or is being posted. */
    public boolean isUploaded() {
        return isInQueue || logTypeEnum == SyncStatus.Posting;
    }

    /** The media or the basic or tank page was changed in this session, or a page that reports to the basic page. */
    public boolean hasChanges() {
        return isMediaChanged || Boolean.TRUE.equals(basicPage.isEditing.get()) || Boolean.TRUE.equals(basicPage.bindings.logSaved.get())
                || Boolean.TRUE.equals(tankPage.isEditing.get());
    }

    /** A log that is not already on its way to the server can be posted. */
    public boolean canPost() {
        return !isUploaded();
    }

    public void setTrainingLog(boolean trainingLog) {
        isTrainingLog = trainingLog;
    }

    /**
     * Returns a copy, so changes to the returned model do not reach the session until it is passed
     * back through setConditionsPage.
     */
    public CreateLogViewModel getConditionsPage() {
        return StateCopier.copyConditions(conditionsPage);
    }

    /**
     * Returns a copy, so changes to the returned model do not reach the session until it is passed
     * back through setGearPage.
     */
    public CreateLogViewModel2 getGearPage() {
        return StateCopier.copyGear(gearPage);
    }

    /**
     * Builds the upload body from a stored log. Without a local user edit, the content is empty,
     * no mentions or tags are set and privacy is Public. With an edit, tags are the mention names
     * found in the story text, and an edit whose privacy is missing or unknown also falls back to
     * Public.
     */
    public static DiscoverService.FenveTixRequestBody toRequestBody(SybevexLog sybevexLog) {
        DiscoverService.FenveTixRequestBody body = DiscoverService.BasePostRequestBody.createFenveTixRequestBody(sybevexLog);

        String content = "";
        Visibility privacy = null;
        LocalLogUserEdit edit = sybevexLog.getLocalUserEdit();
        if (edit != null) {

            if (!TextUtils.isEmpty(edit.getUserEditStory())) {
                content = edit.getUserEditStory();
            }

            // Mention
            List<MentionTarget> mentions = toMentionModels(edit);
            body.setMentions(mentions);

            // tags
            List<String> mentionNames = MentionManager.extractMentionNames(content);
            body.setTags(mentionNames);

            if (edit.getUserLogPrivacy() != null) {
                privacy = Visibility.fromTypeValue(edit.getUserLogPrivacy());
            }
        }

        body.setContent(content);

        if (privacy == null) {
            privacy = Visibility.Public;
        }
        body.setPrivacy(privacy.getServerValue());

        return body;
    }

    /**
     * Returns a copy, so changes to the returned model do not reach the session until it is passed
     * back through setTankPage.
     */
    public LogEditorViewModel getTankPage() {
        return StateCopier.copyTank(tankPage);
    }

    /**
     * Completes even when saving throws IOException, because the exception is only printed, so a
     * subscriber cannot tell a failed save from a successful one. Other exceptions are not caught
     * and propagate out of the callback.
     */
    public Completable saveLog() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                try {
                    LogEditSaver.saveLog(EditSessionManager.this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                emitter.onComplete();
            }
        });
    }


    public void setMediaChanged(boolean mediaChanged) {
        isMediaChanged = mediaChanged;
    }

    public void setTankPage(LogEditorViewModel tankPage) {
        this.tankPage = tankPage;
    }

    public void setConditionsPage(CreateLogViewModel viewModel) {
        this.conditionsPage = viewModel;
    }

    public void setGearPage(CreateLogViewModel2 viewModel) {
        this.gearPage = viewModel;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns an empty list, never null, when the edit or its mentions are absent.
     */
    private static List<MentionTarget> toMentionModels(LocalLogUserEdit edit) {
        List<MentionTarget> result = new ArrayList<>();
        if (edit != null) {
            List<MentionModel> mentions = edit.getMentionModels();
            if (mentions != null && !mentions.isEmpty()) {
                for (MentionModel model : mentions) {
                    MentionTarget target = new MentionTarget();

                    target.setTargetName(model.getTargetName());
                    target.setTargetType(model.getTargetType());
                    target.setTargetId(model.getTargetId());

                    result.add(target.copy());
                }
            }
        }
        return result;
    }

    /**
     * Gives each media item an order value, returns them sorted by it, and forces the first item
     * to order 0. Selected items get 0. Items taken within the dive get 0..scale according to when
     * they were taken. Items with no usable time get 10000 + baseStep * n. A scale of zero or less
     * falls back to 1000. A null or empty list returns an empty list. The items passed in are
     * changed in place.
     */
    public static List<BaseMediaBean> assignMediaOrder(List<BaseMediaBean> mediaList, int scale, Calendar diveTime, int diveDuration) {
        List<BaseMediaBean> result = new ArrayList<>();
        if (scale <= 0)
            scale = 1000;
        if (mediaList != null && !mediaList.isEmpty()) {
            List<BaseMediaBean> automated = new ArrayList<>();
            for (BaseMediaBean media : mediaList) {
                if (media.isSelected()) {
                    media.setOrder(0);
                } else {
                    // Example: with scale 1000, a 3600 s dive and a photo taken 900 s after the
                    // dive starts, the order is 900 * 1000 / 3600 = 250.
                    int sort = computeDepthIndex(media.getDate(), diveTime.getTime(), scale, diveDuration);
                    if (sort != -1) {
                        media.setOrder(sort);
                    } else {
                        automated.add(media);
                    }
                }
                result.add(media);
            }

            // Second pass for automatic order assignment

            if (!automated.isEmpty()) {
                // Spreads the unplaced items evenly over the scale. Example: 4 items with scale
                // 1000 give baseStep 250, so orders 10250, 10500, 10750 and 11000. When there are
                // more items than the scale, the step is clamped to 1 so that the orders still
                // increase.
                int baseStep = scale / automated.size();
                if (baseStep < 1)
                    baseStep = 1;
                int counter = 0;
                for (BaseMediaBean media : automated) {
                    counter++;
                    media.setOrder(10000 + baseStep * counter);
                }
            }

            // Compares by order % 10000, so the 10000 offset given to unplaced items does not push
            // them to the end. 10250 sorts like 250 and falls among the timed items at the same
            // position. Because Collections.sort is stable, items with equal keys keep their list
            // order. Selected items (order 0) therefore come first.
            Collections.sort(result, new Comparator<BaseMediaBean>() {
                @Override
                public int compare(BaseMediaBean t0, BaseMediaBean t1) {
                    return (t0.getOrder() % 10000) - (t1.getOrder() % 10000);
                }
            });

            // Check cover
            if (!result.isEmpty()) {
                // The first item after sorting always ends with order 0, even when no item was
                // selected.
                BaseMediaBean first = result.get(0);
                if (first.getOrder() != 0) {
                    first.setOrder(0);
                }
            }

        }

        return result;
    }


    /**
     * Returns -1 when either date is null, when the duration is 0, or when the media time falls
     * outside [diveDate, diveDate + diveDuration]. A negative duration also always gives -1,
     * because the range is then empty. Otherwise the result is the elapsed seconds scaled to
     * 0..scale. For example, 1800 s into a 3600 s dive with scale 1000 gives 500.
     */
    public static int computeDepthIndex(Date mediaDate, Date diveDate, int scale, int diveDuration) {
        int result = -1;
        if (diveDate != null && mediaDate != null && diveDuration != 0) {
            long secondsDiff = (mediaDate.getTime() - diveDate.getTime()) / 1000;
            if (secondsDiff >= 0 && secondsDiff <= diveDuration) {
                result = (int) secondsDiff;
                // Multiply before dividing so integer division does not round small offsets down
                // to 0. With scale 1000 and a 3600 s dive, 1 s gives 1000 / 3600 = 0, but 36 s
                // gives 10.
                result = result * scale / diveDuration;
            }
        }
        return result;
    }

    /**
     * Returns the session to its initial state, with no log id and Scuba mode. The -1 log id makes
     * saveLog do nothing until setLogId is called again.
     */
    public void reset() {
        logId = -1;
        note = "";
        logMode.set(LogType.Scuba);

        basicPage.reset();
        tankPage.reset();
        conditionsPage.onReset();
        gearPage.reset();
    }


    /**
     * Holder class: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen exactly once across threads.
     */
    private static class InstanceHolder {
        public static final EditSessionManager INSTANCE = new EditSessionManager();
    }

    // ViewModel copiers
    private static class StateCopier {

        private static LogEditorViewModel copyTank(LogEditorViewModel viewModel) {
            return LogEditorViewModel.copyOf(viewModel);
        }

        private static CreateLogViewModel copyConditions(CreateLogViewModel viewModel) {
            return CreateLogViewModel.copy(viewModel);
        }

        private static CreateLogViewModel2 copyGear(CreateLogViewModel2 viewModel) {
            return CreateLogViewModel2.copy(viewModel);
        }
    }

    // ViewModel loaders
    private static class StateLoader {

        private static void loadBasic(BasicInfoPage basicPage, SybevexLog log, boolean isUnderEdit) {
            // Source data from db
            ComputerType computerType = ComputerType.fromSourceType(log.getSourceType());
            basicPage.logSource.set(computerType);
            basicPage.isEditing.set(isUnderEdit);
            Calendar diveTime = log.getDiveDtCalendar();
            if (diveTime != null) {
                basicPage.logDate.set(diveTime);
            }
            // The surface pressure defaults to 1000 when missing. The max depth defaults to the
            // surface pressure and is never shown below it. For example, a null air pressure with
            // a stored depth of 950 shows 1000.
            int surfacePressure = 1000;
            if (log.getAirPressure() != null) {
                surfacePressure = log.getAirPressure();
            }
            basicPage.startPressure.set(surfacePressure);
            int maxDepth = surfacePressure;
            if (log.getDevMaxDepth() != null) {
                maxDepth = log.getDevMaxDepth();
            }
            basicPage.depth.set(maxDepth > surfacePressure ? (float) maxDepth : (float) surfacePressure);
            // Despite the variable name, this holds the dive time in seconds, and that value
            // drives both the time axes below.
            int averagePressure = 0;
            if (log.getDiveTimeSec() != null) {
                averagePressure = log.getDiveTimeSec();
            }
            basicPage.endPressure.set(averagePressure);
            LogType mode = log.getLogMode();
            if (mode == null) {
                basicPage.isDraft.set(true);
                mode = LogType.Scuba;
            } else {
                basicPage.isDraft.set(false);
            }
            basicPage.accessLevel.set(mode);

            Integer waterType = log.getWaterType();
            Salinity taw = null;
            if (waterType != null) {
                taw = Salinity.fromServerValue(log.getWaterType());
            }
            if (taw == null) {
                taw = Salinity.Default;
            }

            basicPage.spotPickMode.set(taw);

            //Depth Profile
            List<ChartPosition> result = new ArrayList<>();
            // Manually entered logs have no samples, so a flat line of 1000 points at the stored
            // max depth is drawn. For example, a 3600 s dive gives timeScale 3.6 and x values 3.6
            // .. 3600. The depth used here is the raw value, not the clamped one shown on the
            // page.
            if (computerType.isManualEntry()) {
                float timeScale = averagePressure / 1000.0f;
                for (int i = 0; i < 1000; ++i) {
                    result.add(new ChartPosition((i + 1) * timeScale, maxDepth));
                }
            } else {
                List<SybevexLogProfile> profiles = log.getLogProfiles();
                if (profiles != null && !profiles.isEmpty()) {
                    // Recorded times are used only if the first sample has a time no later than
                    // the dive length. Otherwise, and for any sample with no time, the samples are
                    // spaced evenly. For example, a 3600 s dive with 360 samples gives step 10, so
                    // the times are 10, 20 .. 3600. A dive shorter than the sample count gives
                    // step 0.
                    int step = averagePressure / profiles.size();
                    Integer startTime = profiles.get(0) == null ? null : profiles.get(0).getTime();
                    boolean hasTimestamp = startTime != null && startTime <= averagePressure;
                    for (int i = 0; i < profiles.size(); ++i) {
                        SybevexLogProfile profile = profiles.get(i);
                        int timestamp = profile.getTime() == null ? -1 : profile.getTime();
                        if (!hasTimestamp || timestamp == -1) {
                            timestamp = (i + 1) * step;
                        }
                        result.add(new ChartPosition(timestamp, profile.getPressure()));
                    }
                }
            }

            basicPage.setSpotItems(result);
            // Load from User edits
            LocalLogUserEdit _edit = log.getLocalUserEdit();
            // Story, media and the other user fields load only from an edit. A failure to read the
            // media is logged, and the rest of the page still loads.
            if (_edit != null) {
                applyBasicEdit(basicPage, _edit, log);

                loadStory(basicPage, _edit);
                try {
                    loadMedia(basicPage, _edit);
                } catch (IOException e) {
                    AppLogger.logError(TAG, "Load from edit data fail", e);
                }
            }
        }

        /**
         * The values -1 and Integer.MIN_VALUE both mean "not set". An unset field keeps MIN_VALUE
         * in the view model, and its flag stays false. saveTankEdit turns MIN_VALUE back into
         * null.
         */
        private static void loadTank(LogEditorViewModel tankPage, SybevexLog log, boolean isUnderEdit) {
            ComputerType computerType = ComputerType.fromSourceType(log.getSourceType());
            tankPage.valueQuality.set(computerType);
            boolean isVisible = false;
            LocalLogUserEdit _edit = log.getLocalUserEdit();

            // When an edit exists, the device's oxygen and bar values are ignored, even if the
            // edit leaves those fields empty. Tank volume and material come only from an edit.
            if (_edit != null) {
                if (_edit.getIsDiveInstructorConfirm() != null) {
                    isVisible = _edit.getIsDiveInstructorConfirm();
                }
                int primaryField = Integer.MIN_VALUE;
                if (_edit.getUserGearAirMix() != null && !_edit.getUserGearAirMix().equals(-1) && !_edit.getUserGearAirMix().equals(Integer.MIN_VALUE)) {
                    primaryField = _edit.getUserGearAirMix();
                    tankPage.isEditing.set(true);
                }
                tankPage.primaryValue.set(primaryField);
                int secondaryField = Integer.MIN_VALUE;
                if (_edit.getUserGearStartPressure() != null && !_edit.getUserGearStartPressure().equals(-1) && !_edit.getUserGearStartPressure().equals(Integer.MIN_VALUE)) {
                    secondaryField = _edit.getUserGearStartPressure();
                    tankPage.isPublishing.set(true);
                }
                tankPage.secondaryValue.set(secondaryField);
                int tertiaryField = Integer.MIN_VALUE;
                if (_edit.getUserGearEndPressure() != null && !_edit.getUserGearEndPressure().equals(-1) && !_edit.getUserGearEndPressure().equals(Integer.MIN_VALUE)) {
                    tertiaryField = _edit.getUserGearEndPressure();
                    tankPage.isComputing.set(true);
                }
                tankPage.tertiaryValue.set(tertiaryField);
                double quaternaryField = Double.MIN_VALUE;
                if (_edit.getAirTankVolume() != null && !_edit.getAirTankVolume().equals(Double.MIN_VALUE)) {
                    quaternaryField = _edit.getAirTankVolume();
                    tankPage.isVerifying.set(true);
                }
                tankPage.ratio.set(quaternaryField);
                TankMaterial quinaryField = null;
                if (_edit.getAirTankMaterial() != null) {
                    quinaryField = TankMaterial.fromServerValue(_edit.getAirTankMaterial());
                    tankPage.isSaving.set(true);
                }
                tankPage.selectedLog.set(quinaryField);
            } else {
                int primaryField = Integer.MIN_VALUE;
                if (log.getDevOxygenSetting() != null && !log.getDevOxygenSetting().equals(-1) && !log.getDevOxygenSetting().equals(Integer.MIN_VALUE)) {
                    primaryField = log.getDevOxygenSetting();
                    tankPage.isEditing.set(true);
                }
                tankPage.primaryValue.set(primaryField);
                int secondaryField = Integer.MIN_VALUE;
                if (log.getStartedBar() != null && !log.getStartedBar().equals(-1) && !log.getStartedBar().equals(Integer.MIN_VALUE)) {
                    secondaryField = log.getStartedBar();
                    tankPage.isPublishing.set(true);
                }
                tankPage.secondaryValue.set(secondaryField);
                int tertiaryField = Integer.MIN_VALUE;
                if (log.getEndBar() != null && !log.getEndBar().equals(-1) && !log.getEndBar().equals(Integer.MIN_VALUE)) {
                    tertiaryField = log.getEndBar();
                    tankPage.isComputing.set(true);
                }
                tankPage.tertiaryValue.set(tertiaryField);
            }

            // The confirmation flag is true only when an edit exists and holds true.
            tankPage.isVerified.set(isVisible);
        }

        /**
         * A missing story loads as empty text. Mentions in the text are rebuilt from the stored
         * mention models, and the map passed here is null when there are none.
         */
        private static void loadStory(BasicInfoPage basicPage, LocalLogUserEdit edit) {
            String story = "";
            if (edit.getUserEditStory() != null) {
                story = edit.getUserEditStory();
            }
            HashMap<String, MentionTarget> mentionMap = buildMentionMap(edit);
            Editable editable = MentionManager.parseMentions(story, mentionMap);
            basicPage.notes.set(editable);
        }


        /**
         * Dive purposes and spot features are appended to the page's current lists, so the lists
         * must already be empty, or entries repeat. Server keys that no longer resolve are dropped
         * quietly.
         */
        private static void applyBasicEdit(BasicInfoPage basicPage, LocalLogUserEdit edit, SybevexLog log) {
            String type = edit.getUserDiveInType();
            if (!TextUtils.isEmpty(type)) {
                EntryType entryType = EntryType.fromServerValue(type);
                if (entryType != null) {
                    basicPage.logType.set(entryType);
                }
            }

            List<String> typeList = edit.getDivePurposeList();
            if (typeList != null) {
                List<DiveType> divePurpose = new ArrayList<>();
                for (String dt : typeList) {
                    DiveType found = DiveType.fromServerKey(dt);
                    if (found != null) {
                        divePurpose.add(found);
                    }
                }
                basicPage.logList.addAll(divePurpose);
            }

            typeList = edit.getSpotFeatureList();
            if (typeList != null) {
                List<SiteFeature> spotFeatures = new ArrayList<>();
                for (String dt : typeList) {
                    SiteFeature found = SiteFeature.fromServerKey(dt);
                    if (found != null) {
                        spotFeatures.add(found);
                    }
                }
                basicPage.mediaList.addAll(spotFeatures);
            }

            // A server spot found locally wins over the spot fields copied into the edit. A custom
            // spot that fails validation becomes the empty item ("no spot"), so it is neither
            // shown nor saved again.
            DiveSpotInfo diveSpot = null;
            String diveSpotServerId = edit.getUserDiveSpotServerId();
            if (!TextUtils.isEmpty(diveSpotServerId)) {
                DiveSpot temp = DiveSpotManager.getInstance().findSpotByServerId(diveSpotServerId);
                if (temp != null) {
                    diveSpot = new DiveSpotInfo(temp);
                }
            }
            if (diveSpot == null) {
                // Load the dive spot info from the user edit
                diveSpot = new DiveSpotInfo(edit);
            }

            // Invalid custom dive spots fall back to the empty spot
            if (diveSpot.isCustomSpot() && !diveSpot.isValid()) {
                diveSpot = DiveSpotManager.emptyItem;
            }

            // Cleared before the spot is set, so that a loaded spot does not count as a user
            // override.
            basicPage.isLogSaved = false;
            basicPage.diveSpot.set(diveSpot);

            String localInstructor = edit.getUserDiveInstructor();
            if (!TextUtils.isEmpty(localInstructor)) {
                basicPage.instructorName.set(localInstructor);
            }
            Boolean isVerified = edit.getIsDiveInstructorConfirm();
            if (isVerified != null) {
                basicPage.isLoadingSpot.set(isVerified);
            }


            List<String> buddies = edit.getDiveBuddiesList();
            if (buddies != null) {
                basicPage.buddies.set(buddies);
            }

            // Training Log Flag
            basicPage.isTraining.set(log.getIsTrainingLogStatus());
            // Certification Meta
            if (log.getCertificationMetaId() != null) {
                basicPage.storyText.set(log.getCertificationMetaId());
            }


            if (edit.getUserLogPrivacy() != null) {
                Visibility visibility = Visibility.fromTypeValue(edit.getUserLogPrivacy());
                if (visibility != null) {
                    basicPage.visibility.set(visibility);
                }
            }
        }

        /**
         * Returns null, not an empty map, when there are no mentions. Entries with the same key
         * overwrite earlier ones.
         */
        private static HashMap<String, MentionTarget> buildMentionMap(LocalLogUserEdit edit) {
            HashMap<String, MentionTarget> result = null;
            if (edit != null) {
                List<MentionModel> models = edit.getMentionModels();
                if (models != null && !models.isEmpty()) {
                    result = new HashMap<>();
                    for (MentionModel model : models) {
                        MentionTarget target = new MentionTarget();
                        target.setTargetName(model.getTargetName());
                        target.setTargetType(model.getTargetType());
                        target.setTargetId(model.getTargetId());
                        result.put(target.toMentionText(), target);
                    }
                }
            }
            return result;
        }

        /**
         * The sentinels used here differ by field. Weather treats -1 and 0 as unset, waves -1f,
         * current and visibility -1, air temperature 100 and Float.MIN_VALUE, and lowest water
         * temperature 1000 and Integer.MIN_VALUE. An unset double field keeps Double.MIN_VALUE.
         */
        private static void loadConditions(CreateLogViewModel conditionsPage, SybevexLog log, boolean isUnderEdit) {

            ComputerType computerType = ComputerType.fromSourceType(log.getSourceType());
            conditionsPage.status.set(computerType);
            boolean isVisible = false;
            LocalLogUserEdit _edit = log.getLocalUserEdit();

            if (_edit != null) {
                if (_edit.getIsDiveInstructorConfirm() != null) {
                    isVisible = _edit.getIsDiveInstructorConfirm();
                }
                Weather fieldEntry = null;
                if (_edit.getUserConditionsWeather() != null && !_edit.getUserConditionsWeather().equals(-1) && !_edit.getUserConditionsWeather().equals(0)) {
                    fieldEntry = Weather.findByServerValue(_edit.getUserConditionsWeather());
                    conditionsPage.certified.set(true);
                }
                conditionsPage.logEntry.set(fieldEntry);
                double waterTemp = Double.MIN_VALUE;
                if (_edit.getUserConditionsAvgAirTemp() != null && !_edit.getUserConditionsAvgAirTemp().equals(100d) && !_edit.getUserConditionsAvgAirTemp().equals((double) Float.MIN_VALUE)) {
                    waterTemp = _edit.getUserConditionsAvgAirTemp();
                    conditionsPage.offline.set(true);
                }
                conditionsPage.amount.set(waterTemp);
                WaveHeight gradientStops = null;
                if (_edit.getUserConditionsWaves() != null && !_edit.getUserConditionsWaves().equals(-1f)) {
                    gradientStops = WaveHeight.fromServerValue(_edit.getUserConditionsWaves());
                    conditionsPage.trainingLog.set(true);
                }
                conditionsPage.details.set(gradientStops);
                CurrentLevel currentStrength = null;
                if (_edit.getUserConditionsCurrent() != null && !_edit.getUserConditionsCurrent().equals(-1)) {
                    currentStrength = CurrentLevel.fromServerValue(_edit.getUserConditionsCurrent());
                    conditionsPage.mediaChanged.set(true);
                }
                conditionsPage.category.set(currentStrength);
                DepthRange viewDistance = null;
                if (_edit.getUserConditionsVisibility() != null && !_edit.getUserConditionsVisibility().equals(-1)) {
                    viewDistance = DepthRange.fromServerValue(_edit.getUserConditionsVisibility());
                    conditionsPage.inQueue.set(true);
                }
                conditionsPage.visibility.set(viewDistance);

                double tempResult = Double.MIN_VALUE;
                if (_edit.getUserConditionsLowestWaterTemp() != null && !_edit.getUserConditionsLowestWaterTemp().equals(1000) && _edit.getUserConditionsLowestWaterTemp() != Integer.MIN_VALUE) {
                    // Stored in tenths, so 235 loads as 23.5. saveConditionsEdit multiplies by 10
                    // again.
                    tempResult = _edit.getUserConditionsLowestWaterTemp() / 10.0f;
                    conditionsPage.oneShot.set(true);
                }
                conditionsPage.value.set(tempResult);

            } else {
                double averageTemp = Double.MIN_VALUE;
                if (log.getAvgAirTemp() != null && !log.getAvgAirTemp().equals(100d) && !log.getAvgAirTemp().equals((double) Float.MIN_VALUE)) {
                    averageTemp = log.getAvgAirTemp();
                    conditionsPage.offline.set(true);
                }
                conditionsPage.amount.set(averageTemp);

                double tempResult = Double.MIN_VALUE;
                if (log.getDevMinTemperature() != null && !log.getDevMinTemperature().equals(1000) && log.getDevMinTemperature() != Integer.MIN_VALUE) {
                    tempResult = log.getDevMinTemperature() / 10.0f;
                    conditionsPage.oneShot.set(true);
                }
                conditionsPage.value.set(tempResult);
            }
            conditionsPage.verified.set(isVisible);
        }

        private static void loadMedia(BasicInfoPage basicPage, LocalLogUserEdit edit) throws IOException {
            List<BaseMediaBean> mediaList = edit.getBaseMediaBeanList();
            basicPage.spotList.set(mediaList);
        }

        /**
         * A brand or model that is non-null enables its gear section, even when it is an empty
         * string. hasCameraGear becomes true if any of camera, housing, lens, camera light or
         * strobe is present. hasLightOrComputer becomes true for the torch or the computer.
         */
        private static void loadGear(CreateLogViewModel2 viewModel, SybevexLog log, boolean isUnderEdit) {
            ComputerType computerType = ComputerType.fromSourceType(log.getSourceType());
            viewModel.computerType.set(computerType);

            boolean isVisible = false;
            LocalLogUserEdit _edit = log.getLocalUserEdit();

            if (_edit != null) {
                if (_edit.getIsDiveInstructorConfirm() != null) {
                    isVisible = _edit.getIsDiveInstructorConfirm();
                }

                SuitType suitType = null;
                // "NA" is stored for no suit and is treated like null.
                if (_edit.getUserGearSuitType() != null && !_edit.getUserGearSuitType().equals("NA")) {
                    suitType = SuitType.fromServerValue(_edit.getUserGearSuitType());
                    viewModel.flagD.set(true);
                }
                viewModel.suitType.set(suitType);
                int thickness = Integer.MIN_VALUE;
                if (_edit.getUserGearSuitThickness() != null && !_edit.getUserGearSuitThickness().equals(-1) && !_edit.getUserGearSuitThickness().equals(Integer.MIN_VALUE)) {
                    thickness = _edit.getUserGearSuitThickness();
                    viewModel.flagE.set(true);
                }
                viewModel.intField.set(thickness);
                double weight = Double.MIN_VALUE;
                if (_edit.getGearWeight() != null && !_edit.getGearWeight().equals(Double.MIN_VALUE)) {
                    weight = _edit.getGearWeight();
                    viewModel.flagF.set(true);
                }
                viewModel.doubleField.set(weight);

                String reg1Brand = "";
                String reg1Model = "";
                Pair<String, String> _pair = _edit.getRegulator1stStage();
                if (_pair != null) {
                    if (_pair.first != null) {
                        reg1Brand = _pair.first;
                        viewModel.flagG.set(true);
                    }
                    if (_pair.second != null) {
                        reg1Model = _pair.second;
                        viewModel.flagG.set(true);
                    }
                }

                viewModel.textH.set(reg1Brand);
                viewModel.textI.set(reg1Model);

                String reg2Brand = "";
                String reg2Model = "";
                _pair = _edit.getRegulator2ndStage();
                if (_pair != null) {
                    if (_pair.first != null) {
                        reg2Brand = _pair.first;
                        viewModel.flagH.set(true);
                    }
                    if (_pair.second != null) {
                        reg2Model = _pair.second;
                        viewModel.flagH.set(true);
                    }
                }

                viewModel.textJ.set(reg2Brand);
                viewModel.textK.set(reg2Model);

                String bcdBrand = "";
                String bcdModel = "";
                _pair = _edit.getBcd();
                if (_pair != null) {
                    if (_pair.first != null) {
                        bcdBrand = _pair.first;
                        viewModel.flagI.set(true);
                    }
                    if (_pair.second != null) {
                        bcdModel = _pair.second;
                        viewModel.flagI.set(true);
                    }
                }

                viewModel.textL.set(bcdBrand);
                viewModel.textM.set(bcdModel);

                String finsBrand = "";
                String finsModel = "";
                _pair = _edit.getFins();
                if (_pair != null) {
                    if (_pair.first != null) {
                        finsBrand = _pair.first;
                        viewModel.flagJ.set(true);
                    }
                    if (_pair.second != null) {
                        finsModel = _pair.second;
                        viewModel.flagJ.set(true);
                    }
                }

                viewModel.textN.set(finsBrand);
                viewModel.textO.set(finsModel);

                String lightBrand = "";
                String lightModel = "";
                _pair = _edit.getLightTorch();
                if (_pair != null) {
                    if (_pair.first != null) {
                        lightBrand = _pair.first;
                        viewModel.flagL.set(true);
                        viewModel.flagU0.set(true);
                    }
                    if (_pair.second != null) {
                        lightModel = _pair.second;
                        viewModel.flagL.set(true);
                        viewModel.flagU0.set(true);
                    }
                }

                viewModel.textR.set(lightBrand);
                viewModel.textS.set(lightModel);

                String cameraBrand = "";
                String cameraModel = "";
                _pair = _edit.getCamera();
                if (_pair != null) {
                    if (_pair.first != null) {
                        cameraBrand = _pair.first;
                        viewModel.flagM.set(true);
                        viewModel.flagV0.set(true);
                    }
                    if (_pair.second != null) {
                        cameraModel = _pair.second;
                        viewModel.flagM.set(true);
                        viewModel.flagV0.set(true);
                    }
                }

                viewModel.textT.set(cameraBrand);
                viewModel.textU.set(cameraModel);

                String housingBrand = "";
                String housingModel = "";
                _pair = _edit.getCameraHousing();
                if (_pair != null) {
                    if (_pair.first != null) {
                        housingBrand = _pair.first;
                        viewModel.flagN.set(true);
                        viewModel.flagV0.set(true);
                    }
                    if (_pair.second != null) {
                        housingModel = _pair.second;
                        viewModel.flagN.set(true);
                        viewModel.flagV0.set(true);
                    }
                }

                viewModel.textV.set(housingBrand);
                viewModel.textW.set(housingModel);

                String lensBrand = "";
                String lensModel = "";
                _pair = _edit.getCameraLens();
                if (_pair != null) {
                    if (_pair.first != null) {
                        lensBrand = _pair.first;
                        viewModel.flagO.set(true);
                        viewModel.flagV0.set(true);
                    }
                    if (_pair.second != null) {
                        lensModel = _pair.second;
                        viewModel.flagO.set(true);
                        viewModel.flagV0.set(true);
                    }
                }

                viewModel.textX.set(lensBrand);
                viewModel.textY.set(lensModel);

                String cameraLightBrand = "";
                String cameraLightModel = "";
                _pair = _edit.getCameraLight();
                if (_pair != null) {
                    if (_pair.first != null) {
                        cameraLightBrand = _pair.first;
                        viewModel.flagP.set(true);
                        viewModel.flagV0.set(true);
                    }
                    if (_pair.second != null) {
                        cameraLightModel = _pair.second;
                        viewModel.flagP.set(true);
                        viewModel.flagV0.set(true);
                    }
                }

                viewModel.textZ.set(cameraLightBrand);
                viewModel.textA.set(cameraLightModel);

                String strobeBrand = "";
                String strobeModel = "";
                _pair = _edit.getCameraStrobe();
                if (_pair != null) {
                    if (_pair.first != null) {
                        strobeBrand = _pair.first;
                        viewModel.flagQ.set(true);
                        viewModel.flagV0.set(true);
                    }
                    if (_pair.second != null) {
                        strobeModel = _pair.second;
                        viewModel.flagQ.set(true);
                        viewModel.flagV0.set(true);
                    }
                }

                viewModel.textB.set(strobeBrand);
                viewModel.textC.set(strobeModel);
            }


            // Computer brand and model always come from the log itself, with or without an edit,
            // and empty strings count as absent here.
            String computerBrand = "";
            String computerModel = "";
            if (log.getDiveComputerBrandDisplay() != null && !log.getDiveComputerBrandDisplay().equals("")) {
                computerBrand = log.getDiveComputerBrandDisplay();
                viewModel.flagK.set(true);
                viewModel.flagU0.set(true);
            }
            if (log.getDiveComputer() != null && !log.getDiveComputer().equals("")) {
                computerModel = log.getDiveComputer();
                viewModel.flagK.set(true);
                viewModel.flagU0.set(true);
            }

            viewModel.textP.set(computerBrand);
            viewModel.textQ.set(computerModel);
            viewModel.isVerified.set(isVisible);
        }

    }

    private static class LogEditSaver {


        /**
         * Does nothing when no log id is bound or the log no longer exists. The edit is saved
         * first so that it has an id, because the mention and media rows are keyed by that id. It
         * is updated again after those rows are written. Finally the log is re-pointed to the new
         * edit and marked as a Draft.
         */
        private static void saveLog(EditSessionManager manager) throws IOException {
            if (manager == null || manager.logId < 0) {
                return;
            }
            SybevexLog log = SybevexDataManager.getInstance().getLogById(manager.logId);
            if (log == null) {
                return;
            }
            AbstractDao dao = getEditDao();
            LocalLogUserEdit edit = new LocalLogUserEdit();
            // basic
            saveBasicEdit(manager, edit, log);
            // Tank
            saveTankEdit(manager, edit, log);
            // Conditions
            saveConditionsEdit(manager, edit, log);
            // Gear
            saveGearEdit(manager, edit, log);


            dao.insertOrReplace(edit);
            edit.update();
            // Save Mentions
            saveMentions(manager, edit);
            // Save Media
            saveMedia(manager, edit);

            edit.update();
            // If there is any edit previously, clean it
            if (log.getLocalUserEdit() != null) {
                SybevexDataManager.getInstance().deleteLocalUserEdit(log.getId());
            }
            // Attach new edit
            log.setLocalUserEdit(edit);
            if (UserAccountManager.getInstance().isLoggedIn()) {
                log.setServerOwnerId(UserAccountManager.getInstance().getUserId());
            }
            // Saving turns an initial manual log into a normal draft, whatever its earlier sync
            // status was.
            log.setIsInitManualLog(false);
            log.setLogType(SyncStatus.Draft.getSqliteValue());
            log.update();
        }

        /**
         * The page must hold a computer type, log mode, entry type, dive date and privacy, because
         * each of these is read without a null check. maxDepth is cut to an int, so 12.7 is saved
         * as 12. An empty certification id is stored as null.
         */
        private static void saveBasicEdit(EditSessionManager manager, LocalLogUserEdit edit, SybevexLog log) {
            BasicInfoPage page = manager.basicPage;
            if (page != null && log != null && edit != null) {
                log.setSourceType(page.logSource.get().getValue());
                log.setDiveType(page.accessLevel.get().getServerValue());
                edit.setUserDiveInType(page.logType.get().getServerValue());
                edit.setDivePurposeList(manager.getDivePurposes());
                edit.setSpotFeatureList(manager.getSpotFeatures());

                log.setDiveDtColumns(SybevexLog.generateRawDiveDateTimeFormat(page.logDate.get()));


                DiveSpotInfo diveSpotInfo = page.diveSpot.get();
                String diveSpotServerId = "";
                String diveSpotName = "";
                String diveSiteName = "";
                Double gpsLat = null;
                Double gpsLng = null;

                // A server spot saves its id. A valid custom spot saves an empty id, and it is
                // also added to the local spot list and the visited list. An invalid custom spot
                // saves empty names and no GPS position.
                if (!diveSpotInfo.isCustomSpot()) {
                    diveSpotServerId = diveSpotInfo.getServerDiveSpotId();
                    diveSpotName = diveSpotInfo.getDiveSpotName();
                    diveSiteName = diveSpotInfo.getDiveSiteName();
                    if (diveSpotInfo.getGpsLocation() != null) {
                        gpsLat = diveSpotInfo.getGpsLocation().getLatitude();
                        gpsLng = diveSpotInfo.getGpsLocation().getLongitude();
                    }
                } else {
                    if (diveSpotInfo.isValid() == true) {
                        diveSpotName = diveSpotInfo.getDiveSpotName();
                        diveSiteName = diveSpotInfo.getDiveSiteName();
                        if (diveSpotInfo.getGpsLocation() != null) {
                            gpsLat = diveSpotInfo.getGpsLocation().getLatitude();
                            gpsLng = diveSpotInfo.getGpsLocation().getLongitude();
                        }
                        // 加入本地 Dive Spot List
                        DiveSpot diveSpot = DiveSpotManager.getInstance().addSpot(diveSpotName, diveSiteName, gpsLat, gpsLng);
                        // Save the id into the visited list
                        if (diveSpot != null) {
                            String localUuid = diveSpot.getLocalUUID();
                            if (!TextUtils.isEmpty(localUuid)) {
                                new VisitedSpotStore().addVisitedSpot(localUuid);
                            }
                        }
                    }
                }
                edit.setUserDiveSpotServerId(diveSpotServerId);
                edit.setSpotDiveSpotName(diveSpotName);
                edit.setSpotDiveSiteName(diveSiteName);
                edit.setSpotGpsLat(gpsLat);
                edit.setSpotGpsLng(gpsLng);

                log.setAirPressure(page.startPressure.get());
                Float maxDepth = page.depth.get();
                if (maxDepth != null) {
                    log.setDevMaxDepth(maxDepth.intValue());
                }
                log.setDiveTimeSec(page.endPressure.get());
                edit.setUserDiveInstructor(page.instructorName.get());
                edit.setDiveBuddiesList(page.buddies.get());
                // Training Log Flag
                log.setIsTrainingLogStatus(page.isTraining.get());
                String meta = page.storyText.get();
                log.setCertificationMetaId(TextUtils.isEmpty(meta) ? null : meta);
                edit.setUserLogPrivacy(page.visibility.get().getTypeValue());
                Boolean verify = page.isLoadingSpot.get();
                if (verify != null) {
                    edit.setIsDiveInstructorConfirm(verify);
                }
            }
        }

        /**
         * Each field is written only when its edit state is EDITABLE or FIXED_BY_COMPUTER_LOG or
         * FIXED_BY_VERIFIED_LOG. In any other state the field is left as it is on the fresh edit.
         * A field that is disabled or holds MIN_VALUE is written as null, which clears it.
         */
        private static void saveTankEdit(EditSessionManager manager, LocalLogUserEdit _edit, SybevexLog log) {
            LogEditorViewModel logEditorPage = manager.tankPage;
            if (logEditorPage == null || _edit == null) {
                return;
            }
            if (logEditorPage.primaryEditState.get().equals(FieldEditState.EDITABLE)
                    || logEditorPage.primaryEditState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || logEditorPage.primaryEditState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Integer intPrimarySet = null;
                if (logEditorPage.isEditing != null && logEditorPage.isEditing.get() && logEditorPage.primaryValue.get() != null && logEditorPage.primaryValue.get() != Integer.MIN_VALUE) {
                    intPrimarySet = logEditorPage.primaryValue.get();
                }
                _edit.setUserGearAirMix(intPrimarySet);
            }

            if (logEditorPage.secondaryEditState.get().equals(FieldEditState.EDITABLE)
                    || logEditorPage.secondaryEditState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || logEditorPage.secondaryEditState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Integer intSecondarySet = null;
                if (logEditorPage.isPublishing != null && logEditorPage.isPublishing.get() && logEditorPage.secondaryValue.get() != null && logEditorPage.secondaryValue.get() != Integer.MIN_VALUE) {
                    intSecondarySet = logEditorPage.secondaryValue.get();
                }
                _edit.setUserGearStartPressure(intSecondarySet);
            }

            if (logEditorPage.tertiaryEditState.get().equals(FieldEditState.EDITABLE)
                    || logEditorPage.tertiaryEditState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || logEditorPage.tertiaryEditState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Integer intTertiarySet = null;
                if (logEditorPage.isComputing != null && logEditorPage.isComputing.get() && logEditorPage.tertiaryValue.get() != null && logEditorPage.tertiaryValue.get() != Integer.MIN_VALUE) {
                    intTertiarySet = logEditorPage.tertiaryValue.get();
                }
                _edit.setUserGearEndPressure(intTertiarySet);
            }

            if (logEditorPage.quaternaryEditState.get().equals(FieldEditState.EDITABLE)
                    || logEditorPage.quaternaryEditState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || logEditorPage.quaternaryEditState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Double doubleQuaternarySet = null;
                if (logEditorPage.isVerifying != null && logEditorPage.isVerifying.get() && logEditorPage.ratio.get() != null && logEditorPage.ratio.get() != Double.MIN_VALUE) {
                    doubleQuaternarySet = logEditorPage.ratio.get();
                }
                _edit.setAirTankVolume(doubleQuaternarySet);
            }

            if (logEditorPage.quinaryEditState.get().equals(FieldEditState.EDITABLE)
                    || logEditorPage.quinaryEditState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || logEditorPage.quinaryEditState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String quinaryTankType = null;
                if (logEditorPage.isSaving != null && logEditorPage.isSaving.get() && logEditorPage.selectedLog.get() != null) {
                    quinaryTankType = logEditorPage.selectedLog.get().getServerValue();
                }
                _edit.setAirTankMaterial(quinaryTankType);
            }
        }

        /**
         * The same edit-state rule applies as for the tank page. Air temperature and lowest water
         * temperature are also copied onto the log, so the device columns follow the user's value,
         * including null.
         */
        private static void saveConditionsEdit(EditSessionManager manager, LocalLogUserEdit _edit, SybevexLog log) {
            CreateLogViewModel conditionsPage = manager.conditionsPage;
            if (conditionsPage == null || _edit == null) {
                return;
            }
            if (conditionsPage.weatherState.get().equals(FieldEditState.EDITABLE)
                    || conditionsPage.weatherState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || conditionsPage.weatherState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Integer primarySet = null;
                if (conditionsPage.certified != null && conditionsPage.certified.get()) {
                    Weather infoStatus = conditionsPage.logEntry.get();
                    if (infoStatus != null) {
                        primarySet = infoStatus.getServerValue();
                    }
                }
                _edit.setUserConditionsWeather(primarySet);
            }

            if (conditionsPage.depthState.get().equals(FieldEditState.EDITABLE)
                    || conditionsPage.depthState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || conditionsPage.depthState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Double primarySet = null;
                if (conditionsPage.offline != null && conditionsPage.offline.get() && conditionsPage.amount.get() != null && conditionsPage.amount.get() != Double.MIN_VALUE) {
                    primarySet = conditionsPage.amount.get();
                }
                log.setAvgAirTemp(primarySet);
                _edit.setUserConditionsAvgAirTemp(primarySet);
            }

            if (conditionsPage.waveState.get().equals(FieldEditState.EDITABLE)
                    || conditionsPage.waveState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || conditionsPage.waveState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Float primarySet = null;
                if (conditionsPage.trainingLog != null && conditionsPage.trainingLog.get()) {
                    WaveHeight gradientSet = conditionsPage.details.get();
                    if (gradientSet != null) {
                        primarySet = gradientSet.getServerValue();
                    }
                }
                _edit.setUserConditionsWaves(primarySet);
            }

            if (conditionsPage.currentState.get().equals(FieldEditState.EDITABLE)
                    || conditionsPage.currentState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || conditionsPage.currentState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Integer primarySet = null;
                if (conditionsPage.mediaChanged != null && conditionsPage.mediaChanged.get()) {
                    CurrentLevel gradientSet = conditionsPage.category.get();
                    if (gradientSet != null) {
                        primarySet = gradientSet.getServerValue();
                    }
                }
                _edit.setUserConditionsCurrent(primarySet);
            }

            if (conditionsPage.visibilityState.get().equals(FieldEditState.EDITABLE)
                    || conditionsPage.visibilityState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || conditionsPage.visibilityState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Integer primarySet = null;
                if (conditionsPage.inQueue != null && conditionsPage.inQueue.get()) {
                    DepthRange gradientSet = conditionsPage.visibility.get();
                    if (gradientSet != null) {
                        primarySet = gradientSet.getServerValue();
                    }
                }
                _edit.setUserConditionsVisibility(primarySet);
            }

            if (conditionsPage.resultState.get().equals(FieldEditState.EDITABLE)
                    || conditionsPage.resultState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || conditionsPage.resultState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Double temp = null;
                if (conditionsPage.oneShot != null && conditionsPage.oneShot.get() && conditionsPage.value.get() != null && conditionsPage.value.get() != Double.MIN_VALUE) {
                    // Converts back to tenths, rounded to the nearest whole value, so a loaded 23.4
                    // that reads 233.99999 after the float division is stored as 234 again.
                    temp = conditionsPage.value.get() * 10;
                }
                Integer primarySet = null;
                if (temp != null) {
                    primarySet = (int) Math.round(temp);
                }
                log.setDevMinTemperature(primarySet);
                _edit.setUserConditionsLowestWaterTemp(primarySet);
            }
        }

        /**
         * The same edit-state rule applies. For a pair field, a disabled section writes both brand
         * and model as null. The computer is written to the log, not to the edit.
         */
        private static void saveGearEdit(EditSessionManager manager, LocalLogUserEdit _edit, SybevexLog log) {
            CreateLogViewModel2 gearPage = manager.gearPage;
            if (gearPage == null || _edit == null) {
                return;
            }
            if (gearPage.fieldStateR.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateR.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateR.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String primarySet = null;
                if (gearPage.flagD != null && gearPage.flagD.get()) {
                    SuitType status = gearPage.suitType.get();
                    if (status != null) {
                        primarySet = status.getServerValue();
                    }
                }
                _edit.setUserGearSuitType(primarySet);
            }

            if (gearPage.fieldStateS.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateS.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateS.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Integer primarySet = null;
                if (gearPage.flagE != null && gearPage.flagE.get() && gearPage.intField.get() != null && gearPage.intField.get() != Integer.MIN_VALUE) {
                    primarySet = gearPage.intField.get();
                }
                _edit.setUserGearSuitThickness(primarySet);
            }

            if (gearPage.fieldStateT.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateT.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateT.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Double primarySet = null;
                if (gearPage.flagF != null && gearPage.flagF.get() && gearPage.doubleField.get() != null && gearPage.doubleField.get() != Double.MIN_VALUE) {
                    primarySet = gearPage.doubleField.get();
                }
                _edit.setGearWeight(primarySet);
            }

            if (gearPage.fieldStateU.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateU.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateU.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String primarySet = null;
                String secondarySet = null;
                if (gearPage.flagG != null) {
                    if (gearPage.flagG.get()) {
                        primarySet = gearPage.textH.get();
                        secondarySet = gearPage.textI.get();
                    }
                }
                _edit.setGearRegulator1stStageBrand(primarySet);
                _edit.setGearRegulator1stStageModel(secondarySet);
            }

            if (gearPage.fieldStateV.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateV.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateV.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String primarySet = null;
                String secondarySet = null;
                if (gearPage.flagH != null) {
                    if (gearPage.flagH.get()) {
                        primarySet = gearPage.textJ.get();
                        secondarySet = gearPage.textK.get();
                    }
                }
                _edit.setGearRegulator2ndStageBrand(primarySet);
                _edit.setGearRegulator2ndStageModel(secondarySet);
            }

            if (gearPage.fieldStateW.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateW.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateW.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String primarySet = null;
                String secondarySet = null;
                if (gearPage.flagI != null) {
                    if (gearPage.flagI.get()) {
                        primarySet = gearPage.textL.get();
                        secondarySet = gearPage.textM.get();
                    }
                }
                _edit.setGearBcdBrand(primarySet);
                _edit.setGearBcdModel(secondarySet);
            }

            if (gearPage.fieldStateX.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateX.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateX.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String primarySet = null;
                String secondarySet = null;
                if (gearPage.flagJ != null) {
                    if (gearPage.flagJ.get()) {
                        primarySet = gearPage.textN.get();
                        secondarySet = gearPage.textO.get();
                    }
                }
                _edit.setGearFinsBrand(primarySet);
                _edit.setGearFinsModel(secondarySet);
            }

            if (gearPage.fieldStateY.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateY.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateY.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String primarySet = null;
                String secondarySet = null;
                if (gearPage.flagK != null) {
                    if (gearPage.flagK.get()) {
                        primarySet = gearPage.textP.get();
                        secondarySet = gearPage.textQ.get();
                    }
                }
                log.setDiveComputerBrandDisplay(primarySet);
                log.setDiveComputer(secondarySet);
            }

            if (gearPage.fieldStateZ.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateZ.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateZ.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String primarySet = null;
                String secondarySet = null;
                if (gearPage.flagL != null) {
                    if (gearPage.flagL.get()) {
                        primarySet = gearPage.textR.get();
                        secondarySet = gearPage.textS.get();
                    }
                }
                _edit.setGearLightTorchBrand(primarySet);
                _edit.setGearLightTorchModel(secondarySet);
            }

            if (gearPage.fieldStateA0.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateA0.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateA0.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String primarySet = null;
                String secondarySet = null;
                if (gearPage.flagM != null) {
                    if (gearPage.flagM.get()) {
                        primarySet = gearPage.textT.get();
                        secondarySet = gearPage.textU.get();
                    }
                }
                _edit.setGearCameraBrand(primarySet);
                _edit.setGearCameraModel(secondarySet);
            }

            if (gearPage.fieldStateB0.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateB0.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateB0.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String primarySet = null;
                String secondarySet = null;
                if (gearPage.flagN != null) {
                    if (gearPage.flagN.get()) {
                        primarySet = gearPage.textV.get();
                        secondarySet = gearPage.textW.get();
                    }
                }
                _edit.setGearCameraHousingBrand(primarySet);
                _edit.setGearCameraHousingModel(secondarySet);
            }

            if (gearPage.fieldStateC0.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateC0.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateC0.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String primarySet = null;
                String secondarySet = null;
                if (gearPage.flagO != null) {
                    if (gearPage.flagO.get()) {
                        primarySet = gearPage.textX.get();
                        secondarySet = gearPage.textY.get();
                    }
                }
                _edit.setGearCameraLensBrand(primarySet);
                _edit.setGearCameraLensModel(secondarySet);
            }

            if (gearPage.fieldStateD0.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateD0.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateD0.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String primarySet = null;
                String secondarySet = null;
                if (gearPage.flagP != null) {
                    if (gearPage.flagP.get()) {
                        primarySet = gearPage.textZ.get();
                        secondarySet = gearPage.textA.get();
                    }
                }
                _edit.setGearCameraLightBrand(primarySet);
                _edit.setGearCameraLightModel(secondarySet);
            }

            if (gearPage.fieldStateE0.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateE0.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateE0.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String primarySet = null;
                String secondarySet = null;
                if (gearPage.flagQ != null) {
                    if (gearPage.flagQ.get()) {
                        primarySet = gearPage.textB.get();
                        secondarySet = gearPage.textC.get();
                    }
                }
                _edit.setGearCameraStrobeBrand(primarySet);
                _edit.setGearCameraStrobeModel(secondarySet);
            }
        }

        /**
         * Replaces every media row of this edit with the current page list. The list must not be
         * null. Timestamps are stored as epoch seconds in text form. Uploaded items keep their
         * server references, and local items keep their file name and URI instead.
         */
        private static void saveMedia(EditSessionManager manager, LocalLogUserEdit edit) throws IOException {
            LocalLogUserMediaDao mediaDao = getMediaDao();
            deleteMedia(mediaDao, edit.getId());
            List<LocalLogUserMedia> toSave = new ArrayList<>();
            List<BaseMediaBean> ebm = manager.getMediaList();
            for (BaseMediaBean mediaBean : ebm) {
                LocalLogUserMedia media = new LocalLogUserMedia();
                media.setLocalLogUserEditId(edit.getId());
                media.setIsMediaRemote(mediaBean.isUploaded());
                media.setMediaOrder(mediaBean.getOrder());
                media.setMediaDisplayIndex(mediaBean.getDisplayIndex());

                media.setMediaCaption(mediaBean.getCaptionText());
                media.setMediaIsCover(mediaBean.isSelected());
                media.setMediaType(mediaBean.getType());
                String timeStr = String.valueOf(mediaBean.getDate().getTime() / 1000);
                media.setMediaTimestamp(timeStr);

                if (media.getMediaDepth() == null) {
                    try {
                        media.setMediaDepth(String.valueOf(mediaBean.getDepth()));
                    } catch (Exception e) {
                        media.setMediaDepth("");
                    }
                }

                if (mediaBean.isUploaded()) {
                    media.setServerMediaId(mediaBean.getMediaId());
                    media.setMediaType(mediaBean.getType());
                    media.setServerMediaUrl(mediaBean.getUrl());
                    media.setServerThumbnailUrl(mediaBean.getThumbnailUrl());
                    media.setServerSourceUrl(mediaBean.getSourceUrl());
                    media.setMediaStatus(mediaBean.getStatus());
                } else {
                    MediaFile fileInfo = mediaBean.getFileEntry();
                    media.setMediaFileName(fileInfo.name);
                    media.setMediaLocalUri(fileInfo.localMediaUri.toString());
                }
                toSave.add(media);
            }
            mediaDao.insertInTx(toSave);
        }


        /**
         * Deletes only when rows exist, which avoids an empty delete transaction.
         */
        private static void deleteMedia(LocalLogUserMediaDao mediaDao, long id) {
            QueryBuilder<LocalLogUserMedia> query = mediaDao.queryBuilder();
            query.where(LocalLogUserMediaDao.Properties.LocalLogUserEditId.eq(Long.valueOf(id)));
            List<LocalLogUserMedia> media = query.list();
            if (media != null && media.size() > 0) {
                mediaDao.deleteInTx(media);
            }
        }

        /**
         * Stores the story as plain text, and stores each mentioned target as a row linked to the
         * edit. This needs the edit id, so it must run after the insert in saveLog. Every mention
         * is saved with place 0.
         */
        private static void saveMentions(EditSessionManager manager, LocalLogUserEdit _edit) {
            BasicInfoPage basicPage = manager.basicPage;
            if (basicPage != null && _edit != null) {
                Editable story = basicPage.notes.get();
                String plainText = MentionManager.toPlainText(story);
                _edit.setUserEditStory(plainText);
                List<MentionTarget> result = MentionManager.getMentionedBuddies(story);
                if (result != null && !result.isEmpty()) {
                    List<MentionModel> mentions = new ArrayList<>();
                    for (MentionTarget target : result) {
                        MentionModel model = new MentionModel();
                        model.setTargetId(target.getTargetId());
                        model.setTargetName(target.getTargetName());
                        model.setTargetType(target.getTargetType());
                        model.setMentionPlace(0);
                        model.setLocalLogUserEditId(_edit.getId());
                        mentions.add(model);
                    }
                    MentionModelDao dao = getMentionDao();
                    dao.insertInTx(mentions);
                }
            }
        }

        private static LocalLogUserEditDao getEditDao() {
            return CoreDatabaseManager.getInstance().getDaoSession(false).getLocalLogUserEditDao();
        }

        private static LocalLogUserMediaDao getMediaDao() {
            return CoreDatabaseManager.getInstance().getDaoSession(false).getLocalLogUserMediaDao();
        }

        private static MentionModelDao getMentionDao() {
            return CoreDatabaseManager.getInstance().getDaoSession(false).getMentionModelDao();
        }
    }
}
