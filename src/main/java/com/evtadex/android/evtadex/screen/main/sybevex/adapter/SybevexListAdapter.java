/*
 * Lists Bluetooth devices found in a scan, one name per row. getView reuses rows through a tagged
 * ViewHolder and shows the item's own name. When that name is null, it shows the brand and
 * official model of the ComputerInfo that SybevexDataManager matches to the Bluetooth device's
 * name. setItems replaces the whole list and refreshes the view.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtadex.android.dao.ComputerInfo;
import com.evtadex.android.evtadex.R;
import app.ui.item.BluetoothDeviceItem;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;

import java.util.ArrayList;

public class SybevexListAdapter extends BaseAdapter{
    private ArrayList<BluetoothDeviceItem> items;
    private Context context;

    public class ViewHolder {
        private TextView nameText;
    }

    public SybevexListAdapter(ArrayList<BluetoothDeviceItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(ArrayList<BluetoothDeviceItem> items) {
        this.items = items;
        notifyDataSetChanged();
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
        // Ids are positions, so an id does not stay with its item when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Only a new row is inflated; a recycled one brings its ViewHolder in its tag.
        if(view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_sybevex_list, viewGroup, false);
            viewHolder.nameText = (TextView) view.findViewById(R.id.sybevex_item_name);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();

        if(viewHolder != null) {
            if(items.get(position).getName() != null) {
                viewHolder.nameText.setText(items.get(position).getName());
            }
            else {
                SybevexDataManager dm = SybevexDataManager.getInstance();
                // The fallback needs getDevice() to be non-null whenever getName() is null.
                ComputerInfo computer = dm.getComputerInfoByScanName(items.get(position).getDevice().getName());
                if(computer != null) {
                    // For example brand "A" and model "B" show as "A B"; with no match the row's
                    // text is left unchanged.
                    String name = computer.getBrand() + " " + computer.getOfficialModel();
                    viewHolder.nameText.setText(name);
                }
            }
        }
        return view;
    }
}
