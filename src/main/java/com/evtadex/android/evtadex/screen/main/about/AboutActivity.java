/*
 * Hosts the about screen: a toolbar with a custom title and a close button, above a container that
 * shows AboutFragment first. AboutFragment calls showFragment to push further pages, and calls
 * setupCloseNavigation and setToolbarTitle when it resumes.
 */
package com.evtadex.android.evtadex.screen.main.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;

public class AboutActivity extends BaseActivity {

  @BindView(R.id.activity_toolbar) protected Toolbar mToolbar;
  @BindView(R.id.activity_toolbar_title) protected TextView mToolbarTitle;

  private void setupToolbar() {
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      // The built-in title is hidden so only the custom mToolbarTitle text shows.
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    mToolbar.setCollapsible(true);
    setupCloseNavigation();
    mToolbarTitle.setText(R.string.btn_menu_about);
  }

  public void setToolbarTitle(String title) {
    if (mToolbarTitle != null) {
      mToolbarTitle.setText(title);
    }
  }

  void setupBackNavigation() {
    mToolbar.setNavigationIcon(R.drawable.btn_back);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With an empty back stack the back icon does nothing rather than closing the activity.
        if (getSupportFragmentManager().getBackStackEntryCount()>0) {
          getSupportFragmentManager().popBackStack();
        }
      }
    });
  }

  void setupCloseNavigation() {
    mToolbar.setNavigationIcon(R.drawable.btn_close);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    // Binding must follow setContentView, since the @BindView lookups search the activity's
    // inflated layout.
    ButterKnife.bind(this);
    setupToolbar();
    // Intent extras, when present, replace the fragment's empty arguments; this first page is not
    // put on the back stack.
    showFragment(AboutFragment.newInstance(), getIntent().getExtras(), false);
  }

  public void showFragment(Fragment fragment, Bundle arguments, boolean addToBackStack){
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    if(addToBackStack){
      fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
    }
    if(fragment != null){
      if (arguments!=null) {
        fragment.setArguments(arguments);
      }
      fragmentTransaction.replace(R.id.fragmentContainerAboutActivity, fragment);
    }
    // commitAllowingStateLoss lets the change go through even after the activity's state is saved,
    // at the cost of losing it if that state is restored.
    fragmentTransaction.commitAllowingStateLoss();
  }
}
