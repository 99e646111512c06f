/*
 * Holds the conditions editor's form state in data-binding observable fields and derives two
 * values from them with RxJava. One pipeline combines the device type, the verified flag and the
 * value into the result field's edit state. Another ORs six per-field edited flags into
 * editState.editing and tells EditSessionManager whether the session is offline. Both pipelines
 * deliver on the Android main thread, so derived fields update after a set() call rather than
 * during it. Callers read and write the form through the CreateLogModel from getBridge;
 * resetFields and onReset restore defaults, and copy builds a second instance carrying the same
 * values.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.editor;

import androidx.databinding.ObservableField;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function6;

import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.common.utility.binding.ObservableRx;
import com.evtadex.android.evtadex.screen.BaseViewModel;
import com.evtadex.android.evtadex.screen.main.createlognew.model.CreateLogModel;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.ConditionsEditorFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.model.CurrentLevel;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DepthRange;
import com.evtadex.android.evtadex.screen.main.createlognew.model.FieldEditState;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.WaveHeight;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Weather;

/**
 * Fields are public and can be set directly. In this class, writes come from the bridge's setters,
 * resetFields and copy.
 */
public class CreateLogViewModel extends BaseViewModel<ConditionsEditorFragment> {

    public EditState editState = new EditState();
    public Placeholder placeholder = new Placeholder();

    /**
     * Created once per view model, so every getBridge call returns the same model, and that model
     * writes into this instance's fields.
     */
    private FormBridge bridge = new FormBridge();
    public ObservableField<Weather> logEntry = new ObservableField<>();
    /**
     * After a reset, amount and value hold Double.MIN_VALUE as their unset marker, while the
     * enum-typed fields hold null.
     */
    public ObservableField<Double> amount = new ObservableField<>();
    public ObservableField<WaveHeight> details = new ObservableField<>();
    public ObservableField<CurrentLevel> category = new ObservableField<>();
    public ObservableField<DepthRange> visibility = new ObservableField<>();
    public ObservableField<Double> value = new ObservableField<>();

    /**
     * These six flags are only ORed together by hasAnyFlag; they feed neither pipeline.
     */
    public ObservableField<Boolean> certified = new ObservableField<>();
    public ObservableField<Boolean> offline = new ObservableField<>();
    public ObservableField<Boolean> trainingLog = new ObservableField<>();
    public ObservableField<Boolean> mediaChanged = new ObservableField<>();
    public ObservableField<Boolean> inQueue = new ObservableField<>();
    public ObservableField<Boolean> oneShot = new ObservableField<>();

    public ObservableField<FieldEditState> depthState = new ObservableField<>();
    public ObservableField<FieldEditState> weatherState = new ObservableField<>();
    public ObservableField<FieldEditState> waveState = new ObservableField<>();
    public ObservableField<FieldEditState> currentState = new ObservableField<>();
    public ObservableField<FieldEditState> visibilityState = new ObservableField<>();
    public ObservableField<FieldEditState> resultState = new ObservableField<>();

    /**
     * These are the six inputs of the editing pipeline in the constructor; any one being true
     * marks the form as being edited.
     */
    public ObservableField<Boolean> waveEdited = new ObservableField<>();
    public ObservableField<Boolean> depthEdited = new ObservableField<>();
    public ObservableField<Boolean> currentEdited = new ObservableField<>();
    public ObservableField<Boolean> weatherEdited = new ObservableField<>();
    public ObservableField<Boolean> visibilityEdited = new ObservableField<>();
    public ObservableField<Boolean> categoryEdited = new ObservableField<>();

    /**
     * status and verified, together with value, are the inputs that decide resultState.
     */
    public ObservableField<ComputerType> status = new ObservableField<>();
    public ObservableField<Boolean> verified = new ObservableField<>();

    /**
     * Assigned from the constructor argument and never replaced; copy passes the same
     * ObservableField instance to the new view model.
     */
    public ObservableField<LogType> args;

    /**
     * Both pipelines are subscribed before resetFields runs, so the default values set there pass
     * through them.
     */
    public CreateLogViewModel(ObservableField<LogType> type) {
        args = type;

        // Derives the result field's edit state from the device type, verification and value;
        // Double.MIN_VALUE marks an unset value.
        Flowable.combineLatest(ObservableRx.toObservable(status),
                ObservableRx.toObservable(verified),
                ObservableRx.toObservable(value),
                new Function3<ComputerType, Boolean, Double, FieldEditState>() {
                    @Override
                    public FieldEditState apply(ComputerType computerType, Boolean isVerified, Double depth)
                            throws Exception {
                        // An Unknown device type yields NA, which the subscriber below drops, so
                        // resultState keeps whatever it held before.
                        if (computerType != ComputerType.Unknown) {
                            if (computerType.isDiveComputer() || computerType.isConnectedDevice()) {
                                // For a dive computer or connected device, a value of 12.5 yields
                                // FIXED_BY_COMPUTER_LOG, while the unset marker leaves the field
                                // EDITABLE.
                                if (depth != Double.MIN_VALUE) {
                                    return FieldEditState.FIXED_BY_COMPUTER_LOG;
                                } else {
                                    return FieldEditState.EDITABLE;
                                }
                            } else if (verified.get()) {
                                // This branch covers known types that are neither dive computers
                                // nor connected devices, and it tests the verified field's current
                                // value.
                                return FieldEditState.FIXED_BY_VERIFIED_LOG;
                            } else {
                                return FieldEditState.EDITABLE;
                            }
                        } else {
                            return FieldEditState.NA;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<FieldEditState>() {
            @Override
            public void accept(FieldEditState fieldEditState) throws Exception {
                // Skipping NA means resetting status to Unknown never overwrites resultState;
                // resetFields sets resultState to EDITABLE directly instead.
                if (!fieldEditState.equals(FieldEditState.NA)) {
                    resultState.set(fieldEditState);
                }
            }
        });
        // resultState is left out here because resetFields and the result pipeline set it.
        weatherState.set(FieldEditState.EDITABLE);
        depthState.set(FieldEditState.EDITABLE);
        waveState.set(FieldEditState.EDITABLE);
        currentState.set(FieldEditState.EDITABLE);
        visibilityState.set(FieldEditState.EDITABLE);

        // combineLatest emits nothing until each of the six sources has produced a value;
        // resetFields gives each of them false.
        Flowable.combineLatest(ObservableRx.toObservable(waveEdited),
                ObservableRx.toObservable(depthEdited),
                ObservableRx.toObservable(currentEdited),
                ObservableRx.toObservable(weatherEdited),
                ObservableRx.toObservable(visibilityEdited),
                ObservableRx.toObservable(categoryEdited),
                new Function6<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean waveEdited, Boolean depthEdited,
                                     Boolean currentEdited, Boolean weatherEdited,
                                     Boolean visibilityEdited, Boolean categoryEdited) throws Exception {
                        // Each Boolean is unboxed, so a null flag would throw here. Example: only
                        // weatherEdited true gives true; all six false gives false.
                        return waveEdited || depthEdited || currentEdited || weatherEdited || visibilityEdited || categoryEdited;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                // Example: with depthEdited true, editing becomes true and the session manager
                // gets setOffline(false). When every flag is false, editing is false and
                // setOffline(true) is sent.
                editState.editing.set(result);
                EditSessionManager.getInstance().setOffline(!result);
            }
        });

        // Runs last so that the defaults overwrite the EDITABLE states set above and seed both
        // pipelines.
        resetFields();
    }

    /**
     * Builds through the constructor, so the copy starts from reset defaults with its own
     * pipelines and bridge, then receives each form field's value. editState and placeholder are
     * not copied.
     */
    public static CreateLogViewModel copy(CreateLogViewModel viewModel) {
        CreateLogViewModel copiedVm = new CreateLogViewModel(viewModel.args);
        copiedVm.status.set(viewModel.status.get());
        copiedVm.verified.set(viewModel.verified.get());
        copiedVm.logEntry.set(viewModel.logEntry.get());
        copiedVm.amount.set(viewModel.amount.get());
        copiedVm.details.set(viewModel.details.get());
        copiedVm.category.set(viewModel.category.get());
        copiedVm.visibility.set(viewModel.visibility.get());
        copiedVm.value.set(viewModel.value.get());
        copiedVm.certified.set(viewModel.certified.get());
        copiedVm.offline.set(viewModel.offline.get());
        copiedVm.trainingLog.set(viewModel.trainingLog.get());
        copiedVm.mediaChanged.set(viewModel.mediaChanged.get());
        copiedVm.inQueue.set(viewModel.inQueue.get());
        copiedVm.oneShot.set(viewModel.oneShot.get());
        // The six edited flags are copied, so the copy's editing flag ends up matching the
        // original's.
        copiedVm.waveEdited.set(viewModel.waveEdited.get());
        copiedVm.depthEdited.set(viewModel.depthEdited.get());
        copiedVm.currentEdited.set(viewModel.currentEdited.get());
        copiedVm.weatherEdited.set(viewModel.weatherEdited.get());
        copiedVm.visibilityEdited.set(viewModel.visibilityEdited.get());
        copiedVm.categoryEdited.set(viewModel.categoryEdited.get());
        // resultState is copied directly, but the copy's own pipeline also recomputes it from the
        // copied status, verified and value, and posts that result to the main thread.
        copiedVm.depthState.set(viewModel.depthState.get());
        copiedVm.weatherState.set(viewModel.weatherState.get());
        copiedVm.waveState.set(viewModel.waveState.get());
        copiedVm.currentState.set(viewModel.currentState.get());
        copiedVm.visibilityState.set(viewModel.visibilityState.get());
        copiedVm.resultState.set(viewModel.resultState.get());

        return copiedVm;
    }

    /**
     * Puts every field back to its starting value. Called from the constructor and from onReset.
     */
    private void resetFields() {
        status.set(ComputerType.Unknown);
        verified.set(false);
        logEntry.set(null);
        // Double.MIN_VALUE is the marker that the result pipeline compares against when deciding
        // between FIXED_BY_COMPUTER_LOG and EDITABLE.
        amount.set(Double.MIN_VALUE);
        details.set(null);
        category.set(null);
        visibility.set(null);
        value.set(Double.MIN_VALUE);

        certified.set(false);
        offline.set(false);
        trainingLog.set(false);
        mediaChanged.set(false);
        inQueue.set(false);
        oneShot.set(false);

        depthState.set(FieldEditState.EDITABLE);
        weatherState.set(FieldEditState.EDITABLE);
        waveState.set(FieldEditState.EDITABLE);
        currentState.set(FieldEditState.EDITABLE);
        visibilityState.set(FieldEditState.EDITABLE);
        // Set explicitly because the pipeline ignores the NA it derives from the Unknown status
        // set above.
        resultState.set(FieldEditState.EDITABLE);

        // Clearing all six flags drives editState.editing to false and sends setOffline(true) to
        // EditSessionManager once the pipeline delivers.
        waveEdited.set(false);
        depthEdited.set(false);
        currentEdited.set(false);
        weatherEdited.set(false);
        visibilityEdited.set(false);
        categoryEdited.set(false);
    }

    @Override
    public void onReset() {
        // The base class reset runs first, then this view model's own fields return to defaults.
        super.onReset();
        resetFields();
    }

    public boolean hasAnyFlag() {
        // Auto-unboxing means each flag must hold a non-null value; resetFields and the bridge
        // setters only ever store true or false.
        return certified.get() || offline.get() || trainingLog.get() || mediaChanged.get() || inQueue.get() || oneShot.get();
    }

    public CreateLogModel getBridge() {
        // Returns the single model held by the bridge, so all callers share one view onto this
        // view model's fields.
        return bridge.model;
    }

    /**
     * Wraps an anonymous CreateLogModel whose methods read or set the outer view model's fields
     * directly.
     */
    private class FormBridge {
        private CreateLogModel model = new CreateLogModel() {
            @Override
            public void setWeather(Weather logEntry) {
                // The weather value is stored in the logEntry field, and getWeather reads it back
                // from there.
                CreateLogViewModel.this.logEntry.set(logEntry);
            }

            @Override
            public void setAmount(Double amount) {
                // The qualified outer reference is needed wherever a parameter shares the field's
                // name; without it the call would target the parameter.
                CreateLogViewModel.this.amount.set(amount);
            }

            @Override
            public void setInQueue(boolean edited) {
                inQueue.set(edited);
            }

            @Override
            public Weather getWeather() {
                return logEntry.get();
            }

            @Override
            public boolean isOffline() {
                return offline.get();
            }

            @Override
            public void setTrainingLog(boolean training) {
                trainingLog.set(training);
            }

            @Override
            public void setOneShot(boolean oneShot) {
                CreateLogViewModel.this.oneShot.set(oneShot);
            }

            @Override
            public DepthRange getVisibility() {
                return visibility.get();
            }

            @Override
            public void setCertified(boolean certified) {
                CreateLogViewModel.this.certified.set(certified);
            }

            @Override
            public CurrentLevel getCurrentLevel() {
                // The current level is kept in the category field, and setCurrentLevel writes to
                // that same field.
                return category.get();
            }

            @Override
            public boolean isMediaChanged() {
                return mediaChanged.get();
            }

            @Override
            public FieldEditState getVisibilityState() {
                return visibilityState.get();
            }

            @Override
            public Double getValue() {
                return value.get();
            }

            @Override
            public boolean isCertified() {
                return certified.get();
            }

            @Override
            public FieldEditState getDepthState() {
                return depthState.get();
            }

            @Override
            public boolean isOneShot() {
                return oneShot.get();
            }

            @Override
            public FieldEditState getCurrentState() {
                return currentState.get();
            }

            @Override
            public FieldEditState getResultState() {
                return resultState.get();
            }

            @Override
            public Double getAmount() {
                return amount.get();
            }

            @Override
            public WaveHeight getWaveHeight() {
                // The wave height is kept in the details field, and setWaveHeight writes to that
                // same field.
                return details.get();
            }

            @Override
            public FieldEditState getWeatherState() {
                return weatherState.get();
            }

            @Override
            public void setCategoryEdited(boolean edited) {
                // Each edited setter feeds the editing pipeline, so setting any one of them true
                // switches editState.editing to true.
                categoryEdited.set(edited);
            }

            @Override
            public void setDepthEdited(boolean edited) {
                depthEdited.set(edited);
            }

            @Override
            public void setWeatherEdited(boolean edited) {
                weatherEdited.set(edited);
            }

            @Override
            public void setWaveEdited(boolean edited) {
                waveEdited.set(edited);
            }

            @Override
            public void setCurrentEdited(boolean edited) {
                currentEdited.set(edited);
            }

            @Override
            public void setVisibilityEdited(boolean edited) {
                visibilityEdited.set(edited);
            }

            @Override
            public boolean isTrainingLog() {
                return trainingLog.get();
            }

            @Override
            public FieldEditState getWaveState() {
                return waveState.get();
            }

            @Override
            public boolean isInQueue() {
                return inQueue.get();
            }

            @Override
            public void setWaveHeight(WaveHeight details) {
                CreateLogViewModel.this.details.set(details);
            }

            @Override
            public void setMediaChanged(boolean changed) {
                mediaChanged.set(changed);
            }

            @Override
            public void setCurrentLevel(CurrentLevel category) {
                CreateLogViewModel.this.category.set(category);
            }

            @Override
            public void setVisibility(DepthRange visibility) {
                CreateLogViewModel.this.visibility.set(visibility);
            }

            @Override
            public void setValue(Double value) {
                // Changing value re-runs the result pipeline. Setting Double.MIN_VALUE on a dive
                // computer or connected device makes the result field EDITABLE again.
                CreateLogViewModel.this.value.set(value);
            }

            @Override
            public void setOffline(boolean certified) {
                // Despite its parameter name, this setter writes the offline field, not certified.
                CreateLogViewModel.this.offline.set(certified);
            }
        };
    }

    public class EditState {
        /**
         * Starts false and, within this class, is written only by the editing pipeline in the
         * constructor.
         */
        public ObservableField<Boolean> editing = new ObservableField<>(false);
    }

    public class Placeholder{
        public void onAction(){

        }
    }
}
