/*
 * Hosts a WhoDiveHereFragment in fragmentContainerWhoDiveHereActivity. start copies an optional
 * bundle into the launch intent, and onCreate forwards those extras as the fragment's arguments.
 * No custom transition is applied on entry or exit.
 */
package com.evtadex.android.evtadex.screen.main.planet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.planet.fragment.WhoDiveHereFragment;

public class WhoDiveHereActivity extends BaseActivity {

    public static void start(@NonNull Activity activity, @Nullable Bundle arguments) {
        Intent callerIntent = new Intent(activity, WhoDiveHereActivity.class);
        if(null!=arguments)
            callerIntent.putExtras(arguments);
        activity.startActivity(callerIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_dive_here);
        ButterKnife.bind(this);

        showFragment(WhoDiveHereFragment.newInstance(), getIntent().getExtras(), false);
    }

    /**
     * Replaces the container content. When isAddToBackStack is true, the entry is named after the
     * fragment's simple class name, so a back press restores the previous fragment. The commit
     * allows state loss.
     */
    public void showFragment(Fragment fragment, Bundle args, boolean isAddToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(isAddToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }

        if (fragment != null) {
            if (args != null) {
                fragment.setArguments(args);
            }
            transaction.replace(R.id.fragmentContainerWhoDiveHereActivity, fragment);
        }
        transaction.commitAllowingStateLoss();
    }
}
