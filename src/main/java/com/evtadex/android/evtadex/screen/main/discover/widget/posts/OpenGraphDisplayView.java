/*
 * Renders a link preview card with a title, a description and an image loaded through Fresco, and
 * opens the link when tapped. Every constructor calls initViews, which inflates the layout, binds
 * the fields and sets up the image hierarchy, so the fields are ready before any setter runs.
 * setOpenGraphData clears the views and then hands the post's fields to showOpenGraph.
 * showOpenGraph fills the text and, when there is an image URL, installs a controller whose
 * listener switches to the image-less layout if loading fails. With no image URL it switches to
 * that layout at once.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget.posts;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.media.group.TitledPost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.DeepLinkRouter3;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class OpenGraphDisplayView extends RelativeLayout {

    @BindView(R.id.organization_icon)
    protected OrganizationAvatarIcon organizationIcon;
    @BindView(R.id.organization_name)
    protected TextView organizationName;
    @BindView(R.id.open_graph_image)
    protected SimpleDraweeView openGraphImage;
    @BindView(R.id.open_graph_title)
    protected TextView openGraphTitle;
    @BindView(R.id.open_graph_description)
    protected TextView openGraphDescription;

    /**
     * Hides the image and puts the link's host into both text views, replacing whatever
     * showOpenGraph had just written there. This runs both when there is no image URL and when the
     * image fails to load.
     */
    private void setOgWithoutImage(String url) {
        openGraphImage.setVisibility(View.GONE);

        String baseUrl = Uri.parse(url).getHost();

        openGraphTitle.setText(baseUrl);
        openGraphDescription.setText(baseUrl);
    }

    /**
     * Undoes the previous call's state: setOgWithoutImage may have hidden the image, so it is made
     * visible again, and the old text and image are cleared.
     */
    protected void resetViews() {
        openGraphImage.setVisibility(View.VISIBLE);
        openGraphTitle.setText("");
        openGraphDescription.setText("");
        openGraphImage.setImageURI("");
    }

    /**
     * The post's link is the tap target and the host used in the fallback text.
     */
    public void setOpenGraphData(TitledPost titledPost) {
        resetViews();

        // The arguments follow showOpenGraph's order: link, title, image URL, description.
        showOpenGraph(titledPost.getOgUrl(), titledPost.getOgTitle(), titledPost.getOgImageUrl(), titledPost.getOgDescription());
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.widget_post_open_graph, this, true);

        // Binding has to come after inflation because the bound views are looked up inside the
        // inflated layout.
        ButterKnife.bind(this, view);

        // A failed load shows the placeholder logo, the area behind the image is black, and the
        // picture is center-cropped to fill the frame.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy draweeHierarchy = builder
                .setFailureImage(R.drawable.ic_media_placeholder_logo)
                .setBackground(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.black)))
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();

        openGraphImage.setHierarchy(draweeHierarchy);
        // The float literal keeps the ratio at about 1.78; 16 / 9 in integer arithmetic would give
        // 1, a square frame.
        openGraphImage.setAspectRatio(16 / 9f);
    }

    /**
     * Each constructor matches a View constructor signature and runs the same view setup
     * afterwards.
     */
    public OpenGraphDisplayView(Context context) {
        super(context);
        initViews();
    }

    public OpenGraphDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OpenGraphDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The four-argument super constructor only exists from API 21, hence the annotation.
     */
    @TargetApi(21)
    public OpenGraphDisplayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void showOpenGraph(String url, String title, String imageUrl, String description){
        // A null or empty image URL becomes Uri.EMPTY, whose host is null, instead of being
        // parsed.
        Uri ogImageUri = TextUtils.isEmpty(imageUrl) ? Uri.EMPTY : Uri.parse(imageUrl);

        // When the title or description is empty, the fallback text is the host of the image URL,
        // not of the link.
        openGraphTitle.setText(!TextUtils.isEmpty(title) ? title : ogImageUri.getHost());
        openGraphDescription.setText(!TextUtils.isEmpty(description) ? description : ogImageUri.getHost());

        if (!TextUtils.isEmpty(imageUrl)) {
            // The listener keeps the link URL so a failed image load can fall back to showing the
            // link's host.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(new OpenGraphImageListener(url, title, description)).build();
            openGraphImage.setController((PipelineDraweeController) controller);
            loadImage(ogImageUri);
        } else {
            setOgWithoutImage(url);
        }
        // The click listener is replaced on every call, so a tap always opens the URL from the
        // latest call. Without a network connection it shows a toast instead of opening the link.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isNetworkAvailable()){
                    DeepLinkRouter3.getInstance().openLink(getContext(), url);
                } else if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.lbl_warning_internet_not_available, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    void loadImage(Uri ogImageUri){
        openGraphImage.setImageURI(ogImageUri);
    }

    /**
     * This is a non-static inner class so that it can call setOgWithoutImage on the view that owns
     * it.
     */
    class OpenGraphImageListener extends BaseControllerListener<ImageInfo> {

        String url;

        public OpenGraphImageListener(String url, String title, String description) {
            super();
            this.url = url;
        }

        /**
         * On a load failure, the base class handling runs first and then the card switches to the
         * image-less layout.
         */
        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            setOgWithoutImage(url);
        }
    }
}
