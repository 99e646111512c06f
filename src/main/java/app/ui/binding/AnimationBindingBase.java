/*
 * Abstract ViewDataBinding base for a layout with a Lottie animation view; its constructor
 * forwards the first three arguments to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class AnimationBindingBase extends ViewDataBinding {

    protected AnimationBindingBase(Object object, View view, int index, LottieAnimationView lottieAnimationView) {
        super(object, view, index);
    }
}
