/*
 * Holds the observable state of a log editor screen: three integer values, a ratio, a selected
 * material, five activity flags, five lock flags and an edit state for each of five fields. The
 * constructor wires RxJava pipelines so that the log mode, the computer type in valueQuality, the
 * verified flag and the primary value decide whether each field is hidden, editable or fixed. A
 * further pipeline lets the lock flags drive the loading indicator and the session manager's
 * certified flag. Other code reads and writes this state through the CreateLogState listener from
 * getStateListener, and resetFields restores the defaults on construction and on reset.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.editor;

import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import androidx.databinding.ObservableField;

import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.common.utility.binding.ObservableRx;
import com.evtadex.android.evtadex.screen.BaseViewModel;
import com.evtadex.android.evtadex.screen.main.createlognew.model.CreateLogState;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.AirTankEditorFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.model.FieldEditState;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.TankMaterial;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function5;

public class LogEditorViewModel extends BaseViewModel<AirTankEditorFragment> {

    /**
     * After resetFields an unset value holds Integer.MIN_VALUE rather than null, and the
     * edit-state rules below test for that sentinel.
     */
    public ObservableField<Integer> primaryValue = new ObservableField<>();
    public ObservableField<Integer> secondaryValue = new ObservableField<>();
    public ObservableField<Integer> tertiaryValue = new ObservableField<>();
    /**
     * Reset to Double.MIN_VALUE, which is the smallest positive double, not a negative number.
     */
    public ObservableField<Double> ratio = new ObservableField<>();
    public ObservableField<TankMaterial> selectedLog = new ObservableField<>();
    public ObservableField<Boolean> isEditing = new ObservableField<>();
    public ObservableField<Boolean> isPublishing = new ObservableField<>();
    public ObservableField<Boolean> isComputing = new ObservableField<>();
    public ObservableField<Boolean> isVerifying = new ObservableField<>();
    public ObservableField<Boolean> isSaving = new ObservableField<>();

    /**
     * The primary state follows the computer type and primary value; the other four are set
     * together from the log mode and verified flag only.
     */
    public ObservableField<FieldEditState> primaryEditState = new ObservableField<>();
    public ObservableField<FieldEditState> secondaryEditState = new ObservableField<>();
    public ObservableField<FieldEditState> tertiaryEditState = new ObservableField<>();
    public ObservableField<FieldEditState> quaternaryEditState = new ObservableField<>();
    public ObservableField<FieldEditState> quinaryEditState = new ObservableField<>();

    /**
     * If any lock flag is true, the loading indicator turns on and the session's certified flag is
     * cleared, through the five-way combiner in the constructor.
     */
    public ObservableField<Boolean> lockedByDevice = new ObservableField<>();
    public ObservableField<Boolean> lockedByUser = new ObservableField<>();
    public ObservableField<Boolean> lockedByTime = new ObservableField<>();
    public ObservableField<Boolean> lockedByMode = new ObservableField<>();
    public ObservableField<Boolean> lockedByLog = new ObservableField<>();

    /**
     * Passed in rather than created here, so several view models can share one log mode field;
     * copyOf relies on this.
     */
    public ObservableField<LogType> logMode;
    public ObservableField<ComputerType> valueQuality = new ObservableField<>();
    public ObservableField<Boolean> isVerified = new ObservableField<>();

    /**
     * isLoading starts false and is set by the lock-flag pipeline.
     */
    public LoadingState loadingState = new LoadingState();
    public Refresher refresher = new Refresher();

    public class LoadingState {
        public ObservableField<Boolean> isLoading = new ObservableField<>(false);
    }

    public class Refresher {
        public void refresh() {
        }
    }

    public LogEditorViewModel(ObservableField<LogType> logMode) {
        this.logMode = logMode;

        // Re-derives all five edit states whenever the log mode changes. This is needed because
        // the combiners below only read logMode and do not observe it, so a mode change alone
        // would not reach them.
        ObservableRx.toObservable(logMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LogType>() {
                    @Override
                    public void accept(LogType logType) throws Exception {
                        // Skips the work while either input is still null, which covers a log mode
                        // emitted before resetFields has run at the end of the constructor.
                        if (valueQuality.get() != null && isVerified.get() != null) {
                            if (logType.equals(LogType.Free)) {
                                primaryEditState.set(FieldEditState.HIDE);
                            } else {
                                // An unknown computer type leaves primaryEditState as it was,
                                // matching the NA marker that the primary combiner's subscriber
                                // drops.
                                if (valueQuality.get() == ComputerType.Unknown) {
                                    // an unknown computer type leaves the state unchanged
                                } else if (valueQuality.get().isPrimaryComputer() || valueQuality.get().isSecondaryComputer()) {
                                    // primaryValue.get() is unboxed here, so this is a numeric
                                    // test against the unset sentinel. With a primary or secondary
                                    // computer, a value of 2100 gives FIXED_BY_COMPUTER_LOG, while
                                    // Integer.MIN_VALUE or null gives EDITABLE.
                                    if (primaryValue.get() != null && primaryValue.get() != Integer.MIN_VALUE)
                                        primaryEditState.set(FieldEditState.FIXED_BY_COMPUTER_LOG);
                                    else
                                        primaryEditState.set(FieldEditState.EDITABLE);
                                } else {
                                    // For any other known computer type, the verified flag alone
                                    // chooses between fixed and editable.
                                    if (isVerified.get() != null) {
                                        if (isVerified.get()) {
                                            primaryEditState.set(FieldEditState.FIXED_BY_VERIFIED_LOG);
                                        } else {
                                            primaryEditState.set(FieldEditState.EDITABLE);
                                        }
                                    }
                                }
                            }

                            // The four remaining fields ignore the computer type: Free hides them,
                            // otherwise a verified log fixes them and an unverified one leaves
                            // them editable.
                            FieldEditState fieldEdit = FieldEditState.EDITABLE;
                            if (logType.equals(LogType.Free)) {
                                fieldEdit = FieldEditState.HIDE;
                            } else {
                                if (isVerified.get()) {
                                    fieldEdit = FieldEditState.FIXED_BY_VERIFIED_LOG;
                                } else {
                                    fieldEdit = FieldEditState.EDITABLE;
                                }
                            }
                            secondaryEditState.set(fieldEdit);
                            tertiaryEditState.set(fieldEdit);
                            quaternaryEditState.set(fieldEdit);
                            quinaryEditState.set(fieldEdit);
                        }
                    }
                });

        // combineLatest emits only after each of the three fields has emitted once. After that it
        // recomputes the primary edit state on any change to any of them.
        Flowable.combineLatest(
                ObservableRx.toObservable(valueQuality),
                ObservableRx.toObservable(isVerified),
                ObservableRx.toObservable(primaryValue),
                new Function3<ComputerType, Boolean, Integer, FieldEditState>() {
                    @Override
                    public FieldEditState apply(ComputerType q, Boolean verified, Integer pressure) throws Exception {
                        ObservableField<LogType> logMode = LogEditorViewModel.this.logMode;
                        // logMode is read here, not observed, so a change of mode alone is handled
                        // by the subscriber above.
                        if (logMode != null && logMode.get().equals(LogType.Free))
                            return FieldEditState.HIDE;
                        else if (q == ComputerType.Unknown) {
                            // NA never reaches the field, because the subscriber drops it, so an
                            // unknown computer type keeps the current primary state.
                            return FieldEditState.NA;
                        } else if (q.isPrimaryComputer() || q.isSecondaryComputer()) {
                            // pressure is unboxed, so the comparison is numeric: a recorded value
                            // fixes the field, and the unset sentinel leaves it editable.
                            if (pressure != Integer.MIN_VALUE)
                                return FieldEditState.FIXED_BY_COMPUTER_LOG;
                            else
                                return FieldEditState.EDITABLE;
                        } else {
                            if (isVerified.get())
                                return FieldEditState.FIXED_BY_VERIFIED_LOG;
                            else
                                return FieldEditState.EDITABLE;
                        }
                    }
                }
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FieldEditState>() {
                    @Override
                    public void accept(FieldEditState state) throws Exception {
                        if (!state.equals(FieldEditState.NA)) {
                            primaryEditState.set(state);
                        }
                    }
                });

        // Reruns the same rule as the second half of the log-mode subscriber. A change of computer
        // type triggers a recompute but does not affect the result.
        Flowable.combineLatest(
                ObservableRx.toObservable(valueQuality),
                ObservableRx.toObservable(isVerified),
                new BiFunction<ComputerType, Boolean, FieldEditState>() {
                    @Override
                    public FieldEditState apply(ComputerType q, Boolean verified) throws Exception {
                        ObservableField<LogType> logMode = LogEditorViewModel.this.logMode;
                        if (logMode != null && logMode.get().equals(LogType.Free))
                            return FieldEditState.HIDE;
                        else {
                            if (isVerified.get())
                                return FieldEditState.FIXED_BY_VERIFIED_LOG;
                            else
                                return FieldEditState.EDITABLE;
                        }
                    }
                }
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FieldEditState>() {
                    @Override
                    public void accept(FieldEditState state) throws Exception {
                        secondaryEditState.set(state);
                        tertiaryEditState.set(state);
                        quaternaryEditState.set(state);
                        quinaryEditState.set(state);
                    }
                });

        // combineLatest waits for all five lock flags to emit once, then ORs them on every change.
        // For example, lockedByTime true with the rest false gives true, so isLoading becomes true
        // and setCertified receives false.
        Flowable.combineLatest(
                ObservableRx.toObservable(lockedByDevice),
                ObservableRx.toObservable(lockedByUser),
                ObservableRx.toObservable(lockedByTime),
                ObservableRx.toObservable(lockedByMode),
                ObservableRx.toObservable(lockedByLog),
                new Function5<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean lockedByDevice, Boolean lockedByUser, Boolean lockedByTime, Boolean lockedByMode, Boolean lockedByLog) throws Exception {
                        return lockedByDevice || lockedByUser || lockedByTime || lockedByMode || lockedByLog;
                    }
                }
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean anyLocked) throws Exception {
                        loadingState.isLoading.set(anyLocked);
                        // Certified is the inverse of the combined lock, so clearing the last true
                        // lock flag restores it.
                        EditSessionManager.getInstance().setCertified(!anyLocked);
                    }
                });

        // Runs after every pipeline is subscribed, so the defaults are written into fields that
        // are already observed.
        resetFields();
    }

    @Override
    public void reset() {
        // The base reset runs first, then the field defaults are restored; the subscriptions made
        // in the constructor stay in place.
        super.reset();
        resetFields();
    }

    /**
     * Builds a new view model on the same logMode field, so a mode change reaches the original and
     * the copy alike, then copies every other field value across. The selected material is shared
     * by reference, not cloned. The edit states are copied explicitly rather than left to the new
     * view model's own pipelines.
     */
    public static LogEditorViewModel copyOf(LogEditorViewModel originVm) {
        LogEditorViewModel copyVm = new LogEditorViewModel(originVm.logMode);

        copyVm.valueQuality.set(originVm.valueQuality.get());
        copyVm.isVerified.set(originVm.isVerified.get());

        copyVm.primaryValue.set(originVm.primaryValue.get());
        copyVm.secondaryValue.set(originVm.secondaryValue.get());
        copyVm.tertiaryValue.set(originVm.tertiaryValue.get());
        copyVm.ratio.set(originVm.ratio.get());
        copyVm.selectedLog.set(originVm.selectedLog.get());
        copyVm.isEditing.set(originVm.isEditing.get());
        copyVm.isPublishing.set(originVm.isPublishing.get());
        copyVm.isComputing.set(originVm.isComputing.get());
        copyVm.isVerifying.set(originVm.isVerifying.get());
        copyVm.isSaving.set(originVm.isSaving.get());

        copyVm.primaryEditState.set(originVm.primaryEditState.get());
        copyVm.secondaryEditState.set(originVm.secondaryEditState.get());
        copyVm.tertiaryEditState.set(originVm.tertiaryEditState.get());
        copyVm.quaternaryEditState.set(originVm.quaternaryEditState.get());
        copyVm.quinaryEditState.set(originVm.quinaryEditState.get());

        copyVm.lockedByDevice.set(originVm.lockedByDevice.get());
        copyVm.lockedByUser.set(originVm.lockedByUser.get());
        copyVm.lockedByTime.set(originVm.lockedByTime.get());
        copyVm.lockedByMode.set(originVm.lockedByMode.get());
        copyVm.lockedByLog.set(originVm.lockedByLog.get());

        return copyVm;
    }

    /**
     * The boolean getters of the listener and isBusy unbox the activity flags, so they depend on
     * the non-null falses written here.
     */
    private void resetFields() {
        valueQuality.set(ComputerType.Unknown);
        isVerified.set(false);

        primaryValue.set(Integer.MIN_VALUE);
        secondaryValue.set(Integer.MIN_VALUE);
        tertiaryValue.set(Integer.MIN_VALUE);
        ratio.set(Double.MIN_VALUE);
        selectedLog.set(null);
        isEditing.set(false);
        isPublishing.set(false);
        isComputing.set(false);
        isVerifying.set(false);
        isSaving.set(false);

        primaryEditState.set(FieldEditState.EDITABLE);
        secondaryEditState.set(FieldEditState.EDITABLE);
        tertiaryEditState.set(FieldEditState.EDITABLE);
        quaternaryEditState.set(FieldEditState.EDITABLE);
        quinaryEditState.set(FieldEditState.EDITABLE);

        lockedByDevice.set(false);
        lockedByUser.set(false);
        lockedByTime.set(false);
        lockedByMode.set(false);
        lockedByLog.set(false);
    }

    /**
     * Returns the same listener instance on every call, and that listener writes straight into
     * this view model's fields.
     */
    public CreateLogState getStateListener() {
        return bridge.listener;
    }

    /**
     * Adapts the view model's fields to the CreateLogState interface. Each setter writes one
     * field, which then feeds the pipelines set up in the constructor, and each getter reads one
     * field.
     */
    private class StateBridge {
        CreateLogState listener = new CreateLogState() {
            @Override public void setPrimaryValue(Integer pressure) {
                primaryValue.set(pressure);
            }

            @Override public void setSecondaryValue(Integer pressure) {
                secondaryValue.set(pressure);
            }

            @Override public void setTertiaryValue(Integer pressure) {
                tertiaryValue.set(pressure);
            }

            // Qualified with LogEditorViewModel.this because the parameter shadows the ratio
            // field; the flag setters below do the same.
            @Override public void setRatio(Double ratio) {
                LogEditorViewModel.this.ratio.set(ratio);
            }

            @Override public void setSelectedLog(TankMaterial material) {
                selectedLog.set(material);
            }
            @Override public void setEditing(boolean isEditing) {
                LogEditorViewModel.this.isEditing.set(isEditing);
            }
            @Override public void setPublishing(boolean isPublishing) {
                LogEditorViewModel.this.isPublishing.set(isPublishing);
            }
            @Override public void setComputing(boolean isComputing) {
                LogEditorViewModel.this.isComputing.set(isComputing);
            }
            @Override public void setVerifying(boolean isVerifying) {
                LogEditorViewModel.this.isVerifying.set(isVerifying);
            }
            @Override public void setSaving(boolean isSaving) {
                LogEditorViewModel.this.isSaving.set(isSaving);
            }

            @Override public void setLockedByDevice(boolean lockedByDevice) {
                LogEditorViewModel.this.lockedByDevice.set(lockedByDevice);
            }
            @Override public void setLockedByUser(boolean lockedByUser) {
                LogEditorViewModel.this.lockedByUser.set(lockedByUser);
            }
            @Override public void setLockedByTime(boolean lockedByTime) {
                LogEditorViewModel.this.lockedByTime.set(lockedByTime);
            }
            @Override public void setLockedByMode(boolean locked) {
                LogEditorViewModel.this.lockedByMode.set(locked);
            }

            @Override public Integer getPrimaryValue() { return primaryValue.get(); }
            @Override public Integer getTertiaryValue() { return tertiaryValue.get(); }
            @Override public Integer getSecondaryValue() { return secondaryValue.get(); }
            @Override public Double getRatio() { return ratio.get(); }
            @Override public TankMaterial getSelectedLog() { return selectedLog.get(); }

            // Unboxes the Boolean field, so it expects a non-null value, such as the false set by
            // resetFields.
            @Override public boolean isEditing() { return isEditing.get(); }
            @Override public boolean isPublishing() { return isPublishing.get(); }
            @Override public boolean isComputing() { return isComputing.get(); }
            @Override public boolean isVerifying() { return isVerifying.get(); }
            @Override public boolean isSaving() { return isSaving.get(); }

            @Override public FieldEditState getPrimaryEditState() { return primaryEditState.get(); }
            @Override public FieldEditState getSecondaryEditState() { return secondaryEditState.get(); }
            @Override public FieldEditState getTertiaryEditState() { return tertiaryEditState.get(); }
            @Override public FieldEditState getQuaternaryEditState() { return quaternaryEditState.get(); }
            @Override public FieldEditState getQuinaryEditState() { return quinaryEditState.get(); }
        };
    }

    /**
     * Instance initializers run before the constructor body, so the bridge exists even though it
     * is declared after the constructor.
     */
    private StateBridge bridge = new StateBridge();

    /**
     * Returns true while any of the five activity flags is set, for example while saving; it
     * returns false only when all five are false.
     */
    public boolean isBusy() {
        if (isEditing.get() || isPublishing.get() || isComputing.get() || isVerifying.get() || isSaving.get())
            return true;
        else
            return false;
    }
}
