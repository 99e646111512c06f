/*
 * Shows one post in a MainLogPreviewView and reports visit and leave analytics for it. onCreate
 * reads the post, log and group ids from the arguments, and onCreateView hands them to the view.
 * It then registers the fragment as the view's progress-dialog, no-data and data-success listener.
 * Results from launched screens are passed back to the view as restored state, comment counts or
 * like state. Analytics events use the post stored by the first successful load, so
 * setPendingPostId must be called before onCreateView to have any effect.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.widget.ClickListener;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.NoDataListener;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.OnGetDataListSuccessListener;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;
import app.media.PostBase;
import app.media.group.FeedPost;

import java.util.HashMap;
import java.util.List;

public class OnePostFragment extends BaseFragment implements ClickListener,
        NoDataListener, OnGetDataListSuccessListener {
  private static final String TAG = "OnePostFragment";


  // ===========================================================
  // Fields
  // ===========================================================

  @BindView(R.id.main_discover_log)
  protected MainLogPreviewView mainLogPreviewView;

  /**
   * Created on the first link click and set back to null by onClose, so the next click builds a
   * fresh dialog.
   */
  private ProgressDialog progressDialog = null;

  /**
   * First item of the latest successful load; while it is null, trackEventForPost sends nothing.
   */
  private PostBase post;


  /**
   * The ids default to empty strings so the TextUtils.isEmpty checks in onCreateView skip any id
   * that was not supplied.
   */
  private String fenveTixId = "";
  private String groupId = "";
  private String postId = "";
  private String pendingPostId ="";

  // ===========================================================
  // Constructors
  // ===========================================================

  public static OnePostFragment newInstance() {
    return new OnePostFragment();
  }

  // ===========================================================
  // Methods for/from SuperClass/Interfaces
  // ===========================================================

  @Override
  public String getTitle(Context context) {
    return null;
  }

  @Override
  public String getScreenName() {
    return "visitSinglePostPage";
  }

  public void updateCommentCount(int postPosition, int commentCount) {
    if (mainLogPreviewView != null) {
      mainLogPreviewView.updateBookmarkAt(postPosition, commentCount);
    }
  }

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

  /**
   * Read only in onCreateView, so a value set after the view exists is ignored.
   */
  public void setPendingPostId(String pendingPostId) {
    this.pendingPostId = pendingPostId;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Result codes 10, 20 and 30 restore the view from the result extras; any other code is
    // ignored.
    if (requestCode == 10249) {
      switch (resultCode) {
        case 10:
        case 20:
        case 30:
          mainLogPreviewView.restoreState(data.getExtras());
          break;
      }

    } else if (requestCode == 10248) {
      // Same handling as request 10249, but a null result Intent is skipped.
      if (data != null) {
        switch (resultCode) {
          case 10:
          case 20:
          case 30:
            mainLogPreviewView.restoreState(data.getExtras());
            break;
        }
      }
    } else if (requestCode == 8734) {
      if (data != null) {
        // A missing count becomes 0, and a missing position stays -1, which skips the update.
        int newCommentCount = data.getIntExtra("launched.comment.count.new", 0);
        int postPosition = data.getIntExtra("launched.post.position", -1);
        if (postPosition != -1) {
          updateCommentCount(postPosition, newCommentCount);
        }
      }
    }
    else if(requestCode== 8794){
      if(data!=null){
        // Missing extras give a count of 0 and not-liked; a position of -1 means no update.
        int newLikeCount = data.getIntExtra("launched.like.count.new", 0);
        boolean isMeLike = data.getBooleanExtra("launched.like.is.me.like", false);
        int postPosition = data.getIntExtra("launched.post.position", -1);

        if (postPosition != -1) {
          updateLikeState(postPosition, newLikeCount, isMeLike);
        }
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //We fetch bundle allocated arguments in OnCreate method
    Bundle bundle = getArguments();
    // A missing key yields an empty string, which keeps the id unset.
    if (bundle != null) {
      postId = bundle.getString("postId", "");
      fenveTixId = bundle.getString("fenveTixId", "");
      groupId = bundle.getString("groupId", "");
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_discover_divelogs, container, false);
    ButterKnife.bind(this, rootView);

    // A post id takes precedence; the log id is used only when no post id was given.
    if(!TextUtils.isEmpty(postId)) {
      mainLogPreviewView.setIndicatedPostId(postId);
    }
    else if(!TextUtils.isEmpty(fenveTixId)) {
      mainLogPreviewView.setIndicatedLogId(fenveTixId);
    }

    if (!TextUtils.isEmpty(groupId)) {
      mainLogPreviewView.setGroupId(groupId);
    }

    // Opens the pending post at position -1, then finishes the host activity after 500 ms; the
    // null check covers a fragment that was detached during the delay.
    if(!TextUtils.isEmpty(pendingPostId)){
      mainLogPreviewView.openPendingLogDetail(pendingPostId, -1);
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (getActivity() != null) {
            getActivity().finish();
          }
        }
      }, 500L);
    }
    mainLogPreviewView.setFragment(10);
    mainLogPreviewView.setProgressDialogInterface(this);

    mainLogPreviewView.setNoDataAtListListener(this);

    mainLogPreviewView.setOnGetDataListSuccessListener(this);
    return rootView;
  }


  @Override
  public void onPause() {
    if (mainLogPreviewView != null) {
      mainLogPreviewView.dismissMoreOption();
    }

    // Sent before super.onPause while post is still set, so the leave event carries the same post
    // as the visit event.
    trackEvent(AnalyticsEvent2.leaveSinglePostEvent);

    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    // On the first resume post is usually still null and nothing is sent; onGetDataListSuccess
    // sends the visit event once data arrives.
    trackEvent(AnalyticsEvent2.visitSinglePostEvent);
  }

  public void updateLikeState(int postPosition, int likeCount, boolean isLiked) {
    if(mainLogPreviewView!=null){
      mainLogPreviewView.updatePostAt(postPosition, likeCount, isLiked);
    }
  }

  @Override
  public void setNoDataVisible(boolean isNoData) {
    if(isNoData){
      //Remove this page.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if(getActivity()!=null){
            getActivity().onBackPressed();
          }
        }
      },500L);
    }
  }

  @Override
  public void onGetDataListSuccess(@NonNull List<PostBase> dataList) {
    // Each load replaces post with its first item, but the visit event fires only on the first
    // one: first load, post null, event sent; a later reload finds post set and sends nothing.
    if(isAdded() && !dataList.isEmpty()) {
      boolean isDataAlreayFetched = (post!=null);
      post = dataList.get(0);
      if(!isDataAlreayFetched) {
        trackEvent(AnalyticsEvent2.visitSinglePostEvent);
      }
    }
  }

  // ===========================================================
  // Private and Sub
  // ===========================================================
  private void trackEvent(@NonNull AnalyticsEvent2 eventType) {
    trackEventForPost(eventType, post);
  }

  /**
   * Always logs the call, but only a FeedPost produces an event. Its params are postId and type,
   * plus groupId when that is non-empty. Without a group, the visit and leave events are swapped
   * for their NoGroup variants, and any other event type is kept as it is.
   */
  private void trackEventForPost(@NonNull AnalyticsEvent2 eventType, PostBase data) {
    AppLogger.logMessage(TAG, "sendGAVisitEventToCloud() - eventType = " + eventType + ", data = " + data);
    if(data!=null) {
      //Prepare event params
      FeedPost feedPost = null;
      if(data instanceof FeedPost){
        feedPost = (FeedPost) data;
      }
      if(feedPost!=null) {
        final FeedPost capturedPost = feedPost;
        // The post is copied into a final local so the anonymous HashMap initializer can read it.
        final HashMap<String, String> eventParams = new HashMap<String, String>() {{
          put("postId", capturedPost.getPostId());
          put("type", capturedPost.getPostType());
        }};

        String groupId = feedPost.getGroupId();
        if(groupId!=null && !groupId.isEmpty()){
          eventParams.put("groupId", feedPost.getGroupId());
        } else {
          //GA event type
          if(AnalyticsEvent2.visitSinglePostEvent == eventType){
            eventType = AnalyticsEvent2.visitSinglePostEventNoGroup;
          } else if(AnalyticsEvent2.leaveSinglePostEvent == eventType){
            eventType = AnalyticsEvent2.leaveSinglePostEventNoGroup;
          }
        }

        //Do send
        AppLogger.logMessage(TAG, "sendGAVisitEventToCloud() - Do send (eventType = " + eventType + ")");
        EvtadexApplication.getInstance().logEventWithParams(eventType, eventParams);
      }
    }
  }
}
