/*
 * Supplies a spinner's strings with white text on both surfaces. The closed spinner reuses the
 * superclass row and recolors its text. Each drop-down row comes from spinner_layout, gets a black
 * rectangle background and shows the entry at the same index in the array passed at construction.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import android.app.Activity;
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

public class ColoredSpinnerAdapter extends ArrayAdapter <String> {

    private Activity activity;
    /**
     * Holds the constructor's array so getDropDownView can index it directly by position.
     */
    String items[] = null;


    public ColoredSpinnerAdapter(Activity activity, int textViewResourceId,String[] objects) {
        super(activity, textViewResourceId, objects);
        this.activity =  activity;
        this.items = objects;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as is, so only a fresh one is inflated.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.spinner_layout, parent, false);
        }
        String item = items[position];
        // For a null entry the row keeps whatever text and styling it already had, including that
        // of a recycled row.
        if (item!= null) {
            TextView tv = convertView.findViewById(R.id.textViewSpinner);
            tv.setTextColor(Color.WHITE);
            tv.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_black));
            tv.setText(item);
        }
        return convertView;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The cast below requires the row layout given as textViewResourceId to have a TextView as
        // its root.
        View v =  super.getView(position, convertView, parent);
        ((TextView) v).setTextColor(Color.WHITE);
        return v;
    }
}
