/*
 * Declares an abstract data-binding base for a planet banner layout. Its constructor forwards only
 * the binding component, root view and observed-field count to ViewDataBinding, and the class
 * exposes no view fields or bindable variables of its own, leaving all binding work to a subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.common.widget.ExpandableTextView;
import com.evtadex.android.evtadex.common.widget.SliderIndicatorView;
import com.evtadex.android.evtadex.screen.main.planet.widget.BannerGalleryRecycleView;

public abstract class AbstractPlanetBannerBinding extends ViewDataBinding {

    protected AbstractPlanetBannerBinding(Object bindingComponent, View root, int localFieldCount,
        LinearLayout planetLayout, ExpandableTextView description, SliderIndicatorView sliderIndex,
        FrameLayout sliderLayout, BannerGalleryRecycleView banner, TextView day, TextView month,
        TextView year) {
        super(bindingComponent, root, localFieldCount);

    }

}
