/*
 * Keeps the state of a dive-log editor's basic-info page and turns it into the `bindings` the
 * layout reads, along with per-field locks, dive-spot selection and the submit flow. The
 * constructor wires several source fields through `LogStateHelper` into enabled/state pairs in
 * `bindings`, then resets every value and gathers the user-editable fields into one change stream,
 * `userChanges`. `Callbacks` exposes the same fields to the child editor fragments through small
 * holder interfaces, so edits made there land back in these fields. `ClickHandlers` turns layout
 * clicks into calls on the attached `LogEditorFragment` and always checks `view` for null first. A
 * first user edit sets `bindings.logSaved` and refreshes the view once; `clearSaveFlag` re-arms
 * that.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.editor;

import org.reactivestreams.Publisher;
import io.reactivex.CompletableObserver;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.util.Pair;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function;

import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.common.manager.DiveSpotManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.edit.EditState;
import com.evtadex.android.evtadex.common.utility.analytics.edit.InputMethod;
import com.evtadex.android.evtadex.common.utility.binding.ObservableRx;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartPosition;
import com.evtadex.android.evtadex.common.widget.dialog.DBDarkStyleDialog;
import com.evtadex.android.evtadex.screen.BaseViewModel;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.createlognew.DiveSpotPickerActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.OfflineDiveSpotPickerActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.adapter.DiveSpotSpinnerAdapter;
import com.evtadex.android.evtadex.screen.main.createlognew.model.ClickHandler;
import com.evtadex.android.evtadex.screen.main.createlognew.model.EditableHolder;
import com.evtadex.android.evtadex.screen.main.createlognew.model.EnabledListener;
import com.evtadex.android.evtadex.screen.main.createlognew.model.FlagListener;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogCallback;
import com.evtadex.android.evtadex.screen.main.createlognew.model.MediaListHolder;
import com.evtadex.android.evtadex.screen.main.createlognew.model.MutableListHolder;
import com.evtadex.android.evtadex.screen.main.createlognew.model.ObservableLogFields;
import com.evtadex.android.evtadex.screen.main.createlognew.model.ProgressHolder;
import com.evtadex.android.evtadex.screen.main.createlognew.model.StringListHolder;
import com.evtadex.android.evtadex.screen.main.createlognew.model.TextFieldState;
import com.evtadex.android.evtadex.screen.main.createlognew.model.VisibleListener;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.EntryType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.FieldEditState;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Salinity;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SiteFeature;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Visibility;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.AirTankEditorFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.BuddiesEditorFragment2;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.ConditionsEditorFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.GearEditorFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.InstructorEditorFragment2;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.LogEditorFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.MediaEditorFragment2;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.StoryEditorFragment2;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.discover.media.BaseMediaBean;
import app.api.observer.BaseErrorSubscriber;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class BasicInfoPage extends BaseViewModel<LogEditorFragment> implements ProgressHolder {

    /**
     * Used as the tag for every `AppLogger` message from this page.
     */
    private static final String TAG = "f";

    /**
     * Derived, view-facing values; the source fields below feed them through the constructor's
     * subscriptions and the `Callbacks` setters.
     */
    public ObservableFields bindings = new ObservableFields();
    /**
     * Methods the layout binds to, by name, as click and selection handlers.
     */
    public ClickHandlers clickHandlers = new ClickHandlers();
    /**
     * Created at field initialisation, before the constructor body runs, so its holders already
     * exist when the constructor's subscriptions and `resetFields` run.
     */
    private Callbacks callbacks = new Callbacks();

    public ObservableField<Boolean> isSignedIn = new ObservableField<>();
    public ObservableField<ComputerType> logSource = new ObservableField<>();
    public ObservableField<Salinity> spotPickMode = new ObservableField<>();
    public ObservableField<Boolean> isEditing = new ObservableField<>();
    public ObservableField<Boolean> isDraft = new ObservableField<>();
    /**
     * Not created here. The constructor stores the caller's instance, so `setAccessLevel` and the
     * `accessRestricted` binding act on a field the caller shares.
     */
    public ObservableField<LogType> accessLevel;
    public ObservableField<EntryType> logType = new ObservableField<>();
    public ObservableArrayList<DiveType> logList = new ObservableArrayList<>();
    public ObservableArrayList<SiteFeature> mediaList = new ObservableArrayList<>();
    public ObservableField<Calendar> logDate = new ObservableField<>();
    public ObservableField<DiveSpotInfo> diveSpot = new ObservableField<>();
    public ObservableField<Float> depth = new ObservableField<>();
    public ObservableField<Integer> startPressure = new ObservableField<>();
    public ObservableField<Integer> endPressure = new ObservableField<>();
    public ObservableField<List<BaseMediaBean>> spotList = new ObservableField<>();
    public ObservableField<Editable> notes = new ObservableField<>();
    public ObservableField<List<String>> buddies = new ObservableField<>();
    public ObservableField<String> spotName = new ObservableField<>();
    public ObservableField<Boolean> isTraining = new ObservableField<>();
    public ObservableField<String> instructorName = new ObservableField<>();
    public ObservableField<String> storyText = new ObservableField<>();
    public ObservableField<Boolean> isLoadingSpot = new ObservableField<>();
    public ObservableField<Visibility> visibility = new ObservableField<>();
    public ObservableField<Boolean> isSaving = new ObservableField<>();
    /**
     * Replaced wholesale by `setSpotItems`. Its size (or 1000 when null or empty) becomes the
     * count passed to `CreateLogViewModel.assignMediaOrder`.
     */
    private List<ChartPosition> spotItems = new ArrayList<>();
    /**
     * Holds the `logList` entries that `setTraining(true)` displaced, so `setTraining(false)` can
     * put them back.
     */
    private List<DiveType> trainingBackup = new ArrayList<>();

    /**
     * Subscription made by `subscribeUserChanges`. It is disposed and nulled both before a new
     * subscription and in `resetFields`.
     */
    private Disposable disposable = null;
    /**
     * While false, every value reaching the `diveSpot` consumer triggers `loadDiveSpots`.
     * `loadDiveSpots` sets it back to true before it stores its result.
     */
    public boolean isLogSaved = true;
    /**
     * Set once the save call subscribes. It blocks a second submit until the negative button,
     * `onError`, `setProgressShowing` or `resetFields` clears it.
     */
    private boolean isSubmitting = false;

    /**
     * Built once in `bindObservables` from all user-editable fields. Nothing consumes it until
     * `subscribeUserChanges` is called.
     */
    private ConnectableFlowable<Object> userChanges;

    /**
     * The subscriptions are created before `resetFields`, so the default values are set after
     * their consumers already exist. `bindObservables` runs last, after the defaults are in place.
     */
    public BasicInfoPage(ObservableField<LogType> accessLevel) {
        this.accessLevel = accessLevel;
        EvtadexApplication application = EvtadexApplication.getInstance();
        if (!(ConvertUtils.getDensity(application) < 1.0f)) {
            ConvertUtils.getDensity(application);
        }

        // Feeds `logSource`, `isEditing` and `isLoadingSpot` through `spotFieldState`; the result
        // drives only `spotEnabled` and `spotState`.
        Flowable.combineLatest(ObservableRx.toObservable(logSource), ObservableRx.toObservable(isEditing), ObservableRx.toObservable(isLoadingSpot), new Function3<ComputerType, Boolean, Boolean, Pair<Boolean, FieldEditState>>() {
            @Override
            public Pair<Boolean, FieldEditState> apply(ComputerType computerType, Boolean isEditing, Boolean isLoading) throws Exception {
                // The Boolean arguments are unboxed inside the helper, so none of these fields may
                // hold null; `resetFields` gives each a non-null value.
                return LogStateHelper.spotFieldState(computerType, isEditing, isLoading);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<Boolean, FieldEditState>>() {
            @Override
            public void accept(Pair<Boolean, FieldEditState> booleanFieldEditStatePair) throws Exception {
                bindings.spotEnabled.set(booleanFieldEditStatePair.first);
                bindings.spotState.set(booleanFieldEditStatePair.second);
            }
        });

        // One flag locks five fields together. While a spot is loading, date, time, spot field,
        // notes and depth all become disabled and `FIXED_BY_VERIFIED_LOG`; otherwise they are all
        // enabled and `EDITABLE`.
        ObservableRx.toObservable(isLoadingSpot).map(new Function<Boolean, Pair<Boolean, FieldEditState>>() {
            @Override
            public Pair<Boolean, FieldEditState> apply(Boolean isLoading) throws Exception {
                return LogStateHelper.loadingState(isLoading);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<Boolean, FieldEditState>>() {
            @Override
            public void accept(Pair<Boolean, FieldEditState> booleanFieldEditStatePair) throws Exception {
                bindings.dateEnabled.set(booleanFieldEditStatePair.first);
                bindings.timeEnabled.set(booleanFieldEditStatePair.first);
                bindings.spotFieldEnabled.set(booleanFieldEditStatePair.first);
                bindings.notesEnabled.set(booleanFieldEditStatePair.first);
                bindings.depthEnabled.set(booleanFieldEditStatePair.first);
                bindings.dateState.set(booleanFieldEditStatePair.second);
                bindings.timeState.set(booleanFieldEditStatePair.second);
                bindings.spotFieldState.set(booleanFieldEditStatePair.second);
                bindings.notesState.set(booleanFieldEditStatePair.second);
                bindings.depthState.set(booleanFieldEditStatePair.second);
            }
        });

        Flowable.combineLatest(ObservableRx.toObservable(logSource), ObservableRx.toObservable(isEditing), ObservableRx.toObservable(isLoadingSpot), ObservableRx.toObservable(isDraft), new Function4<ComputerType, Boolean, Boolean, Boolean, Pair<Boolean, FieldEditState>>() {
            @Override
            public Pair<Boolean, FieldEditState> apply(ComputerType computerType, Boolean isEditing, Boolean isLoading, Boolean isDraft) throws Exception {
                return LogStateHelper.pressureFieldState(computerType, isEditing, isLoading, isDraft);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<Boolean, FieldEditState>>() {
            @Override
            public void accept(Pair<Boolean, FieldEditState> booleanFieldEditStatePair) throws Exception {
                bindings.pressureEnabled.set(booleanFieldEditStatePair.first);
                bindings.pressureState.set(booleanFieldEditStatePair.second);
            }
        });

        Flowable.combineLatest(ObservableRx.toObservable(logSource), ObservableRx.toObservable(isEditing), ObservableRx.toObservable(isLoadingSpot), new Function3<ComputerType, Boolean, Boolean, Pair<Boolean, FieldEditState>>() {
            @Override
            public Pair<Boolean, FieldEditState> apply(ComputerType computerType, Boolean isEditing, Boolean isLoading) throws Exception {
                return LogStateHelper.gearFieldState(computerType, isEditing, isLoading);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<Boolean, FieldEditState>>() {
            @Override
            public void accept(Pair<Boolean, FieldEditState> booleanFieldEditStatePair) throws Exception {
                bindings.gearEnabled.set(booleanFieldEditStatePair.first);
                bindings.gearState.set(booleanFieldEditStatePair.second);
            }
        });

        // Only `LogType.Free` clears `accessRestricted`. Any other level, including null, sets it
        // to true.
        ObservableRx.toObservable(accessLevel).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LogType>() {
            @Override
            public void accept(LogType logType) throws Exception {
                if (logType == LogType.Free) {
                    bindings.accessRestricted.set(false);
                } else {
                    bindings.accessRestricted.set(true);
                }
            }
        });

        // Both texts are formatted in UTC from the same `Calendar`. The date and time pickers edit
        // that instance in place and call `notifyChange`, which is how their edits reach this
        // consumer.
        ObservableRx.toObservable(logDate).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Calendar>() {
            @Override
            public void accept(Calendar calendar) throws Exception {
                bindings.dateText.set(LogStateHelper.formatDateUtc(calendar));
                bindings.timeText.set(LogStateHelper.formatTimeUtc(calendar));
            }
        });

        // `spotId` is written before `loadDiveSpots` runs, and `loadDiveSpots` reads
        // `bindings.spotId`, so this order must stay.
        ObservableRx.toObservable(diveSpot).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DiveSpotInfo>() {
            @Override
            public void accept(DiveSpotInfo diveSpotInfo) throws Exception {
                bindings.hasSpot.set(LogStateHelper.isSpotSelected(diveSpotInfo));    // check if spot is selected or not
                bindings.spotId.set(LogStateHelper.spotIdOrEmpty(diveSpotInfo));

                // The reload happens only while `isLogSaved` is false. `loadDiveSpots` sets it
                // true before storing its result, so its own `diveSpot.set` does not start another
                // request.
                if (!isLogSaved) {
                    loadDiveSpots();
                }
            }
        });

        ObservableRx.toObservable(isSaving).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean saving) throws Exception {
                bindings.isSaving.set(saving);
            }
        });

        // The list must be non-null, since `isEmpty` is called on it; `resetFields` stores an
        // empty `ArrayList`.
        ObservableRx.toObservable(buddies).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> buddies) throws Exception {
                bindings.buddyNames.clear();
                bindings.buddyNames.addAll(buddies);
                bindings.hasBuddies.set(!buddies.isEmpty());
            }
        });

        ObservableRx.toObservable(spotName).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String name) throws Exception {
                bindings.hasSpotName.set(!TextUtils.isEmpty(name));
                bindings.spotNameText.set(name);
            }
        });

        ObservableRx.toObservable(isTraining).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean training) throws Exception {
                bindings.trainingFlag.set(training);
            }
        });

        // `depth`, `endPressure` and `diveSpot` are the inputs. `startPressure` is read from its
        // field at call time instead of being passed in, and each result also calls `refreshView`.
        Flowable.combineLatest(ObservableRx.toObservable(depth), ObservableRx.toObservable(endPressure), ObservableRx.toObservable(diveSpot), new Function3<Float, Integer, DiveSpotInfo, Boolean>() {
            @Override
            public Boolean apply(Float depth, Integer endPsi, DiveSpotInfo diveSpot) throws Exception {
                // With the reset defaults (depth 1000.0, start 1000, end 0, empty spot) this
                // yields false: 1000.0 is not greater than 1000, and 0 is not positive.
                return LogStateHelper.isPressureValid(depth, startPressure.get().floatValue(), endPsi, diveSpot);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isValid) throws Exception {
                bindings.pressureValid.set(isValid);
                refreshView();
            }
        });

        // `resetFields` also calls `clickHandlers.updateSignedIn`, which works only because the
        // field initialisers have already created `clickHandlers`.
        resetFields();
        bindObservables();
    }

    /**
     * Pure, static rules that turn the page's fields into display text and enabled/state pairs;
     * they hold no state of their own.
     */
    private static class LogStateHelper {

        private static String formatDateUtc(Calendar calendar) {
            return DateUtil.formatWithSystemPattern(calendar.getTime(), TimeZone.getTimeZone("UTC"));
        }

        private static String formatTimeUtc(Calendar calendar) {
            return DateUtil.formatHourMinute(calendar.getTime(), TimeZone.getTimeZone("UTC"));
        }

        /**
         * Returns "" for the shared empty item, so `bindings.spotId` is never set from it. A real
         * spot gives its server id, which may itself be null.
         */
        private static String spotIdOrEmpty(DiveSpotInfo diveSpot) {
            return isSpotSelected(diveSpot) ? diveSpot.getServerDiveSpotId() : "";
        }

        /**
         * Compares by reference against `DiveSpotManager.emptyItem`, so only that exact instance
         * counts as "no spot".
         */
        private static boolean isSpotSelected(DiveSpotInfo diveSpot) {
            return diveSpot != DiveSpotManager.emptyItem;
        }

        /**
         * Any of the three computer-type flags locks gear as `FIXED_BY_COMPUTER_LOG`. Example: a
         * verifiable type that fixes none of them, while editing and loading a spot, gives
         * `(false, FIXED_BY_VERIFIED_LOG)`; if it is not loading, it gives `(true, EDITABLE)`.
         */
        private static Pair<Boolean, FieldEditState> gearFieldState(ComputerType computerType, Boolean isEditing, Boolean isLoadingSpot) {
            Boolean isEnabled = true;
            FieldEditState state = FieldEditState.EDITABLE;

            // This branch is checked first, so a type that is both fixed and verifiable always
            // reports `FIXED_BY_COMPUTER_LOG`.
            if (computerType.fixesGearFields() || computerType.fixesSpotFields() || computerType.fixesGearDetails()) {
                isEnabled = false;
                state = FieldEditState.FIXED_BY_COMPUTER_LOG;
            }
            else
            if (computerType.isVerifiable()) {
                // Both flags must be true; editing alone, or loading alone, leaves the field
                // editable.
                if (isEditing && isLoadingSpot) {
                    isEnabled = false;
                    state = FieldEditState.FIXED_BY_VERIFIED_LOG;
                }
            }

            return new Pair<>(isEnabled, state);
        }

        /**
         * Returns the pair used for all five fields in the loading subscription: locked while
         * loading, editable otherwise.
         */
        private static Pair<Boolean, FieldEditState> loadingState(Boolean isLoadingSpot) {
            return isLoadingSpot ? new Pair<>(false, FieldEditState.FIXED_BY_VERIFIED_LOG) : new Pair<>(true, FieldEditState.EDITABLE);
        }

        /**
         * Only `fixesSpotFields` locks the spot as a computer-log value. The other three flags
         * lock it only while editing and loading, marked `FIXED_BY_VERIFIED_LOG`.
         */
        private static Pair<Boolean, FieldEditState> spotFieldState(ComputerType computerType, Boolean isEditing, Boolean isLoadingSpot) {
            Boolean isEnabled = true;
            FieldEditState state = FieldEditState.EDITABLE;

            if (computerType.fixesSpotFields()) {
                isEnabled = false;
                state = FieldEditState.FIXED_BY_COMPUTER_LOG;
            } else {
                // Unlike `gearFieldState`, `fixesGearDetails` and `fixesGearFields` fall into the
                // verified-log branch here, not the computer-log branch.
                if (computerType.fixesGearDetails() || computerType.isVerifiable() || computerType.fixesGearFields()) {
                    if (isEditing && isLoadingSpot) {
                        isEnabled = false;
                        state = FieldEditState.FIXED_BY_VERIFIED_LOG;
                    }
                }
            }

            return new Pair<>(isEnabled, state);
        }

        /**
         * A draft is always editable. Otherwise a computer log locks pressure outright, and a
         * verifiable log locks it only while editing and loading a spot.
         */
        private static Pair<Boolean, FieldEditState> pressureFieldState(ComputerType computerType, Boolean isEditing, Boolean isLoadingSpot, Boolean isDraft) {
            Boolean isEnabled = true;
            FieldEditState state = FieldEditState.EDITABLE;

            // `isDraft` is unboxed here, so a null value throws. `resetFields` sets it to false.
            if (!isDraft) {
                if (computerType.isComputerLog()) {
                    isEnabled = false;
                    state = FieldEditState.FIXED_BY_COMPUTER_LOG;
                } else if (computerType.isVerifiable()) {
                    if (isEditing && isLoadingSpot) {
                        isEnabled = false;
                        state = FieldEditState.FIXED_BY_VERIFIED_LOG;
                    }
                }
            }

            return new Pair<>(isEnabled, state);
        }

        /**
         * All three must hold. Example: depth 1200.0, start 1000, end 50, a real spot gives true;
         * with end 0 the result is false.
         */
        private static boolean isPressureValid(float depth, float startPressure, Integer endPsi, DiveSpotInfo diveSpot) {
            return (depth > startPressure) && (endPsi > 0) && isSpotSelected(diveSpot);
        }

        /**
         * An empty or null list yields 1000, not 0. Example: null gives 1000, `[a, b, c]` gives 3.
         */
        private static int listSizeOrDefault(List list) {
            return (list == null || list.isEmpty()) ? 1000 : list.size();
        }
    }

    /**
     * Builds the ordered media list for submit from the current `spotList`, the spot-item count,
     * `logDate` and `endPressure`, the same way `mediaHolder.setSpotList` does.
     */
    private List<BaseMediaBean> buildSpotList() {
        int spotCount = LogStateHelper.listSizeOrDefault(spotItems);
        return EditSessionManager.assignMediaOrder(spotList.get(), spotCount, logDate.get(), endPressure.get());
    }

    /**
     * `userChanges` must exist before `subscribeUserChanges` can run; the constructor calls this
     * once after `resetFields`.
     */
    private void bindObservables() {
        // Each source is mapped through `IdentityMapper` so all seventeen share the element type
        // `Object` and fit in one list. A field missing here will not reach `notifyLogChanged`.
        Flowable<Object> change = Flowable.merge(new ArrayList<Publisher<Object>>() {{
            add(ObservableRx.toObservable(accessLevel).map(new IdentityMapper<LogType>()));
            add(ObservableRx.toObservable(logType).map(new IdentityMapper<EntryType>()));
            add(ObservableRx.toObservableList(logList).map(new IdentityMapper<Object>()));
            add(ObservableRx.toObservableList(mediaList).map(new IdentityMapper<Object>()));
            add(ObservableRx.toObservable(logDate).map(new IdentityMapper<Calendar>()));
            add(ObservableRx.toObservable(diveSpot).map(new IdentityMapper<DiveSpotInfo>()));
            add(ObservableRx.toObservable(depth).map(new IdentityMapper<Float>()));
            add(ObservableRx.toObservable(startPressure).map(new IdentityMapper<Integer>()));
            add(ObservableRx.toObservable(endPressure).map(new IdentityMapper<Integer>()));
            add(ObservableRx.toObservable(spotList).map(new IdentityMapper<List<BaseMediaBean>>()));
            add(ObservableRx.toObservable(notes).map(new IdentityMapper<Editable>()));
            add(ObservableRx.toObservable(buddies).map(new IdentityMapper<List<String>>()));
            add(ObservableRx.toObservable(spotName).map(new IdentityMapper<String>()));
            add(ObservableRx.toObservable(isTraining).map(new IdentityMapper<Boolean>()));
            add(ObservableRx.toObservable(instructorName).map(new IdentityMapper<String>()));
            add(ObservableRx.toObservable(storyText).map(new IdentityMapper<String>()));
            add(ObservableRx.toObservable(visibility).map(new IdentityMapper<Visibility>()));
        }});

        (userChanges = change.publish()).connect();
    }

    /**
     * Puts every source field back to its starting value. Shared by the constructor and
     * `reset`.
     */
    private void resetFields() {
        AppLogger.logMessage(TAG, "loadDefaultValue() - view = " + view);

        // Dropping the user-change subscription first means the default values set below are not
        // reported as edits through it. The caller must call `subscribeUserChanges` again
        // afterwards.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        // `bindings.reset` clears only five flags; the remaining bindings are refreshed by the
        // subscriptions as the source fields below change.
        bindings.reset();
        isDraft.set(false);
        logSource.set(ComputerType.Unknown);
        isEditing.set(false);
        isLoadingSpot.set(false);
        logType.set(EntryType.Shore);
        spotPickMode.set(Salinity.Default);
        // Storing the shared empty item, not null, keeps `isSpotSelected` and the
        // `getServerDiveSpotId` calls in `logCallback` working.
        diveSpot.set(DiveSpotManager.emptyItem);
        // With depth also 1000.0 and end pressure 0, `isPressureValid` starts out false.
        startPressure.set(1000);
        depth.set(1000.0f);
        endPressure.set(0);
        // Dive times keep the wall-clock fields in UTC, so the local time now is held that way.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        now.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(now.getTimeInMillis()));
        logDate.set(now);
        notes.set(Editable.Factory.getInstance().newEditable(""));

        logList.clear();
        mediaList.clear();
        isSaving.set(false);
        buddies.set(new ArrayList<String>());
        spotName.set("");
        isTraining.set(false);
        instructorName.set("");
        storyText.set("");
        spotList.set(new ArrayList<BaseMediaBean>());
        visibility.set(Visibility.Public);
        // Refreshes `isSignedIn`, which reflects network connectivity at this moment and goes
        // stale until `updateSignedIn` is called again.
        clickHandlers.updateSignedIn();
        isSubmitting = false;
    }

    /**
     * Adapters handed to child editor fragments. Each holder reads or writes this page's fields
     * directly, so the child sees the live values.
     */
    private class Callbacks {

        /**
         * Story edits arrive as an `Editable` that may be the same instance `notes` already holds.
         */
        private EditableHolder editable = new EditableHolder() {
            @Override
            public void setEditable(@Nullable Editable editable) {
                if (editable != null) {
                    // `ObservableField.set` ignores a value that is the same reference, so an
                    // edited-in-place `Editable` needs an explicit `notifyChange` to be seen. A
                    // null argument is ignored.
                    if (notes.get() == editable) {
                        BasicInfoPage.this.notes.notifyChange();
                    } else {
                        BasicInfoPage.this.notes.set(editable);
                    }
                }
            }

            @Override
            public Editable getEditable() {
                return notes.get();
            }
        };

        /**
         * `getItems` returns the live `logList`, so callers that change it directly skip the null
         * and duplicate checks made in `add` and `remove`.
         */
        private MutableListHolder<DiveType> logListHolder = new MutableListHolder<DiveType>() {
            @Override
            public ArrayList<DiveType> getItems() {
                return BasicInfoPage.this.logList;
            }

            @Override
            public void remove(@Nullable DiveType diveType) {
                // Removing null or an absent entry does nothing.
                if (diveType != null && BasicInfoPage.this.logList.contains(diveType)) {
                    BasicInfoPage.this.logList.remove(diveType);
                }
            }

            @Override
            public void add(@Nullable DiveType diveType) {
                // Keeps `logList` free of duplicates; adding an entry already present, or null, is
                // ignored.
                if (diveType != null && !BasicInfoPage.this.logList.contains(diveType)) {
                    BasicInfoPage.this.logList.add(diveType);
                }
            }
        };

        private MutableListHolder<SiteFeature> mediaListHolder = new MutableListHolder<SiteFeature>() {
            @Override
            public ArrayList<SiteFeature> getItems() {
                return BasicInfoPage.this.mediaList;
            }

            @Override
            public void remove(@Nullable SiteFeature feature) {
                if (feature != null && BasicInfoPage.this.mediaList.contains(feature)) {
                    BasicInfoPage.this.mediaList.remove(feature);
                }
            }

            @Override
            public void add(@Nullable SiteFeature feature) {
                if (feature != null && !BasicInfoPage.this.mediaList.contains(feature)) {
                    BasicInfoPage.this.mediaList.add(feature);
                }
            }
        };

        /**
         * Each getter returns the page's own field instance, so values written through it are the
         * same ones the constructor subscriptions read.
         */
        private ObservableLogFields observableFields = new ObservableLogFields() {
            @Override
            public ObservableField<LogType> getLogType() {
                return accessLevel;
            }

            @Override
            public ObservableField<Integer> getOrigin() {
                return startPressure;
            }

            @Override
            public ObservableField<Integer> getXLimit() {
                return endPressure;
            }

            @Override
            public ObservableField<ComputerType> getComputerType() {
                return logSource;
            }

            @Override
            public ObservableField<Salinity> getSalinity() {
                return spotPickMode;
            }

            @Override
            public ObservableField<Float> getYLimit() {
                return depth;
            }

            // Reads the field on every call, so after `setSpotItems` this returns the new list.
            @Override
            public List<ChartPosition> getDataPoints() {
                return spotItems;
            }

            // The getters hand out the page's live fields, so there is nothing to bring up to date
            // before they are read.
            @Override
            public void prepare() {
            }
        };

        /**
         * Air-tank toggle: sets `metricsVisible`, then marks the log changed.
         */
        private FlagListener flagListener = new FlagListener() {
            @Override
            public void onToggle(boolean isOn) {
                setMetricsVisible(isOn);
                notifyLogChanged();
            }
        };

        /**
         * Gear page result: stored as `verifiedLog`, then the log is marked changed.
         */
        private VisibleListener visibleListener = new VisibleListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                setVerifiedLog(isVisible);
                notifyLogChanged();
            }
        };

        /**
         * Conditions page result: stored as `editing` in `bindings`; the page's own `isEditing`
         * field is left alone.
         */
        private EnabledListener enabledListener = new EnabledListener() {
            @Override
            public void onEnabledChanged(boolean isEnabled) {
                setEditing(isEnabled);
                notifyLogChanged();
            }
        };

        /**
         * `getStrings` returns the stored list itself, not a copy.
         */
        private StringListHolder stringHolder = new StringListHolder() {
            @Override
            public List<String> getStrings() {
                return buddies.get();
            }

            // Updates `bindings` directly as well as through `buddies`, so the names show even
            // when `set` skips an unchanged reference. `strings` must be non-null.
            @Override
            public void setStrings(List<String> strings) {
                buddies.set(strings);
                bindings.buddyNames.clear();
                bindings.buddyNames.addAll(strings);
                bindings.hasBuddies.set(!strings.isEmpty());
            }
        };

        /**
         * Getters unbox or return the current fields. `isTraining` relies on `resetFields` having
         * stored a non-null value.
         */
        private TextFieldState textFieldState = new TextFieldState() {
            @Override
            public boolean isTraining() {
                return isTraining.get();
            }

            @Override
            public String getInstructorName() {
                return instructorName.get();
            }

            @Override
            public String getSpotName() {
                return spotName.get();
            }

            @Override
            public String getStoryText() {
                return storyText.get();
            }

            @Override
            public void setSpotName(String spotName) {
                if (spotName != null) {
                    BasicInfoPage.this.spotName.set(spotName);
                    bindings.hasSpotName.set(!TextUtils.isEmpty(spotName));
                    bindings.spotNameText.set(spotName);
                }
            }

            @Override
            public void setInstructorName(String instructorName) {
                if (instructorName != null) {
                    BasicInfoPage.this.instructorName.set(instructorName);
                }
            }

            @Override
            public void setStoryText(String storyText) {
                if (storyText != null) {
                    BasicInfoPage.this.storyText.set(storyText);
                }
            }

            // Training replaces the dive types with the single `DiveType.TRAINING`, and leaving it
            // restores the saved list. Example: `[A, B]` becomes `[TRAINING]` with backup `[A,
            // B]`; turning training off gives `[A, B]` again.
            @Override
            public void setTraining(boolean isTraining) {
                // `changed` is captured before the set so the comparison uses the old value.
                boolean changed = (BasicInfoPage.this.isTraining.get() != isTraining);
                BasicInfoPage.this.isTraining.set(isTraining);

                // A repeated call with the same value stops here, so the backup is not overwritten
                // with `[TRAINING]`.
                if (!changed) {
                    return;
                }

                // The backup is cleared before copying, so it only ever holds the list from the
                // most recent switch into training.
                if (isTraining) {
                    int n = logList.size();
                    trainingBackup.clear();

                    for (int i = 0; i < n; i++) {
                        BasicInfoPage.this.trainingBackup.add(logList.get(i));
                    }

                    BasicInfoPage.this.logList.clear();
                    BasicInfoPage.this.logList.add(DiveType.TRAINING);
                } else {
                    // The backup is left in place after restoring; the next switch into training
                    // clears it first.
                    BasicInfoPage.this.logList.clear();

                    if (!trainingBackup.isEmpty()) {
                        BasicInfoPage.this.logList.addAll(trainingBackup);
                    }
                }
            }
        };

        /**
         * Incoming media is reordered with `CreateLogViewModel.assignMediaOrder` before it is
         * stored, so `spotList` always holds the ordered form.
         */
        private MediaListHolder mediaHolder = new MediaListHolder() {
            @Override
            public List<BaseMediaBean> getMediaList() {
                return spotList.get();
            }

            @Override
            public void setMediaList(List<BaseMediaBean> spotList) {
                // Example: with no spot items the count is 1000; with four it is 4.
                int spotCount = LogStateHelper.listSizeOrDefault(spotItems);
                List<BaseMediaBean> adjustedList = EditSessionManager.assignMediaOrder(spotList, spotCount, logDate.get(), endPressure.get());
                BasicInfoPage.this.spotList.set(adjustedList);
            }
        };

        /**
         * Routes the generic callback to `ClickHandlers`: the primary action runs the location
         * flow, cancel opens the spot picker, and a view click is handled as a depth click.
         */
        private ClickHandler clickHandler = new ClickHandler() {
            @Override
            public void onPrimaryClick() {
                clickHandlers.handlePrimaryClick();
            }

            @Override
            public void onCancel() {
                clickHandlers.showSpotPicker();
            }

            @Override
            public void onViewClick(View view) {
                clickHandlers.onDepthClick(view);
            }
        };

        /**
         * Result from the dive-spot pickers.
         */
        private LogCallback logCallback = new LogCallback() {
            @Override
            public void onResult(@Nullable DiveSpotInfo spot) {
                if (spot != null) {
                    String spotId = spot.getServerDiveSpotId();

                    if (!TextUtils.isEmpty(spotId)) {
                        // Replaces the spot only when the id differs, ignoring case. Example:
                        // current `AB12` and result `ab12` leave `diveSpot` untouched, which
                        // avoids a redundant `diveSpot` update.
                        if (!spotId.equalsIgnoreCase(diveSpot.get().getServerDiveSpotId())) {
                            diveSpot.set(spot);
                        }
                    }
                }
            }
        };
    }

    /**
     * The returned object is shared by every caller, and its getters always point at this page's
     * fields.
     */
    public ObservableLogFields getLogFields() {
        return callbacks.observableFields;
    }

    public EntryType getLogType() {
        return logType.get();
    }

    public MutableListHolder<DiveType> getLogListSource() {
        return callbacks.logListHolder;
    }

    public ClickHandler getNotifier() {
        return callbacks.clickHandler;
    }

    public LogType getDiveMode() {
        return accessLevel.get();
    }

    /**
     * A computer log maps to `COMPUTER` and `MANUAL` maps to `MANUAL`; any other source, including
     * `Unknown`, gives null.
     */
    @Nullable
    public InputMethod getSourceType() {
        if (logSource.get().isComputerLog()) {
            return InputMethod.COMPUTER;
        } else if (logSource.get() == ComputerType.MANUAL) {
            return InputMethod.MANUAL;
        }

        return null;
    }

    public MutableListHolder<SiteFeature> getMediaSource() {
        return callbacks.mediaListHolder;
    }

    /**
     * `isEditing` is checked first, so editing always reports `EDIT` whatever the source.
     */
    @Nullable
    public EditState getEditorMode() {
        if (isEditing.get()) {
            return EditState.EDIT;
        }

        // A computer log counts as new only when `CreateLogViewModel`'s log type is 1. Example: a
        // computer log with type 2, not editing, falls through and returns `DRAFT`.
        if ((logSource.get() == ComputerType.MANUAL) || (logSource.get().isComputerLog() && EditSessionManager.getInstance().getLogType() == 1)) {
            return EditState.NEW;
        }

        // `Unknown` yields null and is checked only after the two cases above; every other source
        // ends as `DRAFT`.
        if (logSource.get() == ComputerType.Unknown) {
            return null;
        }

        return EditState.DRAFT;
    }

    /**
     * Values bound by the layout. All start enabled and `EDITABLE` except `accessRestricted`,
     * which starts true.
     */
    public class ObservableFields {
        public ObservableField<String> dateText = new ObservableField<>("");
        public ObservableField<String> timeText = new ObservableField<>("");
        public ObservableField<String> spotId = new ObservableField<>("");
        public ObservableField<Boolean> hasSpot = new ObservableField<>(false);
        public ObservableField<Boolean> isSaving = new ObservableField<>(false);
        public ObservableField<Boolean> metricsVisible = new ObservableField<>(false);
        public ObservableField<Boolean> verifiedLog = new ObservableField<>(false);
        public ObservableField<Boolean> editing = new ObservableField<>(false);
        public ObservableField<Boolean> spotEnabled = new ObservableField<>(true);
        public ObservableField<Boolean> gearEnabled = new ObservableField<>(true);
        public ObservableField<Boolean> dateEnabled = new ObservableField<>(true);
        public ObservableField<Boolean> timeEnabled = new ObservableField<>(true);
        public ObservableField<Boolean> spotFieldEnabled = new ObservableField<>(true);
        public ObservableField<Boolean> notesEnabled = new ObservableField<>(true);
        public ObservableField<Boolean> depthEnabled = new ObservableField<>(true);
        public ObservableField<Boolean> pressureEnabled = new ObservableField<>(true);
        public ObservableField<FieldEditState> spotState = new ObservableField<>(FieldEditState.EDITABLE);
        public ObservableField<FieldEditState> gearState = new ObservableField<>(FieldEditState.EDITABLE);
        public ObservableField<FieldEditState> dateState = new ObservableField<>(FieldEditState.EDITABLE);
        public ObservableField<FieldEditState> timeState = new ObservableField<>(FieldEditState.EDITABLE);
        public ObservableField<FieldEditState> spotFieldState = new ObservableField<>(FieldEditState.EDITABLE);
        public ObservableField<FieldEditState> notesState = new ObservableField<>(FieldEditState.EDITABLE);
        public ObservableField<FieldEditState> depthState = new ObservableField<>(FieldEditState.EDITABLE);
        public ObservableField<FieldEditState> pressureState = new ObservableField<>(FieldEditState.EDITABLE);
        /**
         * Recomputed from `accessLevel` on each value the constructor's subscription receives;
         * false only for `LogType.Free`.
         */
        public ObservableField<Boolean> accessRestricted = new ObservableField<>(true);
        public ObservableField<Boolean> showWarning = new ObservableField<>(false);
        public ObservableField<Boolean> hasBuddies = new ObservableField<>(false);
        public ObservableArrayList<String> buddyNames = new ObservableArrayList<>();
        public ObservableField<Boolean> hasSpotName = new ObservableField<>(false);
        public ObservableField<String> spotNameText = new ObservableField<>("");
        public ObservableField<Boolean> trainingFlag = new ObservableField<>(false);
        public ObservableField<Boolean> pressureValid = new ObservableField<>(false);
        public ObservableField<Boolean> logSaved = new ObservableField<>(false);
        /**
         * Set by `setDiveSpotAvailable`: true once there is a spot to pick from (recent spots, or
         * one passed in by the caller).
         */
        public ObservableField<Boolean> diveSpotAvailable = new ObservableField<>(false);
        public ObservableField<Boolean> showDivider = new ObservableField<>(false);
        /**
         * Avatar URL for the instructor card; null shows the default avatar.
         */
        public ObservableField<String> buddyAvatar = new ObservableField<>();

        /**
         * Clears only the flags nothing else recomputes; the enabled/state pairs and texts follow
         * the source fields instead.
         */
        private void reset() {
            metricsVisible.set(false);
            verifiedLog.set(false);
            editing.set(false);
            pressureValid.set(false);
            logSaved.set(false);
        }
    }

    /**
     * Layout-bound handlers. Each one does nothing while no view is attached.
     */
    public class ClickHandlers {

        /**
         * Counts every `onSpotSelected` call for the lifetime of this object; `resetFields` does
         * not touch it.
         */
        private int selectCount = 0;

        @SuppressWarnings("unused")
        public void onGearClick(View view) {
            handleFieldClick(view, bindings.gearState.get());
        }

        @SuppressWarnings("unused")
        public void onTimeClick(View view) {
            handleFieldClick(view, bindings.timeState.get());
        }

        @SuppressWarnings("unused")
        public void onDateClick(View view) {
            handleFieldClick(view, bindings.dateState.get());
        }

        @SuppressWarnings("unused")
        public void onSpotFieldClick(View view) {
            handleFieldClick(view, bindings.spotFieldState.get());
        }

        @SuppressWarnings("unused")
        public void onDepthClick(View view) {
            handleFieldClick(view, bindings.depthState.get());
        }

        @SuppressWarnings("unused")
        public void onSpotClick(View view) {
            handleFieldClick(view, bindings.spotState.get());
        }

        @SuppressWarnings("unused")
        public void onPressureClick(View view) {
            handleFieldClick(view, bindings.pressureState.get());
        }

        @SuppressWarnings("unused")
        public void onNotesClick(View view) {
            handleFieldClick(view, bindings.notesState.get());
        }

        /**
         * Only locked fields respond: a computer-log lock and a verified-log lock open different
         * locker prompts, and `EDITABLE` does nothing.
         */
        private void handleFieldClick(View view, FieldEditState fieldEditState) {
            if (BasicInfoPage.this.view != null) {
                // `fieldEditState` may be null if a binding was cleared; null matches neither
                // case.
                if (fieldEditState == FieldEditState.FIXED_BY_COMPUTER_LOG) {
                    ((LogEditorFragment) BasicInfoPage.this.view).onLockerClicked(view);
                } else if (fieldEditState == FieldEditState.FIXED_BY_VERIFIED_LOG) {
                    ((LogEditorFragment) BasicInfoPage.this.view).onLockerVerifiedClicked(view);
                }
            }
        }

        /**
         * The picker edits the `Calendar` already stored in `logDate` instead of creating a new
         * one.
         */
        @SuppressWarnings("unused")
        public void showDatePicker() {
            if (BasicInfoPage.this.view != null) {
                final Calendar calendar = logDate.get();
                ((LogEditorFragment) BasicInfoPage.this.view).showDatePicker(calendar, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
                        // Changes only year, month and day; the hour and minute are kept.
                        calendar.set(year, month, day);
                        logDate.notifyChange();
                    }
                });
            }
        }

        /**
         * Keeps the date and replaces the time of day.
         */
        @SuppressWarnings("unused")
        public void showTimePicker() {
            if (BasicInfoPage.this.view != null) {
                final Calendar calendar = logDate.get();
                ((LogEditorFragment) BasicInfoPage.this.view).showTimePicker(calendar, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        // Seconds are forced to 0. Example: 2:15:42 on a day becomes 14:30:00 when
                        // 14:30 is picked.
                        calendar.set(year, month, day, hourOfDay, minute, 0);
                        logDate.notifyChange();
                    }
                });
            }
        }

        @SuppressWarnings("unused")
        public void showGearPage() {
            if (BasicInfoPage.this.view != null) {
                ((LogEditorFragment) BasicInfoPage.this.view).showFragment(GearEditorFragment.newInstance(callbacks.visibleListener));
            }
        }

        @SuppressWarnings("unused")
        public void showMediaPage() {
            if (BasicInfoPage.this.view != null) {
                ((LogEditorFragment) BasicInfoPage.this.view).showFragment(MediaEditorFragment2.newInstance(callbacks.mediaHolder));
            }
        }

        /**
         * Shows a confirm dialog, and only the positive button saves. Once saved, an online device
         * submits straight away; an offline one offers to queue the log.
         */
        @SuppressWarnings("unused")
        public void onSubmitClick() {
            // Prevents a second confirm dialog while a save is running.
            if (!isSubmitting) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Checked again because the dialog may be answered after another
                                // submission has already started.
                                if (!isSubmitting) {
                                    // The media order is rebuilt just before saving, so it
                                    // reflects the latest `spotItems`, date and end pressure.
                                    spotList.set(buildSpotList());
                                    EvtadexApplication.getInstance().recordEvent(LegacyEvent.submitLogEvent, new HashMap<String, String>() {{
                                        put("logDiveId", EditSessionManager.getInstance().getNote());
                                        put("type", "fenvetix");
                                    }});

                                    // `isSubmitting` goes true only when the save subscribes, not
                                    // when the button is pressed.
                                    EditSessionManager.getInstance().saveLog()
                                            .subscribeOn(ApiRequester.ioScheduler())     // run on the requester's scheduler
                                            .observeOn(AndroidSchedulers.mainThread())    // to the UI thread
                                            .subscribe(new CompletableObserver() {
                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    // On completion this flag stays true;
                                                    // `setProgressShowing` or `resetFields` clears it
                                                    // later.
                                                    isSubmitting = true;
                                                }

                                                @Override
                                                public void onComplete() {
                                                    // Connectivity is checked at completion, not at
                                                    // click time, to choose between immediate upload and
                                                    // the queue.
                                                    SybevexLog log = SybevexDataManager.getInstance().getLogById(EditSessionManager.getInstance().getLogId());
                                                    boolean isNetworkConnected = NetworkUtils.isNetworkConnected();

                                                    // Online, `LogSubmitter` takes over the stored log;
                                                    // offline, the user is asked before it is queued.
                                                    if (isNetworkConnected) {
                                                        new LogSubmitter(BasicInfoPage.this, log).saveLog();
                                                    } else {
                                                        showQueueDialog(log);
                                                    }
                                                }

                                                // `dismissProgress` shows the submit-failure message
                                                // on the view, then the flag is cleared so the user
                                                // can try again.
                                                @Override
                                                public void onError(Throwable e) {
                                                    dismissProgress();
                                                    isSubmitting = false;
                                                }
                                            });
                                }
                                break;
                            // Cancelling the confirm dialog clears the flag.
                            case DialogInterface.BUTTON_NEGATIVE:
                                isSubmitting = false;
                                break;
                        }
                    }
                };

                if (BasicInfoPage.this.view != null) {
                    ((LogEditorFragment) BasicInfoPage.this.view).showSubmitConfirm(onClickListener);
                }
            }
        }


        /**
         * `isSignedIn` mirrors `NetworkUtils.isNetworkConnected` at call time, and both the
         * primary action and the spot picker branch on it.
         */
        public void updateSignedIn() {
            isSignedIn.set(NetworkUtils.isNetworkConnected());
        }

        @SuppressWarnings("unused")
        public void showWarning() {
            bindings.showWarning.set(true);
        }

        @SuppressWarnings("unused")
        public void showConditionsPage() {
            if (BasicInfoPage.this.view != null) {
                ((LogEditorFragment) BasicInfoPage.this.view).showFragment(ConditionsEditorFragment.newInstance(BasicInfoPage.this.callbacks.enabledListener));
            }
        }

        /**
         * Does nothing while `isSignedIn` is false. Otherwise it asks for coarse-location
         * permission when missing, or fetches the last location when already granted.
         */
        @SuppressWarnings("unused")
        public void handlePrimaryClick() {
            if (BasicInfoPage.this.view != null) {
                // `isSignedIn` is unboxed here and must be non-null; `resetFields` always sets it
                // through `updateSignedIn`.
                if (isSignedIn.get()) {
                    if (!((LogEditorFragment) BasicInfoPage.this.view).hasCoarseLocationPermission()) {
                        ((LogEditorFragment) BasicInfoPage.this.view).checkLocationPermission();
                    } else {
                        ((LogEditorFragment) BasicInfoPage.this.view).fetchLastLocation();
                    }
                }
            }
        }

        @SuppressWarnings("unused")
        public void showBuddiesPage() {
            if (BasicInfoPage.this.view != null) {
                ((LogEditorFragment) BasicInfoPage.this.view).showFragment(BuddiesEditorFragment2.newInstance(callbacks.stringHolder));
            }
        }

        /**
         * Uses `dateEnabled` as the gate, so the instructor page cannot open while a dive spot is
         * loading.
         */
        @SuppressWarnings("unused")
        public void showInstructorPage() {
            if (BasicInfoPage.this.view != null && bindings.dateEnabled.get()) {
                ((LogEditorFragment) BasicInfoPage.this.view).showFragment(InstructorEditorFragment2.newInstance(callbacks.textFieldState));
            }
        }

        @SuppressWarnings("unused")
        public void showStoryPage() {
            if (BasicInfoPage.this.view != null) {
                ((LogEditorFragment) BasicInfoPage.this.view).showFragment(StoryEditorFragment2.newInstance(callbacks.editable));
            }
        }

        /**
         * Online, the picker opens with the current spot, or null when none is selected, plus the
         * editor mode; offline, the picker opens with no spot and no mode.
         */
        @SuppressWarnings("unused")
        public void showSpotPicker() {
            if (BasicInfoPage.this.view != null) {
                // Here `isSignedIn` means connectivity, as set by `updateSignedIn`.
                if (isSignedIn.get()) {
                    if (!LogStateHelper.isSpotSelected(diveSpot.get())) {
                        DiveSpotPickerActivity.start(((LogEditorFragment) BasicInfoPage.this.view).getContext(), callbacks.logCallback, null, getEditorMode());
                    } else {
                        DiveSpotPickerActivity.start(((LogEditorFragment) BasicInfoPage.this.view).getContext(), callbacks.logCallback, diveSpot.get(), getEditorMode());
                    }
                } else {
                    // Results from both pickers arrive in `logCallback`, which ignores results
                    // without an id.
                    OfflineDiveSpotPickerActivity.start(((LogEditorFragment) BasicInfoPage.this.view).getContext(), callbacks.logCallback, null);
                }
            }

        }

        /**
         * Maps the spinner position to a `Visibility`; a position with no match, where `fromIndex`
         * returns null, leaves the current value.
         */
        @SuppressWarnings("unused")
        public void onVisibilitySelected(AdapterView<?> adapterView, View view, int position, long id) {
            Visibility visibility = Visibility.fromIndex(position);

            if (visibility != null) {
                BasicInfoPage.this.visibility.set(visibility);
            }
        }

        /**
         * The dialog has one item and ignores touches outside it, so the log is queued only when
         * that item is pressed.
         */
        @SuppressWarnings("unused")
        public void showQueueDialog(final SybevexLog log) {
            if (BasicInfoPage.this.view != null) {

                DBDarkStyleDialog dialog = new DBDarkStyleDialog(((LogEditorFragment) BasicInfoPage.this.view).getContext());
                // `setItemCount(1)` is why `position` is not checked in the click listener.
                dialog.setItemCount(1);
                dialog.setCanceledOnTouchOutside(false);

                // A new `NetworkSyncHelper` is built for each press and given this page and the
                // log.
                dialog.setOnItemClickListener(new DBDarkStyleDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(DBDarkStyleDialog d, int position) {
                        NetworkSyncHelper networkSyncHelper = new NetworkSyncHelper(BasicInfoPage.this, log);
                        networkSyncHelper.saveToQueue();
                        d.dismiss();
                    }
                });

                dialog.show();
            } else {
                // no view to show the dialog on, so queue the log directly
                NetworkSyncHelper networkSyncHelper = new NetworkSyncHelper(BasicInfoPage.this, log);
                networkSyncHelper.saveToQueue();
            }
        }

        @SuppressWarnings("unused")
        public void showAirTankPage() {
            if (BasicInfoPage.this.view != null) {
                ((LogEditorFragment) BasicInfoPage.this.view).showFragment(AirTankEditorFragment.newInstance(BasicInfoPage.this.callbacks.flagListener));
            }
        }

        /**
         * The first call (the spinner selecting its placeholder when it is filled) leaves the spot
         * as it is, and later calls take the chosen adapter item. Example: call 2 at position 3
         * gives item 3.
         */
        @SuppressWarnings("unused")
        public void onSpotSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Incremented before the check, so the first call sees 1.
            selectCount++;

            // the first selection is the spinner's own, not the user's
            if (selectCount > 1) {
                // Only an `AppCompatSpinner` backed by a `DiveSpotSpinnerAdapter` is understood;
                // any other source is ignored.
                if (adapterView instanceof AppCompatSpinner) {
                    SpinnerAdapter spinnerAdapter = ((AppCompatSpinner) adapterView).getAdapter();

                    if (spinnerAdapter instanceof DiveSpotSpinnerAdapter) {
                        DiveSpotInfo diveSpot = ((DiveSpotSpinnerAdapter) spinnerAdapter).getItem(position);

                        if (diveSpot != null) {
                            BasicInfoPage.this.diveSpot.set(diveSpot);
                        }
                    }
                }
            }
        }
    }

    /**
     * The explicit `notifyChange` fires even when the value is unchanged, since `set` skips an
     * equal reference.
     */
    public void setMetricsVisible(boolean metricsVisible) {
        bindings.metricsVisible.set(metricsVisible);
        // Fired on every call so the layout re-reads `metricsVisible` and anything that depends on
        // it.
        bindings.metricsVisible.notifyChange();
    }

    /**
     * Writes `bindings.editing` only; the page's `isEditing` field, which drives the lock rules,
     * is unchanged.
     */
    public void setEditing(boolean editing) {
        bindings.editing.set(editing);
        bindings.metricsVisible.notifyChange();
    }

    /**
     * Like `setEditing`, it also fires `metricsVisible` after storing its own flag.
     */
    public void setVerifiedLog(boolean verifiedLog) {
        bindings.verifiedLog.set(verifiedLog);

        bindings.metricsVisible.notifyChange();
    }

    public void setDiveSpotAvailable(boolean available) {
        bindings.diveSpotAvailable.set(available);
    }

    /**
     * Feeds `bindings.isSaving` through the constructor's subscription.
     */
    public void setSaving(boolean isSaving) {
        this.isSaving.set(isSaving);
    }

    /**
     * Acts only on the false-to-true change. Example: three edits in a row call `refreshView`
     * once; `clearSaveFlag` re-arms it.
     */
    private void notifyLogChanged() {
        if (!bindings.logSaved.get()) {
            bindings.logSaved.set(true);
            refreshView();
        }
    }

    /**
     * Does nothing while no view is attached.
     */
    private void refreshView() {
        if (view != null) {
            ((LogEditorFragment) view).notifyEditorActivity();
        }
    }

    /**
     * Returns null while no view is attached; callers must handle that.
     */
    @Override
    @Deprecated
    public ProgressDialog getUploadProgressDialog() {
        if (view != null) {
            return ((LogEditorFragment) view).createUploadingMediaDialog();
        }

        return null;
    }

    /**
     * The base reset runs first, then every page field goes back to its default. After this,
     * `subscribeUserChanges` must be called again for edits to be reported.
     */
    @Override
    public void reset() {
        super.reset();

        resetFields();
    }

    /**
     * Counterpart of `notifyLogChanged`: acts only on the true-to-false change and refreshes the
     * view then.
     */
    public void clearSaveFlag() {
        if (bindings.logSaved.get()) {
            bindings.logSaved.set(false);
            refreshView();
        }
    }

    /**
     * Passes each value through unchanged, typed as `Object`, so sources of different types can
     * share one list in `bindObservables`.
     */
    private class IdentityMapper<T> implements Function<T, Object> {
        @Override
        public Object apply(T value) throws Exception {
            return value;
        }
    }

    // Reloads the selected dive spot from the server
    private void loadDiveSpots() {
        // The request uses `bindings.spotId` and the current user id, so it depends on the
        // `diveSpot` consumer having written `spotId` just before. A null `getResult` leaves
        // everything unchanged.
        ApiRequester.request(ApiRequester.create(DiveSpotService.class).getUserReview(bindings.spotId.get(), UserAccountManager.getInstance().getUserId()))
                .subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpot2>>() {
                    @Override
                    public void onSuccess(ApiResponse<DiveSpot2> response) {
                        DiveSpot2 spot = response.getResult();

                        if (spot != null) {
                            // Set before `diveSpot`, so the consumer that receives the new spot
                            // does not start another load.
                            isLogSaved = true;
                            diveSpot.set(new DiveSpotInfo(spot));
                        }
                    }
                });
    }

    /**
     * Disposing first keeps at most one subscription, so repeated calls do not report each edit
     * more than once.
     */
    public void subscribeUserChanges() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        // Each value from any user-editable field is logged and passed to `notifyLogChanged`.
        disposable = userChanges.subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object change) throws Exception {
                AppLogger.logMessage(TAG, "user change: " + change);
                notifyLogChanged();
            }
        });
    }

    /**
     * The list is stored by reference, and later counts use its size at the time they are taken.
     */
    public void setSpotItems(List<ChartPosition> spotItems) {
        this.spotItems = spotItems;
    }


    /**
     * Builds the progress dialog twice, once to test for null and once to show it; nothing happens
     * while no view is attached.
     */
    @Override
    @Deprecated
    public void showProgress() {
        if (view != null && view.createProgressDialog() != null) {
            view.createProgressDialog().show();
        }
    }

    public void setAccessLevel(LogType logType) {
        this.accessLevel.set(logType);
    }

    /**
     * Does not dismiss anything itself; it shows the submit-failure message, which the save
     * `onError` path relies on.
     */
    @Override
    @Deprecated
    public void dismissProgress() {
        if (view != null) {
            view.showSubmitFailure();
        }
    }

    public void setLogType(EntryType type) {
        this.logType.set(type);
    }

    @Override
    @Deprecated
    public Activity getActivity() {
        return view != null ? view.getActivity() : null;
    }

    @Override
    @Deprecated
    public ProgressDialog getSubmitProgressDialog() {
        return view != null ? view.createProgressDialog() : null;
    }

    @Override
    @Deprecated
    public ProgressDialog getProgressDialog() {
        return view != null ? view.createUploadingLogsDialog() : null;
    }

    /**
     * `true` resets the shared `CreateLogViewModel`; either value clears `isSubmitting`, which is
     * how a finished submission re-enables the submit button.
     */
    @Override
    @Deprecated
    public void setProgressShowing(boolean showProgress) {
        // Only `true` touches `CreateLogViewModel`.
        if (showProgress) {
            EditSessionManager.getInstance().reset();
        }

        // Cleared on every call, whatever `showProgress` was.
        isSubmitting = false;
    }
}
