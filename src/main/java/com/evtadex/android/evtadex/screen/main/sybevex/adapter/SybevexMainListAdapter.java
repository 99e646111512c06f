/*
 * Shows the main menu list of IconItems, each with a name, an icon and a marker that is visible
 * while the item is selected. Taps and long presses are told apart from raw touch events by timing
 * the gap between finger down and finger up. Each is reported to the OnItemClickListener by
 * position. The press time is kept in one adapter field shared by all rows. setFirstItemChecked
 * sets the first item's selected flag and redraws.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import app.ui.item.IconItem;

import java.util.ArrayList;

public class SybevexMainListAdapter extends BaseAdapter{
    private ArrayList<IconItem> items;
    private Context context;
    private OnItemClickListener listener;

    /**
     * Milliseconds from System.currentTimeMillis at the last finger down on any row.
     */
    private long lastPressTime;

    public class ViewHolder {
        private LinearLayout itemLayout;
        private TextView textView;
        private ImageView imageView;
        private TextView newIconView;
    }

    public SybevexMainListAdapter(Context context, ArrayList<IconItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, not stable item ids.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        final LayoutInflater inflater = LayoutInflater.from(context);
        if(view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_sybevex_main_list, viewGroup, false);
            viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.sybevex_main_item);
            viewHolder.textView = (TextView) view.findViewById(R.id.sybevex_main_item_text);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.sybevex_main_item_image);
            viewHolder.newIconView = (TextView) view.findViewById(R.id.sybevex_main_item_new_icon);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();

        if(viewHolder != null) {
            // A new listener is set on every getView call, so a recycled row reports the position
            // it now shows.
            viewHolder.itemLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        lastPressTime = System.currentTimeMillis();
                        // Consuming ACTION_DOWN keeps the following events of the gesture,
                        // including ACTION_UP, coming to this listener.
                        return true;
                    }
                    // presses shorter than 10 seconds count as taps, longer ones as long presses
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // For example a press held 2000 ms gives 2000 < 10000 and a tap; one held
                        // 12000 ms gives a long press.
                        if(System.currentTimeMillis() - lastPressTime < 10000L) {
                            listener.onItemTapped(position);
                        }
                        else
                            listener.onItemLongPressed(position);
                    }
                    // Every event except ACTION_DOWN returns false, including the UP that fired a
                    // callback.
                    return false;
                }
            });
            viewHolder.textView.setText(items.get(position).getName());
            viewHolder.imageView.setImageDrawable(items.get(position).getIcon());
            // The marker follows the item's selected flag and is set in both branches, so a
            // recycled row drops an earlier row's state.
            if(items.get(position).isSelected())
                viewHolder.newIconView.setVisibility(View.VISIBLE);
            else
                viewHolder.newIconView.setVisibility(View.GONE);
        }
        return view;
    }

    public interface OnItemClickListener {
        /**
         * called once item tapped
         */
        void onItemTapped(int i);

        /**
         * called once item long pressed
         */
        void onItemLongPressed(int i);
    }

    /**
     * Set Checked for first item
     */
    public void setFirstItemChecked(boolean isChecked) {
        // Needs a non-empty list; get(0) on an empty ArrayList throws IndexOutOfBoundsException.
        items.get(0).setSelected(isChecked);
        notifyDataSetChanged();
    }
}
