/*
 * An image view built on Fresco's SimpleDraweeView that reshapes itself to match whatever image it
 * loads. setImageURI builds a new controller that carries a listener. When the pipeline delivers
 * an intermediate or final image, the listener reads the image's pixel size and sets the view's
 * aspect ratio, so one dimension of the view can be derived from the other.
 */
package com.evtadex.android.evtadex.screen.main.im.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class WrapContentDraweeView extends SimpleDraweeView {

    /**
     * One listener instance is shared by every controller this view builds.
     */
    private final ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            updateAspectRatio(imageInfo);
        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            updateAspectRatio(imageInfo);
        }
    };

    public WrapContentDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    void updateAspectRatio(@Nullable ImageInfo imageInfo) {
        // Null image info, which both callbacks allow, leaves the current ratio unchanged.
        if (imageInfo != null) {
            // Width is divided by height as floats, so an 800x400 image gives 2.0 and a 300x600
            // image gives 0.5; integer division would turn the latter into 0.
            float aspectRatio = (float)imageInfo.getWidth() / (float)imageInfo.getHeight();
            this.setAspectRatio(aspectRatio);
        }
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // The cast relies on the default controller builder being a
        // PipelineDraweeControllerBuilder, which is the case when Fresco is initialised with its
        // image pipeline.
        PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) getControllerBuilder();
        DraweeController controller = builder.setControllerListener(controllerListener)
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController())
                .build();
        setController(controller);
    }
}
