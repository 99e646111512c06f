/*
 * A read-only area series that draws like AreaSeries but leaves more room above and below the
 * plot. After the base constructor has set 8 dp on every side, the padding is replaced with 8 dp
 * at the sides and 32 dp at the top and bottom. Padding is read on every pixel mapping, so the
 * later replacement is enough. getTouchListener returns null, so the base touch handling is never
 * handed out.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.render;

import android.graphics.RectF;
import android.view.View;

import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.widget.depth.newchart.model.ChartPosition;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Salinity;

import java.util.List;

public class ReadOnlyAreaSeries extends AreaSeries {

    ReadOnlyAreaSeries(LogType mode, Salinity algorithm, float origin, float yLimit, float xLimit,
               List<ChartPosition> data) {
        super(mode, algorithm, origin, yLimit, xLimit, data);
        // This runs after the base constructor, so it replaces the padding that constructor set.
        // The base labels stay as built because they are positioned in data space.
        initLabels();
    }

    private void initLabels() {
        float paddingLeft = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 8);
        float paddingRight = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 8);
        float paddingTop = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 32);
        float paddingBottom = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 32);
        paddingRect = new RectF(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public View.OnTouchListener getTouchListener() {
        return null;
    }//do nothing
}
