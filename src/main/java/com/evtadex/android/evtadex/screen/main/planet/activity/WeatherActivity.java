/*
 * Shows a WeatherFragment in the fragment_container of its own layout and passes the launching
 * intent's extras through as the fragment's arguments.
 */
package com.evtadex.android.evtadex.screen.main.planet.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.planet.fragment.WeatherFragment;

public class WeatherActivity extends BaseActivity {

    /**
     * Replaces the container content. Null fragmentArgs leave the fragment's arguments untouched.
     * The commit tolerates running after state has been saved.
     */
    private void showFragment(BaseFragment fragment, Bundle fragmentArgs, boolean isAddToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(isAddToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        if (null != fragment) {
            if (null != fragmentArgs)
                fragment.setArguments(fragmentArgs);
            transaction.replace(R.id.fragment_container, fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_weather);
        // Kept off the back stack, so one back press closes the activity.
        showFragment(new WeatherFragment(), getIntent().getExtras(), false);
    }
}
