package com.evtadex.android.evtadex.screen.main.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.screen.BaseActivity;

/**
 * Hosts NotificationsFragment, the list of the user's notifications. Started with a multipage
 * intent (NotificationRouter) it opens the next page of the chain once it is shown.
 */
public class NotificationActivity extends BaseActivity {

    /**
     * Opens this screen with the (already shifted) page chain of a notification.
     */
    public static void launch(Context context, Intent pageIntent) {
        pageIntent.setClass(context, NotificationActivity.class);
        context.startActivity(pageIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated: the launch intent was already routed before.
            setIntent(null);
        }
        setContentView(R.layout.activity_notification);

        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ((TextView) findViewById(R.id.activity_toolbar_title)).setText(R.string.btn_menu_notifications);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, NotificationsFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && NotificationRouter.isMultipageIntent(intent)) {
            NotificationRouter.routeNotificationIntent(this, intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if (intent != null && NotificationRouter.isMultipageIntent(intent)) {
            NotificationRouter.routeNotificationIntent(this, intent);
        }
        // Cleared so that a later onStart does not route the same notification again.
        setIntent(null);
    }
}
