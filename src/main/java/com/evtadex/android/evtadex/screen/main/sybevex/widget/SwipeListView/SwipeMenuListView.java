/*
 * Turns horizontal drags on list rows into scrolls of that row's SwipeMenuLayout. Each touch-down
 * records the start point and the row under it, and closes any other open row. Once a move passes
 * the touch slop and is more horizontal than vertical, the list takes over and scrolls the row by
 * the drag distance. On release the row snaps open or closed, and the list gets a cancel so the
 * gesture is not also handled as a click or a list scroll. MenuAdapter wraps the caller's adapter
 * so each row is such a layout, and menuClickListener handles button taps.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.widget.SwipeListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped to the left to show a menu of buttons, made for each row by
 * the SwipeMenuCreator. Releasing a row that is more than half open opens it fully; touching
 * another row closes it. A click on a button goes to the OnMenuItemClickListener, and the row
 * closes unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The distance in pixels a finger must move before the move counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row's scrollX at touch-down, so dragging a row that is already open carries on from its
     * offset.
     */
    private int startScroll;
    /**
     * True from the moment a horizontal drag is detected until the finger lifts or the touch is
     * cancelled.
     */
    private boolean swiping;
    /**
     * Null when the touch is not on a wrapped row, for example on the empty space below the last
     * item.
     */
    private SwipeMenuLayout touchedRow;
    /**
     * The row left fully open after a release, closed by the next touch elsewhere.
     */
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The caller's adapter is wrapped so each row it makes is a swipe row; null is passed on
        // as it is.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touch-down reaches this method even when a child then handles the touch, so the swipe
        // state is reset for every gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Returning true takes the rest of the gesture from the touched child and sends it
            // here.
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Used when the list gets the touch itself because no child consumed the
                // touch-down.
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                }
                if (swiping) {
                    // For example, with downX 500, startScroll 0 and the finger at 380, this calls
                    // swipeTo(120). touchedRow is non-null here, because swiping is only set after
                    // isHorizontalSwipe has checked it.
                    touchedRow.swipeTo(startScroll + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The row opens past half the menu: with a 240 px menu, a scroll of 130 opens
                    // it and a scroll of 120 closes it.
                    if (touchedRow.getScrollX() > touchedRow.getMenuWidth() / 2) {
                        touchedRow.open();
                        openRow = touchedRow;
                    } else {
                        touchedRow.close();
                    }
                    // The copy, turned into a cancel, makes ListView drop its pressed state and
                    // any pending click; the copy is then recycled.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        int position = pointToPosition((int) downX, (int) downY);
        // pointToPosition gives an adapter position; taking away the first visible position gives
        // the child index.
        View child = getChildAt(position - getFirstVisiblePosition());
        touchedRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        // A touch anywhere but the open row closes that row; touching the open row keeps it open,
        // and startScroll becomes its full menu width.
        if (openRow != null && openRow != touchedRow) {
            openRow.close();
            openRow = null;
        }
        startScroll = touchedRow != null ? touchedRow.getScrollX() : 0;
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Rows with an empty menu never swipe, and a drag must be wider than it is tall.
        return touchedRow != null && touchedRow.getMenuWidth() > 0 && dx > touchSlop && dx > dy;
    }

    private final SwipeMenuLayout.OnItemClickListener menuClickListener = new SwipeMenuLayout.OnItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuLayout layout, int index) {
            // With no listener set, the row always closes after a tap.
            boolean keepOpen = onMenuItemClickListener != null
                    && onMenuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
            if (!keepOpen) {
                layout.close();
                // openRow is cleared only when it is this row, so another open row is kept.
                if (openRow == layout) {
                    openRow = null;
                }
            }
        }
    };

    /**
     * Wraps each row of the given adapter in a SwipeMenuLayout holding its menu.
     */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            View content;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled row is closed first so it does not show the previous item's open
                // menu; its old content is offered to the wrapped adapter as the view to reuse.
                layout.close();
                content = adapter.getView(position, layout.contentView, parent);
            } else {
                // The menu is built once, when a row view is first made; without a creator it
                // stays empty and the row cannot swipe.
                SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.onCreateMenu(menu);
                }
                layout = new SwipeMenuLayout(getContext(), menu, menuClickListener);
                content = adapter.getView(position, null, parent);
            }
            layout.setContentView(content);
            // Set on every bind so that menu clicks report the item shown now.
            layout.position = position;
            return layout;
        }

        /**
         * The remaining methods pass straight through, so the wrapped adapter's counts, ids,
         * enabled states and change notices apply unchanged.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are passed through, so ListView only reuses a row for items of the same
            // type, and the row's menu stays the one made for that type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
