/*
 * Backs a gender spinner whose last array entry is a placeholder. getCount hides that entry from
 * the drop-down list, while getView can still show it in the closed spinner, tinted apart from the
 * real choices. positionOf and itemAt map between labels and positions over the full array,
 * placeholder included.
 */
package com.evtadex.android.evtadex.screen.loginVideo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;

public class GenderSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * Kept so getDropDownView can inflate its own row layout from the activity's inflater.
     */
    private Activity activity;
    private String[] items = null;

    /**
     * Chooses between dark and white text in both views; the constructor leaves it true.
     */
    private boolean darkText = true;

    public GenderSpinnerAdapter(Activity context, int resourceID, String[] objects) {
        super(context, resourceID, objects);
        this.activity = context;
        this.items = objects;

        darkText = true;
    }

    /**
     * Case-insensitive search that never tests the last entry, because the loop stops before
     * items.length - 1, which is also the fallback. An unknown label such as "x" in a three-item
     * array returns 2, the placeholder.
     */
    public int positionOf(String label) {
        int result = items.length - 1;
        for (int i=0;i<result;i++) {
            String item = items[i];
            if (item.equalsIgnoreCase(label)) {
                result = i;
                break;
            }
        }
        return result;
    }

    public boolean isLastItem(int position) {
        // True only for the final index, e.g. 2 in a three-item array; negative or too-large
        // positions give false.
        return (position >= 0 && position < items.length && position == items.length - 1);
    }

    @Override
    public int getCount() {
        // Drops the final array entry from the list, so a three-item array offers two choices.
        return super.getCount() - 1;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.spinner_layout, parent, false);
        }
        // Reads the shared array directly; the drop-down only asks for positions below getCount,
        // so the placeholder is not requested here.
        String item = items[position];

        if (item != null) {
            TextView tvItem = (TextView) convertView.findViewById(R.id.textViewSpinner);
            // Opaque black or opaque white, given as ARGB literals rather than color resources.
            tvItem.setTextColor(darkText ? 0xff000000 : 0xffffffff);
            tvItem.setText(item);
        }
        return convertView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = super.getView(position, convertView, parent);

        // The placeholder gets a hint-style color and other items dark or white text. The cast
        // assumes the row layout passed to the constructor is a plain TextView.
        if (isLastItem(position)) {
            TextView tv = (TextView) v;
            tv.setTextColor(ContextCompat.getColor(getContext(), darkText ? R.color.selector_text_enable_99_disable_e5 : R.color.textColorHint));
        } else {
            ((TextView) v).setTextColor(darkText ? ContextCompat.getColor(getContext(), R.color.common_black_33) : 0xffffffff);
        }

        return v;
    }

    public String itemAt(int position) {
        // Returns null for any position outside the array, placeholder index included as valid.
        if (position >= 0 && position < items.length) {
            return items[position];
        }

        return null;
    }

}
