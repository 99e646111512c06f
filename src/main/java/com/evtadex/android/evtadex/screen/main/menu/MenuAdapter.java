package com.evtadex.android.evtadex.screen.main.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtadex.android.evtadex.screen.main.menu.item.MenuItem2;

import java.util.List;

/**
 * This class is to show the list of MenuItem in Menu.
 * It loads the MenuItem into the listview, and makes convertView have the correct view for MenuItem.
 * <br/>
 */
public class MenuAdapter extends BaseAdapter {
    /**
     * Shares the list object with the fragment. Edits there show up after notifyDataSetChanged.
     */
    private List<MenuItem2> items;

    public MenuAdapter(List<MenuItem2> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem2 getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView is reused without a check. This is valid only because getItemViewType
     * hands back views of the same kind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem2 item = getItem(position);
        if (convertView == null) {
            convertView = item.createView(parent.getContext());
        }
        item.bindView(convertView);
        return convertView;
    }

    // one view type per MenuItemType
    @Override
    public int getItemViewType(int position) {
        // Depends on MenuItem2.type being set, with mValue inside 0..getViewTypeCount()-1.
        return getItem(position).type.mValue;
    }

    @Override
    public int getViewTypeCount() {
        return MenuFragment.MenuItemType.values().length;
    }
}
