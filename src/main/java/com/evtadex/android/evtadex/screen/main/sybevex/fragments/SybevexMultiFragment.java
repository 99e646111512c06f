/*
 * Lists the connected, non-hidden devices from SybevexDataManager in a swipe list. Swiping a row
 * and pressing its delete item hides that device and reloads the list. Tapping a row opens
 * SybevexMainFragment for the device's MAC address, and the options-menu add action opens
 * DiveComputerSelectorFragment with a multi-add flow flag. The device list and adapter are rebuilt
 * on every onStart, so the swipe and tap handlers set in onCreateView rely on onStart having run
 * first.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.dao.SybevexDevice;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.sybevex.adapter.SybevexDeviceListAdapter;
import com.evtadex.android.evtadex.screen.main.sybevex.widget.SwipeListView.SwipeMenu;
import com.evtadex.android.evtadex.screen.main.sybevex.widget.SwipeListView.SwipeMenuCreator;
import com.evtadex.android.evtadex.screen.main.sybevex.widget.SwipeListView.SwipeMenuItem;
import com.evtadex.android.evtadex.screen.main.sybevex.widget.SwipeListView.SwipeMenuListView;

import java.util.ArrayList;

public class SybevexMultiFragment extends SybevexBaseFragment {

  @BindView(R.id.sybevex_multi_list)
  protected SwipeMenuListView listView;
  /**
   * Replaced with a fresh copy from the data manager on every onStart and after each hide. Swipe
   * positions are read against this list, which is the same list the adapter shows.
   */
  private ArrayList<SybevexDevice> devices;
  private SybevexDeviceListAdapter adapter;

  /**
   * Null until onCreateOptionsMenu runs, which is why setAddItemVisible checks it first.
   */
  private MenuItem addItem;

  private void setAddItemVisible(boolean visible) {
    if (addItem != null) {
      addItem.setVisible(visible);
    }
  }

  public static SybevexMultiFragment newInstance() {
    SybevexMultiFragment fragment = new SybevexMultiFragment();
    return fragment;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.sybevex_main_menu, menu);

    // The item gets a custom action view, so the click listener is attached to that view rather
    // than relying on the menu item's own click.
    addItem = menu.findItem(R.id.menu_sybevex_add);
    addItem.setActionView(R.layout.menu_icon_add_sybevex);
    addItem.getActionView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DiveComputerSelectorFragment fragment = DiveComputerSelectorFragment.newInstance();

        Bundle args = new Bundle();
        args.putString("BUNDLE_CONNECT_FLOW",
            "CONNECT_FLOW_MULTI_ADD");

        fragment.setArguments(args);

        ((SybevexActivity) getActivity()).showFragment(fragment);
      }
    });

    setAddItemVisible(true);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sybevex_multi, container, false);
    // Fills listView from the layout, so this must happen before listView is configured below.
    ButterKnife.bind(this, view);
    setHasOptionsMenu(true);

    listView.setMenuCreator(swipeMenuCreator);
    listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The creator adds at most one item, the delete item, so index 0 is a delete. The device
        // is hidden by id, then devices is rebuilt from the data manager and the new list is
        // handed to the adapter, which drops the hidden row.
        if (index == 0) {
          SybevexDataManager.getInstance().hideDevice(devices.get(position).getId());
          devices = new ArrayList<>();
          devices.addAll(SybevexDataManager.getInstance().getConnectedNotHiddenDevices());
          adapter.setDevices(devices);
        }
        return false;
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes back from the adapter, and a null item is ignored.
        SybevexDevice device = (SybevexDevice) parent.getItemAtPosition(position);
        if (device != null) {

          SybevexMainFragment fragment = SybevexMainFragment.newInstance();

          Bundle args = new Bundle();
          // The main fragment is told which device to show only by its MAC address.
          args.putString("BUNDLE_DEVICE_ADDRESS", device.getMacAddress());
          fragment.setArguments(args);

          ((SybevexActivity) getActivity()).showFragment(fragment);
        }
      }
    });

    setHasOptionsMenu(true);
    ((SybevexActivity) getActivity()).setToolbarTitle(getTitle(getContext()));
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The list and adapter are created here rather than in onCreateView, so the devices are
    // re-read every time the fragment starts, for example when returning from the add flow.
    devices = new ArrayList<>();
    devices.addAll(SybevexDataManager.getInstance().getConnectedNotHiddenDevices());
    adapter = new SybevexDeviceListAdapter(getContext(), devices);
    listView.setAdapter(adapter);

  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public String getTitle(Context context) {
    // A detached fragment, with a null context, gets an empty title instead of a crash.
    if (context != null) {
      return context.getString(R.string.lbl_connect_your_devices_title);
    }
    return "";
  }

  @Override
  public String getPageName() {
    return "PairedDeviceListPage";
  }

  // Only rows of view type 0 get a swipe-to-delete item
  private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
    @Override
    public void onCreateMenu(SwipeMenu menu) {
      // Type 1 rows, and any other type, get an empty menu.
      int viewType = menu.getViewType();
      switch (viewType) {
        case 0:
          addDeleteItem(menu);
          break;
        case 1:
          break;
      }
    }

    private void addDeleteItem(SwipeMenu menu) {
      Context context = SybevexMultiFragment.this.getContext();
      // Without a context the delete item is not added, so the menu stays empty.
      if (context != null) {
        SwipeMenuItem item = new SwipeMenuItem(context);

        // The width is read in pixels from a dimension resource.
        int width = context.getResources().getDimensionPixelSize(R.dimen.fragment_sybevex_multi_list_delete_width);
        item.setWidth(width);
        item.setIcon(R.drawable.btn_delete_white);
        item.setBackgroundColor(ContextCompat.getColor(context, R.color.common_red));
        menu.addMenuItem(item);
      }
    }
  };
}
