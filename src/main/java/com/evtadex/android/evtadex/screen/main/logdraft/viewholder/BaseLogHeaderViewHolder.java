/*
 * Base row holder for a header entry in the log list. A debounced tap anywhere on the row calls
 * the listener's onEmptyAction, and accept keeps the latest bound value in item for subclasses.
 * ButterKnife binds the three link views in the constructor, so the layout must contain them.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DebouncedClickListener;
import com.evtadex.android.evtadex.screen.main.logdraft.listener.LogDataCallback;
import com.evtadex.android.evtadex.screen.main.logdraft.listener.LogItemListener;

public abstract class BaseLogHeaderViewHolder<T> extends RecyclerView.ViewHolder implements LogDataCallback<T> {

    @BindView(R.id.linkComputerContainer)
    RelativeLayout headerLayout;
    @BindView(R.id.link_computer_icon)
    ImageView linkIcon;
    @BindView(R.id.textLinkComputer)
    TextView textLinkComputer;

    protected LogItemListener<T> listener;
    protected T item;

    public BaseLogHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Taps within 1000 ms of the previous one are dropped, and with no listener set a tap does
        // nothing.
        itemView.setOnClickListener(new DebouncedClickListener(1000L) {
            @Override
            public void onDebouncedClick(View viewWidget) {
                if(null != listener) listener.onEmptyAction();
            }
        });
    }

    public void setListener(LogItemListener<T> listener){
        this.listener = listener;
    }

    /**
     * Subclasses that override this must call super so that item stays current.
     */
    @CallSuper
    @Override
    public void accept(T item) {
        this.item = item;
    }
}
