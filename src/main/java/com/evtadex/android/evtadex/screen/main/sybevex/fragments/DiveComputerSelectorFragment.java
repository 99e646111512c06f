/*
 * Shows the catalogue of supported dive computers in a vertical list. When the user picks one, the
 * code stores its name as the BLE manager's device id and asks the hosting SybevexActivity to show
 * a scan fragment, passing on the connect flow string. That flow comes from the
 * "BUNDLE_CONNECT_FLOW" argument, or is "CONNECT_FLOW_FIRST" when there are no arguments.
 * getConnectStep and onCreate can both set deviceAddress, which getSelectedDevice then looks up.
 * The list is rebuilt from the data manager's current catalogue on every onStart.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.dao.ComputerInfo;
import com.evtadex.android.dao.SybevexDevice;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexBleManager;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.sybevex.adapter.DiveComputerSelectorAdapter;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;

import java.util.List;

public class DiveComputerSelectorFragment extends SybevexBaseFragment {

    @BindView(R.id.device_selector_recycler_view)
    protected RecyclerView deviceSelectorRecycleView;
    /**
     * Stays null when arguments exist but carry no flow string; that null is then passed on to the
     * scan fragment.
     */
    private String connectFlow;
    private DiveComputerSelectorAdapter adapter;

    /**
     * Set from arguments in onCreate for flows other than the first one, or by getConnectStep when
     * exactly one device qualifies; otherwise it stays null.
     */
    private String deviceAddress;

    public static DiveComputerSelectorFragment newInstance() {
        return new DiveComputerSelectorFragment();
    }


    @Override
    public int getConnectStep() {
        // The step is chosen from the number of connected, not hidden devices: none gives 2, two
        // or more give 3, and exactly one with a non-null MAC gives 1.
        List<SybevexDevice> devices = SybevexDataManager.getInstance().getConnectedNotHiddenDevices();
        int deviceSize = devices.size();
        int step = 2;
        if (deviceSize > 1) step = 3;
        else if (devices.size() == 1) {
            SybevexDevice device = devices.get(0);
            if (device != null && device.getMacAddress() != null) {
                // Calling getConnectStep therefore changes deviceAddress, so getSelectedDevice can
                // depend on it having run first.
                deviceAddress = SybevexDataManager.getInstance().getConnectedNotHiddenDevices().get(0).getMacAddress();
                step = 1;
            }
        }
        return step;
    }

    public SybevexDevice getSelectedDevice() {
        // deviceAddress may still be null here if neither onCreate nor getConnectStep set it.
        return SybevexDataManager.getInstance().getVisibleDeviceByMac(deviceAddress);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            Bundle bundle = getArguments();

            if (bundle.getString("BUNDLE_CONNECT_FLOW") != null) {

                String tempString = bundle.getString("BUNDLE_CONNECT_FLOW");

                connectFlow = tempString;

                // An empty flow string is kept in connectFlow, but no device address is read.
                if (tempString != null && !tempString.equals("")) {

                    // For the first flow any "BUNDLE_DEVICE_ADDRESS" argument is ignored.
                    if (connectFlow.equals("CONNECT_FLOW_FIRST")) {
                        // The first connection flow keeps no device address
                    } else {
                        if (bundle.getString("BUNDLE_DEVICE_ADDRESS") != null) {
                            deviceAddress = bundle.getString("BUNDLE_DEVICE_ADDRESS");
                        }
                    }
                }
            }
        } else {
            // Only a fragment with no arguments at all gets this default.
            connectFlow = "CONNECT_FLOW_FIRST";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_divecomputer_selector, container, false);
        ButterKnife.bind(this, v);
        // The host activity must be a SybevexActivity, because onCreateView casts it and sets the
        // toolbar title.
        setHasOptionsMenu(true);
        // The cast needs this fragment to be hosted by SybevexActivity, or it fails here.
        SybevexActivity activity = (SybevexActivity) getActivity();
        activity.setToolbarTitle(getString(R.string.lbl_connect_select_device_title));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.visitSelectDeviceEvent);
    }

    @Override
    public void onStart() {
        super.onStart();
        showComputers();
    }

    /**
     * Lists the supported computers of the catalogue as it is stored now.
     */
    public void showComputers() {
        // The catalogue is read again on each start, so the list shows whatever the data manager
        // holds at that moment.
        List<ComputerInfo> supportedComputers = SybevexDataManager.getInstance().getSupportedComputerInfos();
        // When the catalogue is null, the adapter keeps its earlier value, which is null on the
        // first start and leaves the list empty.
        if (supportedComputers != null) {
            adapter = new DiveComputerSelectorAdapter(getContext(), supportedComputers, mAdapterListener);
        }
        // A new layout manager replaces the old one on every start.
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceSelectorRecycleView.setLayoutManager(layoutManager);
        // onStart runs again on the same view, so the divider is added only once
        if (deviceSelectorRecycleView.getItemDecorationCount() == 0) {
            deviceSelectorRecycleView.addItemDecoration(new DividerItemDecoration(deviceSelectorRecycleView.getContext(), DividerItemDecoration.VERTICAL));
        }
        deviceSelectorRecycleView.setAdapter(adapter);
    }

    /**
     * Created when the fragment is constructed, so it already exists when showComputers passes it
     * to the adapter.
     */
    private DiveComputerSelectorAdapter.OnDeviceSelectedListener mAdapterListener = new DiveComputerSelectorAdapter.OnDeviceSelectedListener() {
        @Override
        public void onComputerSelected(String name) {
            // The device id is stored before any navigation, so it is set even when the host check
            // below fails and no scan fragment is shown.
            SybevexBleManager.getInstance().setDeviceId(name);
            SybevexScanFragment fragment = SybevexScanFragment.newInstance();
            if (getActivity() != null && getActivity() instanceof SybevexActivity) {
                Bundle bundle = new Bundle();
                // The scan fragment continues the same flow; it gets no device address.
                bundle.putString("BUNDLE_CONNECT_FLOW", connectFlow);
                fragment.setArguments(bundle);
                SybevexActivity activity = (SybevexActivity) getActivity();
                activity.showFragment(fragment);;
            }
        }
    };

    @Override
    public String getTitle(Context context) {
        // The title comes from the application instance rather than the given context, so it can
        // be read while the fragment is detached.
        return EvtadexApplication.getInstance().getString(R.string.lbl_connect_select_device_title);
    }

    /**
     * PAGE NAME
     */
    @Override
    public String getPageName() {
        // Fixed page name used for this screen.
        return "visitSelectDevicePage";
    }

}
