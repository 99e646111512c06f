/*
 * Row holder for the loading indicator: Butter Knife binds the animation view in the constructor,
 * and binding data only defers to BaseMainViewHolder.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special;

import android.view.View;

import app.media.PostBase;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.BaseMainViewHolder;

public class LoadingViewHolder extends BaseMainViewHolder {

    @BindView(R.id.loading)
    protected LottieAnimationView loading;

    public LoadingViewHolder(View itemView, int currentFragment) {
        super(itemView, currentFragment);
        // Fills loading through LoadingViewHolder_ViewBinding; without this call the field stays
        // null.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindViewWithData(PostBase postBase) {
        super.bindViewWithData(postBase);
    }

}
