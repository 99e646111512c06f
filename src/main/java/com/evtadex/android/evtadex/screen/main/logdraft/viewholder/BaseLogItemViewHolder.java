/*
 * Base row holder for a dive log entry that fills date, time, place, depths, duration, mode icon
 * and a blurred cover image from one bound value. accept stores the value, calls resetView to hide
 * and blank the fields, then hands the value to the subclass's bindDetails, which calls the
 * protected setters it needs; any setter it skips leaves its field in the reset state. Depth units
 * follow NotificationSettings, and the cover URI is remembered across binds so an unchanged cover
 * is not reloaded. Taps and long presses report the current item and adapter position to the
 * listener.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.DebouncedClickListener;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.logdraft.listener.LogDataCallback;
import com.evtadex.android.evtadex.screen.main.logdraft.listener.LogItemListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

public abstract class BaseLogItemViewHolder<T> extends RecyclerView.ViewHolder implements LogDataCallback<T> {

    @BindView(R.id.item_createlist_log_item_layout)
    ViewGroup logLayout;
    @BindView(R.id.item_createlist_log_mask)
    protected View bgMask;
    @BindView(R.id.item_createlist_log_date)
    TextView logDate;
    @BindView(R.id.item_createlist_log_time)
    TextView logTime;
    @BindView(R.id.item_createlist_log_spot_container)
    LinearLayout logSpotContainer;
    @BindView(R.id.item_createlist_log_spot_and_site)
    TextView logSpotAndSite;
    @BindView(R.id.item_createlist_log_mode_icon)
    ImageView logModeIcon;
    @BindView(R.id.item_createlist_log_edit_type)
    protected TextView logEditTextView;
    @BindView(R.id.item_createlist_log_select)
    protected ImageView selectedIndicator;
    @BindView(R.id.item_createlist_log_max_depth_value)
    TextView maxDepth;
    @BindView(R.id.item_createlist_log_avg_depth_value)
    TextView avgDepth;
    @BindView(R.id.item_createlist_log_duration_value)
    TextView duration;
    @BindView(R.id.item_createlist_log_country)
    TextView logCountry;
    @BindView(R.id.item_createlist_log_model_name)
    TextView logModel;
    @BindView(R.id.draft_cover_media)
    SimpleDraweeView coverMediaBackground;

    private LogItemListener<T> listener;
    private T item = null;
    /**
     * Last URI passed to setCoverUri. resetView does not clear it, so it survives when the holder
     * is rebound to another item.
     */
    private Uri coverUri = null;

    public BaseLogItemViewHolder(@NonNull View itemView) {

        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new DebouncedClickListener(1000L) {
            @Override
            public void onDebouncedClick(View viewWidget) {
                if(null != listener) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the row is
                    // being removed or laid out when the tap fires.
                    listener.onItemClick(viewWidget, item, getAdapterPosition());
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, item, getAdapterPosition());
                    // Returning true consumes the long press; with no listener the method returns
                    // false and the press is not consumed.
                    return true;
                }
                return false;
            }
        });
    }

    public void setListener(LogItemListener<T> listener){
        this.listener = listener;
    }

    /**
     * Called by accept after resetView, so implementations only need to set what the item actually
     * has.
     */
    public abstract void bindDetails(T object);

    @CallSuper
    @Override
    public void accept(T item) {
        this.item = item;

        // The reset comes first so values from the item this recycled row showed before do not
        // stay on screen.
        resetView();
        bindDetails(this.item);
    }

    /**
     * getString method without the use of contextwrapper
     * @return String resource value
     */
    protected String getString3(@StringRes int id){
        // Uses the application singleton, so EvtadexApplication must already be initialised.
        return EvtadexApplication.getInstance().getString(id);
    }

    /**
     * Visibility relies on resetView having hidden all three views. A complete location shows the
     * spot line and the country; otherwise the model line appears only if model is non-empty.
     * Texts are set in every case, even on hidden views.
     */
    protected void setLocation(String country, String regionAndSite, String spot, String model) {
        if (TextUtils.isEmpty(country) || TextUtils.isEmpty(regionAndSite) || TextUtils.isEmpty(spot)) {
            // model will be available when spot&location is not.
            if (!TextUtils.isEmpty(model)) {
                logModel.setVisibility(View.VISIBLE);
            }
        } else {
            logSpotContainer.setVisibility(View.VISIBLE);
            logCountry.setVisibility(View.VISIBLE);
        }

        // Example: spot "Reef A" and regionAndSite "North" give "Reef A, North"; if either is
        // empty the result is spot alone, which may itself be empty.
        String site = !TextUtils.isEmpty(spot) && !TextUtils.isEmpty(regionAndSite) ? spot + ", " + regionAndSite : spot;

        logCountry.setText(country);
        logSpotAndSite.setText(site);
        logModel.setText(model);
    }

    protected void setDateTime(String isoDateTime) {
        String date = "";
        String time = "";

        if (!TextUtils.isEmpty(isoDateTime)) {
            // The same UTC zone is passed to the parser and to both formatters.
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            Date dateTime = DateUtil.parseCsvDateTime(isoDateTime, timeZone);

            // A string that fails to parse leaves both fields empty.
            if (null != dateTime) {
                date = DateUtil.formatDayMonthYear(dateTime, timeZone);
                time = DateUtil.formatClockTime(dateTime, timeZone);
            }
        }

        logDate.setText(date);
        logTime.setText(time);
    }

    protected void setMaxDepth(float depthInMeters) {
        // Negative depths are clamped to zero before any conversion.
        if (depthInMeters < 0) {
            depthInMeters = 0f;
        }

        String maxDepthText;
        if (NotificationSettings.getInstance().isPrivacyEnabled()) {
            // When isPrivacyEnabled is true the value is shown in meters, truncated to one
            // decimal. Otherwise it is converted to feet and truncated to a whole number by the
            // int cast.
            maxDepthText = String.format(getString3(R.string.fragment_main_discover_depth_meter_value), roundToTenth(depthInMeters), getString3(R.string.lbl_unit_meter));
        } else {
            int depthInFeet = (int) ConvertUtils.metersToFeet(depthInMeters);
            maxDepthText = String.format(getString3(R.string.fragment_main_discover_depth_feet_value), depthInFeet, getString3(R.string.lbl_common_sybevex_setting_unit_ft));
        }

        maxDepth.setText(maxDepthText);
    }

    protected void setAvgDepth(float objDouble, ComputerType computerType) {
        String avgDepthText;
        if (computerType.isFreeDive()) {
            // If computerType is free dive computer, there is no average depth value.
            // So we just display empty value.
            avgDepthText = getString3(R.string.log_avg_depth_empty_value);
        } else {
            float avgDepthValue = objDouble;
            if (avgDepthValue < 0) {
                avgDepthValue = 0f;
            }
            if (NotificationSettings.getInstance().isPrivacyEnabled()) {
                // The meter value is formatted as it is, with no roundToTenth step, while the feet
                // value is truncated to an int.
                avgDepthText = String.format(getString3(R.string.fragment_main_discover_depth_meter_value), avgDepthValue, getString3(R.string.lbl_unit_meter));
            } else {
                int depthInFeet = (int) ConvertUtils.metersToFeet(avgDepthValue);
                avgDepthText = String.format(getString3(R.string.fragment_main_discover_depth_feet_value), depthInFeet, getString3(R.string.lbl_common_sybevex_setting_unit_ft));
            }
        }
        avgDepth.setText(avgDepthText);
    }

    protected void setModeIcon(LogType logType) {
        if (logType != null) {
            logModeIcon.setVisibility(View.VISIBLE);
            // LogType.Free gets the free-dive icon and every other type gets the scuba one. A null
            // type leaves the icon INVISIBLE, as resetView set it.
            int icon = logType == LogType.Free ? R.drawable.ic_logtype_freedive_white : R.drawable.ic_logtype_scuba_white;
            logModeIcon.setImageResource(icon);
        }
    }

    /**
     * Treats duration as seconds: 3725 gives hour 1 and min 125 / 60 = 2, printed "01:02". Zero or
     * negative input prints "00:00", and hours above 99 print with more digits.
     */
    private String formatHoursMinutes(int duration){
        int hour = 0;
        int min = 0;

        if(duration > 0) {
            hour = duration / 3600;
            min = (duration%3600) / 60;
        }

        return String.format(Locale.US, "%02d:%02d", hour, min);
    }

    /**
     * Treats duration as seconds: 125 gives "02'05''" and zero or negative input gives "00'00''".
     * Minutes are not capped at 59, so 3725 gives "62'05''".
     */
    private String formatMinutesSeconds(int duration){
        int min = 0;
        int sec = 0;

        if(duration > 0) {
            min = duration / 60;
            sec = duration % 60;
        }

        return String.format(Locale.US, "%02d'%02d''", min, sec);
    }

    protected void setDuration(int duration, LogType logType) {
        String durationStr;
        // A missing type is formatted as scuba, that is, as hours and minutes.
        if (logType == null) {
            logType = LogType.Scuba;
        }

        if(logType == LogType.Free){
            durationStr = formatMinutesSeconds(duration);
        }else {
            durationStr = formatHoursMinutes(duration);
        }
        this.duration.setText(durationStr);
    }

    /**
     * Brings each text field back to an empty, hidden state. The mode icon becomes INVISIBLE
     * rather than GONE, so it keeps its space. The cover image, selection indicator and coverUri
     * are not touched.
     */
    public void resetView() {
        logSpotContainer.setVisibility(View.GONE);
        logCountry.setVisibility(View.GONE);
        logModel.setVisibility(View.GONE);
        logModeIcon.setVisibility(View.INVISIBLE);
        logEditTextView.setVisibility(View.GONE);

        logCountry.setText("");
        logSpotAndSite.setText("");
        logModel.setText("");
        logDate.setText("");
        logTime.setText("");
        maxDepth.setText( "");
        avgDepth.setText( "");
        duration.setText( "");
        logEditTextView.setText("");
    }

    /**
     * update cover image displayed in Log list
     */
    protected void setCoverUri(@Nullable  Uri uri){
        // Loads only when the URI changed. While coverUri is null every call loads, even with a
        // null uri; a null uri always differs from a stored one, so it always loads the
        // placeholder. An equal non-null URI on a later bind keeps the image already shown.
        if(null != coverUri){
            if(!coverUri.equals(uri)){
                // cover updated;
                loadCoverImage(uri);
            }
        }else{
            // first time cover added;
            loadCoverImage(uri);
        }

        coverUri = uri;
    }

    /**
     * sets application global placeholder image for cover if url is null, otherwise loads given url blurred
     */
    private void loadCoverImage(Uri coverMediaPhoto) {
        // The blur with radius 15 is applied only to real covers; the placeholder resource loads
        // without the postprocessor.
        BlurPostprocessor basePostprocessor =new BlurPostprocessor(EvtadexApplication.getInstance(), 15);
        ImageRequest imageRequest;
        if (coverMediaPhoto != null) {
            imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(coverMediaPhoto)
                    .setPostprocessor(basePostprocessor)
                    .build();
            // The mask view is shown over a real cover and hidden over the placeholder.
            this.bgMask.setVisibility(View.VISIBLE);
        } else {
            imageRequest = ImageRequestBuilder
                    .newBuilderWithResourceId(R.drawable.bg_fenvetix_draft_placeholder)
                    .build();
            this.bgMask.setVisibility(View.GONE);
        }

        // Passing the old controller lets Fresco reuse it for the new request instead of building
        // a fresh one.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(coverMediaBackground.getController()).build();

        coverMediaBackground.setController(controller);
    }

    /**
     * Truncates toward zero rather than rounding: 12.37 becomes 123 tenths, giving 12.3. Callers
     * pass only non-negative values here.
     */
    private float roundToTenth(float x) {
        int tenths = (int)(x * 10);
        return (float)tenths / 10;
    }
}
