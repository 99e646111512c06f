/*
 * Opens a single post or dive log in a OnePostFragment and routes push notification intents.
 * startLogActivity fills the caller's intent and starts this activity, with request code 1111 when
 * launched from an activity. On the first start, the log, post and group ids read in onCreate go
 * to the fragment, and a multipage notification intent is either handed to the fragment as a
 * pending post id or routed elsewhere. Results for two request codes are forwarded to the fragment
 * in the container.
 */
package com.evtadex.android.evtadex.screen.main.yourlogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.discover.LogDetailStoryActivity;
import com.evtadex.android.evtadex.screen.main.discover.fragments.OnePostFragment;

public class UserLogActivity extends BaseActivity {

    private String logId;
    private String postId;
    private String groupId;

    /**
     * The caller's intent is changed in place; only a non-empty logId is added, and both branches
     * start the activity the same way.
     */
    public static void startLogActivity(Context context, Intent intent, String logId) {
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        intent.setClass(context, UserLogActivity.class);
        if (!TextUtils.isEmpty(logId)) {
            intent.putExtra("logId", logId);
            startActivityWithFallback(context, optionsCompat, intent);
        } else {
            startActivityWithFallback(context, optionsCompat, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for 8734 and 8794 reach the OnePostFragment only when the result is OK and has
        // data; other results for these codes are dropped.
        if(requestCode == 8734) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment instanceof OnePostFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if(requestCode == 8794) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment instanceof OnePostFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else {
            // Any other request code goes to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly rather than popping the back stack entry that showFragment adds, which
        // would otherwise leave the container empty.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_log);

        // Any of these may be null when the launching intent lacks the extra; they are passed on
        // to the fragment as they are.
        logId = getIntent().getStringExtra("logId");
        postId = getIntent().getStringExtra("postId");
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only routing is done here: the new intent is not stored with setIntent, so onStart does
        // not rebuild the fragment for it.
        if (intent == null) {
            return;
        }

        if (NotificationRouter.isMultipageIntent(intent)) {
            NotificationRouter.routeNotificationIntent(this, intent);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = getIntent();
        if (intent != null) {
            // The log id goes out under the key fenveTixId, not logId.
            Bundle bundle = new Bundle();
            bundle.putString("fenveTixId", logId);
            bundle.putString("postId", postId);
            bundle.putString("groupId", groupId);

            OnePostFragment fragment = OnePostFragment.newInstance();
            fragment.setArguments(bundle);
            showFragment(fragment);

            if (NotificationRouter.isMultipageIntent(intent)) {
                String pageGroup = NotificationRouter.getPageGroupFromIntent(intent);
                if (LogDetailStoryActivity.class.getSimpleName().equals(pageGroup)) {
                    // A notification for the log detail page stays here and tells the fragment
                    // which post to show, using the notifId extra.
                    fragment.setPendingPostId(intent.getStringExtra("notifId"));
                }
                else {
                    NotificationRouter.routeNotificationIntent(this, intent);
                }
            }
        }

        // Clearing the intent makes getIntent return null on later starts, so the fragment is
        // created and the notification handled only once per launch.
        setIntent(null);
    }

    private static void startActivityWithFallback(Context context, ActivityOptionsCompat optionsCompat, Intent intent) {
        if (context instanceof Activity) {
            try {
                // Request code 1111 is the code BaseLogFragment checks for a deleted post; if the
                // call throws, the activity is started without options or a result.
                ActivityCompat.startActivityForResult((Activity) context, intent, 1111, optionsCompat.toBundle());
            } catch (Exception ex) {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * The transaction is added to the back stack, and commit throws if the activity state has
     * already been saved; a null fragment is ignored.
     */
    public void showFragment(BaseFragment fragment){
        FragmentManager fm = getSupportFragmentManager();

        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.addToBackStack(null);
            ft.setCustomAnimations(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right
            ).replace(R.id.container, fragment).commit();
        }
    }
}
