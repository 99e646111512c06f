/*
 * Adapts a string array for a spinner whose last entry is treated specially: it is left out of the
 * drop-down count, returned by indexOfItem when no other entry matches, and drawn in grey when
 * shown as the selection. The closed view and the drop-down rows both use the same row layout and
 * text view id.
 */
package com.evtadex.android.evtadex.screen.main.report.abuse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;

public class AbuseSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * The same array passed to the superclass, kept so positions can be checked against its last
     * index.
     */
    String[] items = null;
    private Context context;


    public AbuseSpinnerAdapter(Context context, String[] objects) {
        super(context, R.layout.layout_abuse_spinner, R.id.textViewSpinner, objects);
        this.context = context;
        this.items = objects;
    }

    /**
     * Case-insensitive search over every entry except the last. With {"Spam","Abuse","Other"},
     * "abuse" gives 1, while "xyz" or null falls through to 2, the last index.
     */
    public int indexOfItem(String strItem) {
        int index = items.length - 1;
        for (int idx = 0; idx < items.length - 1; idx++) {
            if (items[idx].equalsIgnoreCase(strItem)) {
                index = idx;
                break;
            }
        }
        return index;
    }

    @Override
    public int getCount() {
        // Hides the last entry from the drop-down list, so three items report a count of two.
        return super.getCount() - 1;
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // The context must be an Activity, or this cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.layout_abuse_spinner, parent, false);
        }

        TextView tvItem = row.findViewById(R.id.textViewSpinner);
        String strItem = items[position];
        if (null != strItem) {
            tvItem.setText(strItem);
        }

        return tvItem;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        if (position == items.length - 1) {
            ((TextView) view.findViewById(R.id.textViewSpinner)).setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_9b));
        } else {
            ((TextView) view.findViewById(R.id.textViewSpinner)).setTextColor(Color.BLACK);
        }

        return view;
    }
}
