/*
 * Binds one feed post that wraps a FenveTix dive log into a list item: media gallery, author
 * header, depth and time summary, dive chart, dive spot, expandable note, comment preview and
 * like, comment and share controls. The constructor binds the views once and sizes the gallery.
 * bindPostData runs on every reuse, calling resetHolder first and then filling the views from the
 * new post. The chart's series registers the gallery and the depth/time view as listeners, and the
 * gallery also gets the series highlighter. Click handlers check the inherited postData before
 * handing off to BasePostViewHolder helpers, and attach and detach calls start and pause the
 * gallery video.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.basicpost;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.fenvetix.model.FenveTix;
import data.media.model.MentionComment;
import app.media.group.FenveTixPost;
import app.media.group.FeedPost;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.depth.newchart.DiveChartContainer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.DisplayMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.ChartSeries;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.ChartSeriesFactory;
import com.evtadex.android.evtadex.common.widget.mention.MentionMovementMethod;
import com.evtadex.android.evtadex.screen.main.discover.LogDetailStoryActivity;
import com.evtadex.android.evtadex.screen.main.discover.widget.CommentOutlineView;
import com.evtadex.android.evtadex.screen.main.discover.widget.DiveAuthorHeaderView;
import com.evtadex.android.evtadex.screen.main.discover.widget.DiveDepthTimeInfoView;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainMediaInfoDisplayView;

import java.util.List;

public class FenveTixDisplayViewHolder extends BasePostViewHolder {
    @BindView(R.id.dive_photo_display)
    protected MainMediaInfoDisplayView photoDisplay;

    @BindView(R.id.header)
    protected DiveAuthorHeaderView header;

    @BindView(R.id.dive_depth_time_info)
    protected DiveDepthTimeInfoView depthTimeInfoView;

    @BindView(R.id.dive_depth_bar_view)
    protected DiveChartContainer diveChartView;

    /*
     * Dive Spot
     */
    @BindView(R.id.dive_spot_container)
    protected View diveSpotContainer;
    @BindView(R.id.dive_spot_text)
    protected AppCompatTextView diveSpotText;
    @BindView(R.id.dive_region_text)
    protected AppCompatTextView diveSpotRegion;

    @BindView(R.id.user_icon)
    protected AccountAvatarIcon userIcon;

    /*
     * Dive Note
     */
    @BindView(R.id.dive_note_container)
    protected View diveNoteContainer;
    @BindView(R.id.dive_note_text)
    protected AppCompatTextView diveNoteText;
    @BindView(R.id.dive_note_read_more)
    protected AppCompatTextView diveNoteReadMoreText;

    @BindView(R.id.like_count_text)
    protected TextView likeCountText;
    @BindView(R.id.dot_divider_text)
    protected TextView countDotDivider;
    @BindView(R.id.comment_count_text)
    protected TextView commentCountText;

    @BindView(R.id.social_btn_like)
    protected CheckBox buttonLike;
    @BindView(R.id.social_btn_comment)
    protected ImageView buttonComment;

    @BindView(R.id.comment_outline_view_divider)
    protected View commentOutlineDivider;
    @BindView(R.id.comment_outline_view)
    protected CommentOutlineView commentOutline;

    @BindView(R.id.btn_more_menu)
    protected ImageView btnMoreMenu;

    /**
     * The post currently bound, cast from the FeedPost. resetHolder nulls it, and it is set again
     * only for FenveTixPost input, so the read-more click uses whatever it holds when tapped.
     */
    protected FenveTixPost fenveTixConverter;

    /**
     * Set to 4 for a "Free" dive type and 2 for any other during binding; a value of 4 also forces
     * the sample interval to 1.
     */
    protected int diveType;

    /**
     * ButterKnife.bind must run first, because initGallerySize and the movement method both read
     * bound fields. The movement method is set once here because the same text view is reused
     * across binds.
     */
    public FenveTixDisplayViewHolder(View itemView, int currentFragment) {
        super(itemView, currentFragment);
        ButterKnife.bind(this, itemView);
        initGallerySize();
        diveNoteText.setMovementMethod(MentionMovementMethod.getInstance());
    }

    @Override
    public void bindPostData(FeedPost postData) {
        super.bindPostData(postData);
        // The reset runs before the type check, so a rejected post still leaves no chart listeners
        // and no stored post from the earlier item.
        resetHolder();
        clickMenu(btnMoreMenu);

        // Any non-FenveTixPost, null included, leaves the holder reset but otherwise showing
        // whatever views were last bound.
        if (postData == null || !(postData instanceof FenveTixPost)) {
            return;
        }

        fenveTixConverter = (FenveTixPost) postData;
        // The chart is bound from the post itself, so it is set up even when getFenveTix() below
        // returns null.
        bindDiveChartView(fenveTixConverter);

        FenveTix fenveTix = fenveTixConverter.getFenveTix();

        if (fenveTix != null) {
            photoDisplay.setPostData(fenveTixConverter);
            photoDisplay.setCurrentFragment(currentFragment);
            /**
             * Assign dive log privacy setting
             */
            photoDisplay.setPrivacyIcon(fenveTix.getPrivacySetting());
            header.setCurrentFragment(currentFragment);
            header.setAdapterPosition(this.getAdapterPosition());

            /**
             * Assign depth and time
             */
            int dpthtime = (fenveTix.getDiveDuration() != Integer.MIN_VALUE) ? fenveTix.getDiveDuration() : 0;
            int airPressure = (fenveTix.getAirPressure() != Integer.MIN_VALUE) ? fenveTix.getAirPressure() : 1000;
            int mxdepth = (fenveTix.getDiveMaxDepth() != Integer.MIN_VALUE) ? fenveTix.getDiveMaxDepth() : airPressure;
            depthTimeInfoView.setDepthTime(mxdepth, airPressure, dpthtime);

            // Both branches below overwrite this value. Any dive type other than the exact,
            // case-sensitive "Free", null included, is treated as scuba with type 2.
            diveType = 4;
            String postTypeString;
            if ("Free".equals(fenveTix.getDiveType())) {
                diveType = 4;
                postTypeString = context.getString(R.string.lbl_discover_post_type_freedive_log);
            } else {
                diveType = 2;
                postTypeString = context.getString(R.string.lbl_discover_post_type_scuba_dive);
            }

            setPostHeader(header, postTypeString, fenveTixConverter);

            // A non-positive interval falls back to 20, and a type-4 log then overrides it; e.g. a
            // scuba log with interval 0 uses 20, and one with 10 keeps 10.
            int interval = fenveTix.getDiveSampleInterval();

            if (interval <= 0) {
                interval = 20;
            }

            // Freedive logs always use an interval of 1
            if (diveType == 4) {
                interval = 1;
            }
            depthTimeInfoView.setTimeInfo(diveType, dpthtime, interval);
            depthTimeInfoView.showMaxDepth();

            // fenveTixConverter was assigned above and is non-null here, so the outer else branch
            // never runs.
            if (fenveTixConverter != null) {
                List<MentionComment> comments = fenveTixConverter.getComments();
                if (comments != null && !comments.isEmpty()) {
                    commentOutlineDivider.setVisibility(View.VISIBLE);
                } else {
                    commentOutlineDivider.setVisibility(View.GONE);
                }
            } else {
                commentOutlineDivider.setVisibility(View.GONE);
            }
            commentOutline.setBasePostData(fenveTixConverter);
            // This plain listener replaces the debouncing one that the view binding put on the
            // outline, so after the first bind, outline taps call onClickComment directly.
            commentOutline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickComment();
                }
            });
            updateLikeButton(buttonLike, fenveTixConverter);
            updateSocialCount(likeCountText, commentCountText, countDotDivider, postData);

            checkSocialGroup(buttonLike);

            // The avatar's click listener is cleared only when currentFragment equals 2; for other
            // values it keeps whatever listener it already had.
            if (currentFragment == 2) {
                userIcon.setOnClickListener(null);
            }

            /*
             * Dive Spot Info
             */
            setDiveSpot(fenveTix);

            /**
             * Dive note, expandable through "read more"
             */
            Editable note = fenveTixConverter.getFormattedContent();
            // TextUtils.isEmpty treats a null note and a zero-length note alike, and both hide the
            // whole note container.
            if (!TextUtils.isEmpty(note)) {
                diveNoteText.setText(note);
                // The line count is only known after layout, hence the global layout listener. It
                // removes itself after the first layout it sees.
                diveNoteText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        diveNoteText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // "Read more" shows only at 3 or more lines and is hidden otherwise.
                        if (diveNoteText.getLineCount() >= 3) {
                            diveNoteReadMoreText.setVisibility(View.VISIBLE);
                            diveNoteReadMoreText.setText(R.string.btn_organization_profile_post_read_more);
                            diveNoteReadMoreText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // getAdapterPosition() is read at tap time, not at bind time,
                                    // so it reflects the item's position when the user clicks.
                                    LogDetailStoryActivity.start(v.getContext(), fenveTixConverter, currentFragment, getAdapterPosition());
                                }
                            });
                        } else {
                            diveNoteReadMoreText.setVisibility(View.GONE);
                        }
                    }
                });
                diveNoteContainer.setVisibility(View.VISIBLE);
            } else {
                diveNoteContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attaching starts the gallery's video and detaching pauses it.
     */
    @Override
    public void notifyHolderAttached() {
        photoDisplay.playVideo();
    }

    @Override
    public void notifyHolderDetached() {
        photoDisplay.pauseVideo();
    }

    /**
     * Three views route here. The postData check ignores taps while the inherited post is null.
     */
    @OnClick({R.id.comment_outline_view, R.id.social_btn_comment, R.id.comment_count_text})
    protected void onClickComment() {
        if (postData != null) {
            clickComment();
        }
    }

    @OnClick(R.id.social_btn_like)
    protected void onClickLikeByCheckBox() {
        if (postData != null) {
            clickLikeByCheckbox(buttonLike, likeCountText, commentCountText, countDotDivider);
        }
    }

    @OnClick(R.id.like_count_text)
    protected void onClickLikeByOtherView() {
        if (postData != null) {
            clickLikeByOtherView(buttonLike, likeCountText, commentCountText, countDotDivider);
        }
    }

    @OnClick(R.id.social_btn_share)
    protected void onClickShare() {
        if (postData != null) {
            clickShare();
        }
    }

    /**
     * Clears the depth/time values, the chart listeners and the stored post, which would otherwise
     * carry over to a reused item. The note, spot texts and counters are not touched here; they
     * change only when a FenveTixPost with a log is bound.
     */
    protected void resetHolder() {
        depthTimeInfoView.reset();
        diveChartView.clearChartListeners();
        fenveTixConverter = null;
    }

    /**
     * If the factory returns null, the chart gets no new data and nothing is registered. Otherwise
     * the gallery and the depth/time view become series listeners keyed by their simple class
     * names. The chart then gets the series in feed display mode, and the gallery gets the series
     * highlighter under the chart's class name.
     */
    private void bindDiveChartView(FenveTixPost postData) {
        ChartSeries chartSeries = ChartSeriesFactory.createFromRecord(postData);
        if (chartSeries == null) {
            return;
        }

        chartSeries.addListener(photoDisplay.getClass().getSimpleName(), photoDisplay);
        chartSeries.addListener(depthTimeInfoView.getClass().getSimpleName(), depthTimeInfoView);

        diveChartView.setChartData(DisplayMode.FeedDisplay, chartSeries);
        photoDisplay.bindGalleryListener(diveChartView.getClass().getSimpleName(), chartSeries.getHighlighter());
    }

    /**
     * Sets the gallery height equal to the screen width, giving a square area on a full-width
     * item. requestLayout makes the changed height take effect.
     */
    private void initGallerySize() {
        photoDisplay.getLayoutParams().height = ConvertUtils.getScreenWidth();
        photoDisplay.requestLayout();
    }

    /**
     * Uses the dive spot review when present, otherwise the dive log's own spot fields.
     */
    private void setDiveSpot(FenveTix dive) {
        // The empty defaults mean a null dive clears both texts rather than leaving the previous
        // item's spot on screen.
        String region = "";
        String divesiteName = "";

        if (dive != null) {
            DiveSpotReview diveSpot = dive.getDiveSpot();
            if (diveSpot != null) {
                region = diveSpot.getLocationDescription();
                divesiteName = diveSpot.getDiveSpotName();
            } else {
                // In this fallback the region line shows the dive site name and the title line
                // shows the spot name.
                region = dive.getDiveSiteName();
                divesiteName = dive.getDiveSpotName();
            }
        }
        diveSpotText.setText(divesiteName);
        diveSpotRegion.setText(region);
    }

}
