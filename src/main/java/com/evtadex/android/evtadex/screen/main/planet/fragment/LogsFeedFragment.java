/*
 * Shows the dive log feed of one spot under a collapsing toolbar, leaving the list itself to
 * MainLogPreviewView. onCreateView binds the views, sets up the toolbar, starts the feed for a
 * non-empty spot id, wires this fragment in as the view's progress, call-page and no-data host,
 * and registers the view's edit-success receiver with the local broadcast manager. onDestroyView
 * dismisses any progress dialog and unregisters that receiver, and onResume logs a page-view
 * analytics event for the spot.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.options.PlanetCategory;
import com.evtadex.android.evtadex.common.widget.ClickListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.LogPreviewHost;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.NoDataListener;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.HashMap;

public class LogsFeedFragment extends BaseFragment implements ClickListener, LogPreviewHost, CallPageAware, NoDataListener {
  @BindView(R.id.dive_spot_log_feed_app_bar) protected AppBarLayout appBarLayout;
  @BindView(R.id.dive_spot_log_feed_collapsing_toolbar) protected CollapsingToolbarLayout collapsingToolbarLayout;
  @BindView(R.id.dive_spot_log_feed_toolbar) protected Toolbar toolbar;
  @BindView(R.id.dive_spot_log_feed) protected MainLogPreviewView mainLogPreviewView;

  private void setupToolbar() {
    collapsingToolbarLayout.setTitleEnabled(false);
    toolbar.setNavigationIcon(R.drawable.btn_back);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickBack();
      }
    });

    toolbar.setTitle(getTitle(getActivity()));
  }

  /**
   * The spot id goes into a plain field; a null or empty id means the feed is never started, and
   * only a null id also skips the analytics event.
   */
  public static LogsFeedFragment newInstance(String spotId) {
    LogsFeedFragment fragment = new LogsFeedFragment();
    fragment.spotId = spotId;

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_dive_spot_log_feed, container, false);
    ButterKnife.bind(this, view);

    setupToolbar();
    if (!TextUtils.isEmpty(spotId))  {
      mainLogPreviewView.showDiveSpotFeed(spotId, 21);
    }

    mainLogPreviewView.setProgressDialogInterface(this);
    // Carries in any page callback that setCallPageForResult stored before this view existed.
    mainLogPreviewView.setCallPageForResult(callPageForResult);
    mainLogPreviewView.setNoDataAtListListener(this);

    IntentFilter filter = new IntentFilter();
    filter.addAction("com.evtadex.broadcast.edit.success");
    // The manager is kept in a field so onDestroyView unregisters the same receiver through the
    // same instance; each register here pairs with one unregister there.
    localBroadcastManager = LocalBroadcastManager.getInstance(EvtadexApplication.getInstance());
    editSuccessReceiver = mainLogPreviewView.getBasicEditSuccessReceiver();
    localBroadcastManager.registerReceiver(editSuccessReceiver, filter);
    return view;
  }

  private LocalBroadcastManager localBroadcastManager;
  private BroadcastReceiver editSuccessReceiver;
  @Override
  public void onDestroyView() {
    // Dismisses a progress dialog that is still showing before the view goes away.
    onClose();
    localBroadcastManager.unregisterReceiver(editSuccessReceiver);
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    sendGAViewEvent(spotId);
  }

  private String spotId;
  @Override
  public String getPageName() {
    return "viewPlanetFenveTixListPage";
  }


  /**
   * Created on the first link click and reused; onClose dismisses it and drops the reference, so
   * the next click builds a new one for the current context.
   */
  private ProgressDialog progressDialog = null;
  @Override
  public void onLinkClicked(String url) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(getContext());
    }

    progressDialog.setMessage(url);
    progressDialog.show();
  }
  @Override
  public void onClose() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  private CallPage callPageForResult = null;
  @Override
  public void setCallPageForResult(CallPage callPageForResult) {
    // The view is null before onCreateView, so the value is also stored and applied when the view
    // is created.
    if (mainLogPreviewView != null) mainLogPreviewView.setCallPageForResult(callPageForResult);

    this.callPageForResult = callPageForResult;
  }

  @Override
  public void setNoDataVisible(boolean visible) {
  }

  @Override
  public void restoreState(Bundle savedInstanceState) {
    // Requires the bound view, since mainLogPreviewView is set only in onCreateView.
    mainLogPreviewView.restoreState(savedInstanceState);
  }

  @Override
  public String getTitle(Context context) {
    // The title is a fixed string resource read through the application, whatever context is
    // passed.
    return EvtadexApplication.getInstance().getString(R.string.lbl_planet_featured_dive_log);
  }

  private void sendGAViewEvent(final String target) {
    AppLogger.logMessage(tag, "sendGAViewPageEventToCloud()" + " - target = " + target);
    AnalyticsEvent2 event = AnalyticsEvent2.viewPlanetLogListEvent;
    // Nothing is logged for a null spot id, and the source is always the spot category.
    if (target != null) {
      EvtadexApplication.getInstance().logEventWithParams(event, new HashMap<String, String>() {
        {
          put("source", PlanetCategory.SPOT.value);
          put("target", target);
        }
      });
    }
  }

  @Override
  protected boolean isNetworkRequired() {
    return false;
  }

  /**
   * Back finishes the whole host activity; when the fragment has no activity, nothing happens.
   */
  private void onClickBack() {
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }
}
