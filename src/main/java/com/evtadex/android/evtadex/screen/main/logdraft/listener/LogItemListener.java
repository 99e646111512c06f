/*
 * Receives a list item's tap or long press with its position, and the empty-state action.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.listener;

import android.view.View;

public interface LogItemListener<T> {

    void onItemClick(View view, T item, int position);

    void onItemLongClick(View view, T item, int position);

    void onEmptyAction();
}
