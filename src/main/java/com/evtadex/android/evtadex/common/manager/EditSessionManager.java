/*
 * Holds the state of one dive-log edit session in a single shared instance. bindLog fills four
 * page view models (basic, tank, conditions and gear) from a stored SybevexLog and its
 * LocalLogUserEdit, the editor screens read and change those pages, and saveLog turns them back
 * into a new LocalLogUserEdit row with its mention and media rows. Loading maps stored marker
 * values such as -1, 0, 100, 1000, Integer.MIN_VALUE or Double.MIN_VALUE to "unset" and raises a
 * per-field flag only for real values. Saving writes a field only when its edit state allows it
 * and that flag is true, and writes null otherwise. Static helpers build a server request body
 * from a log and order the attached media along the dive timeline. saveLog does nothing unless
 * setLogId was given a non-negative id, because bindLog never sets logId.
 */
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
 * Obtained only through getInstance, so every screen of the editor works on the same pages and
 * flags. No member is synchronized. saveLog reads the pages on whichever thread subscribes to the
 * Completable it returns.
 */
public class EditSessionManager {

    // Log Operational flags
    private boolean isOffline;
    /**
     * Set only through setMediaChanged. It is one of the inputs to hasChanges. Neither bindLog nor
     * reset clears it, so it keeps its value from a previous session until it is set again.
     */
    private boolean isMediaChanged;
    private boolean isCertified;
    private boolean isTrainingLog;
    private boolean isOneShotLog = false;
    /**
     * Copied from the log's nullable flag in bindLog, with null read as false. bindLog then passes
     * it to every StateLoader method; only loadBasic uses it, to seed basicPage.isEditing.
     */
    private boolean isUnderEdit = false;
    /**
     * True only when the bound log's stored type decodes to SyncStatus.InQueue. isUploaded and
     * canPost read it.
     */
    private boolean isInQueue = false;

    /**
     * Decoded from the log's raw type in bindLog. It stays null until the first bind. While it is
     * null, isPosted returns false, and isUploaded depends only on isInQueue.
     */
    private SyncStatus logTypeEnum = null;
    /**
     * The raw sqlite value of the bound log's type, kept beside its decoded form. It stays -1
     * until the first bind, and reset does not restore -1.
     */
    private int logType = -1;
    /**
     * Only setLogId changes this besides reset. LogEditSaver.saveLog returns at once while it is
     * negative, so a save after reset or before setLogId writes nothing.
     */
    private long logId = -1;
    private String note = "";
    /**
     * Created before the pages so that the same ObservableField instance can be passed to all four
     * constructors. Setting it, as reset does, is therefore visible to every page built here. A
     * page passed in through a setter uses whatever field it was built with.
     */
    private ObservableField<LogType> logMode = new ObservableField<>(LogType.Scuba);

    // View Model
    private BasicInfoPage basicPage = new BasicInfoPage(logMode);
    /**
     * The tank, conditions and gear pages can be swapped through their setters, so saveLog
     * persists whichever instance was set last. The basic page is never replaced.
     */
    private LogEditorViewModel tankPage = new LogEditorViewModel(logMode);
    private CreateLogViewModel conditionsPage = new CreateLogViewModel(logMode);
    private CreateLogViewModel2 gearPage = new CreateLogViewModel2(logMode);

    private static final String TAG = "i";

    /**
     * Holder-class idiom: the JVM creates INSTANCE the first time InstanceHolder is initialized,
     * which happens on the first call here. Class initialization makes that creation happen once,
     * even when several threads call at the same time.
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

    /**
     * Maps the basic page's dive-type list to server keys and keeps their order. It returns an
     * empty list, never null, when the list is null or empty. saveBasicEdit stores this result as
     * the dive purpose list.
     */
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

    /**
     * Returns the live list held in basicPage.spotList, not a copy. saveMedia iterates this list,
     * so a null here stops the save with an exception.
     */
    public List<BaseMediaBean> getMediaList() {
        return basicPage.spotList.get();
    }

    public Visibility getPrivacy() {
        return basicPage.visibility.get();
    }

    /**
     * Same mapping as getDivePurposes, applied to the basic page's SiteFeature list. The result is
     * stored by saveBasicEdit as the spot feature list.
     */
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

    /**
     * Reads the basic page's bindings directly. Unboxing the ObservableField value throws if it
     * holds null.
     */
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
     * Loads a stored log into the session. It sets the flags first, because the StateLoader
     * methods receive isUnderEdit. It then fills each page, passes three summary values from the
     * tank, conditions and gear pages to the basic page, and starts the basic page's subscription
     * as the last step. It sets neither logId nor the offline, certified, training or media flags;
     * those come from their setters.
     */
    public void bindLog(SybevexLog log) {
        // The greenDAO-style getters return a nullable Boolean, so null is read as false here and
        // for the one-shot flag below instead of being unboxed.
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
        // Example: a log stored with the InQueue value makes isUploaded return true and canPost
        // return false. A log stored as Draft leaves both checks depending on logTypeEnum alone.
        isInQueue = (logTypeEnum == SyncStatus.InQueue);


        // Flag setups - End
        logType = log.getLogType();

        // Each loader reads both the raw log columns and the optional LocalLogUserEdit. When an
        // edit exists, it takes precedence over the device values for the fields it covers.
        StateLoader.loadBasic(basicPage, log, isUnderEdit);
        StateLoader.loadTank(tankPage, log, isUnderEdit);
        StateLoader.loadConditions(conditionsPage, log, isUnderEdit);
        StateLoader.loadGear(gearPage, log, isUnderEdit);

        // These three values are read after the loaders have run, so they reflect the flags that
        // loadTank, loadConditions and loadGear just raised for fields holding real values.
        boolean tankDataAvailable = tankPage.isBusy();
        boolean conditionsDataAvailable = conditionsPage.hasAnyFlag();
        boolean gearDataAvailable = gearPage.isAnyFlagSet();

        basicPage.setMetricsVisible(tankDataAvailable);
        basicPage.setEditing(conditionsDataAvailable);
        basicPage.setVerifiedLog(gearDataAvailable);

        // Called after every page and the three values above have been set.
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
     * Hands out the result of CreateLogViewModel.copy instead of the held page. Changes made by a
     * caller reach the session only when the object is passed back through setConditionsPage. The
     * tank and gear getters behave the same way, while getBasicPage returns the live instance.
     */
    public CreateLogViewModel getConditionsPage() {
        return StateCopier.copyConditions(conditionsPage);
    }

    public CreateLogViewModel2 getGearPage() {
        return StateCopier.copyGear(gearPage);
    }

    /**
     * Static, so it reads only the given log and ignores the session's pages. Without a
     * LocalLogUserEdit, the body gets empty content, no mentions or tags set here, and public
     * privacy.
     */
    public static DiscoverService.FenveTixRequestBody toRequestBody(SybevexLog sybevexLog) {
        DiscoverService.FenveTixRequestBody body = DiscoverService.BasePostRequestBody.createFenveTixRequestBody(sybevexLog);

        String content = "";
        Visibility privacy = null;
        // Content, mentions, tags and privacy all come from the stored edit, not from the log
        // columns.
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
            // Tags are taken from the story text by MentionManager, so they are derived from the
            // same content string that is sent below.
            body.setTags(mentionNames);

            if (edit.getUserLogPrivacy() != null) {
                privacy = Visibility.fromTypeValue(edit.getUserLogPrivacy());
            }
        }

        body.setContent(content);

        // Public is used both when the edit has no privacy value and when Visibility.fromTypeValue
        // does not recognize the stored value.
        if (privacy == null) {
            privacy = Visibility.Public;
        }
        body.setPrivacy(privacy.getServerValue());

        return body;
    }

    public LogEditorViewModel getTankPage() {
        return StateCopier.copyTank(tankPage);
    }

    /**
     * Nothing runs until the Completable is subscribed, and each subscription runs the whole save
     * again. The save runs on the subscribing thread unless the caller applies a scheduler.
     */
    public Completable saveLog() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // An IOException from the save is printed and the Completable still completes. Any
                // other exception thrown here escapes subscribe, and Completable.create reports it
                // as an error to the subscriber.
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

    /**
     * Replaces the held page. saveLog reads the field at save time, so a copy obtained from
     * getTankPage and changed by the UI must be passed back here, or its changes are not stored.
     * The next two setters work the same way.
     */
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
     * Builds one MentionTarget per stored MentionModel with name, type and id. It returns an empty
     * list when the edit is null or has no mentions, so setMentions never receives null from here.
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

                    // The list receives target.copy(), not the target built above.
                    result.add(target.copy());
                }
            }
        }
        return result;
    }

    /**
     * Gives each media item an order value, sorts the list by it and makes the first item the
     * cover. Selected items get 0. Items taken during the dive get their position on a 0..scale
     * axis. Other items are spread evenly over the axis after the first pass. The beans in
     * mediaList are changed in place, and a new list holding the same beans is returned.
     */
    public static List<BaseMediaBean> assignMediaOrder(List<BaseMediaBean> mediaList, int scale, Calendar diveTime, int diveDuration) {
        List<BaseMediaBean> result = new ArrayList<>();
        // A non-positive scale would make every computed position zero and divide nothing useful,
        // so 1000 is used instead.
        if (scale <= 0)
            scale = 1000;
        // A null or empty input returns an empty list and skips sorting and cover assignment.
        if (mediaList != null && !mediaList.isEmpty()) {
            List<BaseMediaBean> automated = new ArrayList<>();
            for (BaseMediaBean media : mediaList) {
                // Selected items skip the timestamp check and are pinned to order 0, which sorts
                // them before any timed item.
                if (media.isSelected()) {
                    media.setOrder(0);
                } else {
                    // Example with scale 1000, dive start 10:00:00, duration 2400 s and a photo at
                    // 10:10:00: 600 s into the dive gives 600 * 1000 / 2400 = 250. Items outside
                    // the dive, or without a date, get -1 and wait for the second pass.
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
                // Spreads the untimed items evenly over the scale. Example: scale 1000 and 4
                // untimed items give baseStep 250. When there are more items than the scale,
                // integer division gives 0, which is raised to 1 so each item still gets a
                // distinct step.
                int baseStep = scale / automated.size();
                if (baseStep < 1)
                    baseStep = 1;
                int counter = 0;
                for (BaseMediaBean media : automated) {
                    counter++;
                    // The 10000 offset marks these orders as assigned here. With baseStep 250 the
                    // four items get 10250, 10500, 10750 and 11000. The offset is stripped again
                    // in the comparator below, so their sort positions are 250, 500, 750 and 1000.
                    media.setOrder(10000 + baseStep * counter);
                }
            }

            // Collections.sort is stable, so items with equal keys, such as several selected items
            // with order 0, keep their input order.
            Collections.sort(result, new Comparator<BaseMediaBean>() {
                @Override
                public int compare(BaseMediaBean t0, BaseMediaBean t1) {
                    // Comparing order modulo 10000 interleaves untimed items with timed ones by
                    // position on the axis. Example: a timed item at 300 sorts between untimed
                    // items at 10250 (key 250) and 10500 (key 500). The keys stay small, so the
                    // subtraction cannot overflow here.
                    return (t0.getOrder() % 10000) - (t1.getOrder() % 10000);
                }
            });

            // Check cover
            if (!result.isEmpty()) {
                // The first item after sorting always ends with order 0, even when no item was
                // selected. Example: if the earliest timed item has 120, it is set to 0. An
                // untimed first item loses its 10000-based order here.
                BaseMediaBean first = result.get(0);
                if (first.getOrder() != 0) {
                    first.setOrder(0);
                }
            }

        }

        return result;
    }


    /**
     * Returns the media time's position on a 0..scale axis spanning the dive. It returns -1 when
     * either date is null, the duration is 0, or the media time falls before the start or more
     * than diveDuration seconds after it. Both ends are inclusive, so a photo taken exactly at the
     * end gives scale.
     */
    public static int computeDepthIndex(Date mediaDate, Date diveDate, int scale, int diveDuration) {
        int result = -1;
        if (diveDate != null && mediaDate != null && diveDuration != 0) {
            // The millisecond difference is cut to whole seconds by integer division, so a photo
            // 999 ms after the start counts as second 0.
            long secondsDiff = (mediaDate.getTime() - diveDate.getTime()) / 1000;
            if (secondsDiff >= 0 && secondsDiff <= diveDuration) {
                result = (int) secondsDiff;
                // The multiplication comes before the division, so integer truncation happens only
                // once. Example: 600 s with scale 1000 and a 2400 s dive gives 600000 / 2400 =
                // 250, not 0.
                result = result * scale / diveDuration;
            }
        }
        return result;
    }

    /**
     * Clears the id, note, mode and the four current page instances. The operational flags,
     * logType and logTypeEnum keep their values until the next bindLog or their setters.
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
     * Loading the outer class does not create the singleton. This holder class is initialized, and
     * INSTANCE built, only on the first getInstance call.
     */
    private static class InstanceHolder {
        public static final EditSessionManager INSTANCE = new EditSessionManager();
    }

    // ViewModel copiers
    private static class StateCopier {

        /**
         * Each helper delegates to the page class's own static copy method, which is what the
         * public page getters hand out.
         */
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

        /**
         * Fills the basic page from the log columns first. It then applies the user edit, the
         * story and the media when an edit exists, so edit values take precedence over the column
         * values they cover.
         */
        private static void loadBasic(BasicInfoPage basicPage, SybevexLog log, boolean isUnderEdit) {
            // Source data from db
            ComputerType computerType = ComputerType.fromSourceType(log.getSourceType());
            basicPage.logSource.set(computerType);
            basicPage.isEditing.set(isUnderEdit);
            Calendar diveTime = log.getDiveDtCalendar();
            if (diveTime != null) {
                basicPage.logDate.set(diveTime);
            }
            // 1000 is used when the log has no air pressure. The same value then serves as the
            // fallback for maxDepth below.
            int surfacePressure = 1000;
            if (log.getAirPressure() != null) {
                surfacePressure = log.getAirPressure();
            }
            basicPage.startPressure.set(surfacePressure);
            // Starts from the pressure fallback, so a log without a max depth value gives maxDepth
            // equal to surfacePressure. The next assignment stores the larger of the two numbers.
            int maxDepth = surfacePressure;
            if (log.getDevMaxDepth() != null) {
                maxDepth = log.getDevMaxDepth();
            }
            basicPage.depth.set(maxDepth > surfacePressure ? (float) maxDepth : (float) surfacePressure);
            // The dive time in seconds drives both the time axes below.
            int diveTimeSec = 0;
            if (log.getDiveTimeSec() != null) {
                diveTimeSec = log.getDiveTimeSec();
            }
            basicPage.endPressure.set(diveTimeSec);
            // A null mode marks the page as a draft and falls back to Scuba. Any non-null mode
            // clears the draft flag.
            LogType mode = log.getLogMode();
            if (mode == null) {
                basicPage.isDraft.set(true);
                mode = LogType.Scuba;
            } else {
                basicPage.isDraft.set(false);
            }
            basicPage.accessLevel.set(mode);

            // A missing or unrecognized water type both end up as Salinity.Default.
            Integer waterType = log.getWaterType();
            Salinity salinity = null;
            if (waterType != null) {
                salinity = Salinity.fromServerValue(log.getWaterType());
            }
            if (salinity == null) {
                salinity = Salinity.Default;
            }

            basicPage.spotPickMode.set(salinity);

            //Depth Profile
            List<ChartPosition> result = new ArrayList<>();
            // Manual logs have no samples, so a flat profile of 1000 points at maxDepth is built.
            // Example: 3000 s gives timeScale 3.0 and points at 3, 6, … 3000 s. With diveTimeSec 0
            // every point sits at time 0.
            if (computerType.isManualEntry()) {
                float timeScale = diveTimeSec / 1000.0f;
                for (int i = 0; i < 1000; ++i) {
                    result.add(new ChartPosition((i + 1) * timeScale, maxDepth));
                }
            } else {
                // Device logs use their stored samples. A null or empty sample list leaves the
                // profile empty.
                List<SybevexLogProfile> profiles = log.getLogProfiles();
                if (profiles != null && !profiles.isEmpty()) {
                    // The evenly spaced fallback step uses integer division. Example: 3000 s and
                    // 200 samples give 15 s, so sample i is placed at (i + 1) * 15. The size is at
                    // least 1 here, so there is no division by zero.
                    int step = diveTimeSec / profiles.size();
                    Integer startTime = profiles.get(0) == null ? null : profiles.get(0).getTime();
                    // The first sample decides for the whole list. If its time is missing or
                    // beyond the dive time, every sample gets the synthetic spacing. Otherwise
                    // stored times are used, and only samples with a null time fall back to the
                    // step.
                    boolean hasTimestamp = startTime != null && startTime <= diveTimeSec;
                    for (int i = 0; i < profiles.size(); ++i) {
                        SybevexLogProfile profile = profiles.get(i);
                        int timestamp = profile.getTime() == null ? -1 : profile.getTime();
                        // Example: with stored times trusted, a sample at index 9 with a null time
                        // is placed at 10 * step.
                        if (!hasTimestamp || timestamp == -1) {
                            timestamp = (i + 1) * step;
                        }
                        result.add(new ChartPosition(timestamp, profile.getPressure()));
                    }
                }
            }

            basicPage.setSpotItems(result);
            // Load from User edits
            LocalLogUserEdit edit = log.getLocalUserEdit();
            // applyBasicEdit runs before loadStory and loadMedia, and only those two read the
            // story and media from the edit. Without an edit, the notes and media list keep
            // whatever the page already held.
            if (edit != null) {
                applyBasicEdit(basicPage, edit, log);

                loadStory(basicPage, edit);
                // Only the media load is guarded. A failure there is logged, and the values
                // already copied from the edit stay on the page.
                try {
                    loadMedia(basicPage, edit);
                } catch (IOException e) {
                    AppLogger.logError(TAG, "Load from edit data fail", e);
                }
            }
        }

        /**
         * Fills the tank page's five values and their flags. When an edit exists, every value
         * comes from the edit, and tank volume and material are loaded only in that case.
         * Otherwise gas, start and end values come from the device columns, and ratio and
         * selectedLog are not set here.
         */
        private static void loadTank(LogEditorViewModel tankPage, SybevexLog log, boolean isUnderEdit) {
            ComputerType computerType = ComputerType.fromSourceType(log.getSourceType());
            tankPage.valueQuality.set(computerType);
            boolean isInstructorConfirmed = false;
            LocalLogUserEdit edit = log.getLocalUserEdit();

            // isVerified stays false unless an edit exists and its instructor-confirm flag is
            // non-null.
            if (edit != null) {
                if (edit.getIsDiveInstructorConfirm() != null) {
                    isInstructorConfirmed = edit.getIsDiveInstructorConfirm();
                }
                // -1 and Integer.MIN_VALUE both mean unset. The page always receives
                // Integer.MIN_VALUE for unset, and the matching flag is raised only for a real
                // value. saveTankEdit relies on this pair to decide between storing the value and
                // storing null.
                int airMix = Integer.MIN_VALUE;
                if (edit.getUserGearAirMix() != null && !edit.getUserGearAirMix().equals(-1) && !edit.getUserGearAirMix().equals(Integer.MIN_VALUE)) {
                    airMix = edit.getUserGearAirMix();
                    tankPage.isEditing.set(true);
                }
                tankPage.primaryValue.set(airMix);
                int startPressure = Integer.MIN_VALUE;
                if (edit.getUserGearStartPressure() != null && !edit.getUserGearStartPressure().equals(-1) && !edit.getUserGearStartPressure().equals(Integer.MIN_VALUE)) {
                    startPressure = edit.getUserGearStartPressure();
                    tankPage.isPublishing.set(true);
                }
                tankPage.secondaryValue.set(startPressure);
                int endPressure = Integer.MIN_VALUE;
                if (edit.getUserGearEndPressure() != null && !edit.getUserGearEndPressure().equals(-1) && !edit.getUserGearEndPressure().equals(Integer.MIN_VALUE)) {
                    endPressure = edit.getUserGearEndPressure();
                    tankPage.isComputing.set(true);
                }
                tankPage.tertiaryValue.set(endPressure);
                // Double.MIN_VALUE, the smallest positive double and not a negative one, is the
                // unset marker for volume. saveTankEdit checks the same marker.
                double tankVolume = Double.MIN_VALUE;
                if (edit.getAirTankVolume() != null && !edit.getAirTankVolume().equals(Double.MIN_VALUE)) {
                    tankVolume = edit.getAirTankVolume();
                    tankPage.isVerifying.set(true);
                }
                tankPage.ratio.set(tankVolume);
                // Any non-null stored material raises isSaving, even if fromServerValue does not
                // recognize it. In that case selectedLog holds null and saveTankEdit later stores
                // null.
                TankMaterial tankMaterial = null;
                if (edit.getAirTankMaterial() != null) {
                    tankMaterial = TankMaterial.fromServerValue(edit.getAirTankMaterial());
                    tankPage.isSaving.set(true);
                }
                tankPage.selectedLog.set(tankMaterial);
            } else {
                // Without a user edit, the same sentinel rules are applied to the device columns
                // for oxygen, starting bar and ending bar.
                int airMix = Integer.MIN_VALUE;
                if (log.getDevOxygenSetting() != null && !log.getDevOxygenSetting().equals(-1) && !log.getDevOxygenSetting().equals(Integer.MIN_VALUE)) {
                    airMix = log.getDevOxygenSetting();
                    tankPage.isEditing.set(true);
                }
                tankPage.primaryValue.set(airMix);
                int startPressure = Integer.MIN_VALUE;
                if (log.getStartedBar() != null && !log.getStartedBar().equals(-1) && !log.getStartedBar().equals(Integer.MIN_VALUE)) {
                    startPressure = log.getStartedBar();
                    tankPage.isPublishing.set(true);
                }
                tankPage.secondaryValue.set(startPressure);
                int endPressure = Integer.MIN_VALUE;
                if (log.getEndBar() != null && !log.getEndBar().equals(-1) && !log.getEndBar().equals(Integer.MIN_VALUE)) {
                    endPressure = log.getEndBar();
                    tankPage.isComputing.set(true);
                }
                tankPage.tertiaryValue.set(endPressure);
            }

            tankPage.isVerified.set(isInstructorConfirmed);
        }

        /**
         * Rebuilds the notes Editable from the plain stored story, using the stored mentions to
         * turn their text back into mention spans. A missing story becomes an empty Editable.
         */
        private static void loadStory(BasicInfoPage basicPage, LocalLogUserEdit edit) {
            String story = "";
            if (edit.getUserEditStory() != null) {
                story = edit.getUserEditStory();
            }
            // The map is null when the edit has no mentions, and that null is passed to
            // parseMentions unchanged.
            HashMap<String, MentionTarget> mentionMap = buildMentionMap(edit);
            Editable editable = MentionManager.parseMentions(story, mentionMap);
            basicPage.notes.set(editable);
        }


        /**
         * Copies the user's edit onto the basic page. Missing or unrecognized values mostly leave
         * the page's current value in place instead of clearing it.
         */
        private static void applyBasicEdit(BasicInfoPage basicPage, LocalLogUserEdit edit, SybevexLog log) {
            String type = edit.getUserDiveInType();
            if (!TextUtils.isEmpty(type)) {
                EntryType entryType = EntryType.fromServerValue(type);
                if (entryType != null) {
                    basicPage.logType.set(entryType);
                }
            }

            // Server keys that DiveType does not recognize are dropped without notice. A null list
            // leaves logList untouched, while an empty list adds nothing.
            List<String> typeList = edit.getDivePurposeList();
            if (typeList != null) {
                List<DiveType> divePurpose = new ArrayList<>();
                for (String serverKey : typeList) {
                    DiveType found = DiveType.fromServerKey(serverKey);
                    if (found != null) {
                        divePurpose.add(found);
                    }
                }
                // addAll appends to logList, so values already in it stay. The feature list below
                // is appended the same way.
                basicPage.logList.addAll(divePurpose);
            }

            typeList = edit.getSpotFeatureList();
            if (typeList != null) {
                List<SiteFeature> spotFeatures = new ArrayList<>();
                for (String serverKey : typeList) {
                    SiteFeature found = SiteFeature.fromServerKey(serverKey);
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
                DiveSpot localSpot = DiveSpotManager.getInstance().findSpotByServerId(diveSpotServerId);
                if (localSpot != null) {
                    diveSpot = new DiveSpotInfo(localSpot);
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

            // isLogSaved is cleared before the spot is set.
            basicPage.isLogSaved = false;
            basicPage.diveSpot.set(diveSpot);

            // An empty or null instructor name leaves the page's current name in place.
            String localInstructor = edit.getUserDiveInstructor();
            if (!TextUtils.isEmpty(localInstructor)) {
                basicPage.instructorName.set(localInstructor);
            }
            Boolean isVerified = edit.getIsDiveInstructorConfirm();
            if (isVerified != null) {
                basicPage.isLoadingSpot.set(isVerified);
            }


            // A null buddy list leaves the page's list unchanged. An empty list replaces it.
            List<String> buddies = edit.getDiveBuddiesList();
            if (buddies != null) {
                basicPage.buddies.set(buddies);
            }

            // Training Log Flag
            basicPage.isTraining.set(log.getIsTrainingLogStatus());
            // Certification Meta
            if (log.getCertificationMetaId() != null) {
                // The certification meta id is stored in storyText. saveBasicEdit writes it back
                // to the log and turns an empty string into null.
                basicPage.storyText.set(log.getCertificationMetaId());
            }


            // A privacy value that Visibility does not recognize leaves the page's current
            // visibility in place. toRequestBody maps the same case to Public instead.
            if (edit.getUserLogPrivacy() != null) {
                Visibility visibility = Visibility.fromTypeValue(edit.getUserLogPrivacy());
                if (visibility != null) {
                    basicPage.visibility.set(visibility);
                }
            }
        }

        /**
         * Keys the targets by their mention text so parseMentions can match text in the story. Two
         * models with the same mention text keep only the later one. The result is null, not
         * empty, when there is nothing to map.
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
                        // The key is built from name, type and id as set just above, so the order
                        // of the setter calls matters for what toMentionText returns.
                        result.put(target.toMentionText(), target);
                    }
                }
            }
            return result;
        }

        /**
         * With an edit, weather, air temperature, waves, current, visibility and lowest water
         * temperature come from the edit. Without one, only air temperature and lowest water
         * temperature are read from the log columns. Each loaded field raises its own flag, which
         * saveConditionsEdit later checks.
         */
        private static void loadConditions(CreateLogViewModel conditionsPage, SybevexLog log, boolean isUnderEdit) {

            ComputerType computerType = ComputerType.fromSourceType(log.getSourceType());
            conditionsPage.status.set(computerType);
            boolean isInstructorConfirmed = false;
            LocalLogUserEdit edit = log.getLocalUserEdit();

            if (edit != null) {
                if (edit.getIsDiveInstructorConfirm() != null) {
                    isInstructorConfirmed = edit.getIsDiveInstructorConfirm();
                }
                Weather weather = null;
                // Both -1 and 0 count as no weather. Any other value raises certified even if
                // findByServerValue finds no match, leaving logEntry null.
                if (edit.getUserConditionsWeather() != null && !edit.getUserConditionsWeather().equals(-1) && !edit.getUserConditionsWeather().equals(0)) {
                    weather = Weather.findByServerValue(edit.getUserConditionsWeather());
                    conditionsPage.certified.set(true);
                }
                conditionsPage.logEntry.set(weather);
                double avgAirTemp = Double.MIN_VALUE;
                // 100 and Float.MIN_VALUE widened to double are the unset markers. Example: a
                // stored 100.0 leaves amount at Double.MIN_VALUE and offline false.
                if (edit.getUserConditionsAvgAirTemp() != null && !edit.getUserConditionsAvgAirTemp().equals(100d) && !edit.getUserConditionsAvgAirTemp().equals((double) Float.MIN_VALUE)) {
                    avgAirTemp = edit.getUserConditionsAvgAirTemp();
                    conditionsPage.offline.set(true);
                }
                conditionsPage.amount.set(avgAirTemp);
                WaveHeight waveHeight = null;
                // Only -1f means unset for waves, and only -1 for current and visibility below.
                // Other values raise the flag even when the enum lookup returns null.
                if (edit.getUserConditionsWaves() != null && !edit.getUserConditionsWaves().equals(-1f)) {
                    waveHeight = WaveHeight.fromServerValue(edit.getUserConditionsWaves());
                    conditionsPage.trainingLog.set(true);
                }
                conditionsPage.details.set(waveHeight);
                CurrentLevel currentStrength = null;
                if (edit.getUserConditionsCurrent() != null && !edit.getUserConditionsCurrent().equals(-1)) {
                    currentStrength = CurrentLevel.fromServerValue(edit.getUserConditionsCurrent());
                    conditionsPage.mediaChanged.set(true);
                }
                conditionsPage.category.set(currentStrength);
                DepthRange viewDistance = null;
                if (edit.getUserConditionsVisibility() != null && !edit.getUserConditionsVisibility().equals(-1)) {
                    viewDistance = DepthRange.fromServerValue(edit.getUserConditionsVisibility());
                    conditionsPage.inQueue.set(true);
                }
                conditionsPage.visibility.set(viewDistance);

                // The stored value is in tenths of a degree. 1000 and Integer.MIN_VALUE mean
                // unset. Example: 234 becomes 23.4 through float division before widening to
                // double.
                double lowestWaterTemp = Double.MIN_VALUE;
                if (edit.getUserConditionsLowestWaterTemp() != null && !edit.getUserConditionsLowestWaterTemp().equals(1000) && edit.getUserConditionsLowestWaterTemp() != Integer.MIN_VALUE) {
                    lowestWaterTemp = edit.getUserConditionsLowestWaterTemp() / 10.0f;
                    conditionsPage.oneShot.set(true);
                }
                conditionsPage.value.set(lowestWaterTemp);

            } else {
                // Same markers as the edit branch, applied to the device columns. Weather, waves,
                // current and visibility are not set in this branch.
                double avgAirTemp = Double.MIN_VALUE;
                if (log.getAvgAirTemp() != null && !log.getAvgAirTemp().equals(100d) && !log.getAvgAirTemp().equals((double) Float.MIN_VALUE)) {
                    avgAirTemp = log.getAvgAirTemp();
                    conditionsPage.offline.set(true);
                }
                conditionsPage.amount.set(avgAirTemp);

                double lowestWaterTemp = Double.MIN_VALUE;
                if (log.getDevMinTemperature() != null && !log.getDevMinTemperature().equals(1000) && log.getDevMinTemperature() != Integer.MIN_VALUE) {
                    lowestWaterTemp = log.getDevMinTemperature() / 10.0f;
                    conditionsPage.oneShot.set(true);
                }
                conditionsPage.value.set(lowestWaterTemp);
            }
            conditionsPage.verified.set(isInstructorConfirmed);
        }

        /**
         * Assigns the edit's media list directly. If reading the list throws an IOException,
         * loadBasic logs it and keeps the rest of the loaded values.
         */
        private static void loadMedia(BasicInfoPage basicPage, LocalLogUserEdit edit) throws IOException {
            List<BaseMediaBean> mediaList = edit.getBaseMediaBeanList();
            basicPage.spotList.set(mediaList);
        }

        /**
         * Fills the gear page. Suit, weight and the brand/model pairs come only from the edit, and
         * the dive computer always comes from the log. Each pair raises its own flag when either
         * half is non-null; a missing half is shown as an empty string.
         */
        private static void loadGear(CreateLogViewModel2 viewModel, SybevexLog log, boolean isUnderEdit) {
            ComputerType computerType = ComputerType.fromSourceType(log.getSourceType());
            viewModel.computerType.set(computerType);

            boolean isInstructorConfirmed = false;
            LocalLogUserEdit edit = log.getLocalUserEdit();

            if (edit != null) {
                if (edit.getIsDiveInstructorConfirm() != null) {
                    isInstructorConfirmed = edit.getIsDiveInstructorConfirm();
                }

                SuitType suitType = null;
                // "NA" marks an unset suit type. Thickness uses -1 and Integer.MIN_VALUE, and
                // weight uses Double.MIN_VALUE, mirroring the markers that saveGearEdit checks.
                if (edit.getUserGearSuitType() != null && !edit.getUserGearSuitType().equals("NA")) {
                    suitType = SuitType.fromServerValue(edit.getUserGearSuitType());
                    viewModel.flagD.set(true);
                }
                viewModel.suitType.set(suitType);
                int thickness = Integer.MIN_VALUE;
                if (edit.getUserGearSuitThickness() != null && !edit.getUserGearSuitThickness().equals(-1) && !edit.getUserGearSuitThickness().equals(Integer.MIN_VALUE)) {
                    thickness = edit.getUserGearSuitThickness();
                    viewModel.flagE.set(true);
                }
                viewModel.intField.set(thickness);
                double weight = Double.MIN_VALUE;
                if (edit.getGearWeight() != null && !edit.getGearWeight().equals(Double.MIN_VALUE)) {
                    weight = edit.getGearWeight();
                    viewModel.flagF.set(true);
                }
                viewModel.doubleField.set(weight);

                // Example: a pair with brand set and model null puts the brand and "" in textH and
                // textI and raises flagG. A null pair leaves both texts "" and the flag unchanged.
                String reg1Brand = "";
                String reg1Model = "";
                Pair<String, String> brandAndModel = edit.getRegulator1stStage();
                if (brandAndModel != null) {
                    if (brandAndModel.first != null) {
                        reg1Brand = brandAndModel.first;
                        viewModel.flagG.set(true);
                    }
                    if (brandAndModel.second != null) {
                        reg1Model = brandAndModel.second;
                        viewModel.flagG.set(true);
                    }
                }

                viewModel.textH.set(reg1Brand);
                viewModel.textI.set(reg1Model);

                String reg2Brand = "";
                String reg2Model = "";
                brandAndModel = edit.getRegulator2ndStage();
                if (brandAndModel != null) {
                    if (brandAndModel.first != null) {
                        reg2Brand = brandAndModel.first;
                        viewModel.flagH.set(true);
                    }
                    if (brandAndModel.second != null) {
                        reg2Model = brandAndModel.second;
                        viewModel.flagH.set(true);
                    }
                }

                viewModel.textJ.set(reg2Brand);
                viewModel.textK.set(reg2Model);

                String bcdBrand = "";
                String bcdModel = "";
                brandAndModel = edit.getBcd();
                if (brandAndModel != null) {
                    if (brandAndModel.first != null) {
                        bcdBrand = brandAndModel.first;
                        viewModel.flagI.set(true);
                    }
                    if (brandAndModel.second != null) {
                        bcdModel = brandAndModel.second;
                        viewModel.flagI.set(true);
                    }
                }

                viewModel.textL.set(bcdBrand);
                viewModel.textM.set(bcdModel);

                String finsBrand = "";
                String finsModel = "";
                brandAndModel = edit.getFins();
                if (brandAndModel != null) {
                    if (brandAndModel.first != null) {
                        finsBrand = brandAndModel.first;
                        viewModel.flagJ.set(true);
                    }
                    if (brandAndModel.second != null) {
                        finsModel = brandAndModel.second;
                        viewModel.flagJ.set(true);
                    }
                }

                viewModel.textN.set(finsBrand);
                viewModel.textO.set(finsModel);

                String lightBrand = "";
                String lightModel = "";
                brandAndModel = edit.getLightTorch();
                if (brandAndModel != null) {
                    if (brandAndModel.first != null) {
                        lightBrand = brandAndModel.first;
                        viewModel.flagL.set(true);
                        // flagU0 is raised by the light pair here and by the dive computer below.
                        // flagV0 is raised by any of the camera, housing, lens, camera-light or
                        // strobe pairs.
                        viewModel.flagU0.set(true);
                    }
                    if (brandAndModel.second != null) {
                        lightModel = brandAndModel.second;
                        viewModel.flagL.set(true);
                        viewModel.flagU0.set(true);
                    }
                }

                viewModel.textR.set(lightBrand);
                viewModel.textS.set(lightModel);

                String cameraBrand = "";
                String cameraModel = "";
                brandAndModel = edit.getCamera();
                if (brandAndModel != null) {
                    if (brandAndModel.first != null) {
                        cameraBrand = brandAndModel.first;
                        viewModel.flagM.set(true);
                        viewModel.flagV0.set(true);
                    }
                    if (brandAndModel.second != null) {
                        cameraModel = brandAndModel.second;
                        viewModel.flagM.set(true);
                        viewModel.flagV0.set(true);
                    }
                }

                viewModel.textT.set(cameraBrand);
                viewModel.textU.set(cameraModel);

                String housingBrand = "";
                String housingModel = "";
                brandAndModel = edit.getCameraHousing();
                if (brandAndModel != null) {
                    if (brandAndModel.first != null) {
                        housingBrand = brandAndModel.first;
                        viewModel.flagN.set(true);
                        viewModel.flagV0.set(true);
                    }
                    if (brandAndModel.second != null) {
                        housingModel = brandAndModel.second;
                        viewModel.flagN.set(true);
                        viewModel.flagV0.set(true);
                    }
                }

                viewModel.textV.set(housingBrand);
                viewModel.textW.set(housingModel);

                String lensBrand = "";
                String lensModel = "";
                brandAndModel = edit.getCameraLens();
                if (brandAndModel != null) {
                    if (brandAndModel.first != null) {
                        lensBrand = brandAndModel.first;
                        viewModel.flagO.set(true);
                        viewModel.flagV0.set(true);
                    }
                    if (brandAndModel.second != null) {
                        lensModel = brandAndModel.second;
                        viewModel.flagO.set(true);
                        viewModel.flagV0.set(true);
                    }
                }

                viewModel.textX.set(lensBrand);
                viewModel.textY.set(lensModel);

                String cameraLightBrand = "";
                String cameraLightModel = "";
                brandAndModel = edit.getCameraLight();
                if (brandAndModel != null) {
                    if (brandAndModel.first != null) {
                        cameraLightBrand = brandAndModel.first;
                        viewModel.flagP.set(true);
                        viewModel.flagV0.set(true);
                    }
                    if (brandAndModel.second != null) {
                        cameraLightModel = brandAndModel.second;
                        viewModel.flagP.set(true);
                        viewModel.flagV0.set(true);
                    }
                }

                viewModel.textZ.set(cameraLightBrand);
                viewModel.textA.set(cameraLightModel);

                String strobeBrand = "";
                String strobeModel = "";
                brandAndModel = edit.getCameraStrobe();
                if (brandAndModel != null) {
                    if (brandAndModel.first != null) {
                        strobeBrand = brandAndModel.first;
                        viewModel.flagQ.set(true);
                        viewModel.flagV0.set(true);
                    }
                    if (brandAndModel.second != null) {
                        strobeModel = brandAndModel.second;
                        viewModel.flagQ.set(true);
                        viewModel.flagV0.set(true);
                    }
                }

                viewModel.textB.set(strobeBrand);
                viewModel.textC.set(strobeModel);
            }


            // Read from the log even without an edit. An empty string is treated like null, so
            // neither flag is raised.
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
            viewModel.isVerified.set(isInstructorConfirmed);
        }

    }

    /**
     * Writes the session's pages back to the database. Each save builds a new LocalLogUserEdit,
     * attaches it to the log and marks the log as a draft.
     */
    private static class LogEditSaver {


        /**
         * Order matters: the edit row is inserted before the mentions and media, because those
         * rows store edit.getId(). The log is updated last, after its new edit is attached.
         */
        private static void saveLog(EditSessionManager manager) throws IOException {
            // A missing manager, a negative logId or a log that SybevexDataManager cannot find
            // ends the save silently with nothing written.
            if (manager == null || manager.logId < 0) {
                return;
            }
            SybevexLog log = SybevexDataManager.getInstance().getLogById(manager.logId);
            if (log == null) {
                return;
            }
            AbstractDao dao = getEditDao();
            // A new edit is built each time, not an update of the stored one. Every field the
            // savers skip, because of its edit state, stays at the new entity's initial value.
            LocalLogUserEdit edit = new LocalLogUserEdit();
            // basic
            saveBasicEdit(manager, edit, log);
            // Tank
            saveTankEdit(manager, edit, log);
            // Conditions
            saveConditionsEdit(manager, edit, log);
            // Gear
            saveGearEdit(manager, edit, log);


            // Inserting gives the edit its row and id, which saveMentions and saveMedia use to
            // link their rows to it.
            dao.insertOrReplace(edit);
            // Written again after saveMentions and saveMedia, which change the edit's story.
            edit.update();
            // Save Mentions
            saveMentions(manager, edit);
            // Save Media
            saveMedia(manager, edit);

            edit.update();
            // If there is any edit previously, clean it
            if (log.getLocalUserEdit() != null) {
                // The previous edit is removed by the log's id only when the log still holds one.
                SybevexDataManager.getInstance().deleteLocalUserEdit(log.getId());
            }
            // Attach new edit
            log.setLocalUserEdit(edit);
            // The owner id is set only for a signed-in user. Otherwise the log keeps its current
            // owner id.
            if (UserAccountManager.getInstance().isLoggedIn()) {
                log.setServerOwnerId(UserAccountManager.getInstance().getUserId());
            }
            log.setIsInitManualLog(false);
            // Every save marks the log as a draft, whatever sync state it had, so isPosted and
            // isUploaded read differently after the next bindLog.
            log.setLogType(SyncStatus.Draft.getSqliteValue());
            log.update();
        }

        /**
         * Copies the basic page into both the log columns and the edit. It dereferences logSource,
         * accessLevel, logType, logDate, diveSpot and visibility without null checks, so those
         * page fields must be set before saving.
         */
        private static void saveBasicEdit(EditSessionManager manager, LocalLogUserEdit edit, SybevexLog log) {
            BasicInfoPage page = manager.basicPage;
            if (page != null && log != null && edit != null) {
                log.setSourceType(page.logSource.get().getValue());
                log.setDiveType(page.accessLevel.get().getServerValue());
                edit.setUserDiveInType(page.logType.get().getServerValue());
                edit.setDivePurposeList(manager.getDivePurposes());
                edit.setSpotFeatureList(manager.getSpotFeatures());

                // The page's Calendar is turned into the log's raw date-time columns by the log
                // class itself.
                log.setDiveDtColumns(SybevexLog.generateRawDiveDateTimeFormat(page.logDate.get()));


                DiveSpotInfo diveSpotInfo = page.diveSpot.get();
                String diveSpotServerId = "";
                String diveSpotName = "";
                String diveSiteName = "";
                Double gpsLat = null;
                Double gpsLng = null;

                // A server spot saves its server id, names and GPS. A valid custom spot saves
                // names and GPS with an empty server id. An invalid custom spot saves empty names
                // and null GPS.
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
                            // The spot is added to the visited list only when addSpot returns a
                            // spot with a non-empty local UUID.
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
                // intValue truncates toward zero, so a depth of 18.7 is stored as 18.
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
                // The empty-string check turns "" into null before the meta id is stored.
                log.setCertificationMetaId(TextUtils.isEmpty(meta) ? null : meta);
                edit.setUserLogPrivacy(page.visibility.get().getTypeValue());
                // A null confirm value leaves the new edit's field untouched instead of storing
                // false.
                Boolean isInstructorConfirmed = page.isLoadingSpot.get();
                if (isInstructorConfirmed != null) {
                    edit.setIsDiveInstructorConfirm(isInstructorConfirmed);
                }
            }
        }

        /**
         * Each of the five tank fields is written only when its edit state is EDITABLE or one of
         * the two FIXED_BY states. In that case it gets the page value if the field's flag is true
         * and the value is not a sentinel, and null otherwise. Any other state leaves the field at
         * the new edit's initial value.
         */
        private static void saveTankEdit(EditSessionManager manager, LocalLogUserEdit edit, SybevexLog log) {
            LogEditorViewModel logEditorPage = manager.tankPage;
            if (logEditorPage == null || edit == null) {
                return;
            }
            // The edit-state getters are dereferenced without a null check, so each state must
            // hold a value when saving.
            if (logEditorPage.primaryEditState.get().equals(FieldEditState.EDITABLE)
                    || logEditorPage.primaryEditState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || logEditorPage.primaryEditState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Integer airMix = null;
                // Example: isEditing true with primaryValue 32 stores 32. isEditing false, or a
                // value of Integer.MIN_VALUE, stores null.
                if (logEditorPage.isEditing != null && logEditorPage.isEditing.get() && logEditorPage.primaryValue.get() != null && logEditorPage.primaryValue.get() != Integer.MIN_VALUE) {
                    airMix = logEditorPage.primaryValue.get();
                }
                edit.setUserGearAirMix(airMix);
            }

            if (logEditorPage.secondaryEditState.get().equals(FieldEditState.EDITABLE)
                    || logEditorPage.secondaryEditState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || logEditorPage.secondaryEditState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Integer startPressure = null;
                if (logEditorPage.isPublishing != null && logEditorPage.isPublishing.get() && logEditorPage.secondaryValue.get() != null && logEditorPage.secondaryValue.get() != Integer.MIN_VALUE) {
                    startPressure = logEditorPage.secondaryValue.get();
                }
                edit.setUserGearStartPressure(startPressure);
            }

            if (logEditorPage.tertiaryEditState.get().equals(FieldEditState.EDITABLE)
                    || logEditorPage.tertiaryEditState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || logEditorPage.tertiaryEditState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Integer endPressure = null;
                if (logEditorPage.isComputing != null && logEditorPage.isComputing.get() && logEditorPage.tertiaryValue.get() != null && logEditorPage.tertiaryValue.get() != Integer.MIN_VALUE) {
                    endPressure = logEditorPage.tertiaryValue.get();
                }
                edit.setUserGearEndPressure(endPressure);
            }

            // Volume uses Double.MIN_VALUE as its unset marker, matching what loadTank puts on the
            // page.
            if (logEditorPage.quaternaryEditState.get().equals(FieldEditState.EDITABLE)
                    || logEditorPage.quaternaryEditState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || logEditorPage.quaternaryEditState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Double tankVolume = null;
                if (logEditorPage.isVerifying != null && logEditorPage.isVerifying.get() && logEditorPage.ratio.get() != null && logEditorPage.ratio.get() != Double.MIN_VALUE) {
                    tankVolume = logEditorPage.ratio.get();
                }
                edit.setAirTankVolume(tankVolume);
            }

            if (logEditorPage.quinaryEditState.get().equals(FieldEditState.EDITABLE)
                    || logEditorPage.quinaryEditState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || logEditorPage.quinaryEditState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                // Material is stored as its server string. A raised isSaving flag with no selected
                // material stores null.
                String tankMaterial = null;
                if (logEditorPage.isSaving != null && logEditorPage.isSaving.get() && logEditorPage.selectedLog.get() != null) {
                    tankMaterial = logEditorPage.selectedLog.get().getServerValue();
                }
                edit.setAirTankMaterial(tankMaterial);
            }
        }

        /**
         * Same state-and-flag rule as saveTankEdit. Air temperature and lowest water temperature
         * are also written to the log columns, so clearing either one on the page clears the
         * device value as well.
         */
        private static void saveConditionsEdit(EditSessionManager manager, LocalLogUserEdit edit, SybevexLog log) {
            CreateLogViewModel conditionsPage = manager.conditionsPage;
            if (conditionsPage == null || edit == null) {
                return;
            }
            // Weather is stored as its server value only when the certified flag is true and an
            // enum value is selected.
            if (conditionsPage.weatherState.get().equals(FieldEditState.EDITABLE)
                    || conditionsPage.weatherState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || conditionsPage.weatherState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Integer weatherValue = null;
                if (conditionsPage.certified != null && conditionsPage.certified.get()) {
                    Weather weather = conditionsPage.logEntry.get();
                    if (weather != null) {
                        weatherValue = weather.getServerValue();
                    }
                }
                edit.setUserConditionsWeather(weatherValue);
            }

            if (conditionsPage.depthState.get().equals(FieldEditState.EDITABLE)
                    || conditionsPage.depthState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || conditionsPage.depthState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                // Example: offline true with amount 27.5 stores 27.5 in both the log and the edit.
                // offline false stores null in both.
                Double avgAirTemp = null;
                if (conditionsPage.offline != null && conditionsPage.offline.get() && conditionsPage.amount.get() != null && conditionsPage.amount.get() != Double.MIN_VALUE) {
                    avgAirTemp = conditionsPage.amount.get();
                }
                log.setAvgAirTemp(avgAirTemp);
                edit.setUserConditionsAvgAirTemp(avgAirTemp);
            }

            if (conditionsPage.waveState.get().equals(FieldEditState.EDITABLE)
                    || conditionsPage.waveState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || conditionsPage.waveState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                // Waves keep their float server value, while current and visibility below store
                // integers.
                Float waveValue = null;
                if (conditionsPage.trainingLog != null && conditionsPage.trainingLog.get()) {
                    WaveHeight waveHeight = conditionsPage.details.get();
                    if (waveHeight != null) {
                        waveValue = waveHeight.getServerValue();
                    }
                }
                edit.setUserConditionsWaves(waveValue);
            }

            if (conditionsPage.currentState.get().equals(FieldEditState.EDITABLE)
                    || conditionsPage.currentState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || conditionsPage.currentState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Integer currentValue = null;
                if (conditionsPage.mediaChanged != null && conditionsPage.mediaChanged.get()) {
                    CurrentLevel currentLevel = conditionsPage.category.get();
                    if (currentLevel != null) {
                        currentValue = currentLevel.getServerValue();
                    }
                }
                edit.setUserConditionsCurrent(currentValue);
            }

            if (conditionsPage.visibilityState.get().equals(FieldEditState.EDITABLE)
                    || conditionsPage.visibilityState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || conditionsPage.visibilityState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Integer visibilityValue = null;
                if (conditionsPage.inQueue != null && conditionsPage.inQueue.get()) {
                    DepthRange visibilityRange = conditionsPage.visibility.get();
                    if (visibilityRange != null) {
                        visibilityValue = visibilityRange.getServerValue();
                    }
                }
                edit.setUserConditionsVisibility(visibilityValue);
            }

            // The page holds degrees, and the stored value is in tenths. This reverses the
            // division done in loadConditions.
            if (conditionsPage.resultState.get().equals(FieldEditState.EDITABLE)
                    || conditionsPage.resultState.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || conditionsPage.resultState.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Double lowestTempTenths = null;
                if (conditionsPage.oneShot != null && conditionsPage.oneShot.get() && conditionsPage.value.get() != null && conditionsPage.value.get() != Double.MIN_VALUE) {
                    // Converts back to tenths, rounded to the nearest whole value, so a loaded 23.4
                    // that reads 233.99999 after the float division is stored as 234 again.
                    lowestTempTenths = conditionsPage.value.get() * 10;
                }
                Integer lowestWaterTemp = null;
                if (lowestTempTenths != null) {
                    lowestWaterTemp = (int) Math.round(lowestTempTenths);
                }
                log.setDevMinTemperature(lowestWaterTemp);
                edit.setUserConditionsLowestWaterTemp(lowestWaterTemp);
            }
        }

        /**
         * Same state-and-flag rule for suit, thickness, weight and every brand/model pair. A pair
         * whose flag is false is stored as two nulls. The dive computer pair is written to the
         * log, not the edit.
         */
        private static void saveGearEdit(EditSessionManager manager, LocalLogUserEdit edit, SybevexLog log) {
            CreateLogViewModel2 gearPage = manager.gearPage;
            if (gearPage == null || edit == null) {
                return;
            }
            // The suit type is stored as its server string. A raised flag with no selected suit
            // stores null.
            if (gearPage.fieldStateR.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateR.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateR.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String suitTypeValue = null;
                if (gearPage.flagD != null && gearPage.flagD.get()) {
                    SuitType suitType = gearPage.suitType.get();
                    if (suitType != null) {
                        suitTypeValue = suitType.getServerValue();
                    }
                }
                edit.setUserGearSuitType(suitTypeValue);
            }

            if (gearPage.fieldStateS.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateS.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateS.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Integer suitThickness = null;
                if (gearPage.flagE != null && gearPage.flagE.get() && gearPage.intField.get() != null && gearPage.intField.get() != Integer.MIN_VALUE) {
                    suitThickness = gearPage.intField.get();
                }
                edit.setUserGearSuitThickness(suitThickness);
            }

            if (gearPage.fieldStateT.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateT.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateT.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                Double gearWeight = null;
                if (gearPage.flagF != null && gearPage.flagF.get() && gearPage.doubleField.get() != null && gearPage.doubleField.get() != Double.MIN_VALUE) {
                    gearWeight = gearPage.doubleField.get();
                }
                edit.setGearWeight(gearWeight);
            }

            // A flag that is null or false stores null for both brand and model. When it is true,
            // the texts are stored as they are, so an empty half is stored as an empty string.
            if (gearPage.fieldStateU.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateU.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateU.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String brand = null;
                String model = null;
                if (gearPage.flagG != null) {
                    if (gearPage.flagG.get()) {
                        brand = gearPage.textH.get();
                        model = gearPage.textI.get();
                    }
                }
                edit.setGearRegulator1stStageBrand(brand);
                edit.setGearRegulator1stStageModel(model);
            }

            if (gearPage.fieldStateV.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateV.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateV.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String brand = null;
                String model = null;
                if (gearPage.flagH != null) {
                    if (gearPage.flagH.get()) {
                        brand = gearPage.textJ.get();
                        model = gearPage.textK.get();
                    }
                }
                edit.setGearRegulator2ndStageBrand(brand);
                edit.setGearRegulator2ndStageModel(model);
            }

            if (gearPage.fieldStateW.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateW.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateW.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String brand = null;
                String model = null;
                if (gearPage.flagI != null) {
                    if (gearPage.flagI.get()) {
                        brand = gearPage.textL.get();
                        model = gearPage.textM.get();
                    }
                }
                edit.setGearBcdBrand(brand);
                edit.setGearBcdModel(model);
            }

            if (gearPage.fieldStateX.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateX.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateX.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String brand = null;
                String model = null;
                if (gearPage.flagJ != null) {
                    if (gearPage.flagJ.get()) {
                        brand = gearPage.textN.get();
                        model = gearPage.textO.get();
                    }
                }
                edit.setGearFinsBrand(brand);
                edit.setGearFinsModel(model);
            }

            if (gearPage.fieldStateY.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateY.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateY.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String brand = null;
                String model = null;
                if (gearPage.flagK != null) {
                    if (gearPage.flagK.get()) {
                        brand = gearPage.textP.get();
                        model = gearPage.textQ.get();
                    }
                }
                // The dive computer is written to the log columns, which loadGear reads on the
                // next bind.
                log.setDiveComputerBrandDisplay(brand);
                log.setDiveComputer(model);
            }

            if (gearPage.fieldStateZ.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateZ.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateZ.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String brand = null;
                String model = null;
                if (gearPage.flagL != null) {
                    if (gearPage.flagL.get()) {
                        brand = gearPage.textR.get();
                        model = gearPage.textS.get();
                    }
                }
                edit.setGearLightTorchBrand(brand);
                edit.setGearLightTorchModel(model);
            }

            if (gearPage.fieldStateA0.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateA0.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateA0.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String brand = null;
                String model = null;
                if (gearPage.flagM != null) {
                    if (gearPage.flagM.get()) {
                        brand = gearPage.textT.get();
                        model = gearPage.textU.get();
                    }
                }
                edit.setGearCameraBrand(brand);
                edit.setGearCameraModel(model);
            }

            if (gearPage.fieldStateB0.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateB0.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateB0.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String brand = null;
                String model = null;
                if (gearPage.flagN != null) {
                    if (gearPage.flagN.get()) {
                        brand = gearPage.textV.get();
                        model = gearPage.textW.get();
                    }
                }
                edit.setGearCameraHousingBrand(brand);
                edit.setGearCameraHousingModel(model);
            }

            if (gearPage.fieldStateC0.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateC0.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateC0.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String brand = null;
                String model = null;
                if (gearPage.flagO != null) {
                    if (gearPage.flagO.get()) {
                        brand = gearPage.textX.get();
                        model = gearPage.textY.get();
                    }
                }
                edit.setGearCameraLensBrand(brand);
                edit.setGearCameraLensModel(model);
            }

            if (gearPage.fieldStateD0.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateD0.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateD0.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String brand = null;
                String model = null;
                if (gearPage.flagP != null) {
                    if (gearPage.flagP.get()) {
                        brand = gearPage.textZ.get();
                        model = gearPage.textA.get();
                    }
                }
                edit.setGearCameraLightBrand(brand);
                edit.setGearCameraLightModel(model);
            }

            if (gearPage.fieldStateE0.get().equals(FieldEditState.EDITABLE)
                    || gearPage.fieldStateE0.get().equals(FieldEditState.FIXED_BY_COMPUTER_LOG)
                    || gearPage.fieldStateE0.get().equals(FieldEditState.FIXED_BY_VERIFIED_LOG)) {
                String brand = null;
                String model = null;
                if (gearPage.flagQ != null) {
                    if (gearPage.flagQ.get()) {
                        brand = gearPage.textB.get();
                        model = gearPage.textC.get();
                    }
                }
                edit.setGearCameraStrobeBrand(brand);
                edit.setGearCameraStrobeModel(model);
            }
        }

        /**
         * Rebuilds every media row for the edit from the basic page's list. Uploaded items keep
         * their server ids and URLs, and local items keep their file name and URI. The rows are
         * inserted in one transaction.
         */
        private static void saveMedia(EditSessionManager manager, LocalLogUserEdit edit) throws IOException {
            LocalLogUserMediaDao mediaDao = getMediaDao();
            // Clears rows already linked to this edit id before inserting, so saving twice under
            // one id does not duplicate media.
            deleteMedia(mediaDao, edit.getId());
            List<LocalLogUserMedia> toSave = new ArrayList<>();
            List<BaseMediaBean> mediaList = manager.getMediaList();
            for (BaseMediaBean mediaBean : mediaList) {
                LocalLogUserMedia media = new LocalLogUserMedia();
                media.setLocalLogUserEditId(edit.getId());
                media.setIsMediaRemote(mediaBean.isUploaded());
                media.setMediaOrder(mediaBean.getOrder());
                media.setMediaDisplayIndex(mediaBean.getDisplayIndex());

                media.setMediaCaption(mediaBean.getCaptionText());
                media.setMediaIsCover(mediaBean.isSelected());
                media.setMediaType(mediaBean.getType());
                // Timestamps are stored as whole seconds in a string. Example: 1700000000123 ms
                // becomes "1700000000".
                String timeStr = String.valueOf(mediaBean.getDate().getTime() / 1000);
                media.setMediaTimestamp(timeStr);

                // Depth is set only when the row has none. If reading the bean's depth throws, an
                // empty string is stored instead, so one bad item does not stop the whole save.
                if (media.getMediaDepth() == null) {
                    try {
                        media.setMediaDepth(String.valueOf(mediaBean.getDepth()));
                    } catch (Exception e) {
                        media.setMediaDepth("");
                    }
                }

                // The media type is set again for uploaded items, with the same value as above.
                if (mediaBean.isUploaded()) {
                    media.setServerMediaId(mediaBean.getMediaId());
                    media.setMediaType(mediaBean.getType());
                    media.setServerMediaUrl(mediaBean.getUrl());
                    media.setServerThumbnailUrl(mediaBean.getThumbnailUrl());
                    media.setServerSourceUrl(mediaBean.getSourceUrl());
                    media.setMediaStatus(mediaBean.getStatus());
                } else {
                    // Local items must carry a file entry with a URI. Both are dereferenced
                    // without null checks.
                    MediaFile fileInfo = mediaBean.getFileEntry();
                    media.setMediaFileName(fileInfo.name);
                    media.setMediaLocalUri(fileInfo.localMediaUri.toString());
                }
                toSave.add(media);
            }
            // All rows go in one transaction after the loop. An exception thrown inside the loop
            // therefore inserts none of the list.
            mediaDao.insertInTx(toSave);
        }


        /**
         * Deletes in one transaction, and only when the query found rows.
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
         * Stores the story as plain text on the edit. It then inserts one MentionModel per
         * mentioned target, linked to the edit's id and tagged with the dive-log place. loadStory
         * reverses this by parsing the plain text with those models.
         */
        private static void saveMentions(EditSessionManager manager, LocalLogUserEdit edit) {
            BasicInfoPage basicPage = manager.basicPage;
            if (basicPage != null && edit != null) {
                Editable story = basicPage.notes.get();
                // Mention spans are flattened to text here. The targets are kept separately, as
                // rows, by the code below.
                String plainText = MentionManager.toPlainText(story);
                edit.setUserEditStory(plainText);
                List<MentionTarget> mentionedBuddies = MentionManager.getMentionedBuddies(story);
                // No mention rows are written when nothing is mentioned, so buildMentionMap
                // returns null for this edit on the next load.
                if (mentionedBuddies != null && !mentionedBuddies.isEmpty()) {
                    List<MentionModel> mentions = new ArrayList<>();
                    for (MentionTarget target : mentionedBuddies) {
                        MentionModel model = new MentionModel();
                        model.setTargetId(target.getTargetId());
                        model.setTargetName(target.getTargetName());
                        model.setTargetType(target.getTargetType());
                        model.setMentionPlace(MentionModel.PLACE_DIVE_LOG);
                        // Needs the id from the insert in saveLog, which is why mentions are saved
                        // after that insert.
                        model.setLocalLogUserEditId(edit.getId());
                        mentions.add(model);
                    }
                    MentionModelDao dao = getMentionDao();
                    dao.insertInTx(mentions);
                }
            }
        }

        /**
         * All three DAO getters take their DAO from the same CoreDatabaseManager session call with
         * the argument false.
         */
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
