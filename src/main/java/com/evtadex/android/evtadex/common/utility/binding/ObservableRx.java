/*
 * Adapts data-binding observables into RxJava Flowables so fields and lists can be consumed as
 * streams. Each subscription registers its own change callback on the source, plus a Cancellable
 * that removes that callback when the subscription is cancelled. Nothing is emitted on subscribe;
 * only later changes are delivered, and with the LATEST strategy a slow consumer sees only the
 * newest pending item.
 */
package com.evtadex.android.evtadex.common.utility.binding;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * DataBindingの変更をFlowableとして通知する<br>
 * see {@link ObservableField} | {@link ObservableList}<br>
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ObservableRx {

    // Emits the field's current value each time it raises a property change; a null value is not
    // passed through, because RxJava 2's emitter turns onNext(null) into an error that ends the
    // stream.
    public static <T> Flowable<T> toObservable(
            @NonNull final ObservableField<T> field
    ) {
        // LATEST backpressure keeps only the most recent value when the consumer lags, so
        // intermediate values can be dropped.
        return Flowable
                .create(new FlowableOnSubscribe<T>() {
                    @Override public void subscribe(
                            final FlowableEmitter<T> emitter
                    ) throws Exception {

                        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                            @Override public void onPropertyChanged(
                                    Observable observable,
                                    int propertyId
                            ) {
                                // Compares by identity so only notifications raised by this exact
                                // field are forwarded; the propertyId is ignored.
                                if (observable == field) {
                                    emitter.onNext(field.get());
                                }
                            }
                        };

                        // Registered inside subscribe, so the field holds one callback per active
                        // subscription.
                        field.addOnPropertyChangedCallback(callback);

                        // Without this removal the field would keep calling the callback, and
                        // holding the emitter, after the subscriber is gone.
                        emitter.setCancellable(new Cancellable() {
                            @Override public void cancel() throws Exception {
                                field.removeOnPropertyChangedCallback(callback);
                            }
                        });
                    }
                }, BackpressureStrategy.LATEST);
    }

    // Emits the list itself, not a snapshot or the change details, on every kind of change:
    // whole-list change, range change, insert, move or removal. Since the same instance is passed
    // each time, a consumer reading it later sees its state at read time, and positions and counts
    // are discarded.
    @SuppressWarnings("Convert2Lambda") public static <T> Flowable<ObservableList<T>> toObservableList(
            @NonNull final ObservableList<T> observableList
    ) {
        // Under LATEST, dropping a pending emission loses no list state, since every emission is
        // the same list instance.
        return Flowable
                .create(new FlowableOnSubscribe<ObservableList<T>>() {
                    @Override public void subscribe(
                            final FlowableEmitter<ObservableList<T>> subscriber
                    ) throws Exception {
                        // All five callbacks forward identically, so a multi-item insert produces
                        // one emission, not one per item.
                        final ObservableList.OnListChangedCallback listener = new ObservableList.OnListChangedCallback<ObservableList<T>>() {
                            @Override public void onChanged(
                                    ObservableList<T> observableList
                            ) {
                                subscriber.onNext(observableList);
                            }

                            @Override public void onItemRangeChanged(
                                    ObservableList<T> observableList,
                                    int positionStart,
                                    int itemCount
                            ) {
                                subscriber.onNext(observableList);
                            }

                            @Override public void onItemRangeInserted(
                                    ObservableList<T> observableList,
                                    int positionStart,
                                    int itemCount
                            ) {
                                subscriber.onNext(observableList);
                            }

                            @Override public void onItemRangeMoved(
                                    ObservableList<T> observableList,
                                    int fromPosition,
                                    int toPosition,
                                    int itemCount
                            ) {
                                subscriber.onNext(observableList);
                            }

                            @Override public void onItemRangeRemoved(
                                    ObservableList<T> observableList,
                                    int positionStart,
                                    int itemCount
                            ) {
                                subscriber.onNext(observableList);
                            }
                        };

                        // Registered per subscriber, like the field variant, and removed by the
                        // Cancellable below when that subscription is cancelled.
                        observableList.addOnListChangedCallback(listener);

                        subscriber.setCancellable(new Cancellable() {
                            @Override public void cancel() throws Exception {
                                observableList.removeOnListChangedCallback(listener);
                            }
                        });
                    }
                }, BackpressureStrategy.LATEST);
    }
}
