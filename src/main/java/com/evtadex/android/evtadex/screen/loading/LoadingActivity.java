package com.evtadex.android.evtadex.screen.loading;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.AppBundleManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;

/**
 * The launcher. It fetches the app bundle (discover config, upgrade data, IP location). A signed-in user goes to MainActivityNew, which is handed a notification's page
 * chain (a multipage intent, see NotificationRouter) to open; anyone else goes to
 * LoginLandingActivity.
 */
public class LoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        AppBundleManager.getInstance().fetchAppBundle(null);

        Intent next;
        if (UserAccountManager.getInstance().isLoggedIn()) {
            Intent launchIntent = getIntent();
            if (launchIntent != null && NotificationRouter.isMultipageIntent(launchIntent)) {
                // Keeps the action and the page extras, so MainActivityNew routes the chain.
                next = new Intent(launchIntent);
                next.setFlags(0);
                next.setClass(this, MainActivityNew.class);
            } else {
                next = new Intent(this, MainActivityNew.class);
            }
        } else {
            next = new Intent(this, LoginLandingActivity.class);
        }
        startActivity(next);
        finish();
    }
}
