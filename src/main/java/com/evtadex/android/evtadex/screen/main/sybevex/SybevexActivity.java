/*
 * Hosts the dive computer connection screens, showing one child fragment at a time in a single
 * container under the tag SYBEVEX_CHILD_TAG. On creation it refreshes firmware info, binds itself
 * to the shared SybevexBleManager and picks a first screen from the number of saved devices. On
 * destruction it disconnects that manager. All screen changes go through showFragment. The back
 * key and the toolbar up arrow both run onBackPressed, which reads the current fragment's type and
 * connect step to pick the next screen, show a dialog or finish.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.BaseSyncingFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.SybevexBaseFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.SybevexFwUpdateFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.SybevexListFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.SybevexMainFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.SybevexMultiFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.SybevexPairingFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.SybevexScanFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.SybevexSettingFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.DiveComputerSelectorFragment;

public class SybevexActivity extends BaseActivity {
    @BindView(R.id.sybevex_activity_toolbar_title) protected TextView toolBarTitle;
    @BindView(R.id.activity_toolbar) protected Toolbar toolbar;
    /**
     * Bound in onCreate and nulled after disconnect in onDestroy, so the disconnect runs once.
     */
    private SybevexBleManager connector;
    private FragmentTransaction transaction;
    private AlertDialog disconnectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sybevex);
        ButterKnife.bind(this);
        SybevexDataManager.getInstance().refreshFirmwareInfo(this::onComputerInfoRefreshed);
        setupToolbar();

        connector = SybevexBleManager.getInstance();
        connector.bindActivity(this);
        showInitialFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (connector != null) {
            connector.disconnect();
            connector = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled, and it uses the back-key routing; other items return false
        // without reaching the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return false;
    }

    /**
     * super is never called, so the activity closes only through closeActivity. With no child
     * fragment the lookup returns null, no instanceof matches, and the main fragment is shown.
     * Branches are tested in order, and steps a branch does not list, such as step 2 on the main
     * fragment, consume the key and do nothing.
     */
    @Override
    public void onBackPressed() {
        // The cast needs every fragment under this tag to be a SybevexBaseFragment; showFragment
        // only accepts that type.
        SybevexBaseFragment baseFragment = (SybevexBaseFragment) (getSupportFragmentManager().findFragmentByTag("SYBEVEX_CHILD_TAG"));

        if (baseFragment instanceof SybevexMainFragment) {
            if (baseFragment.getConnectStep() == 3) {
                showMultiFragment();
            } else if (baseFragment.getConnectStep() == 1) {
                closeActivity();
            }

        } else if (baseFragment instanceof DiveComputerSelectorFragment) {
            DiveComputerSelectorFragment fragment = (DiveComputerSelectorFragment) (baseFragment);
            // Step 2 closes, step 3 goes to the device list, and any other step opens the main
            // screen for the selected device.
            if (fragment.getConnectStep() == 2) {
                closeActivity();
            } else if (fragment.getConnectStep() == 3) {
                showMultiFragment();
            } else {
                showDeviceMainFragment(fragment.getSelectedDevice().getMacAddress(), false);
            }

        } else if (baseFragment instanceof SybevexListFragment) {
            showScanFragment();

        } else if (baseFragment instanceof SybevexPairingFragment) {
            SybevexPairingFragment fragment = (SybevexPairingFragment) (baseFragment);
            // At step 0 back stays on the pairing screen and shows showIncompleteDialog instead.
            if (fragment.getConnectStep() == 0) {
                fragment.showIncompleteDialog();
            } else {
                showScanFragment();
            }

        } else if (baseFragment instanceof SybevexMultiFragment) {
            // With exactly one saved device back goes to its main screen; with zero or several the
            // activity closes.
            if (SybevexDataManager.getInstance().getConnectedNotHiddenDevices().size() == 1) {
                showMainFragment();
            } else {
                closeActivity();
            }

        } else if (baseFragment instanceof SybevexScanFragment) {
            SybevexScanFragment fragment = (SybevexScanFragment) (baseFragment);
            // Step 4 opens a new selector without the CONNECT_FLOW_FIRST argument that
            // showDiveComputerSelectorFragment adds.
            if (fragment.getConnectStep() == 4) {
                showFragment(DiveComputerSelectorFragment.newInstance());
            } else {
                showDeviceMainFragment(fragment.getDevice().getMacAddress(), false);
            }

        } else if (baseFragment instanceof SybevexFwUpdateFragment) {
            SybevexFwUpdateFragment fragment = (SybevexFwUpdateFragment) (baseFragment);
            // Step 0 shows a dialog, step 2 opens the device main screen with finishFwUpdate true,
            // and any other step goes to settings.
            if (fragment.getConnectStep() == 0) {
                fragment.showNotCompletedDialog();
            } else if (fragment.getConnectStep() == 2) {
                showDeviceMainFragment(fragment.getDeviceAddress(), true);
            } else{
                showSettingFragment();
            }

        } else if (baseFragment instanceof BaseSyncingFragment) {
            BaseSyncingFragment fragment = (BaseSyncingFragment) (baseFragment);
            if (fragment.getConnectStep() == 2) {
                closeActivity();
            } else if (fragment.getConnectStep() == 0) {
                fragment.showStopDialog();
            } else {
                showDeviceMainFragment(fragment.getDevice().getMacAddress(), false);
            }

        } else if (baseFragment instanceof SybevexSettingFragment) {
            showDeviceMainFragment(((SybevexSettingFragment) baseFragment).getDevice().getMacAddress(), false);

        } else {
            showMainFragment();
        }
    }

    /**
     * Example: two saved devices open the device list, one opens the main screen, and none starts
     * the selector in first-connect mode.
     */
    private void showInitialFragment() {
        if (SybevexDataManager.getInstance().getConnectedNotHiddenDevices().size() > 1) {
            showMultiFragment();
        } else if (SybevexDataManager.getInstance().getConnectedNotHiddenDevices().size() == 1) {
            showMainFragment();
        } else {
            showDiveComputerSelectorFragment();
        }
    }

    /**
     * The model list read the catalogue before the server's answer was stored, so it is read again.
     */
    private void onComputerInfoRefreshed() {
        if (getSupportFragmentManager().findFragmentByTag("SYBEVEX_CHILD_TAG") instanceof DiveComputerSelectorFragment) {
            DiveComputerSelectorFragment selector = (DiveComputerSelectorFragment) getSupportFragmentManager().findFragmentByTag("SYBEVEX_CHILD_TAG");
            if (selector.getView() != null) {
                selector.showComputers();
            }
        }
    }

    private void setupToolbar() {
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back button
            this.getSupportActionBar().setDisplayShowHomeEnabled(true); // show navigation icon
            this.getSupportActionBar().setDisplayShowTitleEnabled(false); // hide toolbar title
        }
    }

    public void setToolbarTitle(String title) {
        toolBarTitle.setText(title);
    }

    public void closeActivity() {
        this.finish();
    }

    /**
     * A fragment that is already added is ignored, so the screen and title stay as they are.
     * commitAllowingStateLoss lets the replace run even after state has been saved, but the change
     * may be lost if the activity is restored.
     */
    public void showFragment(final SybevexBaseFragment baseFragment) {
        if (!baseFragment.isAdded()) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.sybevex_container, baseFragment, "SYBEVEX_CHILD_TAG")
                    .commitAllowingStateLoss();
            // Update the toolbar title and navigation icon shortly after the fragment is replaced
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolBarTitle.setText(baseFragment.getTitle(SybevexActivity.this));
                    toolbar.setNavigationIcon(R.drawable.btn_back);
                }
            }, 200L);
        }
    }

    private void showMainFragment() {
        showFragment(SybevexMainFragment.newInstance());
    }

    private void showMultiFragment() {
        showFragment(SybevexMultiFragment.newInstance());
    }

    private void showScanFragment() {
        showFragment(SybevexScanFragment.newInstance());
    }

    private void showSettingFragment() {
        showFragment(SybevexSettingFragment.newInstance());
    }

    /**
     * Marks the selector with CONNECT_FLOW_FIRST; this is the only caller here that sets that
     * flow.
     */
    private void showDiveComputerSelectorFragment() {
        SybevexBaseFragment fragment = DiveComputerSelectorFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_CONNECT_FLOW", "CONNECT_FLOW_FIRST");
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * Only the firmware-update branch of onBackPressed passes true for finishFwUpdate.
     */
    private void showDeviceMainFragment(String deviceAddress, boolean finishFwUpdate) {
        SybevexBaseFragment fragment = SybevexMainFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_DEVICE_ADDRESS", deviceAddress);
        bundle.putBoolean("BUNDLE_IS_FINISH_FW_UPDATE", finishFwUpdate);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * The dialog is built once and reused while the field holds it. OK dismisses it, clears the
     * field so the next call builds a new one, and shows the main fragment. It cannot be
     * cancelled, so OK is the only way out.
     */
    public void showDisconnectDialog() {
        if (disconnectDialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            dialogBuilder.setTitle(getString(R.string.lbl_sybevex_disconnect_title, getString(R.string.my_sybevex)));
            dialogBuilder.setMessage(R.string.lbl_sybevex_disconnect_msg);
            dialogBuilder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    disconnectDialog = null;
                    showMainFragment();
                }
            });
            dialogBuilder.setCancelable(false);
            disconnectDialog = dialogBuilder.create();
        }

        disconnectDialog.show();
    }
}
