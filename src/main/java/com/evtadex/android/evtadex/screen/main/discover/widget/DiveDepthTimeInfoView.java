/*
 * Shows a depth and a dive time under two titles, either for a point picked on a depth chart or
 * for the whole dive. As a SelectionListener it redraws on each onSelected call whose depth or
 * time differs from the last one shown. showMaxDepth instead converts the stored raw maximum depth
 * and shows the whole-dive time. The setters only store values, so setDepthInfo or setDepthTime,
 * and setTimeInfo, must run before showMaxDepth for their values to appear. Depth is shown in
 * meters or feet depending on NotificationSettings.isPrivacyEnabled, and time in seconds or
 * minutes depending on timeUnit.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.SelectionListener;

public class DiveDepthTimeInfoView extends RelativeLayout implements SelectionListener {

    @BindView(R.id.depth_text_title)
    protected TextView textDepthTile;

    @BindView(R.id.depth_text_value)
    protected TextView textDepthValue;

    @BindView(R.id.time_text_title)
    protected TextView textTimeTile;

    @BindView(R.id.time_text_value)
    protected TextView textTimeValue;

    /**
     * Raw max depth, turned into meters by ConvertUtils.fromRawValue with depthScale and
     * altitude.
     */
    private int depth = 0;
    /**
     * Whole-dive time shown by showMaxDepth: as is when timeUnit is 4, otherwise divided by 60.
     */
    private int time = 0;
    private int altitude = 0;
    // 4 means the time is given in seconds, any other unit is shown in minutes
    private int timeUnit = 4;
    /**
     * Stays 1000 until setDepthInfo receives a non-zero scale.
     */
    private int depthScale = 1000;

    /**
     * Last values shown by onSelected, used to skip redraws of an unchanged selection;
     * showMaxDepth sets NaN to force the next one.
     */
    private float currentDepth = 0f;
    private int currentTime = 0;

    public DiveDepthTimeInfoView(Context context) {
        super(context);
        initViews();
    }

    public DiveDepthTimeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DiveDepthTimeInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DiveDepthTimeInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Protected so a subclass can inflate another layout, which must still hold the four view ids
     * the binding requires.
     */
    protected int getLayoutId() {
        return R.layout.widget_main_discover_depth_time;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View rootView = inflater.inflate(getLayoutId(), this, true);
        ButterKnife.bind(this, rootView);
    }

    /**
     * With isPrivacyEnabled true the depth is shown in meters truncated, not rounded, to one
     * decimal: 12.37 becomes 123, then 12.3. Otherwise it is converted to feet and the fraction is
     * dropped by the int cast.
     */
    private void setCurrentDepth(float depth) {
        String depthUnitText, depthValue;
        if(NotificationSettings.getInstance().isPrivacyEnabled()){
            depthUnitText = getContext().getString(R.string.lbl_common_meter);
            depthValue = String.format( getContext().getString(R.string.fragment_main_discover_depth_meter_value) ,
                    ((int)(10* depth))/10f , depthUnitText);
        }else{
            depthUnitText = getContext().getString(R.string.lbl_common_sybevex_setting_unit_foot);
            float imperialDepth = ConvertUtils.metersToFeet(depth);
            depthValue = String.format(
                    getContext().getString(R.string.fragment_main_discover_depth_feet_value),
                    (int) imperialDepth,
                    depthUnitText);
        }

        textDepthValue.setText(depthValue);
    }

    private void setCurrentTime(int time) {
        int timeValue;
        String timeUnitText;
        // Unit 4 shows the value as seconds; any other unit shows whole minutes by integer
        // division, so 125 becomes 2.
        if (timeUnit == 4) {
            timeUnitText = getContext().getString(R.string.lbl_unit_sec);
            timeValue = time;
        } else {
            timeUnitText = getContext().getString(R.string.lbl_common_min);
            timeValue = time / 60;
        }

        String timeText = String.format(
                getContext().getString(R.string.fragment_main_discover_time_value),
                timeValue,
                timeUnitText);
        textTimeValue.setText(timeText);
    }

    /* ------------------------------------------------------------
    SelectionListener Interface
     */

    @Override
    public void onSelected(int index, float depth, int time) {
        // Exact float comparison, so any change however small redraws; the titles are reset
        // because showMaxDepth may have switched the depth title.
        if (depth != currentDepth || time != currentTime) {
            textTimeTile.setText(getContext().getString(R.string.lbl_common_dive_time));
            textDepthTile.setText(getContext().getString(R.string.lbl_discover_fenvetix_depth));

            setCurrentDepth(depth);
            setCurrentTime(time);

            currentDepth = depth;
            currentTime = time;
        }
    }

    public void showMaxDepth() {
        textTimeTile.setText(getContext().getString(R.string.lbl_common_dive_time));
        textDepthTile.setText(getContext().getString(R.string.lbl_discover_dvielog_max_depth));

        float convertedDepth = ConvertUtils.fromRawValue(depth, depthScale, altitude);
        setCurrentDepth(convertedDepth);
        // NaN never equals any float, so the next onSelected redraws even if it picks the depth
        // just shown.
        currentDepth = Float.NaN;

        // Same formatting as setCurrentTime, applied to the whole-dive time without touching
        // currentTime.
        String timeUnitText;
        int timeValue;
        if (timeUnit == 4) {
            timeUnitText = getContext().getString(R.string.lbl_unit_sec);
            timeValue = time;
        } else {
            timeUnitText = getContext().getString(R.string.lbl_common_min);
            timeValue = time / 60;
        }

        String timeText = String.format(
                getContext().getString(R.string.fragment_main_discover_time_value),
                timeValue,
                timeUnitText);
        textTimeValue.setText(timeText);
    }

    /* ------------------------------------------------------------
    Public Methods
     */

    public void reset() {
        // Shows zero depth and zero time, but keeps time, timeUnit, scale and altitude and leaves
        // the titles as they were.
        currentDepth = 0f;
        currentTime = 0;
        depth = 0;

        setCurrentDepth(currentDepth);
        setCurrentTime(currentTime);
    }

    public void setDepthInfo(int depth, int depthScale, int altitude) {
        this.depth = depth;
        // A zero scale is ignored, keeping the previous one (1000 at first).
        if (depthScale != 0)
            this.depthScale = depthScale;
        this.altitude = altitude;
    }

    /**
     * Sets the raw max depth, the surface pressure it is measured from, and the total dive time
     * in seconds, keeping the water type already set.
     */
    public void setDepthTime(int depth, int depthScale, int time) {
        // Passes the stored altitude back in, so only depth, scale and time change.
        setDepthInfo(depth, depthScale, altitude);
        this.time = time;
    }

    public void setTimeInfo(int timeUnit, int time, int timeScale) {
        // Stores the unit read by setCurrentTime and showMaxDepth along with the whole-dive time.
        this.timeUnit = timeUnit;
        this.time = time;
    }
}
