/*
 * Handles results common to log list fragments that show PostBase items. A returned deleted post
 * id removes that post from the adapter, a refresh result code reloads the list, and any other
 * request goes to the parent class.
 */
package com.evtadex.android.evtadex.screen.main.yourlogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.evtadex.android.evtadex.screen.main.logdraft.adapter.DraftLogAdapter;
import com.evtadex.android.evtadex.screen.main.logdraft.fragment.BasePostDisplayFragment;

import app.media.PostBase;

public abstract class BaseLogFragment extends BasePostDisplayFragment<PostBase> {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1111 is the request code UserLogActivity.startActivityWithFallback uses when started
        // from an activity.
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                final String deletedPostId = data.getStringExtra("deleted.post.id");
                if (deletedPostId != null) {
                    // The removal is posted to run after this callback returns, and the cast
                    // requires the adapter to be a DraftLogAdapter.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ((DraftLogAdapter) logAdapter).removeById(deletedPostId);
                        }
                    });
                }
            }
        } else if (requestCode == 10248) {
            // Only result codes 10 or 20 refresh the list; any other result for this request does
            // nothing.
            if (resultCode == 10 || resultCode == 20) {
                mainLogListView.refreshPosts();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
