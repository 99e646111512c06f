/*
 * Holds the editable state of a log-entry form in data-binding fields, and keeps derived field
 * states and a dirty flag in step with them through RxJava subscriptions set up in the
 * constructor. Changes to the log type, the verified flag, the computer type and textP decide
 * which fields are hidden, editable or fixed. Fourteen flags, F0 to S0, are combined into
 * DirtyState and passed on to EditSessionManager. The constructor calls resetFields last, so every
 * field holds a value once construction ends. The CreateLogForm returned by getForm reads and
 * writes these same fields live, and copy builds a second instance that shares the log type field.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.editor;

import androidx.databinding.ObservableField;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function;

import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.common.utility.binding.ObservableRx;
import com.evtadex.android.evtadex.screen.BaseViewModel;
import com.evtadex.android.evtadex.screen.main.createlognew.model.CreateLogForm;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.GearEditorFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.model.FieldEditState;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SuitType;

import java.util.Arrays;

/**
 * Bound to GearEditorFragment through BaseViewModel. The overridden reset() below chains the base
 * reset with this class's own field reset.
 */
public class CreateLogViewModel2 extends BaseViewModel<GearEditorFragment> {

    /**
     * Exposes the computed dirty value to bindings. In this class, only the F0..S0 subscription in
     * the constructor writes to it.
     */
    public DirtyState dirtyState = new DirtyState();
    public ActionHandler actionHandler = new ActionHandler();
    /**
     * Owns the single CreateLogForm object that getForm hands out. It is private, so outside code
     * reaches the fields through that interface or through the public fields.
     */
    private FormAccessor formAccessor = new FormAccessor();

    // region Field States
    public ObservableField<LogType> logType;
    /**
     * Every field below starts out holding null. resetFields, called at the end of the
     * constructor, gives each of them a value; suitType is the only one it sets to null on
     * purpose.
     */
    public ObservableField<ComputerType> computerType = new ObservableField<>();
    public ObservableField<Boolean> isVerified = new ObservableField<>();
    public ObservableField<SuitType> suitType = new ObservableField<>();
    /**
     * After a reset these hold Integer.MIN_VALUE and Double.MIN_VALUE rather than null, so code
     * reading them should compare with those exact values to detect an untouched field.
     */
    public ObservableField<Integer> intField = new ObservableField<>();
    public ObservableField<Double> doubleField = new ObservableField<>();
    public ObservableField<String> textH = new ObservableField<>();
    public ObservableField<String> textI = new ObservableField<>();
    public ObservableField<String> textJ = new ObservableField<>();
    public ObservableField<String> textK = new ObservableField<>();
    public ObservableField<String> textL = new ObservableField<>();
    public ObservableField<String> textM = new ObservableField<>();
    public ObservableField<String> textN = new ObservableField<>();
    public ObservableField<String> textO = new ObservableField<>();
    public ObservableField<String> textP = new ObservableField<>();
    public ObservableField<String> textQ = new ObservableField<>();
    public ObservableField<String> textR = new ObservableField<>();
    public ObservableField<String> textS = new ObservableField<>();
    public ObservableField<String> textT = new ObservableField<>();
    public ObservableField<String> textU = new ObservableField<>();
    public ObservableField<String> textV = new ObservableField<>();
    public ObservableField<String> textW = new ObservableField<>();
    public ObservableField<String> textX = new ObservableField<>();
    public ObservableField<String> textY = new ObservableField<>();
    public ObservableField<String> textZ = new ObservableField<>();
    public ObservableField<String> textA = new ObservableField<>();
    public ObservableField<String> textB = new ObservableField<>();
    public ObservableField<String> textC = new ObservableField<>();
    public ObservableField<Boolean> flagD = new ObservableField<>();
    public ObservableField<Boolean> flagE = new ObservableField<>();
    public ObservableField<Boolean> flagF = new ObservableField<>();
    public ObservableField<Boolean> flagG = new ObservableField<>();
    public ObservableField<Boolean> flagH = new ObservableField<>();
    public ObservableField<Boolean> flagI = new ObservableField<>();
    public ObservableField<Boolean> flagJ = new ObservableField<>();
    public ObservableField<Boolean> flagK = new ObservableField<>();
    public ObservableField<Boolean> flagL = new ObservableField<>();
    public ObservableField<Boolean> flagM = new ObservableField<>();
    public ObservableField<Boolean> flagN = new ObservableField<>();
    public ObservableField<Boolean> flagO = new ObservableField<>();
    public ObservableField<Boolean> flagP = new ObservableField<>();
    public ObservableField<Boolean> flagQ = new ObservableField<>();

    /**
     * R, S and T follow isVerified, and U, V and W follow the log type. Y follows the combined
     * computer-type, verified and textP rule. The remaining states are only ever set to EDITABLE
     * in this class.
     */
    public ObservableField<FieldEditState> fieldStateR = new ObservableField<>();
    public ObservableField<FieldEditState> fieldStateS = new ObservableField<>();
    public ObservableField<FieldEditState> fieldStateT = new ObservableField<>();
    public ObservableField<FieldEditState> fieldStateU = new ObservableField<>();
    public ObservableField<FieldEditState> fieldStateV = new ObservableField<>();
    public ObservableField<FieldEditState> fieldStateW = new ObservableField<>();
    public ObservableField<FieldEditState> fieldStateX = new ObservableField<>();
    public ObservableField<FieldEditState> fieldStateY = new ObservableField<>();
    public ObservableField<FieldEditState> fieldStateZ = new ObservableField<>();
    public ObservableField<FieldEditState> fieldStateA0 = new ObservableField<>();
    public ObservableField<FieldEditState> fieldStateB0 = new ObservableField<>();
    public ObservableField<FieldEditState> fieldStateC0 = new ObservableField<>();
    public ObservableField<FieldEditState> fieldStateD0 = new ObservableField<>();
    public ObservableField<FieldEditState> fieldStateE0 = new ObservableField<>();

    /**
     * F0 to S0 are the sources of the dirty check. T0, U0 and V0 sit in the same group but never
     * affect dirtyState.
     */
    public ObservableField<Boolean> flagF0 = new ObservableField<>();
    public ObservableField<Boolean> flagG0 = new ObservableField<>();
    public ObservableField<Boolean> flagH0 = new ObservableField<>();
    public ObservableField<Boolean> flagI0 = new ObservableField<>();
    public ObservableField<Boolean> flagJ0 = new ObservableField<>();
    public ObservableField<Boolean> flagK0 = new ObservableField<>();
    public ObservableField<Boolean> flagL0 = new ObservableField<>();
    public ObservableField<Boolean> flagM0 = new ObservableField<>();
    public ObservableField<Boolean> flagN0 = new ObservableField<>();
    public ObservableField<Boolean> flagO0 = new ObservableField<>();
    public ObservableField<Boolean> flagP0 = new ObservableField<>();
    public ObservableField<Boolean> flagQ0 = new ObservableField<>();
    public ObservableField<Boolean> flagR0 = new ObservableField<>();
    public ObservableField<Boolean> flagS0 = new ObservableField<>();
    public ObservableField<Boolean> flagT0 = new ObservableField<>();
    public ObservableField<Boolean> flagU0 = new ObservableField<>();
    public ObservableField<Boolean> flagV0 = new ObservableField<>();
    // endregion Field States

    public CreateLogViewModel2(ObservableField<LogType> logType) {
        // Keeps the caller's field rather than a copy of its value. Whoever owns that field can
        // switch the log type, and copy passes the same instance on to the new view model.
        this.logType = logType;

        // The Free log type hides U, V and W, and any other type makes them EDITABLE. equals is
        // called on the emitted value, so a null log type coming through this stream would throw.
        ObservableRx.toObservable(logType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LogType>() {
                    @Override
                    public void accept(LogType logType) throws Exception {
                        FieldEditState result = logType.equals(LogType.Free)
                                ? FieldEditState.HIDE : FieldEditState.EDITABLE;
                        fieldStateU.set(result);
                        fieldStateV.set(result);
                        fieldStateW.set(result);
                    }
                });

        ObservableRx.toObservable(isVerified)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isVerified) throws Exception {
                        // Unboxing needs a non-null Boolean. true fixes R, S and T as
                        // FIXED_BY_VERIFIED_LOG, and false makes them EDITABLE again, undoing an
                        // earlier lock.
                        FieldEditState result = isVerified
                                ? FieldEditState.FIXED_BY_VERIFIED_LOG
                                : FieldEditState.EDITABLE;
                        fieldStateR.set(result);
                        fieldStateS.set(result);
                        fieldStateT.set(result);
                    }
                });

        // Locks fieldStateY when the log comes from a computer (with textP set) or is verified
        Flowable.combineLatest(
                ObservableRx.toObservable(computerType),
                ObservableRx.toObservable(isVerified),
                ObservableRx.toObservable(textP),
                new Function3<ComputerType, Boolean, String, FieldEditState>() {
                    @Override
                    public FieldEditState apply(ComputerType computerType,
                                            Boolean isVerified,
                                            String diveComputer) throws Exception {
                        FieldEditState value = FieldEditState.EDITABLE;
                        // The computer or device branch takes priority over verification. Example:
                        // a verified computer log with an empty textP enters the outer branch and
                        // fails the inner test. The else-if is never reached, so Y stays EDITABLE.
                        // A log that is neither computer nor device but is verified yields
                        // FIXED_BY_VERIFIED_LOG.
                        if (computerType.isComputerLog() || computerType.isDeviceLog()) {
                            // textP has to be non-null for isEmpty. An empty string leaves the
                            // computer or device case EDITABLE, which is the state resetFields
                            // produces.
                            if (!diveComputer.isEmpty()) {
                                value = FieldEditState.FIXED_BY_COMPUTER_LOG;
                                // Each lock also forces flagK and flagU0 to true. Nothing in this
                                // function ever sets them back to false, so they stay true after Y
                                // becomes EDITABLE again until resetFields or the form's setters
                                // clear them. These writes happen before observeOn, on whichever
                                // thread emitted the change, not necessarily the main thread.
                                flagK.set(true);
                                flagU0.set(true);
                            }
                        } else if (isVerified) {
                            value = FieldEditState.FIXED_BY_VERIFIED_LOG;
                            flagK.set(true);
                            flagU0.set(true);
                        }
                        return value;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FieldEditState>() {
                    @Override
                    public void accept(FieldEditState result) throws Exception {
                        // Only the resulting state is moved to the main thread before it is
                        // stored.
                        fieldStateY.set(result);
                    }
                });

        // These seven states are set to EDITABLE here and again in resetFields. Nothing in this
        // class changes them otherwise, and the form only reads them.
        fieldStateX.set(FieldEditState.EDITABLE);
        fieldStateZ.set(FieldEditState.EDITABLE);
        fieldStateA0.set(FieldEditState.EDITABLE);
        fieldStateB0.set(FieldEditState.EDITABLE);
        fieldStateC0.set(FieldEditState.EDITABLE);
        fieldStateD0.set(FieldEditState.EDITABLE);
        fieldStateE0.set(FieldEditState.EDITABLE);

        // The form is dirty as soon as any of the flags F0..S0 is set
        Flowable.combineLatest(Arrays.asList(
                ObservableRx.toObservable(flagF0),
                ObservableRx.toObservable(flagG0),
                ObservableRx.toObservable(flagH0),
                ObservableRx.toObservable(flagI0),
                ObservableRx.toObservable(flagJ0),
                ObservableRx.toObservable(flagK0),
                ObservableRx.toObservable(flagL0),
                ObservableRx.toObservable(flagM0),
                ObservableRx.toObservable(flagN0),
                ObservableRx.toObservable(flagO0),
                ObservableRx.toObservable(flagP0),
                ObservableRx.toObservable(flagQ0),
                ObservableRx.toObservable(flagR0),
                ObservableRx.toObservable(flagS0)), new Function<Object[], Boolean>() {
            // combineLatest emits nothing until every one of the 14 sources has produced a value.
            // After that, each change to any flag reruns this function over the latest value of
            // all 14.
            @Override
            public Boolean apply(Object[] flags) throws Exception {
                // The loop keeps scanning after the first true, which is harmless since result
                // only ever moves from false to true. Each element is cast to Boolean and unboxed,
                // so every flag must hold a non-null value. Example: all false except flagK0 gives
                // true.
                boolean result = false;
                for (int i = 0; i < flags.length; i++) {
                    if ((Boolean) flags[i]) {
                        result = true;
                    }
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean dirty) throws Exception {
                        // Stores dirty and hands EditSessionManager the opposite value. A dirty
                        // form calls setTrainingLog(false), and a clean one calls
                        // setTrainingLog(true).
                        dirtyState.dirty.set(dirty);
                        EditSessionManager.getInstance().setTrainingLog(!dirty);
                    }
                });

        // Runs after the subscriptions are in place, so every field, including those the listeners
        // derive, has a defined value by the time the constructor returns.
        resetFields();
    }

    /**
     * Builds a new instance on the same logType field, so a later change of log type reaches the
     * listeners of both instances. All other field values are copied one by one as references. The
     * copy gets its own DirtyState, ActionHandler and form. Any field added to this class must
     * also be added here, or the copy keeps its reset value for it.
     */
    public static CreateLogViewModel2 copy(CreateLogViewModel2 another) {
        CreateLogViewModel2 result = new CreateLogViewModel2(another.logType);
        // The new instance already holds reset values from its own constructor, and each set below
        // overwrites one of them. The order is: the sources of the derived states first, then the
        // field states, then the F0..V0 flags.
        result.computerType.set(another.computerType.get());
        result.isVerified.set(another.isVerified.get());
        result.suitType.set(another.suitType.get());
        result.intField.set(another.intField.get());
        result.doubleField.set(another.doubleField.get());
        result.textH.set(another.textH.get());
        result.textI.set(another.textI.get());
        result.textJ.set(another.textJ.get());
        result.textK.set(another.textK.get());
        result.textL.set(another.textL.get());
        result.textM.set(another.textM.get());
        result.textN.set(another.textN.get());
        result.textO.set(another.textO.get());
        result.textP.set(another.textP.get());
        result.textQ.set(another.textQ.get());
        result.textR.set(another.textR.get());
        result.textS.set(another.textS.get());
        result.textT.set(another.textT.get());
        result.textU.set(another.textU.get());
        result.textV.set(another.textV.get());
        result.textW.set(another.textW.get());
        result.textX.set(another.textX.get());
        result.textY.set(another.textY.get());
        result.textZ.set(another.textZ.get());
        result.textA.set(another.textA.get());
        result.textB.set(another.textB.get());
        result.textC.set(another.textC.get());
        result.flagD.set(another.flagD.get());
        result.flagE.set(another.flagE.get());
        result.flagF.set(another.flagF.get());
        result.flagG.set(another.flagG.get());
        result.flagH.set(another.flagH.get());
        result.flagI.set(another.flagI.get());
        result.flagJ.set(another.flagJ.get());
        // flagK is copied as a plain value, even if the source's fieldStateY rule forced it to
        // true.
        result.flagK.set(another.flagK.get());
        result.flagL.set(another.flagL.get());
        result.flagM.set(another.flagM.get());
        result.flagN.set(another.flagN.get());
        result.flagO.set(another.flagO.get());
        result.flagP.set(another.flagP.get());
        result.flagQ.set(another.flagQ.get());
        // The field states are written after computerType, isVerified and textP, so the values
        // taken from the source instance are the last ones this method stores.
        result.fieldStateR.set(another.fieldStateR.get());
        result.fieldStateS.set(another.fieldStateS.get());
        result.fieldStateT.set(another.fieldStateT.get());
        result.fieldStateU.set(another.fieldStateU.get());
        result.fieldStateV.set(another.fieldStateV.get());
        result.fieldStateW.set(another.fieldStateW.get());
        result.fieldStateX.set(another.fieldStateX.get());
        result.fieldStateY.set(another.fieldStateY.get());
        result.fieldStateZ.set(another.fieldStateZ.get());
        result.fieldStateA0.set(another.fieldStateA0.get());
        result.fieldStateB0.set(another.fieldStateB0.get());
        result.fieldStateC0.set(another.fieldStateC0.get());
        result.fieldStateD0.set(another.fieldStateD0.get());
        result.fieldStateE0.set(another.fieldStateE0.get());
        // Copying F0 to S0 feeds the new instance's own dirty subscription. Its DirtyState is
        // never copied directly.
        result.flagF0.set(another.flagF0.get());
        result.flagG0.set(another.flagG0.get());
        result.flagH0.set(another.flagH0.get());
        result.flagI0.set(another.flagI0.get());
        result.flagJ0.set(another.flagJ0.get());
        result.flagK0.set(another.flagK0.get());
        result.flagL0.set(another.flagL0.get());
        result.flagM0.set(another.flagM0.get());
        result.flagN0.set(another.flagN0.get());
        result.flagO0.set(another.flagO0.get());
        result.flagP0.set(another.flagP0.get());
        result.flagQ0.set(another.flagQ0.get());
        result.flagR0.set(another.flagR0.get());
        result.flagS0.set(another.flagS0.get());
        result.flagT0.set(another.flagT0.get());
        result.flagU0.set(another.flagU0.get());
        result.flagV0.set(another.flagV0.get());
        return result;
    }

    /**
     * Returns every field to its starting point: ComputerType.Unknown, not verified, no suit type,
     * empty strings and false flags. T0 is the one flag that is reset to true.
     */
    private void resetFields() {
        computerType.set(ComputerType.Unknown);
        isVerified.set(false);
        suitType.set(null);
        // Double.MIN_VALUE is the smallest positive double, not a negative number. A check for
        // this reset value must compare with it exactly rather than test the sign.
        intField.set(Integer.MIN_VALUE);
        doubleField.set(Double.MIN_VALUE);
        textH.set("");
        textI.set("");
        textJ.set("");
        textK.set("");
        textL.set("");
        textM.set("");
        textN.set("");
        textO.set("");
        // With textP empty, the fieldStateY rule cannot pick FIXED_BY_COMPUTER_LOG until a
        // non-empty value is set again.
        textP.set("");
        textQ.set("");
        textR.set("");
        textS.set("");
        textT.set("");
        textU.set("");
        textV.set("");
        textW.set("");
        textX.set("");
        textY.set("");
        textZ.set("");
        textA.set("");
        textB.set("");
        textC.set("");
        flagD.set(false);
        flagE.set(false);
        flagF.set(false);
        flagG.set(false);
        flagH.set(false);
        flagI.set(false);
        flagJ.set(false);
        // Clearing flagK here also clears a true value the fieldStateY rule may have forced
        // earlier.
        flagK.set(false);
        flagL.set(false);
        flagM.set(false);
        flagN.set(false);
        flagO.set(false);
        flagP.set(false);
        flagQ.set(false);

        // T0 is the only flag reset to true. U0, which the fieldStateY rule may have set, goes
        // back to false on the next line.
        flagT0.set(true);

        flagU0.set(false);
        flagV0.set(false);

        // All field states return to EDITABLE here, except U, V and W, which follow the current
        // log type. R, S, T and Y, which the listeners normally derive, stay EDITABLE until one
        // of their source fields changes again.
        FieldEditState logTypeState = LogType.Free.equals(logType.get())
                ? FieldEditState.HIDE : FieldEditState.EDITABLE;
        fieldStateR.set(FieldEditState.EDITABLE);
        fieldStateS.set(FieldEditState.EDITABLE);
        fieldStateT.set(FieldEditState.EDITABLE);
        // Written as LogType.Free.equals(...), so a null log type yields EDITABLE here. The
        // constructor's listener, by contrast, needs a non-null value.
        fieldStateU.set(logTypeState);
        fieldStateV.set(logTypeState);
        fieldStateW.set(logTypeState);
        fieldStateX.set(FieldEditState.EDITABLE);
        fieldStateY.set(FieldEditState.EDITABLE);
        fieldStateZ.set(FieldEditState.EDITABLE);
        fieldStateA0.set(FieldEditState.EDITABLE);
        fieldStateB0.set(FieldEditState.EDITABLE);
        fieldStateC0.set(FieldEditState.EDITABLE);
        fieldStateD0.set(FieldEditState.EDITABLE);
        fieldStateE0.set(FieldEditState.EDITABLE);

        // Clearing all of F0 to S0 lets the dirty subscription report a clean form again, which in
        // turn calls setTrainingLog(true).
        flagF0.set(false);
        flagG0.set(false);
        flagH0.set(false);
        flagI0.set(false);
        flagJ0.set(false);
        flagK0.set(false);
        flagL0.set(false);
        flagM0.set(false);
        flagN0.set(false);
        flagO0.set(false);
        flagP0.set(false);
        flagQ0.set(false);
        flagR0.set(false);
        flagS0.set(false);
    }

    @Override
    public void reset() {
        // The base class's reset runs first, and this class's fields are cleared afterwards.
        super.reset();
        resetFields();
    }

    /**
     * Returns the same form object on every call. Its getters read the fields at call time, so it
     * is a live view rather than a snapshot. Its setters go through ObservableField.set, which
     * notifies bindings like any other write.
     */
    public CreateLogForm getForm() {
        return formAccessor.form;
    }

    /**
     * Checks flags D to Q, which is a different set from the F0..S0 flags behind dirtyState. Each
     * get is unboxed, so this relies on resetFields having given them non-null values. The check
     * stops at the first true; for example, flagJ alone being true returns true.
     */
    public boolean isAnyFlagSet() {
        return flagD.get() || flagE.get() || flagF.get() || flagG.get()
                || flagH.get() || flagI.get() || flagJ.get() || flagK.get()
                || flagL.get() || flagM.get() || flagN.get() || flagO.get()
                || flagP.get() || flagQ.get();
    }

    public class ActionHandler {
        public void handle() {
        }
    }

    public class DirtyState {
        /**
         * Starts as false, so bindings see a clean form before the dirty subscription first emits.
         */
        public ObservableField<Boolean> dirty = new ObservableField<>(false);
    }

    /**
     * Wraps an anonymous CreateLogForm in which each method delegates to exactly one field of the
     * enclosing view model.
     */
    private class FormAccessor {
        /**
         * Created once per view model, and reads and writes go straight to the outer fields. The
         * field states are read-only here. Of the dirty-check flags, G0 to S0 have setters but F0
         * has none, and none of them has a getter.
         */
        private CreateLogForm form = new CreateLogForm() {
            @Override
            public Integer getIntField() {
                // Can return Integer.MIN_VALUE after a reset, or null if a caller stored null
                // through setIntField.
                return intField.get();
            }

            @Override
            public Double getDoubleField() {
                return doubleField.get();
            }

            @Override
            public String getTextK() {
                return textK.get();
            }

            @Override
            public String getTextL() {
                return textL.get();
            }

            @Override
            public String getTextM() {
                return textM.get();
            }

            @Override
            public String getTextO() {
                return textO.get();
            }

            @Override
            public String getTextP() {
                return textP.get();
            }

            @Override
            public String getTextQ() {
                return textQ.get();
            }

            @Override
            public String getTextR() {
                return textR.get();
            }

            @Override
            public String getTextI() {
                return textI.get();
            }

            @Override
            public String getTextS() {
                return textS.get();
            }

            @Override
            public String getTextT() {
                return textT.get();
            }

            @Override
            public String getTextU() {
                return textU.get();
            }

            @Override
            public String getTextV() {
                return textV.get();
            }

            @Override
            public String getTextW() {
                return textW.get();
            }

            @Override
            public String getTextX() {
                return textX.get();
            }

            @Override
            public String getTextY() {
                return textY.get();
            }

            @Override
            public String getTextZ() {
                return textZ.get();
            }

            @Override
            public String getTextA() {
                return textA.get();
            }

            @Override
            public String getTextB() {
                return textB.get();
            }

            @Override
            public String getTextC() {
                return textC.get();
            }

            @Override
            public String getTextJ() {
                return textJ.get();
            }

            @Override
            public String getTextH() {
                return textH.get();
            }

            @Override
            public String getTextN() {
                return textN.get();
            }

            @Override
            public void setIntField(Integer intValue) {
                intField.set(intValue);
            }

            @Override
            public void setDoubleField(Double doubleValue) {
                doubleField.set(doubleValue);
            }

            @Override
            public void setTextK(String text) {
                textK.set(text);
            }

            @Override
            public void setTextL(String text) {
                textL.set(text);
            }

            @Override
            public void setTextM(String text) {
                textM.set(text);
            }

            @Override
            public void setTextO(String text) {
                textO.set(text);
            }

            // textP also drives the fieldStateY rule. Setting a non-empty value while the computer
            // type is a computer or device log locks Y, and it also forces flagK and flagU0 to
            // true.
            @Override
            public void setTextP(String text) {
                textP.set(text);
            }

            @Override
            public void setTextQ(String text) {
                textQ.set(text);
            }

            @Override
            public void setTextR(String text) {
                textR.set(text);
            }

            @Override
            public void setTextI(String text) {
                textI.set(text);
            }

            @Override
            public void setTextS(String text) {
                textS.set(text);
            }

            @Override
            public void setTextT(String text) {
                textT.set(text);
            }

            @Override
            public void setTextW(String text) {
                textW.set(text);
            }

            @Override
            public void setTextX(String text) {
                textX.set(text);
            }

            @Override
            public void setTextZ(String text) {
                textZ.set(text);
            }

            @Override
            public void setTextA(String text) {
                textA.set(text);
            }

            @Override
            public void setTextB(String text) {
                textB.set(text);
            }

            @Override
            public void setTextC(String text) {
                textC.set(text);
            }

            @Override
            public void setTextN(String text) {
                textN.set(text);
            }

            @Override
            public void setTextJ(String text) {
                textJ.set(text);
            }

            @Override
            public void setTextH(String text) {
                textH.set(text);
            }

            @Override
            public void setTextY(String text) {
                textY.set(text);
            }

            @Override
            public void setTextV(String text) {
                textV.set(text);
            }

            @Override
            public void setTextU(String text) {
                textU.set(text);
            }

            @Override
            public void setFlagJ(boolean flag) {
                flagJ.set(flag);
            }

            // Writing false here clears a flagK that the fieldStateY rule may have forced. The
            // rule sets it true again only on its next run that produces a locking result.
            @Override
            public void setFlagK(boolean flag) {
                flagK.set(flag);
            }

            @Override
            public boolean isFlagE() {
                return flagE.get();
            }

            @Override
            public void setFlagE(boolean flag) {
                flagE.set(flag);
            }

            @Override
            public boolean isFlagD() {
                return flagD.get();
            }

            @Override
            public void setFlagD(boolean flag) {
                flagD.set(flag);
            }

            @Override
            public boolean isFlagF() {
                return flagF.get();
            }

            @Override
            public void setFlagF(boolean flag) {
                flagF.set(flag);
            }

            @Override
            public boolean isFlagG() {
                return flagG.get();
            }

            @Override
            public void setFlagG(boolean flag) {
                flagG.set(flag);
            }

            @Override
            public boolean isFlagH() {
                return flagH.get();
            }

            @Override
            public void setFlagH(boolean flag) {
                flagH.set(flag);
            }

            @Override
            public boolean isFlagI() {
                return flagI.get();
            }

            @Override
            public void setFlagI(boolean flag) {
                flagI.set(flag);
            }

            @Override
            public boolean isFlagJ() {
                return flagJ.get();
            }

            @Override
            public boolean isFlagK() {
                return flagK.get();
            }

            @Override
            public boolean isFlagL() {
                return flagL.get();
            }

            @Override
            public void setFlagL(boolean flag) {
                flagL.set(flag);
            }

            @Override
            public boolean isFlagM() {
                return flagM.get();
            }

            @Override
            public void setFlagM(boolean flag) {
                flagM.set(flag);
            }

            @Override
            public boolean isFlagN() {
                return flagN.get();
            }

            @Override
            public void setFlagN(boolean flag) {
                flagN.set(flag);
            }

            @Override
            public boolean isFlagO() {
                return flagO.get();
            }

            @Override
            public void setFlagO(boolean flag) {
                flagO.set(flag);
            }

            @Override
            public boolean isFlagP() {
                return flagP.get();
            }

            @Override
            public void setFlagP(boolean flag) {
                flagP.set(flag);
            }

            @Override
            public boolean isFlagQ() {
                return flagQ.get();
            }

            @Override
            public void setFlagQ(boolean flag) {
                flagQ.set(flag);
            }

            // T0 is reset to true, unlike the other flags, and plays no part in the dirty check.
            @Override
            public boolean isFlagT0() {
                return flagT0.get();
            }

            @Override
            public void setFlagT0(boolean flag) {
                flagT0.set(flag);
            }

            @Override
            public boolean isFlagU0() {
                return flagU0.get();
            }

            // Like flagK, U0 can also be forced to true by the fieldStateY rule, and a false
            // written here lasts until that rule next locks.
            @Override
            public void setFlagU0(boolean flag) {
                flagU0.set(flag);
            }

            @Override
            public boolean isFlagV0() {
                return flagV0.get();
            }

            @Override
            public void setFlagV0(boolean flag) {
                flagV0.set(flag);
            }

            @Override
            public SuitType getSuitType() {
                return suitType.get();
            }

            // Qualified with CreateLogViewModel2.this because the parameter shadows the outer
            // field of the same name.
            @Override
            public void setSuitType(SuitType suitType) {
                CreateLogViewModel2.this.suitType.set(suitType);
            }

            // Field states are only read through the form. They change only through the
            // constructor's listeners, resetFields and copy.
            @Override
            public FieldEditState getFieldStateR() {
                return fieldStateR.get();
            }

            @Override
            public FieldEditState getFieldStateS() {
                return fieldStateS.get();
            }

            @Override
            public FieldEditState getFieldStateT() {
                return fieldStateT.get();
            }

            @Override
            public FieldEditState getFieldStateU() {
                return fieldStateU.get();
            }

            @Override
            public FieldEditState getFieldStateV() {
                return fieldStateV.get();
            }

            @Override
            public FieldEditState getFieldStateW() {
                return fieldStateW.get();
            }

            @Override
            public FieldEditState getFieldStateX() {
                return fieldStateX.get();
            }

            @Override
            public FieldEditState getFieldStateY() {
                return fieldStateY.get();
            }

            @Override
            public FieldEditState getFieldStateZ() {
                return fieldStateZ.get();
            }

            @Override
            public FieldEditState getFieldStateA0() {
                return fieldStateA0.get();
            }

            @Override
            public FieldEditState getFieldStateB0() {
                return fieldStateB0.get();
            }

            @Override
            public FieldEditState getFieldStateC0() {
                return fieldStateC0.get();
            }

            @Override
            public FieldEditState getFieldStateD0() {
                return fieldStateD0.get();
            }

            @Override
            public FieldEditState getFieldStateE0() {
                return fieldStateE0.get();
            }

            // Each of these setters feeds one source of the dirty combine. For example,
            // setFlagG0(true) on an otherwise clean form makes dirty true and calls
            // setTrainingLog(false).
            @Override
            public void setFlagG0(boolean flag) {
                flagG0.set(flag);
            }

            @Override
            public void setFlagH0(boolean flag) {
                flagH0.set(flag);
            }

            @Override
            public void setFlagI0(boolean flag) {
                flagI0.set(flag);
            }

            @Override
            public void setFlagJ0(boolean flag) {
                flagJ0.set(flag);
            }

            @Override
            public void setFlagK0(boolean flag) {
                flagK0.set(flag);
            }

            @Override
            public void setFlagL0(boolean flag) {
                flagL0.set(flag);
            }

            @Override
            public void setFlagM0(boolean flag) {
                flagM0.set(flag);
            }

            @Override
            public void setFlagN0(boolean flag) {
                flagN0.set(flag);
            }

            @Override
            public void setFlagO0(boolean flag) {
                flagO0.set(flag);
            }

            @Override
            public void setFlagP0(boolean flag) {
                flagP0.set(flag);
            }

            @Override
            public void setFlagQ0(boolean flag) {
                flagQ0.set(flag);
            }

            @Override
            public void setFlagR0(boolean flag) {
                flagR0.set(flag);
            }

            // S0 is the last source of the dirty combine. T0, U0 and V0 can also be written
            // through this form but are outside that check.
            @Override
            public void setFlagS0(boolean flag) {
                flagS0.set(flag);
            }
        };
    }
}
