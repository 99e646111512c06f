/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.listener;

public interface LogDataCallback<T> {

    void accept(T data);
}
