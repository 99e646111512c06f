/*
 * Holds one card of the horizontal list and fills it from a FenveTixPost: cover image, avatar,
 * user name, relative dive date, max depth, duration and a small depth chart. bind first clears
 * the text fields through resetView, because holders are reused. It then sets a click handler that
 * hands the post to the listener and runs each bind helper in turn. The depth unit depends on a
 * NotificationSettings flag, and the duration unit depends on the dive's LogType.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import app.discover.media.BaseMediaBean;
import app.fenvetix.model.FenveTix;
import app.media.group.FenveTixPost;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.BasicFenveTixBean;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.depth.newchart.DiveChartContainer;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.DisplayMode;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.ChartSeries;
import com.evtadex.android.evtadex.common.widget.depth.newchart.render.ChartSeriesFactory;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Salinity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;

public class FenveTixCardView extends RecyclerView.ViewHolder {

    /**
     * Receives the post of the tapped card; FenveTixCardRecyclerView uses it to log the click and
     * open the story.
     */
    public interface OnFenveTixClickListener {
        void onClick(FenveTixPost item);
    }

    @BindView(R.id.fenvetix_card_view_cover)
    SimpleDraweeView cover;
    @BindView(R.id.fenvetix_card_view_avatar)
    AccountAvatarIcon avatarIcon;
    @BindView(R.id.fenvetix_card_view_user_name)
    AppCompatTextView userName;
    @BindView(R.id.fenvetix_card_view_moment)
    AppCompatTextView moment;
    @BindView(R.id.fenvetix_card_view_depth)
    AppCompatTextView maxDepth;
    @BindView(R.id.fenvetix_card_view_time)
    AppCompatTextView maxDuration;
    @BindView(R.id.fenvetix_card_view_depth_chart)
    DiveChartContainer diveChartView;

    /**
     * The fields are bound once for each holder, after which bind can run many times.
     */
    public FenveTixCardView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * resetView clears only the texts and the avatar. The cover and chart are replaced by
     * bindMedia and bindChart, which run only when item is non-null.
     */
    public void bind(final FenveTixPost item, final OnFenveTixClickListener listener) {
        resetView();
        if (item != null) {
            Context context = itemView.getContext();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(item);
                    }
                }
            });
            avatarIcon.setUserData(item);
            userName.setText(item.getUserName());
            bindMoment(context, item);
            bindMedia(item);
            bindDepth(context, item);
            bindDuration(context, item);
            bindChart(item);
        }
    }

    private void bindChart(FenveTixPost item) {
        ChartSeries series = ChartSeriesFactory.createFromRecord(item);
        diveChartView.setChartData(DisplayMode.CardDisplay, series);
    }

    /**
     * Integer.MIN_VALUE marks a missing value. An unknown water type falls back to
     * Salinity.Default, so the conversion always gets a salinity. With no FenveTix, the depth text
     * stays empty from resetView.
     */
    private void bindDepth(Context context, FenveTixPost item) {
        FenveTix fenvetix = item.getFenveTix();
        if (fenvetix != null) {
            // Missing values fall back to 1000 for pressure and to the pressure value for depth.
            int airPresure = fenvetix.getAirPressure() == Integer.MIN_VALUE ? 1000 : fenvetix.getAirPressure();
            int meters = fenvetix.getDiveMaxDepth() == Integer.MIN_VALUE ? airPresure : fenvetix.getDiveMaxDepth();
            Salinity salinity = Salinity.fromServerValue(fenvetix.getWaterType());
            if (salinity == null) {
                salinity = Salinity.Default;
            }
            float correctedDepth = ConvertUtils.fromRawValue(meters, airPresure, salinity.getServerValue());
            setDepthText(context, correctedDepth);
        }
    }

    /**
     * The duration text is set only when the dive type maps to a LogType; otherwise it stays
     * empty. A missing FenveTix leaves logType null, so nothing is set.
     */
    private void bindDuration(Context context, FenveTixPost item) {
        LogType logType = null;
        int duration = 0;
        BasicFenveTixBean bean = item.getFenveTix();
        if (bean != null) {
            logType = LogType.fromServerValue(bean.getDiveType());
            duration = bean.getDiveDuration();
        }
        if (logType != null) {
            setDurationText(context, logType, duration);
        }
    }

    /**
     * Only the first media entry is used. A DiveMap url is loaded as it is and the method returns.
     * A Photo url, or a Video thumbnail url, gets the post-media thumbnail suffix. With no media
     * or any other type, url stays empty before the suffix step.
     */
    private void bindMedia(FenveTixPost item) {
        BaseMediaBean media = null;
        final List<BaseMediaBean> beans = item.getMedias();
        if (beans != null && beans.size() >= 1) {
            media = beans.get(0);
        }
        String url = "";
        if (media != null) {
            final String type = media.getType() == null ? "" : media.getType();
            // A null media type is treated like an unknown type.
            switch (type) {
                case "DiveMap":
                    url = media.getUrl();
                    loadImageFromUrl(cover, url);
                    return;
                case "Photo":
                    url = media.getUrl();
                    break;
                case "Video":
                    url = media.getThumbnailUrl();
                    break;
            }
        }
        url = ImageUrls.appendThumbnailSuffix(url, ImageUrls.ThumbnailSize.PostMedia);
        loadImageFromUrl(cover, url);
    }

    /**
     * A null date gives empty text, and a missing FenveTix leaves the text as resetView set it.
     */
    private void bindMoment(Context context, FenveTixPost item) {
        FenveTix record = item.getFenveTix();
        if (record != null) {
            Date date = record.getDiveDate();
            String text = "";
            if (date != null) {
                text = FormatUtil.formatRelativeTime(context, date.getTime());
            }
            moment.setText(text);
        }
    }

    private void loadImageFromUrl(SimpleDraweeView imageView, String url) {
        imageView.setImageURI(url);
    }

    /**
     * Metres are shown when isPrivacyEnabled() is true and feet otherwise. Metres are cut to one
     * decimal: 12.37 becomes (int) 123.7 = 123, then 12.3. Feet are cut to a whole number.
     */
    private void setDepthText(Context context, float meters) {
        String format = "";
        if (NotificationSettings.getInstance().isPrivacyEnabled()) {
            final String unit = context.getString(R.string.lbl_common_meter);
            format = String.format(context.getString(R.string.fragment_main_discover_depth_meter_value),
                    (int) (meters * 10.0f) / 10.0f, unit);
        } else {
            String unit = context.getString(R.string.lbl_common_sybevex_setting_unit_foot);
            float depth;
            depth = ConvertUtils.metersToFeet(meters);
            format = String.format(context.getString(R.string.fragment_main_discover_depth_feet_value),
                    (int) depth, unit);
        }
        maxDepth.setText(format);
    }

    /**
     * Free dives show the raw value in seconds. Every other type shows whole minutes by integer
     * division, so 150 becomes 2 min and anything under 60 shows 0.
     */
    private void setDurationText(Context context, LogType logType, int duration) {
        String unit;
        if (logType == LogType.Free) {
            unit = context.getString(R.string.lbl_unit_sec);
        } else {
            unit = context.getString(R.string.lbl_common_min);
            duration /= 60;
        }
        String format = String.format(
                context.getString(R.string.fragment_main_discover_time_value),
                duration, unit);
        maxDuration.setText(format);
    }

    /**
     * Clears the texts and the avatar so a reused holder does not show old values when a helper
     * leaves a field unset. The cover and chart are not cleared here.
     */
    private void resetView() {
        avatarIcon.setUserIcon("");
        userName.setText("");
        moment.setText("");
        maxDepth.setText("");
        maxDuration.setText("");
    }
}
