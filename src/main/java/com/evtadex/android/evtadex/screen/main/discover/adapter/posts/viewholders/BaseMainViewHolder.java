/*
 * Base RecyclerView holder for post rows. It records the screen code it was created for and the
 * item view's context. It also keeps a menu callback that registerBtnMenuCallBack sets and
 * notifyHolderDetached clears. Subclasses override the empty bind, reset and attach hooks, and
 * call showLoginPopup to send guests to the login or sign-up screens.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.media.PostBase;

import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.loginVideo.LoginProcessActivity;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.AllPostDisplayAdapter;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;

public abstract class BaseMainViewHolder extends RecyclerView.ViewHolder{
    /**
     * Default screen code; the constructor always overwrites it with fromFragment.
     */
    protected int currentFragment = 14;
    protected Context context = null;
    protected AllPostDisplayAdapter.BtnMenuCallback btnMenuCallback = null;

    public BaseMainViewHolder(View itemView, int fromFragment) {
        super(itemView);
        currentFragment = fromFragment;
        context = itemView.getContext();
    }

    protected void resetView(){}

    public void bindViewWithData(PostBase postDataBase){}

    public void notifyHolderAttached(){}

    /**
     * Clearing the callback on detach stops a holder that is off screen from calling back into the
     * adapter through this field.
     */
    public void notifyHolderDetached(){
        btnMenuCallback = null;
    }

    public void registerBtnMenuCallBack(AllPostDisplayAdapter.BtnMenuCallback callback){
        btnMenuCallback = callback;
    }


    /**
     * Builds a new popup on each call. Login opens LoginProcessActivity with target.fragment set
     * to 2, sign-up opens LoginLandingActivity, and dismissing does nothing.
     */
    protected void showLoginPopup() {
        GuestAdPopup popup = new GuestAdPopup(context);
        popup.setDismissListener(new GuestAdPopup.GuestAdListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }

            @Override
            public void onConfirmedSignUp() {
                context.startActivity(new Intent(context, LoginLandingActivity.class));
            }

            @Override
            public void onConfirmedLogin() {
                Intent intent = new Intent(context, LoginProcessActivity.class);
                intent.putExtra("target.fragment", 2);
                context.startActivity(intent);
            }
        });
        popup.show();
    }

}
