/*
 * Connects LoadingViewHolder's animation field to the item view's loading view on construction and
 * releases it on unbind, which may run only once per binding.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.R;

public class LoadingViewHolder_ViewBinding implements Unbinder {
    private LoadingViewHolder target;

    @UiThread
    public LoadingViewHolder_ViewBinding(LoadingViewHolder target, View source) {
        this.target = target;

        // Throws if the view is absent or is not a LottieAnimationView.
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadingViewHolder target = this.target;
        // A cleared target means unbind already ran, so a repeat call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loading = null;
    }
}
