/*
 * Hosts one review-list fragment for a dive spot. start() puts the dive spot id and user id into
 * the launch intent and opens it with a slide animation. onCreate passes those extras to a new
 * fragment as its arguments through showFragment. The fragment is kept in a field so that back
 * presses can be held back while it reports a selection.
 */
package com.evtadex.android.evtadex.screen.main.divespotreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.divespotreview.fragments.DiveSpotReviewListFragment;

public class DiveSpotReviewListActivity extends BaseActivity {

  private DiveSpotReviewListFragment fragment;

  /**
   * The extras keys "key.dive.spot.id" and "key.user.id" reach the fragment unchanged, because
   * onCreate forwards the whole extras bundle as the fragment's arguments.
   */
  public static void start(Context context, String diveSpotId, String userId) {
    ActivityOptionsCompat options = ActivityOptionsCompat
        .makeCustomAnimation(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    Intent intent = new Intent(context, DiveSpotReviewListActivity.class);
    intent.putExtra("key.dive.spot.id", diveSpotId);
    intent.putExtra("key.user.id", userId);
    context.startActivity(intent, options.toBundle());
  }

  @Override public void onBackPressed() {
    if (fragment != null) {
      // While the fragment's isSelected() returns true, the press is consumed and the activity
      // stays open. Otherwise, or before any fragment exists, default back handling runs.
      if (fragment.isSelected()) {
        return;
      } else {
        super.onBackPressed();
      }
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dive_spot_review);
    ButterKnife.bind(DiveSpotReviewListActivity.this);

    DiveSpotReviewListFragment reviewListFragment = DiveSpotReviewListFragment.newInstance();
    fragment = reviewListFragment;
    // Passing false keeps this first fragment off the back stack, so back leaves the activity
    // rather than emptying the container.
    showFragment(reviewListFragment, getIntent().getExtras(), false);
  }

  /**
   * Replaces the content of the fragment container, optionally adding the transaction to the
   * back stack.
   *
   * @param pFragment
   */

  public void showFragment(Fragment pFragment, Bundle args, boolean addToBackStack) {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    if (addToBackStack) {
      ft.addToBackStack(pFragment.getClass().getSimpleName());
    }

    if (pFragment != null) {
      if (args != null) pFragment.setArguments(args);

      // Replace removes whatever fragment the container already holds, so calling this again swaps
      // the content instead of stacking views.
      ft.replace(R.id.fragmentContainerDiveSpotReviewActivity, pFragment);
    }

    ft.commitAllowingStateLoss();
  }
}
