/*
 * Hosts an organization's grid gallery in one fragment container with a toolbar whose back button
 * acts like the system back key. onCreate reads the organization and album ids from the launching
 * intent before onStart consumes that intent for notification routing, then shows the gallery
 * fragment. After every fragment replacement or back press, the toolbar title is refreshed from
 * the container's fragment after a short delay. start() is the entry point that builds the intent
 * with those two extras.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;

import java.util.HashMap;

public class OrganizationGridGalleryActivity extends BaseActivity {
  private String organizationId;
  private String albumId;
  @BindView(R.id.comment_toolbar) protected Toolbar toolbar;
  /**
   * Set in initToolbar(), which onCreate calls before showGalleryFragment(), so replaceFragment()
   * always finds it set.
   */
  FragmentManager fragmentManager;

  private void initToolbar() {
    fragmentManager = getSupportFragmentManager();

    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.btn_back);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  /**
   * The 50 ms delay lets a committed transaction or a back-stack pop take effect before the
   * container is read; the found fragment is cast to BaseFragment, so only BaseFragment subclasses
   * may go in the container.
   */
  private void scheduleToolbarTitleUpdate() {
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
          toolbar.setTitle(fragment.getTitle(OrganizationGridGalleryActivity.this));
        }
      }
    }, 50);
  }

  @Override public HashMap<String, String> getAnalyticsParams() {
    return new HashMap<String, String>() {{
      // albumId is null when the launching intent had no album extra.
      put("albumId", albumId);
    }};
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results for this request code go only to an OrganizationGridGalleryFragment in the
    // container; any other fragment there gets nothing and the superclass is not called.
    if (requestCode == 3879) {
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
      if (fragment instanceof OrganizationGridGalleryFragment) {
        fragment.onActivityResult(requestCode, resultCode, data);
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    scheduleToolbarTitleUpdate();
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_grid_gallery);
    ButterKnife.bind(this);

    Intent intent = getIntent();
    if (intent != null) {
      organizationId = intent.getStringExtra("key.organization.id");
      albumId = intent.getStringExtra("key.album.id");
    }
    initToolbar();
    // Id 0 is the only case showGalleryFragment() handles; other ids leave the container
    // unchanged.
    showGalleryFragment(0, null);
  }

  @Override protected void onStart() {
    super.onStart();
    Intent intent = getIntent();
    if (intent != null) {
      NotificationRouter.routeNotificationIntent(this, intent);
    }
    // Clearing the intent makes routing run once; the null check above then skips later onStart
    // calls, and the ids were already read in onCreate.
    setIntent(null);
  }

  public void showGalleryFragment(int id, Bundle extras) {
    Fragment fragment = null;
    switch (id) {
    case 0:
      fragment = OrganizationGridGalleryFragment.newInstance(organizationId, albumId);
      break;
    default:
      break;
    }
    if (fragment != null) {
      replaceFragment(fragment, extras);
    }
  }

  private void replaceFragment(Fragment fragment, Bundle extras) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // The replacement is not added to the back stack, so back presses are not undone by this
    // transaction.
    transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    if (fragment != null) {
      if (extras != null) {
        fragment.setArguments(extras);
      }
      transaction.replace(R.id.container, fragment);
    }
    // Commits even after state is saved; the commit is applied later, which is why the title
    // update is delayed.
    transaction.commitAllowingStateLoss();
    scheduleToolbarTitleUpdate();
  }

  public static void start(Context context, String entityId, String albumId) {
    // Nothing starts when entityId is empty or null; albumId is passed as given.
    if (!TextUtils.isEmpty(entityId)) {
      Intent intent = new Intent(context, OrganizationGridGalleryActivity.class);
      intent.putExtra("key.organization.id", entityId);
      intent.putExtra("key.album.id", albumId);
      startActivityWithAnimation(context, intent);
    }
  }

  private static void startActivityWithAnimation(Context context, Intent intent) {
    // Custom slide animations are used only from an Activity; if that start throws, the plain
    // startActivity call is tried instead.
    if (context instanceof Activity) {
      ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
      try {
        ContextCompat.startActivity((Activity) context, intent, options.toBundle());
      } catch (Exception e) {
        context.startActivity(intent);
      }
    } else {
      context.startActivity(intent);
    }
  }
}
