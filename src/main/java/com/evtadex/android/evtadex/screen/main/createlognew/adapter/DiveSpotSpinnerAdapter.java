/*
 * Spinner adapter over a DiveSpotInfo array whose last slot is a placeholder with no real spot.
 * getCount and getItem hide that slot from the list. getView reads the array directly, so the
 * closed spinner can show the prompt string for it. Dropdown rows show the spot name with its
 * region and country, while the closed spinner shows only the name. When nameColorEnabled is true
 * (it is set true in the constructor) the text is dark; when false it is white or hint-colored.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;

/*
    최근 방문한 포인트 선택 Spinner Adapter
    - 배열의 마지막 자리에는 "최근 방문한 포인트" 안내 문구가 표시되고, 드롭다운 목록에서는 제외된다.
 */
public class DiveSpotSpinnerAdapter extends ArrayAdapter<DiveSpotInfo>
{
    private LayoutInflater inflater;
    /**
     * The same array given to the superclass, kept so getView and getItem can index it, including
     * the placeholder slot.
     */
    private DiveSpotInfo[] spots = null;
    private boolean nameColorEnabled = true;

    public DiveSpotSpinnerAdapter(Context context, int resource, DiveSpotInfo[] objects)
    {
        // Passing the application context makes getContext, and so every color lookup, use that
        // context.
        super(context.getApplicationContext(), resource, objects);
        this.spots = objects;
        this.nameColorEnabled = true;
        this.inflater = LayoutInflater.from(context.getApplicationContext());
    }


    @Override
    public int getCount() {
        // Hides the placeholder, e.g. 4 entries give a count of 3, so the dropdown lists positions
        // 0 to 2 only.
        return (super.getCount() - 1);
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent)
    {
        // Reuses the recycled view when there is one, so a row is inflated only once.
        View dropdownView = (view == null) ? this.inflater.inflate(R.layout.spinner_recently_visited_dive_spot_layout, parent, false) : view; // dropdown view
        DiveSpotInfo spot = getItem(position);

        // getItem returns null only for the placeholder, which the count already excludes; such a
        // view is left as it is.
        if (spot != null) {
            TextView nameView = (TextView) dropdownView.findViewById(R.id.dive_spot_name);
            nameView.setTextColor(this.nameColorEnabled ? ContextCompat.getColor(getContext(), R.color.common_black_33) : Color.WHITE);
            nameView.setText(spot.getDiveSpotName());

            TextView regionView = (TextView) dropdownView.findViewById(R.id.dive_spot_region_country);
            regionView.setTextColor(this.nameColorEnabled ? ContextCompat.getColor(getContext(), R.color.common_black_33) : Color.WHITE);
            // Label and country joined by a comma, e.g. label "X" and country "Y" give "X, Y".
            regionView.setText(spot.getLocationLabel() + ", " + spot.getCountryName());
            regionView.setVisibility(View.VISIBLE);
        }

        return dropdownView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        View spinnerView = (view == null) ? this.inflater.inflate(R.layout.spinner_recently_visited_dive_spot_layout, parent, false)  : view; // spinner view
        TextView nameView = (TextView) spinnerView.findViewById(R.id.dive_spot_name);

        DiveSpotInfo spot = this.spots[position];
        // The placeholder slot shows the prompt string in a muted color instead of a spot name.
        if(position == (this.spots.length - 1)){
            nameView.setTextColor(ContextCompat.getColor(getContext(), this.nameColorEnabled ? R.color.common_black_99 : R.color.textColorHint));
            nameView.setText(R.string.lbl_create_log_recently_visited_dive_spot);
        } else {
            nameView.setTextColor(this.nameColorEnabled ? ContextCompat.getColor(getContext(), R.color.common_black_33) : Color.WHITE);
            nameView.setText(spot.getDiveSpotName());
        }

        return spinnerView;
    }

    @Nullable
    @Override
    public DiveSpotInfo getItem(int position) {
        if (this.spots != null) {
            // Returns null for the placeholder slot so callers can't treat it as a real spot.
            return (position == (this.spots.length - 1)) ? null : this.spots[position];
        }
        return null;
    }
}
