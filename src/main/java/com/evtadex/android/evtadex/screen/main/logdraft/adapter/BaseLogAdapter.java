/*
 * Generic RecyclerView adapter base for log lists, where an optional header is stored as the first
 * element of the item list itself. Subclasses supply item matching and the item view holder, and
 * may also supply a header item and a header view holder. The header appears only after
 * updateHeader or refreshHeader finds a non-null header item. setItems keeps the given list and
 * may insert the header into it, so callers must hand over a mutable list. A read-write lock
 * guards the list in the methods that take it.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.logdraft.listener.LogDataCallback;
import com.evtadex.android.evtadex.screen.main.logdraft.listener.LogItemListener;
import com.evtadex.android.evtadex.screen.main.logdraft.viewholder.BaseLogHeaderViewHolder;
import com.evtadex.android.evtadex.screen.main.logdraft.viewholder.BaseLogItemViewHolder;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BaseLogAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items;
    /**
     * Shared with subclasses, which take the read lock for lookups and the write lock for changes
     * to the list.
     */
    protected final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Set together by updateHeader: hasHeader is true exactly when headerItem is non-null.
     */
    private boolean hasHeader = false;
    private T headerItem = null;

    protected LogItemListener<T> listener;

    public BaseLogAdapter(Context appContext) {

    }

    public void setItems(List<T> itemsParam) {
        lock.writeLock().lock();
        try {
            items = itemsParam;
        } finally {
            lock.writeLock().unlock();
        }
        updateHeaderToList(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the remaining item count after a removal, or 0 when the item is not found, so a
     * result of 0 alone does not tell the two cases apart.
     */
    public int removeItem(T itemToRemove) {
        int removedIndex = indexOfItem(itemToRemove);
        if (removedIndex != -1) {
            return removeAt(removedIndex);
        }
        return 0;
    }

    /**
     * Finds the first element that isSameItem matches, then reports its position through
     * List.indexOf, which compares with equals. Returns -1 for a null item, a null or empty list,
     * or no match.
     */
    public int indexOfItem(T item) {
        lock.readLock().lock();
        try {
            if (item != null && items != null && !items.isEmpty()) {
                for (T eachItem : items) {
                    if (isSameItem(item, eachItem)) {
                        return items.indexOf(eachItem);
                    }
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return -1;
    }


    protected abstract boolean isSameItem(T oldItem, T newItem);


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header row and 1 is any other row; position 0 counts as the header only
        // while hasHeader holds.
        return (hasHeader && position == 0) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // Holders are bound with the element at the same list position; the header row reads index
        // 0 because updateHeaderToList stores the header there.
        if (viewholder instanceof LogDataCallback) {
            LogDataCallback<T> itemViewHolder = (LogDataCallback<T>) viewholder;
            T item = items.get(position);
            itemViewHolder.accept(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any non-zero type gets the item layout. Type 0 needs a subclass to override
        // createHeaderViewHolder, because the default returns null and leads to the exception
        // below.
        if (viewType != 0) {
            BaseLogItemViewHolder<T> itemViewHolder = createItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_createlog_loglist_log, parent, false));
            holder = itemViewHolder;
            // The listener is handed over when the holder is created, so setListener must run
            // before rows are created for them to receive it.
            itemViewHolder.setListener(listener);
        } else {
            BaseLogHeaderViewHolder<T> headerViewHolder = createHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_create_log_header, parent, false));
            holder = headerViewHolder;
            if (headerViewHolder == null) {
                throw new IllegalStateException("Please override the createHeaderHolder method");
            }
            headerViewHolder.setListener(listener);
        }
        return holder;

    }

    public void setCurrentFragment(int currentPos) {
    }

    public abstract BaseLogItemViewHolder<T> createItemViewHolder(View view);

    public BaseLogHeaderViewHolder<T> createHeaderViewHolder(View view) {
        return null;
    }

    /**
     * Inserts the header at index 0 only when a header is set, the list is non-empty and its first
     * element is not already equal to the header. Repeated calls therefore add it once, and an
     * empty list gets no header row.
     */
    protected void updateHeaderToList(List<T> listFromServer) {
        if (hasHeader && listFromServer != null && !listFromServer.isEmpty() && headerItem != null && !listFromServer.get(0).equals(headerItem)) {
            lock.writeLock().lock();
            try {
                listFromServer.add(0, headerItem);
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * Order matters: the old header is captured before updateHeader replaces it, removed from the
     * front if it is still there, and then the new one is inserted, so the list never holds two
     * headers.
     */
    public void refreshHeader() {
        T oldHeader = headerItem;
        updateHeader();
        if (oldHeader != null && items != null && !items.isEmpty() && items.get(0).equals(oldHeader)) {
            lock.writeLock().lock();
            try {
                items.remove(0);
            } finally {
                lock.writeLock().unlock();
            }
        }
        updateHeaderToList(items);
        notifyDataSetChanged();
    }

    /**
     * Notifies just the one matching row; an item that is not found is ignored.
     */
    public void refreshItem(T item) {
        int index = indexOfItem(item);
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    public void updateHeader() {
        headerItem = getHeaderItem();
        hasHeader = headerItem != null;
    }


    @Nullable
    protected T getHeaderItem() {
        return null;
    }

    /**
     * Returns the list size after removal; a position at or past the end changes nothing. For
     * example, with 5 items, removing position 1 leaves 4 and rebinds positions 1 to 3.
     */
    protected int removeAt(int position) {
        lock.writeLock().lock();
        try {
            if (position < items.size()) {
                items.remove(position);
                notifyItemRemoved(position);
                // Counts the rows from the removed position onward that will be rebound; a count of zero
                // or less falls back to a full refresh.
                int count = items.size() - position;
                if (position >= items.size() || count <= 0) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeChanged(position, count);
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
        return items.size();
    }

    public void setListener(LogItemListener<T> listener) {
        this.listener = listener;
    }
}
