/*
 * Hosts one container that starts with a MapFragment, which receives the launching intent's extras
 * as its arguments, and animates entry and exit with horizontal slides. Callers launch it through
 * start, which copies an optional bundle into the intent, and onCreate then forwards those extras
 * to the fragment. Back presses look at fragments that implement Selectable. The last one listed
 * can absorb the press while it is selected. Otherwise it is removed, or the activity closes when
 * it is the only one.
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
import com.evtadex.android.evtadex.screen.main.feed.model.Selectable;
import com.evtadex.android.evtadex.screen.main.planet.fragment.MapFragment;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity {

    /**
     * Launches the activity from another activity. The slide-in animation is set right after
     * startActivity so it pairs with the reverse slide set in finish.
     */
    public static void start(@NonNull Activity activity, @Nullable Bundle arguments) {
        Intent callerIntent = new Intent(activity, MapActivity.class);
        if(null!=arguments)
            callerIntent.putExtras(arguments);
        activity.startActivity(callerIntent);
        activity.overridePendingTransition( R.anim.slide_enter_from_right, R.anim.slide_exit_to_left);
    }

    private void hideTitle() {
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Comes after super.finish so this exit animation replaces the default transition,
        // mirroring the one set in start.
        overridePendingTransition(R.anim.slide_enter_from_left, R.anim.slide_exit_to_right);
    }

    @Override
    public void onBackPressed() {
        boolean canExit = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        List<Selectable> selectables = new ArrayList<>();

        if(null!=fragments && !fragments.isEmpty()) {
            // Walks from the end of the list, so selectables.get(0) is the last fragment the
            // manager reports.
            for(int i=fragments.size()-1; i>=0; i--) {
                Fragment fragment = fragments.get(i);
                if(fragment instanceof Selectable)
                    selectables.add((Selectable) fragment);
            }
        }

        // Example: with two Selectable fragments where the last one is selected, canExit is false
        // and the press does nothing. Once it is deselected, that fragment is removed. With no
        // Selectable fragments, the default back behaviour runs.
        if(selectables.size()>0)
            canExit = !selectables.get(0).isSelected();
        else
            canExit = true;

        if(canExit) {
            if(selectables.size()<=1) {
                super.onBackPressed();
            } else {
                removeFragment((Fragment) selectables.get(0));
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planet_map);
        ButterKnife.bind(this);

        hideTitle();

        // Not added to the back stack, so a back press with no Selectable overlay closes the
        // activity instead of emptying the container.
        showFragment(MapFragment.newInstance(), getIntent().getExtras(), false);
    }

    /**
     * Replaces whatever fills fragmentContainerMapActivity. Non-null args overwrite the fragment's
     * arguments. The commit allows state loss, so it still runs after state is saved, but the
     * change can be lost if the activity is recreated.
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
            transaction.replace(R.id.fragmentContainerMapActivity, fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes the fragment without touching the back stack. A null fragment is ignored.
     */
    public void removeFragment(Fragment fragment) {
        if(null!=fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove( fragment );
            transaction.commitAllowingStateLoss();
        }
    }
}
